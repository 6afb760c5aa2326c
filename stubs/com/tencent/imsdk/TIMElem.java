// Stand-in for com.tencent.imsdk.TIMElem (library not served here); what it does is in the class comment below.
package com.tencent.imsdk;

/**
 * Stand-in for Tencent IM's TIMElem: one part of a message.
 */
public abstract class TIMElem {

    public abstract TIMElemType getType();

    /** A copy for the receiving side, so the two sides never share an element. */
    abstract TIMElem copy();
}

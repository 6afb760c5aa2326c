// Stand-in for com.tencent.imsdk.TIMElemType (library not served here); what it does is in the class comment below.
package com.tencent.imsdk;

/**
 * Stand-in for Tencent IM's TIMElemType: what a message element holds.
 */
public enum TIMElemType {
    Invalid,
    Text,
    Custom
}

// Stand-in for com.tencent.imsdk.TIMTextElem (library not served here); what it does is in the class comment below.
package com.tencent.imsdk;

/**
 * Stand-in for Tencent IM's TIMTextElem: a text part of a message.
 */
public class TIMTextElem extends TIMElem {

    private String text;

    public TIMTextElem() {
    }

    public TIMTextElem(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    @Override
    public TIMElemType getType() {
        return TIMElemType.Text;
    }

    @Override
    TIMElem copy() {
        return new TIMTextElem(text);
    }
}

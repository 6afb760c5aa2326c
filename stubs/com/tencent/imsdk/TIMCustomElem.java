// Stand-in for com.tencent.imsdk.TIMCustomElem (library not served here); what it does is in the class comment below.
package com.tencent.imsdk;

/**
 * Stand-in for Tencent IM's TIMCustomElem: an app-defined part of a message (data bytes and a
 * description), e.g. a profile change.
 */
public class TIMCustomElem extends TIMElem {

    private byte[] data;
    private String desc;

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    @Override
    public TIMElemType getType() {
        return TIMElemType.Custom;
    }

    @Override
    TIMElem copy() {
        TIMCustomElem elem = new TIMCustomElem();
        elem.data = data == null ? null : data.clone();
        elem.desc = desc;
        return elem;
    }
}

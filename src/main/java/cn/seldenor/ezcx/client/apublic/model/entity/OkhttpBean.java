/*
 * Wraps one text payload that is fixed at construction and cannot be changed afterwards, since
 * there is no setter.
 */
package cn.seldenor.ezcx.client.apublic.model.entity;

/**
 * 长连接收到的一条文本消息，经 EventBus 分发
 */
public class OkhttpBean {

    private String text;

    public OkhttpBean(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}

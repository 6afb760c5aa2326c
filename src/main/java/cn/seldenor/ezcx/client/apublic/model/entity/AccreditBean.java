package cn.seldenor.ezcx.client.apublic.model.entity;

public class AccreditBean extends BaseBean {
}

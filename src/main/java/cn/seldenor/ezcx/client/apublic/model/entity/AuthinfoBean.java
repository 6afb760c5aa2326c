package cn.seldenor.ezcx.client.apublic.model.entity;

public class AuthinfoBean extends BaseBean {
}

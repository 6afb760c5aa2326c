/*
 * Declares no members of its own; everything it carries comes from BaseBean.
 */
package cn.seldenor.ezcx.client.apublic.model.entity;

public class PayBean extends BaseBean {
}

/*
 * Adds no members, so it holds only what BaseBean declares.
 */
package cn.seldenor.ezcx.client.apublic.model.entity;

public class rdersModeBean extends BaseBean {
}

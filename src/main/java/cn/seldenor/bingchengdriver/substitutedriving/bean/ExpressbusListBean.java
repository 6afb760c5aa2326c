package cn.seldenor.bingchengdriver.substitutedriving.bean;

/**
 * 附近订单列表，字段与快车的相同
 */
public class ExpressbusListBean extends cn.seldenor.ezcx.expressbus.bean.ExpressbusListBean {
}

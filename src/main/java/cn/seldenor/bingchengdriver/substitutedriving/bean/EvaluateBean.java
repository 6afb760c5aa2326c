package cn.seldenor.bingchengdriver.substitutedriving.bean;

/**
 * 评价标签：标题和是否选中，与快车的相同
 */
public class EvaluateBean extends cn.seldenor.ezcx.expressbus.bean.EvaluateBean {
}

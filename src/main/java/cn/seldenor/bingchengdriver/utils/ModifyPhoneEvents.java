package cn.seldenor.bingchengdriver.utils;

import cn.seldenor.bingchengdriver.ui.activity.NewloginAty;

/**
 * 修改手机号 / 强制下线后回到登录界面的事件：关闭其余界面时保留的界面
 */
public class ModifyPhoneEvents {

    /** 关闭所有界面时不关闭的界面（登录界面） */
    public static final String EXCLUDED = NewloginAty.class.getName();
}

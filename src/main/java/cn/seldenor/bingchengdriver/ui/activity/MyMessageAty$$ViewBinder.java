/*
 * Copies the eight views of the message screen into the matching fields of a MyMessageAty when
 * ButterKnife binds it, and clears those fields again on unbind. bind looks up each view by its
 * resource id in source, casts it to the field's declared type and assigns it. unbind sets each of
 * the same fields to null, so the activity no longer holds the views.
 */
package cn.seldenor.bingchengdriver.ui.activity;

import android.view.View;

import cn.seldenor.bingchengdriver.R;

public class MyMessageAty$$ViewBinder<T extends cn.seldenor.bingchengdriver.ui.activity.MyMessageAty> implements butterknife.ButterKnife.ViewBinder<T> {
    @Override
    public void bind(butterknife.ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each lookup is required. The quoted description names the field so that a missing id can
        // be reported, and the cast step reuses the same id and description.
        view = finder.findRequiredView(source, R.id.tv_systemmessage, "field 'tvSystemmessage'");
        target.tvSystemmessage = finder.castView(view, R.id.tv_systemmessage, "field 'tvSystemmessage'");
        view = finder.findRequiredView(source, R.id.systemmessage_line, "field 'systemmessageLine'");
        target.systemmessageLine = finder.castView(view, R.id.systemmessage_line, "field 'systemmessageLine'");
        view = finder.findRequiredView(source, R.id.main_systemmessage, "field 'mainSystemmessage'");
        target.mainSystemmessage = finder.castView(view, R.id.main_systemmessage, "field 'mainSystemmessage'");
        view = finder.findRequiredView(source, R.id.tv_chatmassage, "field 'tvChatmassage'");
        target.tvChatmassage = finder.castView(view, R.id.tv_chatmassage, "field 'tvChatmassage'");
        view = finder.findRequiredView(source, R.id.chatmessage_line, "field 'chatmessageLine'");
        target.chatmessageLine = finder.castView(view, R.id.chatmessage_line, "field 'chatmessageLine'");
        view = finder.findRequiredView(source, R.id.main_chatmassage, "field 'mainChatmassage'");
        target.mainChatmassage = finder.castView(view, R.id.main_chatmassage, "field 'mainChatmassage'");
        view = finder.findRequiredView(source, R.id.container, "field 'container'");
        target.container = finder.castView(view, R.id.container, "field 'container'");
        view = finder.findRequiredView(source, R.id.ll_message_tab, "field 'llMessageTab'");
        target.llMessageTab = finder.castView(view, R.id.ll_message_tab, "field 'llMessageTab'");
    }

    @Override
    public void unbind(T target) {
        // Fields are cleared in the same order they were bound; any view added to bind needs a
        // matching null here.
        target.tvSystemmessage = null;
        target.systemmessageLine = null;
        target.mainSystemmessage = null;
        target.tvChatmassage = null;
        target.chatmessageLine = null;
        target.mainChatmassage = null;
        target.container = null;
        target.llMessageTab = null;
    }
}

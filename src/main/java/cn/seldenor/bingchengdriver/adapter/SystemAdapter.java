/*
 * Shows message entries in a RecyclerView through two item delegates, one for notices and one for
 * home messages, and lets callers attach listeners to the home-message delegate. Both delegates
 * are created in the constructor, so the listener setters work right after construction.
 */
package cn.seldenor.bingchengdriver.adapter;

import android.content.Context;

import cn.seldenor.bingchengdriver.adapter.home.HomeMessageItem;
import cn.seldenor.bingchengdriver.adapter.home.SystemMessageItem;
import cn.seldenor.ezcx.client.apublic.base.recycler.RecyclerMultiAdapter;
import cn.seldenor.ezcx.client.apublic.common.listener.OnOffsetListener;
import cn.seldenor.ezcx.client.apublic.common.listener.OnConfirmListener;
import cn.seldenor.ezcx.client.apublic.model.entity.MessagessBean;

import java.util.List;

public class SystemAdapter extends RecyclerMultiAdapter<MessagessBean.DataBean.MessagesBean> {

    HomeMessageItem homeMessageAdapter;
    SystemMessageItem noticeAdapter;

    public SystemAdapter(Context context, List<MessagessBean.DataBean.MessagesBean> items) {
        super(context, items);

        homeMessageAdapter = new HomeMessageItem();
        noticeAdapter = new SystemMessageItem();

        // Delegates are registered in a fixed order: the notice delegate first, then the
        // home-message delegate.
        addItemViewDelegate(noticeAdapter);
        addItemViewDelegate(homeMessageAdapter);
    }

    /**
     * The two overloads are chosen by listener type. An OnConfirmListener goes to
     * setOnItemClickListener2 and an OnOffsetListener goes to setOnItemClickListener, both on the
     * home-message delegate.
     */
    public void setOnHomeMessage(OnConfirmListener mOnConfirmListener){
        homeMessageAdapter.setOnItemClickListener2(mOnConfirmListener);
    }
    public void setOnHomeMessage(OnOffsetListener mOnOffsetListener){
        homeMessageAdapter.setOnItemClickListener(mOnOffsetListener);
    }
}

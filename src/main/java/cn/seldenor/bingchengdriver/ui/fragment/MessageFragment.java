/*
 * Shows the message list and reacts to taps and deletes. Each onResume clears the rows and calls
 * loadMessages(1). showMessages filters the answer into the shared messages field, builds the
 * adapter on the first load and only notifies it on later loads. Tapping an unread item sends it
 * to the presenter; a read item opens its URL in AboutAty or its text in MessageDetailedAty.
 * Deletes go through the presenter, and removeMessage drops a row by position.
 */
package cn.seldenor.bingchengdriver.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.seldenor.bingchengdriver.R;
import cn.seldenor.bingchengdriver.adapter.SystemAdapter;
import cn.seldenor.bingchengdriver.presenter.MessagePresenter;
import cn.seldenor.bingchengdriver.ui.activity.AboutAty;
import cn.seldenor.bingchengdriver.ui.activity.MessageDetailedAty;
import cn.seldenor.ezcx.client.apublic.base.BaseFragment;
import cn.seldenor.ezcx.client.apublic.base.BasePresenter;
import cn.seldenor.ezcx.client.apublic.common.listener.OnConfirmListener;
import cn.seldenor.ezcx.client.apublic.common.listener.OnOffsetListener;
import cn.seldenor.ezcx.client.apublic.model.entity.MessagessBean;
import cn.seldenor.ezcx.client.apublic.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the user's messages. initPresenter returns a separate MessagePresenter instance; every
 * call here goes through messagePresenter.
 */
public class MessageFragment extends BaseFragment {
    @Override
    protected BasePresenter initPresenter() {
        return  createPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_mymessage;
    }



    @Bind(R.id.home_messge_list)
    RecyclerView homeMessgeList;

    protected MessagePresenter messagePresenter;
    /**
     * Called from onCreate to fill messagePresenter, which is attached to this fragment there and
     * detached in onDestroyView.
     */
    protected MessagePresenter createPresenter() {
        return new MessagePresenter();
    }


    private SystemAdapter adapter;

    /**
     * Backing list shared with the adapter. It is cleared and refilled in place rather than
     * replaced, so the adapter built on the first load keeps seeing current data.
     */
    private List<MessagessBean.DataBean.MessagesBean> messages;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, view);
        // Created before onResume, which clears it, so each new view starts with its own empty
        // list.
        messages = new ArrayList<>();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        messages.clear();
        messagePresenter.loadMessages(1);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        messagePresenter = createPresenter();
        if (messagePresenter != null) {
            messagePresenter.attachView(this);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Clears keep-screen-on on the host window, so the screen may turn off normally while this
        // fragment is shown.
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    public void showMessages(MessagessBean.DataBean data) {
        // Results that arrive while the fragment is not visible are dropped; the next onResume
        // requests them again.
        if (isVisible()) {
            showMessageList(data.getMessages());
        }
    }

    /**
     * Removes type 4 and 5 entries from the given list itself, then copies the rest into messages.
     * The i-- after a removal makes the loop recheck the index that the next item shifted into.
     * For types [1, 4, 5, 2], index 1 is removed, i returns to 1, finds the 5 and removes it too,
     * leaving [1, 2].
     */
    public void showMessageList(List<MessagessBean.DataBean.MessagesBean> list) {
        messages.clear();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getType() == 4 || list.get(i).getType() == 5) {
                list.remove(list.get(i));
                i--;
            }
        }
        messages.addAll(list);
        // The adapter, layout manager and listeners are set up once per view; later calls only
        // notify, which works because the adapter holds this same messages list.
        if (null == adapter) {
            adapter = new SystemAdapter(getActivity(), messages);
            homeMessgeList.setLayoutManager(new LinearLayoutManager(getActivity()));
            homeMessgeList.setAdapter(adapter);

            // setOnHomeMessage is overloaded: this call registers the tap listener, and the next
            // one, with an OnOffsetListener, registers the delete listener.
            adapter.setOnHomeMessage(new OnConfirmListener() {
                @Override
                public void onConfirm(int position) {
                    // An unread item (is_readed 0) goes to the presenter with its position and
                    // fields. A read item opens here: a non-blank URL in AboutAty with type 200,
                    // otherwise its content and time in MessageDetailedAty.
                    if (messages.get(position).getIs_readed() == 0) {
                        //提交是否已读
                        messagePresenter.processMessage(position, messages.get(position).getId(),
                                messages.get(position).getContent(), messages.get(position).getCreated_at()
                                , messages.get(position).getType());
                    } else {
                        if (!StringUtils.isBlank(messages.get(position).getUrl())) {
                            Intent intent = new Intent(getActivity(), AboutAty.class);
                            intent.putExtra("url", messages.get(position).getUrl());
                            intent.putExtra("type", 200);
                            startActivity(intent);
                        }else{
                            Intent intent = new Intent(getActivity(), MessageDetailedAty.class);
                            intent.putExtra("content", messages.get(position).getContent());
                            intent.putExtra("time", messages.get(position).getCreated_at());
                            startActivity(intent);
                        }
                    }
                }
            });
            //删除信息
            adapter.setOnHomeMessage(new OnOffsetListener() {
                @Override
                public void onOffset(int id, int position) {
                    messagePresenter.deleteMessage(id, position);
                }
            });
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Uses the same URL-or-detail routing as a tap on a read item: position finds the URL, and the
     * passed content and time fill the detail screen. Types 4 and 5 take separate branches that
     * also finish the host activity.
     */
    public void onMessageClick(int position, String content, long time, int type) {

        if (!StringUtils.isBlank(messages.get(position).getUrl())) {
            Intent intent = new Intent(getActivity(), AboutAty.class);
            intent.putExtra("url", messages.get(position).getUrl());
            intent.putExtra("type", 200);
            startActivity(intent);
        } else {
            if (type == 4) {
                MessagessBean.DataBean.MessagesBean.StrokeInfoBean stroke_info = messages.get(position).getStroke_info();
                intent.putExtra("driver_store_id", stroke_info.getSj_stroke_id());
                getActivity().startActivity(intent);
                getActivity().finish();
            } else if (type == 5) {
                messages.get(position).getStroke_info();
                getActivity().startActivity(intent);
                getActivity().finish();
            } else {
                Intent intent = new Intent(getActivity(), MessageDetailedAty.class);
                intent.putExtra("content", content);
                intent.putExtra("time", time);
                startActivity(intent);
            }
        }
    }

    Intent intent;

    /**
     * Unbinds the views, empties the list and drops the adapter, so the next view builds a new
     * adapter on its first load; the presenter is detached but stays the same object until
     * onCreate runs again.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);

        messages.clear();
        adapter = null;
        messagePresenter.detachView();
    }

    /**
     * position must index the current messages list; the whole list is redrawn rather than a
     * single row.
     */
    public void removeMessage(int position) {
        messages.remove(position);
        adapter.notifyDataSetChanged();
    }
}

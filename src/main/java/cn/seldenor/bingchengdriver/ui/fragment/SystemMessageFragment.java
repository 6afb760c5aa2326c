/*
 * Shows a paged list of system notices with pull-to-refresh and load-more. Requests go to the
 * presenter's getMessages with the current page. Results arrive in onMessagesLoaded, which filters
 * and merges them, while onSucceed or onError stops the active indicator. These callbacks share
 * page, loadingMore and messages: page 1 replaces the list, and later pages append to it.
 */
package cn.seldenor.bingchengdriver.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.seldenor.bingchengdriver.R;
import cn.seldenor.bingchengdriver.adapter.SystemAdapter;
import cn.seldenor.bingchengdriver.presenter.SystemMessagePresenter;
import cn.seldenor.bingchengdriver.ui.activity.AboutAty;
import cn.seldenor.bingchengdriver.ui.activity.MessageDetailedAty;
import cn.seldenor.ezcx.client.apublic.base.BaseFragment;
import cn.seldenor.ezcx.client.apublic.common.listener.OnConfirmListener;
import cn.seldenor.ezcx.client.apublic.common.listener.OnOffsetListener;
import cn.seldenor.ezcx.client.apublic.model.entity.MessagessBean;
import cn.seldenor.ezcx.client.apublic.utils.StringUtils;

import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 司机端的系统通知
 */
public class SystemMessageFragment extends BaseFragment {
    @Bind(R.id.home_messge_list)
    RecyclerView homeMessgeList;
    @Bind(R.id.mrl_refresh)
    MaterialRefreshLayout mrlRefresh;
    private List<MessagessBean.DataBean.MessagesBean> messages;
    private SystemAdapter adapter;
    /**
     * Holds the page last requested. A value of 1 replaces the list, and higher values append to
     * it.
     */
    private int page = 1;
    /**
     * True while a load-more request is running. It decides which indicator to stop and whether a
     * failure rolls page back.
     */
    private boolean loadingMore;

    @Override
    protected SystemMessagePresenter initPresenter() {
        return new SystemMessagePresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.home_message_fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, view);
        // A new view gets a fresh list and a null adapter, so onMessagesLoaded builds an adapter
        // for the new RecyclerView.
        messages = new ArrayList<>();
        adapter = null;
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The list is cleared and reloaded from page 1, so entries from an earlier visit are not kept.
        messages.clear();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        page = 1;
        loadingMore = false;
        ((SystemMessagePresenter) presenter).getMessages(page);
    }

    @Override
    protected void initData() {
        super.initData();
        mrlRefresh.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                page = 1;
                loadingMore = false;
                ((SystemMessagePresenter) presenter).getMessages(page);
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                // page advances only when something is already shown. With an empty list,
                // load-more requests the same page again.
                if (messages.size() > 0) {
                    page++;
                }
                loadingMore = true;

                ((SystemMessagePresenter) presenter).getMessages(page);

            }
        });
    }

    @Override
    public void onSucceed() {
        super.onSucceed();
        finishRefreshing();
    }

    @Override
    public void onError() {
        super.onError();
        // Undoes the advance from onRefreshLoadMore so the next load-more retries the same page.
        // If page 3 fails, page returns to 2.
        if (loadingMore && page > 1) {
            page--;
        }
        finishRefreshing();
    }

    private void finishRefreshing() {
        // The loadingMore flag shows which indicator is running: false means pull-to-refresh, and
        // true means load-more.
        if (!loadingMore) {
            mrlRefresh.finishRefresh();
        } else {
            mrlRefresh.finishRefreshLoadMore();
        }
        loadingMore = false;
    }

    public void onMessagesLoaded(MessagessBean.DataBean data) {
        // Page 1 replaces the list; any other page appends to it.
        if (page == 1) {
            messages.clear();
        }
        if (data != null) {
            // Notices of type 4 or 5 are dropped before merging, and i steps back after each
            // removal because later items shift left. For example, types [1,4,5,2] become [1,5,2],
            // then i returns to 1 and the list becomes [1,2].
            for (int i = 0; i < data.getMessages().size(); i++) {
                if (data.getMessages().get(i).getType() == 4 || data.getMessages().get(i).getType() == 5) {
                    data.getMessages().remove(data.getMessages().get(i));
                    i--;
                }
            }
            messages.addAll(data.getMessages());
        }
        // The layout manager, adapter and listeners are set up only on the first load after view
        // creation. Later loads just notify the adapter, which shares the messages list.
        if (adapter == null) {

            adapter = new SystemAdapter(getActivity(), messages);
            // 设置布局管理器为LinearLayoutManager
            homeMessgeList.setLayoutManager(new LinearLayoutManager(getActivity()));
            homeMessgeList.setAdapter(adapter);
            adapter.setOnHomeMessage(new OnConfirmListener() {
                @Override
                public void onConfirm(int postion) {
                    // An unread notice (is_readed 0) goes to the presenter's handleMessage. A read
                    // notice opens directly: a non-blank url opens AboutAty with type 200, and
                    // otherwise MessageDetailedAty opens with content, time and image url.
                    if (messages.get(postion).getIs_readed() == 0) {
                        ((SystemMessagePresenter) presenter).handleMessage(postion, messages.get(postion).getId(), messages.get(postion).getContent(), messages.get(postion).getCreated_at(), messages.get(postion).getType());
                    } else {
                        if (!StringUtils.isBlank(messages.get(postion).getUrl())) {
                            Intent intent = new Intent(getActivity(), AboutAty.class);
                            intent.putExtra("url", messages.get(postion).getUrl());
                            intent.putExtra("type", 200);
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(getActivity(), MessageDetailedAty.class);
                            intent.putExtra("content", messages.get(postion).getContent());
                            intent.putExtra("time", messages.get(postion).getCreated_at());
                            intent.putExtra("imageurl", messages.get(postion).getImgurl());
                            startActivity(intent);
                        }
                    }
                }
            });
            // The second setOnHomeMessage overload registers the delete action, which passes the
            // message id and position to deleteMessage.
            adapter.setOnHomeMessage(new OnOffsetListener() {
                @Override
                public void onOffset(int messageId, int position) {
                    ((SystemMessagePresenter) presenter).deleteMessage(messageId, position);
                }
            });
        } else {
            adapter.notifyDataSetChanged();
        }
        // Load-more stays on only when more is non-zero. A null response turns it off.
        mrlRefresh.setLoadMore(data != null && data.getMore() != 0);
    }

    Intent targetIntent;

    /**
     * Opens the notice at position in messages. A non-blank url takes precedence. Otherwise types
     * 4 and 5 start targetIntent and finish the host, with type 4 adding driver_store_id, and
     * other types open MessageDetailedAty.
     */
    public void openMessage(int position, String content, long time, int type) {
        if (!StringUtils.isBlank(messages.get(position).getUrl())) {
            Intent intent = new Intent(getActivity(), AboutAty.class);
            intent.putExtra("url", messages.get(position).getUrl());
            intent.putExtra("type", 200);
            startActivity(intent);
        } else {
            if (type == 4) {
                MessagessBean.DataBean.MessagesBean.StrokeInfoBean stroke_info = messages.get(position).getStroke_info();
                targetIntent.putExtra("driver_store_id", stroke_info.getSj_stroke_id());
                getActivity().startActivity(targetIntent);
                getActivity().finish();
            } else if (type == 5) {
                messages.get(position).getStroke_info();
                getActivity().startActivity(targetIntent);
                getActivity().finish();
            } else {
                Intent intent = new Intent(getActivity(), MessageDetailedAty.class);
                intent.putExtra("content", content);
                intent.putExtra("time", time);
                intent.putExtra("imageurl", messages.get(position).getImgurl());
                startActivity(intent);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }


    /**
     * position must index the current messages list, or remove throws IndexOutOfBoundsException.
     */
    public void removeMessage(int position) {
        messages.remove(position);
        adapter.notifyDataSetChanged();
    }
}

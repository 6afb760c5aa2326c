/*
 * Lists the logged-in user's one-to-one chats and opens ChatActivity for the tapped one. The
 * sessions list is a copy of ImSessionHelper's sorted list. It is rebuilt in refresh, which runs
 * on every resume and on every notification from the MessageEvent and RefreshEvent observables.
 * initData binds the views and subscribes. onDestroyView unsubscribes and drops the adapter, and
 * refresh treats the missing adapter as a signal to do nothing.
 */
package cn.seldenor.bingchengdriver.tim.fragment;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.seldenor.bingchengdriver.R;
import cn.seldenor.bingchengdriver.tim.activity.ChatActivity;
import cn.seldenor.bingchengdriver.tim.session.ImSessionHelper;
import cn.seldenor.ezcx.client.apublic.base.BaseFragment;
import cn.seldenor.ezcx.client.apublic.base.BasePresenter;
import cn.seldenor.ezcx.thirdlibrary.timchat.event.MessageEvent;
import cn.seldenor.ezcx.thirdlibrary.timchat.event.RefreshEvent;
import cn.seldenor.ezcx.thirdlibrary.timchat.manager.ChatManager;

import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMMessage;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Observable;
import java.util.Observer;

/**
 * 消息中心的聊天页：和乘客的会话列表（对方昵称、最后一条消息、时间、未读数），点一行打开聊天
 */
public class ConversationFragment extends BaseFragment implements Observer {

    private ListView lvConversation;
    private TextView tvEmpty;
    /**
     * Backing list shared by the adapter and the click handler; list positions index straight into
     * it.
     */
    private final List<TIMConversation> sessions = new ArrayList<>();
    private ConversationAdapter adapter;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_conversation;
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void initData() {
        super.initData();
        View view = getView();
        lvConversation = (ListView) view.findViewById(R.id.lv_conversation);
        tvEmpty = (TextView) view.findViewById(R.id.tv_conversation_empty);
        adapter = new ConversationAdapter(getActivity());
        lvConversation.setAdapter(adapter);
        lvConversation.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                TIMConversation c = sessions.get(position);
                Intent intent = new Intent(getActivity(), ChatActivity.class);
                // These extras match what ChatActivity reads: the peer as identify, the stored
                // nickname and the conversation type. With no stored nickname, the peer id itself
                // is passed as the name.
                intent.putExtra("identify", c.getPeer());
                intent.putExtra("nickName", ImSessionHelper.getInstance().getNickName(c.getPeer()));
                intent.putExtra("type", c.getType());
                startActivity(intent);
            }
        });
        // Subscribing to both observables makes new messages and conversation changes refresh the
        // list while the view exists.
        MessageEvent.getInstance().addObserver(this);
        RefreshEvent.getInstance().addObserver(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }

    /**
     * 有新消息或会话变化时刷新列表
     */
    @Override
    public void update(Observable observable, Object data) {
        refresh();
    }

    private void refresh() {
        // adapter is null before initData has run and after onDestroyView, so a resume or late
        // notification at those times does not touch views.
        if (adapter == null) {
            return;
        }
        // Clearing and then adding replaces the content in place, keeping the same list instance
        // that the adapter and click handler read.
        sessions.clear();
        sessions.addAll(ImSessionHelper.getInstance().getSessions());
        adapter.notifyDataSetChanged();
        // The empty hint shows when no one-to-one conversation with a last message was found.
        tvEmpty.setVisibility(sessions.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onDestroyView() {
        MessageEvent.getInstance().deleteObserver(this);
        RefreshEvent.getInstance().deleteObserver(this);
        // Nulling the adapter after unsubscribing makes refresh return early if it is still
        // called.
        adapter = null;
        super.onDestroyView();
    }

    private class ConversationAdapter extends BaseAdapter {

        private final LayoutInflater inflater;
        private final SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA);

        ConversationAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return sessions.size();
        }

        @Override
        public TIMConversation getItem(int position) {
            return sessions.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are reused but have no holder, so the four child views are looked up again on
            // every bind.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_conversation, parent, false);
            }
            TIMConversation c = getItem(position);
            // A conversation without a last message would show empty text and time; getSessions
            // already leaves those out, so this only guards.
            TIMMessage last = c.getLastMsg();
            ((TextView) convertView.findViewById(R.id.tv_conversation_name))
                    .setText(ImSessionHelper.getInstance().getNickName(c.getPeer()));
            ((TextView) convertView.findViewById(R.id.tv_conversation_last))
                    .setText(last == null ? "" : ChatManager.getText(last));
            ((TextView) convertView.findViewById(R.id.tv_conversation_time))
                    .setText(last == null ? "" : format.format(new Date(last.timestamp() * 1000)));
            TextView tvUnread = (TextView) convertView.findViewById(R.id.tv_conversation_unread);
            long unread = c.getUnreadMessageNum();
            tvUnread.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
            // Counts above 99 are capped in the badge: 120 shows 99+, 7 shows 7, and 0 hides the
            // badge.
            tvUnread.setText(unread > 99 ? "99+" : String.valueOf(unread));
            return convertView;
        }
    }
}

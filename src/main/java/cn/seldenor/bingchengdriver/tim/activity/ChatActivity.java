/*
 * Shows a one-to-one chat with a single peer and sends text to it. onCreate reads the peer,
 * nickname and conversation type from the intent, opens the conversation through ChatManager,
 * subscribes to the MessageEvent observable and loads recent history. History, sent messages and
 * live messages all pass through addMessage, which keeps the shared messages list free of non-text
 * and duplicate entries and scrolls to the end. The inner adapter renders that list and picks the
 * self or peer bubble for each message. onDestroy unsubscribes and marks the conversation read.
 */
package cn.seldenor.bingchengdriver.tim.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.seldenor.bingchengdriver.R;
import cn.seldenor.bingchengdriver.tim.session.ImSessionHelper;
import cn.seldenor.ezcx.client.apublic.base.BaseActivity;
import cn.seldenor.ezcx.client.apublic.base.BasePresenter;
import cn.seldenor.ezcx.client.apublic.utils.ToastUtils;
import cn.seldenor.ezcx.thirdlibrary.timchat.event.MessageEvent;
import cn.seldenor.ezcx.thirdlibrary.timchat.manager.ChatManager;

import com.bumptech.glide.Glide;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMValueCallBack;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Observable;
import java.util.Observer;

/**
 * 和乘客单聊。由行程界面的聊天按钮打开（Router "activity://app.ChatActivity"），
 * extra：identify 对方标识（乘客手机号），nickName 对方昵称（标题），type 会话类型（TIMConversationType.C2C）
 */
public class ChatActivity extends BaseActivity implements Observer, View.OnClickListener {

    //进入时读取的历史消息条数
    private static final int HISTORY_COUNT = 50;
    //两条消息相隔超过 5 分钟时显示时间
    private static final long TIME_GAP = 5 * 60;

    private ListView lvMessages;
    private EditText etInput;
    private Button btnSend;

    private String identify;
    private ChatManager chatManager;
    private TIMConversation conversation;
    /**
     * Kept oldest first; the adapter reads this list directly, so every change to it is followed
     * by notifyDataSetChanged.
     */
    private final List<TIMMessage> messages = new ArrayList<>();
    private MessageAdapter adapter;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_chat;
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        identify = getIntent().getStringExtra("identify");
        String nickName = getIntent().getStringExtra("nickName");
        // When the type extra is absent, the screen falls back to one-to-one chat.
        TIMConversationType type = (TIMConversationType) getIntent().getSerializableExtra("type");
        if (type == null) {
            type = TIMConversationType.C2C;
        }
        setTitle(R.string.chat_title, "", false, 0, null);
        if (!TextUtils.isEmpty(nickName)) {
            ((TextView) findViewById(R.id.tv_title)).setText(nickName);
        }
        // The name is recorded so the conversation list can later show it instead of the raw
        // identifier; null or empty names are not stored.
        ImSessionHelper.getInstance().putNickName(identify, nickName);

        lvMessages = (ListView) findViewById(R.id.lv_chat_messages);
        etInput = (EditText) findViewById(R.id.et_chat_input);
        btnSend = (Button) findViewById(R.id.btn_chat_send);
        adapter = new MessageAdapter(this);
        lvMessages.setAdapter(adapter);
        btnSend.setOnClickListener(this);

        chatManager = new ChatManager();
        chatManager.setTarget(identify);
        // conversation is assigned before the observer is added, because update compares against
        // its type and onDestroy marks it read.
        conversation = chatManager.startChat(type, identify);
        //先注册新消息通知，再读历史消息（重复的按消息 id 去掉）
        MessageEvent.getInstance().addObserver(this);
        // Up to HISTORY_COUNT messages are requested; a failure is ignored, so the screen then
        // shows only live and sent messages.
        conversation.getMessage(HISTORY_COUNT, null, new TIMValueCallBack<List<TIMMessage>>() {
            @Override
            public void onError(int code, String desc) {
            }

            @Override
            public void onSuccess(List<TIMMessage> list) {
                //历史消息是新的在前
                for (int i = list.size() - 1; i >= 0; i--) {
                    addMessage(list.get(i));
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_chat_send) {
            // Trimmed, so input that is empty or only whitespace sends nothing.
            final String text = etInput.getText().toString().trim();
            if (text.length() == 0) {
                return;
            }
            // Stays disabled until the send callback returns, so repeated taps cannot send the
            // same text twice; both callback paths enable it again.
            btnSend.setEnabled(false);
            chatManager.sendText(text, new TIMValueCallBack<TIMMessage>() {
                @Override
                public void onError(int code, String desc) {
                    btnSend.setEnabled(true);
                    // Not being logged in to IM gets its own message; any other error code shows
                    // the generic failure text.
                    ToastUtils.show(ChatActivity.this, code == TIMManager.ERR_NOT_LOGGED_IN
                            ? R.string.chat_not_login : R.string.chat_send_failed);
                }

                @Override
                public void onSuccess(TIMMessage msg) {
                    btnSend.setEnabled(true);
                    // The input is cleared only on success, so failed text stays for a retry.
                    etInput.setText("");
                    addMessage(msg);
                }
            });
        }
    }

    /**
     * 新消息：是和当前对方的会话的就显示并标为已读
     */
    @Override
    public void update(Observable observable, Object data) {
        if (data instanceof TIMMessage) {
            TIMMessage msg = (TIMMessage) data;
            TIMConversation c = msg.getConversation();
            // Messages from other conversations are ignored; a match needs both the same
            // conversation type and the same peer as this screen.
            if (c != null && c.getType() == conversation.getType() && c.getPeer().equals(identify)) {
                addMessage(msg);
                // Marking the message read while this screen is open keeps it from being counted
                // as unread in the conversation list.
                c.setReadMessage();
            }
        }
    }

    private void addMessage(TIMMessage msg) {
        //只显示文字消息（头像更新之类的自定义消息不显示）
        if (ChatManager.getText(msg).length() == 0) {
            return;
        }
        // The duplicate check is a linear scan by message id over all shown messages. It catches,
        // for example, a message that arrives both in the history page and through the observer.
        for (TIMMessage m : messages) {
            if (m.getMsgId().equals(msg.getMsgId())) {
                return;
            }
        }
        messages.add(msg);
        adapter.notifyDataSetChanged();
        lvMessages.setSelection(messages.size() - 1);
    }

    @Override
    protected void onDestroy() {
        // Without this removal the MessageEvent singleton would keep a reference to this destroyed
        // activity and keep calling update on it.
        MessageEvent.getInstance().deleteObserver(this);
        conversation.setReadMessage();
        super.onDestroy();
    }

    private class MessageAdapter extends BaseAdapter {

        private final LayoutInflater inflater;
        private final SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA);

        MessageAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return messages.size();
        }

        @Override
        public TIMMessage getItem(int position) {
            return messages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // View-holder reuse: child views are looked up once per inflated row and kept in the
            // row's tag.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_chat_message, parent, false);
                holder = new ViewHolder();
                holder.tvTime = (TextView) convertView.findViewById(R.id.tv_chat_time);
                holder.llOther = convertView.findViewById(R.id.ll_chat_other);
                holder.tvOther = (TextView) convertView.findViewById(R.id.tv_chat_other);
                holder.llSelf = convertView.findViewById(R.id.ll_chat_self);
                holder.tvSelf = (TextView) convertView.findViewById(R.id.tv_chat_self);
                holder.ivSelfAvatar = (ImageView) convertView.findViewById(R.id.iv_chat_self_avatar);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            TIMMessage msg = getItem(position);
            // The time header shows on the first row and wherever the gap to the previous message
            // exceeds TIME_GAP seconds. At 1000 and 1200 the gap is 200, so it is hidden; at 1000
            // and 1400 the gap is 400, so it shows; a gap of exactly 300 hides it.
            boolean showTime = position == 0 || msg.timestamp() - getItem(position - 1).timestamp() > TIME_GAP;
            holder.tvTime.setVisibility(showTime ? View.VISIBLE : View.GONE);
            // timestamp is in seconds, hence the factor 1000 for Date; the text is set even when
            // the header is hidden.
            holder.tvTime.setText(format.format(new Date(msg.timestamp() * 1000)));
            String text = ChatManager.getText(msg);
            // Each row holds both bubbles and hides one, so both visibilities are set on every
            // bind of a recycled row.
            if (msg.isSelf()) {
                holder.llOther.setVisibility(View.GONE);
                holder.llSelf.setVisibility(View.VISIBLE);
                holder.tvSelf.setText(text);
                // The avatar is loaded only when ChatManager has one; Glide shows the default
                // driver picture while it loads.
                if (!TextUtils.isEmpty(ChatManager.getAvatar())) {
                    Glide.with(ChatActivity.this).load(ChatManager.getAvatar())
                            .placeholder(R.drawable.driver_avatar_default).into(holder.ivSelfAvatar);
                }
            } else {
                holder.llSelf.setVisibility(View.GONE);
                holder.llOther.setVisibility(View.VISIBLE);
                holder.tvOther.setText(text);
            }
            return convertView;
        }
    }

    private static class ViewHolder {
        TextView tvTime;
        View llOther;
        TextView tvOther;
        View llSelf;
        TextView tvSelf;
        ImageView ivSelfAvatar;
    }
}

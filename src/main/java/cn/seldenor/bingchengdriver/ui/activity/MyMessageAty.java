/*
 * Shows a message center with two tabs, system messages and chats, each backed by a fragment
 * placed in one container view. onCreate binds the views, pairs each tab layout with the fragment
 * at the same list index and selects tab 0. selectTab then marks the tab layout as selected, adds
 * or shows the target fragment, hides the visible one and swaps which underline image is shown.
 * The tab bar and its click handling are turned on only when the stored "timconfig" value is true;
 * otherwise the system message page is the only one reachable.
 */
package cn.seldenor.bingchengdriver.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.seldenor.bingchengdriver.R;
import cn.seldenor.bingchengdriver.tim.fragment.ConversationFragment;
import cn.seldenor.bingchengdriver.ui.fragment.SystemMessageFragment;
import cn.seldenor.ezcx.client.apublic.base.BaseActivity;
import cn.seldenor.ezcx.client.apublic.base.BasePresenter;
import cn.seldenor.ezcx.client.apublic.utils.SpUtils;

import java.util.ArrayList;
import java.util.List;

public class MyMessageAty extends BaseActivity implements View.OnClickListener {

    @Bind(R.id.tv_systemmessage)
    TextView     tvSystemmessage;
    @Bind(R.id.systemmessage_line)
    ImageView    systemmessageLine;
    @Bind(R.id.main_systemmessage)
    LinearLayout mainSystemmessage;
    @Bind(R.id.tv_chatmassage)
    TextView     tvChatmassage;
    @Bind(R.id.chatmessage_line)
    ImageView    chatmessageLine;
    @Bind(R.id.main_chatmassage)
    LinearLayout mainChatmassage;
    @Bind(R.id.container)
    FrameLayout  container;
    @Bind(R.id.ll_message_tab)
    LinearLayout llMessageTab;
    /**
     * Index 0 is the system message fragment and index 1 the conversation fragment, matching the
     * order of tabLayouts.
     */
    private List<Fragment>       fragments    = new ArrayList<>(2);
    private List<LinearLayout>   tabLayouts   = new ArrayList<>(2);
    private int                  currentIndex = 0;
    /**
     * Lets the first selectTab(0) run even though currentIndex already starts at 0. Without it the
     * initial call would be skipped and no fragment would be added.
     */
    private boolean              firstSelect = true;

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_message;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views must be bound before the tab layouts are put into tabLayouts, or the list would
        // hold nulls.
        ButterKnife.bind(this);
        setTitle(R.string.mine_center_messagecenter, "", false, 0, null);
        tabLayouts.add(mainSystemmessage);
        tabLayouts.add(mainChatmassage);
        initFragments();
        selectTab(0);

        // The stored value comes back as an Object and is cast to boolean, with false as the
        // default when nothing is stored.
        if((boolean) SpUtils.getValue(getApplicationContext(), "timconfig", false)){
            llMessageTab.setVisibility(View.VISIBLE);
            mainSystemmessage.setOnClickListener(this);
            mainChatmassage.setOnClickListener(this);
        }
    }

    SystemMessageFragment systemMessageFragment;
    ConversationFragment  conversationFragment;
    private void initFragments() {

        systemMessageFragment=new SystemMessageFragment();
        conversationFragment = new ConversationFragment();

        fragments.add(systemMessageFragment);
        fragments.add(conversationFragment);
    }
    //选中button时的切换页面动作
    private void selectTab(int index) {
        // Taps on the tab already shown are ignored, so a transaction runs only on a real change
        // or on the first call.
        if (index != currentIndex || firstSelect) {
            firstSelect = false;
            LinearLayout currentLayout = tabLayouts.get(currentIndex);
            if (currentLayout != null) {
                if (currentLayout.isSelected()) {
                    currentLayout.setSelected(false);
                }
            }
            LinearLayout targetLayout = tabLayouts.get(index);
            if (targetLayout != null) {
                if (!targetLayout.isSelected()) {
                    targetLayout.setSelected(true);
                }
            }
            // A fragment is added to the container the first time it is chosen and only shown
            // after that, so each fragment stays in place across tab switches.
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            Fragment targetFragment = fragments.get(index);

            if (targetFragment != null) {
                //再判断是否已被加入
                if (!targetFragment.isAdded()) {
                    ft.add(R.id.container, targetFragment);
                } else {
                    ft.show(targetFragment);
                }
            } else {
                ft.show(targetFragment);
            }

            Fragment currentFragment = fragments.get(currentIndex);
            // On the first call currentIndex equals index and the target was only just queued for
            // adding, so it is neither added nor visible yet and is not hidden.
            if (currentFragment != null && currentFragment.isAdded() && currentFragment.isVisible()) {
                currentFragment.onPause();

                ft.hide(currentFragment);
            }

            // Committing with state loss allowed avoids an exception if the activity state has
            // already been saved.
            ft.commitAllowingStateLoss();
            // currentIndex changes only after the outgoing fragment was read above, so the hide
            // step still refers to the previous tab.
            currentIndex = index;

            if (index == 0){
                systemmessageLine.setVisibility(View.VISIBLE);
                chatmessageLine.setVisibility(View.GONE);

            }else {
                chatmessageLine.setVisibility(View.VISIBLE);
                systemmessageLine.setVisibility(View.GONE);

            }
        }
    }



    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.main_systemmessage:
                selectTab(0);
                break;
            case R.id.main_chatmassage:
                selectTab(1);
                break;
        }
    }


}

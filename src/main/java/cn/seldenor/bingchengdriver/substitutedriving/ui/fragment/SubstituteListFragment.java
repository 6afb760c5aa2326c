/*
 * Shows a paged list of nearby orders and keeps it current in one of two modes, chosen in onResume
 * by an order type stored in preferences. With type 0 it reloads page one every 3000 ms while the
 * app is in the foreground, and once the list is non-empty it reads the orders aloud every 8000
 * ms. With any other type it waits for the order socket to reach state 1 and then broadcasts the
 * stored location. Timer threads hand UI work to the main thread, and the attached presenter loads
 * pages and grabs orders. stopAllPolling ends both timers; it runs when the app goes to the
 * background, before opening an order, and on destroy.
 */
package cn.seldenor.bingchengdriver.substitutedriving.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import cn.seldenor.bingchengdriver.substitutedriving.R;
import cn.seldenor.bingchengdriver.substitutedriving.adapter.ExpressbusListAdapter;
import cn.seldenor.bingchengdriver.substitutedriving.presenter.SubstituteListPresenter;
import cn.seldenor.bingchengdriver.substitutedriving.bean.ExpressbusListBean;
import cn.seldenor.bingchengdriver.substitutedriving.ui.activity.SubstituteOrderDetailActivity;
import cn.seldenor.ezcx.client.apublic.model.entity.GetPriceBean;
import cn.seldenor.ezcx.client.apublic.utils.ForegroundTracker;
import cn.seldenor.ezcx.client.apublic.utils.SpUtils;
import cn.seldenor.ezcx.client.apublic.utils.StringUtils;
import cn.seldenor.ezcx.client.apublic.utils.TtsController;
import cn.seldenor.ezcx.client.apublic.utils.ToastUtils;
import cn.seldenor.ezcx.client.apublic.utils.WindowUtils;
import cn.seldenor.ezcx.client.apublic.utils.broadcast.DriverSocketManager;
import cn.seldenor.ezcx.client.apublic.widget.DimPopupWindow;
import cn.seldenor.ezcx.client.apublic.widget.LoadingDialog;

import com.cjj.MaterialRefreshLayout;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class SubstituteListFragment extends Fragment {

    //region ******************************** variable ********************************
    protected SubstituteListPresenter presenter;
    private LoadingDialog loadingDialog;
    private MaterialRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    /**
     * The adapter is built from this same list object, so clearing or filling it and then calling
     * notifyDataSetChanged changes what the RecyclerView shows. The speech task also reads it, and
     * onDestroy sets it to null.
     */
    private List<ExpressbusListBean.DataBean.OrdersBean> orders;
    /**
     * Page 1 means the list is replaced rather than appended to. It is reset to 1 by pull refresh,
     * each timer tick, onResume and closing the failure dialog, and it is increased only by load
     * more when hasMore is true.
     */
    private int pageNumber = 1;
    private boolean hasMore;
    private ExpressbusListAdapter adapter;
    /**
     * Limits the "no order nearby" toast to once per resume or pull refresh, so the 3000 ms
     * reloads do not repeat it.
     */
    private boolean showEmptyHint = true;
    private Handler handler = new Handler();
    /**
     * One runnable is shared by both one-second wait loops. The loop that first needs it creates
     * it, and onDestroy removes any pending post.
     */
    private Runnable pollRunnable;
    private Timer notifyTimer;
    private Timer refreshTimer;
    private int orderType;
    protected TtsController voicePlayer;
    private DimPopupWindow failureDialog;

    private RefreshReceiver refreshReceiver;
    // 收到 "refresh" 广播后置为 1
    int needRefresh = 0;
    /**
     * Overwritten on each pass of the speech loop; it ends up holding the last order spoken.
     */
    ExpressbusListBean.DataBean.OrdersBean currentOrder = new ExpressbusListBean.DataBean.OrdersBean();
    List<String> recommendTexts = new LinkedList<>();


    //轮询（固定间隔）
    private void startRefreshTimer() {
        if (refreshTimer == null) {
            refreshTimer = new Timer();
            RefreshTask timerTask = new RefreshTask();
            refreshTimer.schedule(timerTask, 0, 3000);
        }
    }

    /**
     * Asks other components in this package to keep refreshing the list every 15000 ms for service
     * type 4, used once the app is no longer in the foreground.
     */
    private void sendAutoRefreshBroadcast() {

        if (getActivity() != null) {
            Intent intent = new Intent("cn.seldenor.bingchengdriverauto_refresh_list");
            intent.setPackage(getActivity().getPackageName());
            intent.putExtra("cn.seldenor.bingchengdrivertimer_period", 15000L);
            intent.putExtra("cn.seldenor.bingchengdriverserviceType", 4);
            getActivity().sendBroadcast(intent);
        }
    }

    /**
     * Runs on the Timer thread. In the background it calls stopAllPolling, which cancels this same
     * timer, so no further ticks follow and the 15000 ms broadcast takes over.
     */
    private class RefreshTask extends TimerTask {
        @Override
        public void run() {

            if (ForegroundTracker.getInstance().isForeground()) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Resetting to page 1 makes each tick replace the list instead of
                        // appending a page.
                        pageNumber = 1;
                        requestOrders();
                    }
                });
            } else {
                stopAllPolling();
                //发送不停地刷新广播
                sendAutoRefreshBroadcast();
            }
        }
    }

    /**
     * A cancelled java.util.Timer cannot be scheduled again, so the field is nulled so that the
     * next start creates a fresh Timer.
     */
    private void stopRefreshTimer() {
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer.purge();
            refreshTimer = null;
        }
    }

    //endregion

    //region ******************************** 语音播报相关 ********************************
    private void startNotifyTimer() {
        if (notifyTimer == null) {
            notifyTimer = new Timer();
            NotifyTask timerTask = new NotifyTask();
            notifyTimer.schedule(timerTask, 0, 8000);
        }
    }

    private void stopNotifyTimer() {
        if (notifyTimer != null) {
            notifyTimer.cancel();
            notifyTimer.purge();
            notifyTimer = null;
        }
    }

    /**
     * Runs every 8000 ms on the Timer thread and posts the work to the UI thread. The spoken texts
     * are rebuilt from the current orders on each run, so removed orders stop being announced.
     */
    private class NotifyTask extends TimerTask {

        @Override
        public void run() {

            if (ForegroundTracker.getInstance().isForeground()) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // orders is null after onDestroy, so a post that is still queued returns
                        // instead of failing.
                        if (orders == null) {
                            return;
                        }

                        // 每次都清空，生成新的文本数组
                        recommendTexts.clear();
                        for (int i = 0; i < orders.size(); i++) {
                            currentOrder = orders.get(i);
                            // Builds one sentence per order. The distance is divided by 1000.0
                            // before formatting and followed by the kilometre text, so 2345
                            // becomes 2.345 before formatTwoDecimals.
                            String text = getString(R.string.recommended_for_you) +
                                    (currentOrder.getIs_appointment() == 0 ? getString(R.string.real_time) : getString(R.string.appointment))
                                    + getString(R.string.order) +
                                    getString(R.string.comma) +
                                    getString(R.string.from) + currentOrder.getOrigin() +
                                    getString(R.string.comma) +
                                    getString(R.string.to) + currentOrder.getDestination() +
                                    getString(R.string.away_from_you) +
                                    StringUtils.formatTwoDecimals(currentOrder.getDistance() / 1000.0) +
                                    getString(R.string.kilometer);

                            recommendTexts.add(text);
                        }

                        // Texts are queued only when nothing is playing, so a round still being
                        // spoken is not queued again on the next 8000 ms tick.
                        if (!voicePlayer.isPlaying()) {
                            voicePlayer.setDelay(5000);
                            for (String recommendText : recommendTexts) {
                                voicePlayer.enqueueText(recommendText);
                            }
                        }
                    }
                });
            }
        }
    }
    //endregion

    //region ******************************** 连接socket、关闭服务和发送广播 ********************************
    private void sendLocationUpdateRequest() {

        // Reads the stored lat and lon as strings, defaulting to "0". The location counts as
        // missing only when both equal "0": loading is hidden and a toast is shown. Otherwise both
        // are parsed to doubles, packed with the stored token and uid under method "DriverSocket",
        // and broadcast within this package with period 0 and service type 4.
        if (getActivity() != null) {
            String lat = (String) SpUtils.getValue(getActivity().getApplicationContext(), "lat", "0");
            String lon = (String) SpUtils.getValue(getActivity().getApplicationContext(), "lon", "0");
            if ("0".equals(lat) && "0".equals(lon)) {
                hideLoading();
                ToastUtils.show(getActivity().getApplicationContext(), getString(R.string.failed_to_get_current_location));
            } else {
                //发送当前位置信息
                GetPriceBean locationBean = new GetPriceBean();
                GetPriceBean.ContentBean contentBean = new GetPriceBean.ContentBean();
                contentBean.setLat(Double.parseDouble(lat));
                contentBean.setLon(Double.parseDouble(lon));
                contentBean.setToken((String) SpUtils.getValue(getActivity(), "token", ""));
                contentBean.setUid((Integer) SpUtils.getValue(getActivity(), "uid", 0));
                locationBean.setContent(contentBean);
                locationBean.setMethod("DriverSocket");

                Intent intent = new Intent("cn.seldenor.bingchengdriversocket_update");
                intent.setPackage(getActivity().getPackageName());
                intent.putExtra("cn.seldenor.bingchengdriverGetPriceBean", locationBean);
                intent.putExtra("cn.seldenor.bingchengdrivertimer_period", 0L); //按照现在的逻辑，这里一直都为0
                intent.putExtra("cn.seldenor.bingchengdriverserviceType", 4);
                getActivity().sendBroadcast(intent);
            }
        }
    }

    /**
     * Checks the order socket state again every 1000 ms on the main handler until it equals 1,
     * then cancels the pending retry and sends the location once.
     */
    private void waitForLocationThenPoll() {

        if (DriverSocketManager.getInstance().getOrderSocketState() == 1) {
            handler.removeCallbacks(pollRunnable);
            sendLocationUpdateRequest();
        } else {
            if (pollRunnable == null) {
                pollRunnable = new Runnable() {
                    @Override
                    public void run() {
                        waitForLocationThenPoll();
                    }
                };
            }
            handler.postDelayed(pollRunnable, 1000);
        }
    }


    /**
     * Checks again every 1000 ms until the refresh timer has filled the list, so speech starts
     * only when there is something to announce.
     */
    private void waitForOrdersThenNotify() {

        if (orders == null || orders.size() <= 0) {
            if (pollRunnable == null) {
                pollRunnable = new Runnable() {
                    @Override
                    public void run() {
                        waitForOrdersThenNotify();
                    }
                };
            }
            handler.postDelayed(pollRunnable, 1000);
        } else {
            handler.removeCallbacks(pollRunnable);
            startNotifyTimer();
        }
    }

    /**
     * Sends the same package-only "stop" action as sendStopServiceBroadcast, so stopAllPolling
     * sends it twice.
     */
    private void sendStopBroadcast() {

        if (getActivity() != null) {
            Intent intent = new Intent("cn.seldenor.bingchengdriverstop");
            intent.setPackage(getActivity().getPackageName());
            getActivity().sendBroadcast(intent);
        }
    }

    private void sendStopServiceBroadcast() {

        if (getActivity() != null) {
            Intent intent = new Intent("cn.seldenor.bingchengdriverstop");
            intent.setPackage(getActivity().getPackageName());
            getActivity().sendBroadcast(intent);
        }
    }
    //endregion

    //region ******************************** 生命周期 ********************************
    public static SubstituteListFragment newInstance() {
        return new SubstituteListFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Goes through the overridable createPresenter, so a subclass can supply another
        // presenter. A null presenter is not attached.
        presenter = createPresenter();
        if (presenter != null) {
            presenter.attachView(this);
        }
        loadingDialog = new LoadingDialog(getActivity());
        orders = new ArrayList<>();
        // Marked active here and inactive in onDestroy.
        WindowUtils.setActive(getActivity(), true);
        voicePlayer = TtsController.getInstance(getActivity().getApplicationContext());
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        //保持屏幕常亮
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.substitute_fragment_expressbus_list, container, false);
        refreshLayout = view.findViewById(R.id.mrl_refresh);
        recyclerView = view.findViewById(R.id.rv_expressbus);
        // Read each time the view is created; onResume uses it to pick the refresh mode.
        orderType = (int) SpUtils.getValue(getActivity(), "morderType", 0);

        // When the view is created again, the earlier receiver is unregistered first, so only one
        // receiver stays registered at a time.
        if (refreshReceiver != null) {
            getActivity().unregisterReceiver(refreshReceiver);
        }
        refreshReceiver = new RefreshReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("refresh");
        // The receiver is registered each time the view is created, for this app alone: Android 14
        // refuses one that does not say so, and before 13 a signature permission says it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            getActivity().registerReceiver(refreshReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            getActivity().registerReceiver(refreshReceiver, intentFilter, getActivity().getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);
        }

        refreshLayout.setMaterialRefreshListener(new com.cjj.MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                // A pull refresh lets the empty-list toast appear again and reloads from page 1.
                showEmptyHint = true;
                pageNumber = 1;
                requestOrders();
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                // Asks for the next page only when the last result reported more. Otherwise it
                // stops the spinner and shows the end-of-list toast.
                if (hasMore) {
                    pageNumber++;
                    requestOrders();
                } else {
                    finishRefreshing();
                    ToastUtils.show(getActivity().getApplicationContext(), getString(R.string.the_end));
                }
            }
        });

        return view;
    }


    protected SubstituteListPresenter createPresenter() {
        return new SubstituteListPresenter();
    }

    public void showLoading() {
        if (loadingDialog != null) {
            loadingDialog.show();
        }
    }

    public void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Stops both the pull and the load-more indicator, whichever was running.
     */
    private void finishRefreshing() {
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            refreshLayout.finishRefreshLoadMore();
        }
    }

    public void onRequestFailed() {
        hideLoading();
        finishRefreshing();
    }

    public void onRequestError() {
        hideLoading();
        finishRefreshing();
    }

    public void requestOrders() {
        presenter.loadNearbyList(pageNumber);
    }

    /**
     * Page 1 replaces the list and later pages append. hasMore is true when getMore() is above 0;
     * load more is switched on then but never switched off here.
     */
    public void onOrdersLoaded(ExpressbusListBean.DataBean dataBean) {
        if (pageNumber == 1) {
            orders.clear();
        }
        if (dataBean.getOrders() != null && dataBean.getOrders().size() > 0) {
            orders.addAll(dataBean.getOrders());
        }
        hasMore = dataBean.getMore() > 0;
        if (hasMore && refreshLayout != null) {
            refreshLayout.setLoadMore(true);
        }
        // The adapter and layout manager are created on the first result only; later results just
        // notify the adapter.
        if (adapter == null) {
            adapter = new ExpressbusListAdapter(getActivity(), orders, R.layout.substitute_item_expressbus_list);
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            recyclerView.setAdapter(adapter);
            adapter.setOnGrabOrderListener(new ExpressbusListAdapter.OnGrabOrderListener() {
                @Override
                public void onGrabOrder(int orderId) {

                    // The grab request uses the stored address and location, with "0" as the
                    // default for each.
                    String address = (String) SpUtils.getValue(getActivity().getApplicationContext(), "address", "0");
                    String lat = (String) SpUtils.getValue(getActivity().getApplicationContext(), "lat", "0");
                    String lon = (String) SpUtils.getValue(getActivity().getApplicationContext(), "lon", "0");
                    presenter.grabOrder(orderId, address, lat, lon);
                }
            });

        } else {
            adapter.notifyDataSetChanged();
        }
        if (orders.size() == 0) {
            if (showEmptyHint) {
                ToastUtils.show(getActivity().getApplicationContext(), getString(R.string.no_order_in_near));
                showEmptyHint = false;
            }
        } else {
            if (isResumed()) {
            }
        }
    }

    public void stopAllPolling() {
        stopRefreshTimer();
        sendStopServiceBroadcast();
        sendStopBroadcast();
        stopNotifyTimer();
    }

    /**
     * Polling and speech stop before the detail screen opens, so the list does not keep reloading
     * or talking behind it. onResume starts them again.
     */
    public void openOrderDetail(int orderId) {
        stopAllPolling();
        SubstituteOrderDetailActivity.start(getActivity(), orderId);
    }

    public void showGrabFailedDialog(String msg) {
        // The popup is built once and reused while the field holds it. Closing it dismisses it,
        // clears the field so the next failure builds a new one, and reloads page 1.
        if (failureDialog == null) {
            failureDialog = new DimPopupWindow(getActivity())
                    .setLayoutId(R.layout.substitute_dialog_eb_grab_order_failure)
                    .setGravity(Gravity.CENTER)
                    .build();
            failureDialog.getContentView().findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    failureDialog.dismiss();
                    failureDialog = null;

                    pageNumber = 1;
                    requestOrders();
                }
            });
        }
        // An empty message leaves the text already in the view.
        if (!TextUtils.isEmpty(msg)) {
            TextView tvErrorDesc = (TextView) failureDialog.getContentView().findViewById(R.id.tv_error_desc);
            tvErrorDesc.setText(msg);
        }
        failureDialog.show();
    }

    @Override
    public void onResume() {
        super.onResume();
        showEmptyHint = true;
        //界面可见的自己刷新
        if (orderType == 0) {
            showLoading();
            pageNumber = 1;
            sendStopServiceBroadcast();

            startRefreshTimer();
            waitForOrdersThenNotify();
        } else {
            //重新连接Socket并开始发送当前位置信息

            stopNotifyTimer();
            if (needRefresh == 0) {
                waitForLocationThenPoll();
            }
        }
    }

    @Override
    public void onDestroy() {
        hideLoading();
        // Pending wait-loop posts are removed first so they cannot run against a destroyed
        // fragment.
        handler.removeCallbacks(pollRunnable);
        if (refreshReceiver != null) {
            getActivity().unregisterReceiver(refreshReceiver);
            refreshReceiver = null;
        }
        presenter.detachView();
        adapter = null;
        showEmptyHint = true;
        if (orders != null) {
            orders.clear();
            orders = null;
        }
        // This runs while the activity is still reachable, so the stop broadcasts can still be
        // sent.
        stopAllPolling();//销毁时停止所有轮询
        WindowUtils.setActive(getActivity(), false);
        super.onDestroy();
    }

    /**
     * Stops playback only; the notify timer keeps running and may queue the texts again on its
     * next tick.
     */
    public void stopVoice() {
        if (voicePlayer != null) {
            voicePlayer.stopPlayback();
        }
    }
    //endregion

    //region ******************************** 广播接收 ********************************
    protected class RefreshReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only sets the flag, which is read in onResume. Registration filters for the
            // "refresh" action alone.
            if (intent.getAction().equals("refresh")) {
                needRefresh = 1;
            }
        }
    }
    //endregion
}

/*
 * Shows a driver a paged, pull-to-refresh list of express-bus orders and lets the driver grab
 * them, with page loads and grabs handed to the presenter and pages merged into orderList by
 * showOrders. On resume, behavior splits on an order type stored in preferences. Type 0 reloads
 * page 1 every 6 seconds and polls each second until orders exist, then reads the list aloud every
 * 30 seconds. Other types poll each second for the order socket state before broadcasting the
 * stored location. pageIndex, hasMore and orderList are shared by the refresh listener, the timer
 * tasks and showOrders, and stopAll and onDestroy tear the timers down.
 */
package cn.seldenor.ezcx.expressbus.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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

import cn.seldenor.ezcx.client.apublic.model.entity.GetPriceBean;
import cn.seldenor.ezcx.client.apublic.utils.ForegroundTracker;
import cn.seldenor.ezcx.client.apublic.utils.LogUtil;
import cn.seldenor.ezcx.client.apublic.utils.SpUtils;
import cn.seldenor.ezcx.client.apublic.utils.StringUtils;
import cn.seldenor.ezcx.client.apublic.utils.ToastUtils;
import cn.seldenor.ezcx.client.apublic.utils.TtsController;
import cn.seldenor.ezcx.client.apublic.utils.WindowUtils;
import cn.seldenor.ezcx.client.apublic.utils.broadcast.DriverSocketManager;
import cn.seldenor.ezcx.client.apublic.widget.DimPopupWindow;
import cn.seldenor.ezcx.client.apublic.widget.LoadingDialog;
import cn.seldenor.ezcx.expressbus.R;
import cn.seldenor.ezcx.expressbus.adapter.ExpressbusListAdapter;
import cn.seldenor.ezcx.expressbus.presenter.ExpressbusListPresenter;
import cn.seldenor.ezcx.expressbus.bean.ExpressbusListBean;
import cn.seldenor.ezcx.expressbus.ui.activity.ExpressbusOrderDetailActivity;

import com.cjj.MaterialRefreshLayout;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class ExpressbusListFragment extends Fragment {
    private RecyclerView recyclerView;

    private LoadingDialog loadingDialog;
    private MaterialRefreshLayout refreshLayout;

    /**
     * 1-based page sent on the next request; set back to 1 by pull-down, the auto-refresh task,
     * onResume and closing the grab-failure dialog, and showOrders clears the list when it is 1.
     */
    private int pageIndex = 1;
    /**
     * Taken from the last page's getMore() > 0; load-more advances pageIndex only while this is
     * true.
     */
    private boolean hasMore;
    /**
     * Keeps the "no order nearby" toast to once until pull-down or onResume sets it again.
     */
    private boolean showNoOrderToast = true;

    /**
     * Null whenever announcements are stopped, so startAnnounceTimer's null check allows at most
     * one running timer.
     */
    private Timer announceTimer;
    protected TtsController voicePlayer;
    private ExpressbusListAdapter adapter;
    /**
     * The same list object is given to the adapter, so changes here show after
     * notifyDataSetChanged; it is null after onDestroy.
     */
    private List<ExpressbusListBean.DataBean.OrdersBean> orderList;
    /**
     * 0 selects the auto-refresh and announce mode in onResume; any other value selects the
     * location wait.
     */
    private int orderType;
    private Timer autoRefreshTimer;
    private RefreshReceiver refreshReceiver;
    /**
     * Built lazily and set to null when closed, so the next failure builds a fresh dialog.
     */
    private DimPopupWindow grabFailureDialog;
    /**
     * Overwritten on the UI thread with each order as the message list is built.
     */
    ExpressbusListBean.DataBean.OrdersBean currentOrder = new ExpressbusListBean.DataBean.OrdersBean();
    /**
     * The no-argument Handler binds to the Looper of the thread that creates the fragment; the
     * announce task posts through it so the list is read on that thread.
     */
    private Handler handler = new Handler();
    /**
     * Created once and then reused; whichever of waitForLocation or waitForOrders creates it first
     * decides which method it calls again, because neither replaces it.
     */
    private Runnable retryRunnable;
    protected ExpressbusListPresenter presenter;
    // set to 1 once a "refresh" broadcast has been received
    int refreshFlag = 0;
    /**
     * Rebuilt from scratch on every announce run, on the UI thread.
     */
    List<String> voiceMsgList = new LinkedList<>();

    public static ExpressbusListFragment newInstance() {
        return new ExpressbusListFragment();
    }

    /**
     * Subclasses may return another presenter; onCreate checks for null, but requestOrders and
     * onDestroy call it directly.
     */
    protected ExpressbusListPresenter createPresenter() {
        return new ExpressbusListPresenter();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = createPresenter();
        if (presenter != null) {
            presenter.attachView(this);
        }
        loadingDialog = new LoadingDialog(getActivity());
        orderList = new ArrayList<>();
        // Paired with setActive(false) in onDestroy.
        WindowUtils.setActive(getActivity(), true);
        voicePlayer = TtsController.getInstance(getActivity().getApplicationContext());
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.expressbus_fragment_expressbus_list, container, false);
        refreshLayout = (MaterialRefreshLayout) view.findViewById(R.id.mrl_refresh);
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_expressbus);
        // SpUtils.getValue returns an Object with the given default, here 0, so the cast gives the
        // stored int; it is read again on each view creation.
        orderType = (int) SpUtils.getValue(getActivity(), "morderType", 0);
        // Unregisters the receiver from an earlier view creation first, so recreating the view
        // never leaves two receivers registered.
        if (refreshReceiver != null) {
            getActivity().unregisterReceiver(refreshReceiver);
        }
        refreshReceiver = new RefreshReceiver();
        IntentFilter intentFilter = new IntentFilter();
        // Only "refresh" is matched; the receiver sets refreshFlag, which onResume checks to skip
        // the location wait.
        intentFilter.addAction("refresh");
        getActivity().registerReceiver(refreshReceiver, intentFilter);
        refreshLayout.setMaterialRefreshListener(new com.cjj.MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                // Pull-down always reloads the first page, so showOrders replaces the list rather
                // than appending.
                showNoOrderToast = true;
                pageIndex = 1;
                requestOrders();
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                // Loads the next page only if the last response reported more; otherwise it stops
                // the spinners and tells the driver the list has ended.
                if (hasMore) {
                    pageIndex++;
                    requestOrders();
                } else {
                    finishRefreshing();
                    ToastUtils.show(getActivity().getApplicationContext(), getString(R.string.the_end));
                }
            }
        });

        return view;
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

    private void finishRefreshing() {
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            refreshLayout.finishRefreshLoadMore();
        }
    }

    /**
     * Hides the loading dialog and stops both refresh spinners.
     */
    public void endRefresh() {
        hideLoading();
        finishRefreshing();
    }

    /**
     * Runs the same steps as endRefresh.
     */
    public void endRefreshQuietly() {
        hideLoading();
        finishRefreshing();
    }

    /**
     * Sends the current pageIndex, so callers set the page before calling.
     */
    public void requestOrders() {
        presenter.loadList(pageIndex);
    }

    /**
     * Builds a DriverSocket request from the stored coordinates, token and uid, and broadcasts it
     * for the socket side to send.
     */
    private void sendLocationUpdate() {
        if (getActivity() != null) {
            String lat = (String) SpUtils.getValue(getActivity().getApplicationContext(), "lat", "0");
            String lon = (String) SpUtils.getValue(getActivity().getApplicationContext(), "lon", "0");
            // 检测获取当前位置信息是否成功
            if (!(StringUtils.isBlank(lat) && StringUtils.isBlank(lon))) {
                GetPriceBean getPriceBean = new GetPriceBean();
                GetPriceBean.ContentBean contentBean = new GetPriceBean.ContentBean();
                contentBean.setLat(Double.parseDouble(lat));
                contentBean.setLon(Double.parseDouble(lon));
                contentBean.setToken((String) SpUtils.getValue(getActivity(), "token", ""));
                contentBean.setUid((int) SpUtils.getValue(getActivity(), "uid", 0));

                getPriceBean.setContent(contentBean);
                getPriceBean.setMethod("DriverSocket");
                // setPackage limits delivery to receivers in this app; the extras carry a timer
                // period of 0 and service type 2.
                Intent intent = new Intent("cn.seldenor.bingchengdriversocket_update");
                intent.setPackage(getActivity().getPackageName());
                intent.putExtra("cn.seldenor.bingchengdriverGetPriceBean", getPriceBean);
                intent.putExtra("cn.seldenor.bingchengdrivertimer_period", 0L);
                intent.putExtra("cn.seldenor.bingchengdriverserviceType", 2);
                getActivity().sendBroadcast(intent);
            } else { // 获取当前位置错误
                hideLoading();
                ToastUtils.show(getActivity().getApplicationContext(), getString(R.string.failed_to_get_current_location));
            }

        }
    }

    /**
     * Page 1 replaces the list and later pages append; for example, with pageIndex 2, 10 orders
     * already shown and 10 returned, the list holds 20.
     */
    public void showOrders(ExpressbusListBean.DataBean dataBean) {
        if (pageIndex == 1) {
            orderList.clear();
        }
        if (dataBean.getOrders() != null && dataBean.getOrders().size() > 0) {
            orderList.addAll(dataBean.getOrders());
        }
        hasMore = dataBean.getMore() > 0;
        // Load-more is switched on here when more pages exist but is never switched off in this
        // method.
        if (hasMore && refreshLayout != null) {
            refreshLayout.setLoadMore(true);
        }
        // On the first result the adapter, layout manager and grab listener are set up once; later
        // results only notify the existing adapter.
        if (adapter == null) {
            adapter = new ExpressbusListAdapter(getActivity(), orderList, R.layout.expressbus_item_expressbus_list);
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            recyclerView.setAdapter(adapter);
            adapter.setOnGrabOrderListener(new ExpressbusListAdapter.OnGrabOrderListener() {
                @Override
                public void onGrabOrder(int orderId, String orderType1) {
                    String address = (String) SpUtils.getValue(getActivity().getApplicationContext(), "address", "0");
                    String lat = (String) SpUtils.getValue(getActivity().getApplicationContext(), "lat", "0");
                    String lon = (String) SpUtils.getValue(getActivity().getApplicationContext(), "lon", "0");
                    presenter.grabOrder(orderId, orderType1, address, lat, lon);
                }
            });
        } else {
            adapter.notifyDataSetChanged();
        }

            // An empty result shows the toast only if showNoOrderToast is still set, then clears
            // the flag.
            if (orderList.size() == 0 ) {
                if (showNoOrderToast) {
                    ToastUtils.show(getActivity().getApplicationContext(), getString(R.string.no_order_in_near));
                    showNoOrderToast = false;
                }
            } else {
                if (isResumed()) {
                }
            }


    }

    /**
     * Cancels the auto-refresh timer, sends the stop broadcast twice through two identical
     * methods, and stops announcements; pending retryRunnable posts are left for onDestroy to
     * remove.
     */
    public void stopAll() {
        stopAutoRefresh();
        sendStopBroadcastAgain();
        sendStopBroadcast();
        stopAnnounceTimer();
    }

    /**
     * Order types are compared with localized string resources; a real-time order stops all timers
     * before opening its detail screen, an appointment order broadcasts "shuaxin", and any other
     * value does nothing.
     */
    public void handleOrderClick(int orderId, String orderType) {
        if (getString(R.string.real_time_order).equals(orderType)) {
            stopAll();
            ExpressbusOrderDetailActivity.start(getActivity(), orderId);
        } else if (getString(R.string.appointment_order).equals(orderType)) {
            getActivity().sendBroadcast(new Intent("shuaxin"));
        }
    }

    /**
     * Closing the dialog drops it and reloads from page 1; an empty msg leaves the text the view
     * already shows.
     */
    public void showGrabFailure(String msg) {
        if (grabFailureDialog == null) {
            grabFailureDialog = new DimPopupWindow(getActivity()).setLayoutId(R.layout.expressbus_dialog_eb_grab_order_failure).setGravity(Gravity.CENTER).build();
            grabFailureDialog.getContentView().findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    grabFailureDialog.dismiss();
                    grabFailureDialog = null;
                    pageIndex = 1;
                    requestOrders();
                }
            });
        }
        if (!TextUtils.isEmpty(msg)) {
            ((TextView) grabFailureDialog.getContentView().findViewById(R.id.tv_error_desc)).setText(msg);
        }
        grabFailureDialog.show();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each return to the screen allows the empty-list toast once more.
        showNoOrderToast = true;
        // In mode 0 the screen shows the loader, asks for a background stop, starts the 6-second
        // refresh whose first run is immediate, and waits for orders before announcing.
        if (orderType == 0) {
            showLoading();
            pageIndex = 1;
            sendStopBroadcastAgain();
            startAutoRefresh();
            waitForOrders();
        } else {
            // In other modes announcements stop, and the location wait is skipped once a "refresh"
            // broadcast has set refreshFlag, which this class never sets back to 0.
            stopAnnounceTimer();
            if (refreshFlag == 0) {
                waitForLocation();
            }
        }
    }

    /**
     * On the first check that sees state 1, pending retries are removed and one location update is
     * sent.
     */
    private void waitForLocation() {
        // Retries every second, with no limit, until getOrderSocketState() returns 1.
        if (DriverSocketManager.getInstance().getOrderSocketState() == 1) {
            handler.removeCallbacks(retryRunnable);
            LogUtil.log("aaaa");
            sendLocationUpdate();
        } else {
            if (retryRunnable == null) {
                retryRunnable = new Runnable() {
                    @Override
                    public void run() {
                        waitForLocation();
                    }
                };
            }
            // Checks again 1000 ms later through the shared retryRunnable.
            handler.postDelayed(retryRunnable, 1 * 1000);
        }
    }

    /**
     * Polls every 1000 ms until orderList holds at least one order, then starts announcing; a null
     * list keeps it polling.
     */
    private void waitForOrders() {
        if (orderList == null || orderList.size() <= 0) {
            if (retryRunnable == null) {
                retryRunnable = new Runnable() {
                    @Override
                    public void run() {
                        waitForOrders();
                    }
                };
            }
            handler.postDelayed(retryRunnable, 1 * 1000);
        } else {
            // startAnnounceTimer checks for an existing timer, so reaching this branch again
            // starts no second one.
            handler.removeCallbacks(retryRunnable);
            startAnnounceTimer();
        }
    }

    public void stopVoice() {
        if (voicePlayer != null) {
            voicePlayer.stopPlayback();
        }
    }

    @Override
    public void onDestroy() {
        hideLoading();
        // Pending retries are removed before orderList is set to null, so no retry runs against
        // the cleared state.
        handler.removeCallbacks(retryRunnable);
        if (refreshReceiver != null) {
            getActivity().unregisterReceiver(refreshReceiver);
            refreshReceiver = null;
        }
        presenter.detachView();
        adapter = null;
        showNoOrderToast = true;
        if (orderList != null) {
            orderList.clear();
            orderList = null;
        }
        stopAll();
        WindowUtils.setActive(getActivity(), false);
        super.onDestroy();
    }

    /**
     * The first run is immediate and each later run follows every 6000 ms on the Timer's own
     * thread; the null check prevents a second timer.
     */
    private void startAutoRefresh() {
        if (autoRefreshTimer == null) {
            autoRefreshTimer = new Timer();
            AutoRefreshTask autoRefreshTask = new AutoRefreshTask();
            autoRefreshTimer.schedule(autoRefreshTask, 0, 6000);
        }
    }

    /**
     * Runs on the Timer thread, so list reloads are posted to the UI thread; in the background it
     * stops everything, including this timer, and hands refresh to a broadcast with a 15000 ms
     * period.
     */
    private class AutoRefreshTask extends TimerTask {

        @Override
        public void run() {
            if (ForegroundTracker.getInstance().isForeground()) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        pageIndex = 1;
                        requestOrders();
                    }
                });
            } else {
                stopAll();
                sendAutoRefreshBroadcast();
            }

        }
    }

    private void sendAutoRefreshBroadcast() {
        if (getActivity() != null) {
            Intent intent = new Intent("cn.seldenor.bingchengdriverauto_refresh_list");
            intent.setPackage(getActivity().getPackageName());
            intent.putExtra("cn.seldenor.bingchengdrivertimer_period", 15000L);
            intent.putExtra("cn.seldenor.bingchengdriverserviceType", 2);
            getActivity().sendBroadcast(intent);
        }
    }

    /**
     * A cancelled java.util.Timer cannot schedule again, so the field is set to null to let
     * startAutoRefresh create a new one.
     */
    private void stopAutoRefresh() {
        if (autoRefreshTimer != null) {
            autoRefreshTimer.cancel();
            autoRefreshTimer.purge();
            autoRefreshTimer = null;
        }
    }


    private void sendStopBroadcastAgain() {
        if (getActivity() != null) {
            Intent intent = new Intent("cn.seldenor.bingchengdriverstop");
            intent.setPackage(getActivity().getPackageName());
            getActivity().sendBroadcast(intent);
        }
    }

    private void sendStopBroadcast() {
        if (getActivity() != null) {
            Intent intent = new Intent("cn.seldenor.bingchengdriverstop");
            intent.setPackage(getActivity().getPackageName());
            getActivity().sendBroadcast(intent);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Each run builds one spoken message per order, real-time when getIs_appointment() is 0 and
     * appointment otherwise; for example, a distance of 2350 becomes 2350 / 1000d = 2.35 before
     * formatting as kilometres.
     */
    private class OrderAnnounceTask extends TimerTask {
        @Override
        public void run() {
            if (ForegroundTracker.getInstance().isForeground()) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (orderList == null) {
                            return;
                        }
                        voiceMsgList.clear();
                        for (int i = 0; i < orderList.size(); i++) {
                            currentOrder = orderList.get(i);
                            String msg = getString(R.string.recommended_for_you) + (currentOrder.getIs_appointment() == 0 ? getString(R.string.real_time) : getString(R.string.appointment)) + getString(R.string.order) + getString(R.string.comma) + getString(R.string.from) + currentOrder.getOrigin() + getString(R.string.comma) + getString(R.string.to) + currentOrder.getDestination() + getString(R.string.away_from_you) + StringUtils.formatTwoDecimals(currentOrder.getDistance() / 1000d) + getString(R.string.kilometer);
                            voiceMsgList.add(msg);
                        }
                        // Messages are queued only when nothing is playing; a run during playback
                        // is dropped, and the list is rebuilt on the next run.
                        if (!voicePlayer.isPlaying()) {
                            voicePlayer.setDelay(5000);
                            for (String msg : voiceMsgList) {
                                voicePlayer.enqueueText(msg);
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * The first announcement is immediate and later ones follow every 30000 ms.
     */
    private void startAnnounceTimer() {
        if (announceTimer == null) {
            announceTimer = new Timer();
            OrderAnnounceTask announceTask = new OrderAnnounceTask();
            announceTimer.schedule(announceTask, 0, 30000);

        }
    }

    /**
     * Cancels and drops the timer so a later startAnnounceTimer builds a new one.
     */
    private void stopAnnounceTimer() {
        if (announceTimer != null) {
            announceTimer.cancel();
            announceTimer.purge();
            announceTimer = null;
        }
    }

    /**
     * Registered in onCreateView and unregistered in onDestroy; it only sets refreshFlag, which
     * stays 1 from then on.
     */
    protected class RefreshReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("refresh")) {
                refreshFlag = 1;
            }
        }
    }
}

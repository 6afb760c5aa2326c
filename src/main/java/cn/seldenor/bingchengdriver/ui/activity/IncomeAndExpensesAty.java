/*
 * Shows transaction records in two tabs, income (type 1) and expense (type 2). Each tab is an
 * inflated page holding a RecyclerView inside a MaterialRefreshLayout. Tab switches,
 * pull-to-refresh, load-more and the month picker all send requests through getTransactionRecords.
 * The tabs and the picker share one pageNumber, recordType and monthFilter, so a request always
 * carries the current tab's type and the last chosen month. showTransactionRecords merges each
 * response into that type's list, and onSucceed and onError stop the refresh animations, with
 * onError also rolling back a failed page increment.
 */
package cn.seldenor.bingchengdriver.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.seldenor.bingchengdriver.R;
import cn.seldenor.bingchengdriver.adapter.TransactionRecordAdapter;
import cn.seldenor.bingchengdriver.presenter.IncomeAndExpensesPresenter;
import cn.seldenor.ezcx.client.apublic.adapter.ViewPagerAdapter;
import cn.seldenor.ezcx.client.apublic.base.BasePresenter;
import cn.seldenor.ezcx.client.apublic.base.BaseActivity;
import cn.seldenor.ezcx.client.apublic.common.decoration.DividerItemDecoration;
import cn.seldenor.ezcx.client.apublic.common.listener.OnRecyclerItemClickListener;
import cn.seldenor.ezcx.client.apublic.model.entity.TransactionRecordBean;
import cn.seldenor.ezcx.client.apublic.widget.HeadLayout;
import cn.seldenor.ezcx.client.apublic.widget.DimPopupWindow;
import cn.seldenor.ezcx.thirdlibrary.pickview.adapter.ArrayWheelAdapter;
import cn.seldenor.ezcx.thirdlibrary.pickview.lib.WheelView;

import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 交易记录
 */
public class IncomeAndExpensesAty extends BaseActivity {

    @Override
    protected BasePresenter initPresenter() {
        // Every presenter call below casts mPresenter to IncomeAndExpensesPresenter, so an
        // override of newPresenter must return that type or those casts fail.
        return newPresenter();
    }

    protected IncomeAndExpensesPresenter newPresenter() {
        return new IncomeAndExpensesPresenter();
    }

    @Bind(R.id.tabstrip)
    TabLayout tabstrip;
    @Bind(R.id.viewpager)
    ViewPager viewpager;

    //viewPager的页卡页面集合
    List<View> pageViews = new ArrayList<>();
    //viewPager的页卡页面标题
    ArrayList<String> pageTitles = new ArrayList<>();
    //收入,支出
    View incomePage, expensePage;
    /**
     * These four views live inside the manually inflated pages, so they are found with
     * findViewById rather than bound by annotation.
     */
    RecyclerView incomeRecyclerView;
    MaterialRefreshLayout incomeRefreshLayout;
    RecyclerView expenseRecyclerView;
    MaterialRefreshLayout expenseRefreshLayout;
    /**
     * 分页
     */
    private int pageNumber = 1;
    //收入数据集
    private List<TransactionRecordBean.DataBean.AccountsBean> incomeRecords = new ArrayList<>();
    //支出数据集
    private List<TransactionRecordBean.DataBean.AccountsBean> expenseRecords = new ArrayList<>();
    //1=收入,2=支出
    int recordType = 1;
    private TransactionRecordAdapter incomeAdapter;
    private TransactionRecordAdapter expenseAdapter;
    /**
     * Starts empty and becomes the picked entry, such as a YYYY-MM string, when the picker is
     * confirmed; it is passed unchanged with every later request.
     */
    String monthFilter = "";
    @Bind(R.id.hl_head)
    HeadLayout hlHead;
    int currentYear, currentMonth;
    /**
     * Built on the first calendar click and then reused, so the month list is fixed from that
     * first build.
     */
    private DimPopupWindow monthPopup;
    String selectedMonth;
    String currentYearMonth;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_transaction;
    }

    @Override
    protected void initData() {
        super.initData();
        hlHead.setRightImgRes(this, R.mipmap.icon_calendar);
        // The calendar icon in the header opens the month picker.
        hlHead.setOnRightImgClickListener(this::showMonthPicker);
        Calendar cl = Calendar.getInstance();
        currentYear = cl.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so adding 1 gives months 1 to 12, which the picker's
        // string building relies on.
        currentMonth = cl.get(Calendar.MONTH) + 1;
        // The same layout is inflated twice so that each tab gets its own rv_order and mrl_refresh
        // views; the pages are handed to the pager adapter rather than attached to a parent here.
        incomePage = LayoutInflater.from(this).inflate(R.layout.viewpager_item, null);
        expensePage = LayoutInflater.from(this).inflate(R.layout.viewpager_item, null);
        pageViews.add(incomePage);
        pageViews.add(expensePage);
        pageTitles.add(getString(R.string.income));
        pageTitles.add(getString(R.string.expand));
        tabstrip.setTabMode(TabLayout.MODE_FIXED);
        tabstrip.addTab(tabstrip.newTab().setText(pageTitles.get(0)));
        tabstrip.addTab(tabstrip.newTab().setText(pageTitles.get(1)));
        // With only two pages, this keeps both inflated pages alive, so their lists and adapters
        // survive a switch.
        viewpager.setOffscreenPageLimit(2);//最多同时存在的页卡

        incomeRecyclerView = (RecyclerView) incomePage.findViewById(R.id.rv_order);
        incomeRefreshLayout = (MaterialRefreshLayout) incomePage.findViewById(R.id.mrl_refresh);
        expenseRecyclerView = (RecyclerView) expensePage.findViewById(R.id.rv_order);
        expenseRefreshLayout = (MaterialRefreshLayout) expensePage.findViewById(R.id.mrl_refresh);

        //创建ViewPagerAdapter适配器
        ViewPagerAdapter pagerAdapter = new ViewPagerAdapter(pageViews, pageTitles);
        viewpager.setAdapter(pagerAdapter);
        // Links tab clicks and pager swipes so that selecting either one moves the other.
        tabstrip.setupWithViewPager(viewpager);
        tabstrip.setTabsFromPagerAdapter(pagerAdapter);

        //recordType 默认1
        ((IncomeAndExpensesPresenter) mPresenter).getTransactionRecords(pageNumber, recordType, monthFilter);

        //页卡切换
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                switch (position) {
                    case 0:
                        // Switching tabs always restarts from page 1 of the new type and keeps the
                        // current monthFilter. This is also how the other tab picks up a month
                        // chosen while it was hidden.
                        recordType = 1;
                        pageNumber = 1;
                        ((IncomeAndExpensesPresenter) mPresenter).getTransactionRecords(pageNumber, recordType, monthFilter);
                        break;
                    case 1:
                        recordType = 2;
                        pageNumber = 1;
                        ((IncomeAndExpensesPresenter) mPresenter).getTransactionRecords(pageNumber, recordType, monthFilter);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        //收入刷新
        incomeRefreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                // Pull-to-refresh restarts paging at 1, so showTransactionRecords clears the list
                // before adding the response.
                pageNumber = 1;
                ((IncomeAndExpensesPresenter) mPresenter).getTransactionRecords(pageNumber, recordType, monthFilter);
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                if (incomeRecords.size() > 0) {
                    // Load-more only runs once the list has rows, and the page is raised before
                    // the request. For example, with page 1 loaded, this asks for page 2.
                    pageNumber++;
                    ((IncomeAndExpensesPresenter) mPresenter).getTransactionRecords(pageNumber, recordType, monthFilter);
                }
            }
        });
        //支出刷新
        expenseRefreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                pageNumber = 1;
                ((IncomeAndExpensesPresenter) mPresenter).getTransactionRecords(pageNumber, recordType, monthFilter);
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                if (expenseRecords.size() > 0) {
                    pageNumber++;
                    ((IncomeAndExpensesPresenter) mPresenter).getTransactionRecords(pageNumber,
                            recordType, monthFilter);
                }
            }
        });
    }

    @Override
    public void onSucceed() {
        super.onSucceed();
        // Both success and failure must stop the spinner, or the refresh layout stays in its
        // loading state.
        finishRefreshing();
    }

    @Override
    public void onError() {
        super.onError();
        finishRefreshing();
        // Undoes the increment from a failed load-more. For example, a failed request for page 2
        // returns pageNumber to 1, so the next load-more asks for page 2 again; page 1 is never
        // lowered.
        if (pageNumber > 1) {
            pageNumber--;
        }
    }

    /**
     * Stops the animation on both tabs' layouts, since the code does not track which one started
     * it. Page 1 means a first load or pull-to-refresh; any higher page means a load-more.
     */
    private void finishRefreshing() {
        if (pageNumber == 1) {
            incomeRefreshLayout.finishRefresh();
            expenseRefreshLayout.finishRefresh();
        } else {
            incomeRefreshLayout.finishRefreshLoadMore();
            expenseRefreshLayout.finishRefreshLoadMore();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @Bind fields through the generated binder.
        ButterKnife.bind(this);
    }

    /**
     * Type 1 fills the income list and any other type fills the expense list. Results are appended
     * only when the response has records. On page 1 the list is cleared first, so an empty page-1
     * response leaves the list empty.
     */
    public void showTransactionRecords(TransactionRecordBean transactionRecordBean, int type) {
        //1=收入
        if (type == 1) {
            // Clearing depends on a non-null response, so a null response keeps the rows already
            // shown.
            if (transactionRecordBean != null && pageNumber == 1) {
                incomeRecords.clear();
            }
            if (transactionRecordBean != null && transactionRecordBean.getData().getAccounts().size() > 0) {
                incomeRecords.addAll(transactionRecordBean.getData().getAccounts());
            }
            // The adapter is created on the first response and holds this same list object, so
            // later clear and addAll calls become visible through notifyDataSetChanged; the field
            // must never be reassigned to a new list.
            if (incomeAdapter == null) {
                incomeRecyclerView.setLayoutManager(new LinearLayoutManager(getBaseContext()));
                incomeRecyclerView.addItemDecoration(new DividerItemDecoration(getBaseContext(), LinearLayoutManager.VERTICAL));
                incomeAdapter = new TransactionRecordAdapter(IncomeAndExpensesAty.this, incomeRecords, R.layout.transaction_record_item);
                // Taps are found through a touch listener, and getLayoutPosition indexes straight
                // into incomeRecords, so rows must stay in list order.
                incomeRecyclerView.setAdapter(incomeAdapter);
                //添加点击事件
                incomeRecyclerView.addOnItemTouchListener(new OnRecyclerItemClickListener(incomeRecyclerView) {
                    @Override
                    public void onItemClick(RecyclerView.ViewHolder viewHolder) {
                        // Opens the detail screen with five extras whose keys must match the names
                        // IncomeDetailedAty reads.
                        Intent intent = new Intent(getBaseContext(), IncomeDetailedAty.class);
                        //创建时间
                        intent.putExtra("created_at", incomeRecords.get(viewHolder.getLayoutPosition()).getCreated_at());
                        //状态
                        intent.putExtra("type", incomeRecords.get(viewHolder.getLayoutPosition()).getType());
                        //详情
                        intent.putExtra("title", incomeRecords.get(viewHolder.getLayoutPosition()).getTitle());
                        //金额
                        intent.putExtra("amount", incomeRecords.get(viewHolder.getLayoutPosition()).getAmount());
                        //订单编号
                        intent.putExtra("order_sn", incomeRecords.get(viewHolder.getLayoutPosition()).getOrder_sn());
                        startActivity(intent);
                    }

                    @Override
                    public void onItemLongClick(RecyclerView.ViewHolder viewHolder) {

                    }
                });
            } else {
                incomeAdapter.notifyDataSetChanged();
            }
            if (transactionRecordBean != null) {
                // A more value of 0 turns load-more off; any other value turns it on.
                incomeRefreshLayout.setLoadMore(transactionRecordBean.getData().getMore() == 0 ? false : true);
            }
        } else {
            // The expense branch mirrors the income one, using expenseRecords, expenseAdapter and
            // expenseRefreshLayout.
            if (transactionRecordBean != null && pageNumber == 1) {
                expenseRecords.clear();
            }
            if (transactionRecordBean != null && transactionRecordBean.getData().getAccounts().size() > 0) {
                expenseRecords.addAll(transactionRecordBean.getData().getAccounts());
            }
            if (expenseAdapter == null) {
                expenseRecyclerView.setLayoutManager(new LinearLayoutManager(getBaseContext()));
                expenseRecyclerView.addItemDecoration(new DividerItemDecoration(getBaseContext(), LinearLayoutManager.VERTICAL));
                expenseAdapter = new TransactionRecordAdapter(IncomeAndExpensesAty.this, expenseRecords, R.layout.transaction_record_item);
                expenseRecyclerView.setAdapter(expenseAdapter);
                //添加点击事件
                expenseRecyclerView.addOnItemTouchListener(new OnRecyclerItemClickListener(expenseRecyclerView) {
                    @Override
                    public void onItemClick(RecyclerView.ViewHolder viewHolder) {
                        Intent intent = new Intent(getBaseContext(), IncomeDetailedAty.class);
                        //创建时间
                        intent.putExtra("created_at", expenseRecords.get(viewHolder.getLayoutPosition()).getCreated_at());
                        //状态
                        intent.putExtra("type", expenseRecords.get(viewHolder.getLayoutPosition()).getType());
                        //详情
                        intent.putExtra("title", expenseRecords.get(viewHolder.getLayoutPosition()).getTitle());
                        //金额
                        intent.putExtra("amount", expenseRecords.get(viewHolder.getLayoutPosition()).getAmount());
                        //订单编号
                        intent.putExtra("order_sn", expenseRecords.get(viewHolder.getLayoutPosition()).getOrder_sn());
                        startActivity(intent);
                    }

                    @Override
                    public void onItemLongClick(RecyclerView.ViewHolder viewHolder) {

                    }
                });
            } else {
                expenseAdapter.notifyDataSetChanged();
            }
            if (transactionRecordBean != null) {
                expenseRefreshLayout.setLoadMore(transactionRecordBean.getData().getMore() == 0 ? false : true);
            }
        }
    }

    /**
     * Builds the popup and its wheel on the first call and only shows it on later calls, so the
     * wheel keeps the position left by the previous use.
     */
    private void showMonthPicker() {
        if (monthPopup == null) {
            monthPopup = new DimPopupWindow(this).setLayoutId(R.layout.pop_bankcard_time)
                    .build();
            View contentView = monthPopup.getContentView();
            Button mBtnCancel = (Button) contentView.findViewById(R.id.btnCancel);
            Button mBtnConfirm = (Button) contentView.findViewById(R.id.btnSubmit);
            TextView title = (TextView) contentView.findViewById(R.id.tvTitle);
            title.setText(getString(R.string.please_select_month));

            // The wheel found under the id year holds the month strings.
            final WheelView month = (WheelView) contentView.findViewById(R.id.year);
            //初始化可选日期月份
            final ArrayList<String> months = new ArrayList<>();
            //判断当前月份是不是12月
            if (currentMonth == 12) {
                months.add(currentYear + "-01");
                months.add(currentYear + "-02");
                months.add(currentYear + "-03");
                months.add(currentYear + "-04");
                months.add(currentYear + "-05");
                months.add(currentYear + "-06");
                months.add(currentYear + "-07");
                months.add(currentYear + "-08");
                months.add(currentYear + "-09");
                months.add(currentYear + "-10");
                months.add(currentYear + "-11");
                months.add(currentYear + "-12");
            } else {
                //循环上一年从当前月份起的月份
                for (int i = currentMonth; i <= 12; i++) {
                    // Months below 10 get a leading zero so that every entry has the form YYYY-MM.
                    if (i < 10) {
                        months.add((currentYear - 1) + "-0" + i);
                    } else {
                        months.add((currentYear - 1) + "-" + i);
                    }
                }
                //循环今年的现有月份
                for (int i = 1; i <= currentMonth; i++) {
                    if (i < 10) {
                        months.add(currentYear + "-0" + i);
                    } else {
                        months.add(currentYear + "-" + i);
                    }
                }
            }
            month.setAdapter(new ArrayWheelAdapter<String>(months));//设置显示的数据
            month.setCyclic(false);//是否循环滚动
            month.setTextSize(15);
            // Selects the entry equal to the current year and month, which both branches place
            // last in the list. currentYearMonth comes out the same on every pass.
            for (int i = 0; i < months.size(); i++) {
                if (currentMonth < 10) {
                    currentYearMonth = currentYear + "-0" + currentMonth;
                } else {
                    currentYearMonth = currentYear + "-" + currentMonth;
                }
                if (currentYearMonth.equals(months.get(i))) {
                    month.setCurrentItem(i);
                }
            }


            // Cancel closes the popup without touching the filter or the lists.
            mBtnCancel.setOnClickListener(view -> monthPopup.dismiss());
            mBtnConfirm.setOnClickListener(view -> {
                // Confirm stores the chosen entry as the filter, clears only the visible tab's
                // list and requests its page 1. The other tab reloads with this filter when the
                // user switches to it.
                selectedMonth = months.get(month.getCurrentItem());
                monthFilter = selectedMonth;
                pageNumber = 1;
                (recordType == 1 ? incomeRecords : expenseRecords).clear();
                ((IncomeAndExpensesPresenter) mPresenter).getTransactionRecords(1, recordType, monthFilter);
                monthPopup.dismiss();

            });
        }
        // Runs on every call, including the first, after the lazy build above.
        monthPopup.show();
    }
}

/*
 * Address picker that searches points of interest in a city through SelectAddressPresenter. It
 * either returns the chosen place to the caller with result code 1001, or stores it as the user's
 * home or company address. The launch mode picks the flow: modes 1 and 2 return a pick, and mode 2
 * first opens city selection. Modes 3 to 5 hide the home/company row; 3 and 4 save the pick as
 * home (code 0) or company (code 1), and 5 returns it. pageMode records whether the screen was
 * opened to pick (1) or to save (2), which decides whether saveCommonAddress stays open or
 * finishes. Typing reruns the search, and a city chosen through SelectCityActivity (request code
 * 1) replaces cityName and searches again.
 */
package cn.seldenor.bingchengdriver.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.seldenor.bingchengdriver.R;
import cn.seldenor.bingchengdriver.presenter.SelectAddressPresenter;
import cn.seldenor.ezcx.client.apublic.adapter.SearchAddressAdapter;
import cn.seldenor.ezcx.client.apublic.base.BaseActivity;
import cn.seldenor.ezcx.client.apublic.base.BasePresenter;
import cn.seldenor.ezcx.client.apublic.common.decoration.DividerItemDecoration;
import cn.seldenor.ezcx.client.apublic.common.listener.OnRecyclerItemClickListener;
import cn.seldenor.ezcx.client.apublic.model.entity.CommonAddressBean;
import cn.seldenor.ezcx.client.apublic.model.entity.UserEntry;
import cn.seldenor.ezcx.client.apublic.utils.SpanUtils;
import cn.seldenor.ezcx.client.apublic.utils.WindowUtils;
import cn.seldenor.ezcx.client.apublic.utils.SpUtils;

import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.List;

public class SelectAddressActivity extends BaseActivity implements View.OnClickListener {
    private TextView cityView; // 城市
    private EditText searchEdit; // 搜索框
    private TextView cancelView; // 取消
    private RecyclerView resultList;

    private LinearLayout homeCompanyLayout;
    private TextView homeView; // 家
    private TextView companyView; // 单位

    private SearchAddressAdapter adapter;
    private String cityName; // 当前城市
    /**
     * Starts as the launch mode. A tap on an unset home or company row switches it to 3 or 4, and
     * saveCommonAddress restores it from the intent in pageMode 1.
     */
    private int mode; // 当前模式
    /**
     * 1 for modes 1 and 2, 2 for modes 3 to 5; any other mode leaves it 0, so saveCommonAddress
     * then neither refreshes nor finishes.
     */
    private int pageMode; // 页面模式
    /**
     * One list instance is shared with the adapter; showSearchResults clears and refills it
     * instead of replacing it, so notifyDataSetChanged sees the new items.
     */
    private List<PoiItem> poiItems;
    /**
     * Read from preferences key "city", default empty string, and passed to the city picker.
     */
    private String currentCity;
    private UserEntry.DataBean.UserBean user; // 用户信息
    private List<CommonAddressBean> commonAddresses; // 常用地点
    private boolean hasHome; // 记录是否有家
    private boolean hasCompany; // 记录是否有单位
    /**
     * Last text handled by the watcher; null until the first edit.
     */
    private String searchKeyword; // 搜索关键词

    @Override
    protected BasePresenter initPresenter() {
        return createPresenter();
    }

    /**
     * context is cast to Activity, so the caller must be one. The parameter named resultCode is
     * used as the request code.
     */
    public static void start(Context context, int mode, String cityName, int resultCode) {
        Intent intent = new Intent(context, SelectAddressActivity.class);
        intent.putExtra("mode", mode);
        intent.putExtra("city", cityName);
        ((Activity) context).startActivityForResult(intent, resultCode);
    }

    protected SelectAddressPresenter createPresenter() {
        return new SelectAddressPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_select_address;
    }

    @Override
    protected void initView() {
        cityView = (TextView) findViewById(R.id.tv_city);
        searchEdit = (EditText) findViewById(R.id.et_search);
        cancelView = (TextView) findViewById(R.id.tv_cancel);
        homeView = (TextView) findViewById(R.id.tv_home);
        companyView = (TextView) findViewById(R.id.tv_company);
        resultList = (RecyclerView) findViewById(R.id.rv_search);
        homeCompanyLayout = (LinearLayout) findViewById(R.id.ll_home_company_address);

        cityView.setOnClickListener(this);
        cancelView.setOnClickListener(this);
        homeView.setOnClickListener(this);
        companyView.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
        // Default result, so leaving without a pick returns RESULT_OK, not 1001.
        setResult(RESULT_OK);

        poiItems = new ArrayList<>();
        // Needs the extras that start() puts in; getExtras() is dereferenced directly.
        cityName = getIntent().getExtras().getString("city");
        mode = getIntent().getExtras().getInt("mode");
        currentCity = (String) SpUtils.getValue(getApplicationContext(), "city", "");
        if (mode == 1 || mode == 2) {
            pageMode = 1;
            if (mode == 2) {
                // 选择城市
                SelectCityActivity.start(SelectAddressActivity.this, currentCity, 1);
            }
        } else if (mode == 3 || mode == 4 || mode == 5) {
            // Save and return-only modes have no use for the home/company shortcuts.
            homeCompanyLayout.setVisibility(View.GONE);
            pageMode = 2;
        }

        cityView.setText(cityName);

        refreshCommonAddresses();

        // The first search runs with an empty box, so it searches for the city name itself (see
        // searchPoi).
        showLoading();
        searchPoi();

        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 重复键入直接返回
                if (s.toString().equals(searchKeyword)) {
                    return;
                }
                searchKeyword = s.toString();
                searchPoi();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    // 刷新常用地点
    private void refreshCommonAddresses() {
        // Shown again on each refresh, which matters after a save in pageMode 1, because tapping
        // an unset row hid it.
        homeCompanyLayout.setVisibility(View.VISIBLE);

        // Loaded from the "user" preference once and then reused, so later refreshes see the list
        // that saveCommonAddress updated on this same object.
        if (user == null) {
            user = (UserEntry.DataBean.UserBean) SpUtils.getSerializable(getApplicationContext(), "user");
        }
        commonAddresses = user.getCommon_address();
        if (commonAddresses != null && commonAddresses.size() > 0) {
            for (CommonAddressBean commonAddress : commonAddresses) {
                // address_code 0 is home; any other code is treated as company.
                if (commonAddress.getAddress_code() == 0) {
                    // 设置了家，则修改话术
                    hasHome = true;
                    // Text becomes the label, a newline, then the saved address, with spans
                    // applied through the label string.
                    homeView.setText(SpanUtils.applySpans(SelectAddressActivity.this,
                            3, R.color.black, 14,
                            getString(R.string.family) + "\n" + commonAddress.getAddress(),
                            new String[]{getString(R.string.family)}));
                } else {
                    // 设置了单位，则修改话术
                    hasCompany = true;
                    companyView.setText(SpanUtils.applySpans(SelectAddressActivity.this,
                            3, R.color.black, 14,
                            getString(R.string.company) + "\n" + commonAddress.getAddress(),
                            new String[]{getString(R.string.company)}));
                }
            }
        } else {
            // With no saved addresses, the spans are applied to each row's current text.
            homeView.setText(SpanUtils.applySpans(SelectAddressActivity.this,
                    3, R.color.black, 14,
                    homeView.getText().toString(),
                    new String[]{getString(R.string.family)}));
            companyView.setText(SpanUtils.applySpans(SelectAddressActivity.this,
                    3, R.color.black, 14,
                    companyView.getText().toString(),
                    new String[]{getString(R.string.company)}));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_city: // 选择城市
                SelectCityActivity.start(this, currentCity, 1);
                break;
            case R.id.tv_home:
                // No home saved yet: the row is hidden and mode becomes 3, so the next result tap
                // saves the place as home instead of returning it.
                if (!hasHome) {
                    homeCompanyLayout.setVisibility(View.GONE);
                    mode = 3;
                } else {
                    // Code 0 matches the home entries written by saveCommonAddress.
                    selectCommonAddress(0);
                }
                break;
            case R.id.tv_company:
                if (!hasCompany) {
                    homeCompanyLayout.setVisibility(View.GONE);
                    mode = 4;
                } else {
                    selectCommonAddress(1);
                }
                break;
            case R.id.tv_cancel:
                setResult(RESULT_OK);
                finish();
                break;
            default:
                break;
        }
    }

    // 城市内搜索
    private void searchPoi() {
        // Trimmed, so a box of spaces counts as empty. An empty box searches with the city name as
        // the keyword, e.g. city "X" searches "X" in "X".
        String key = searchEdit.getText().toString().trim();
        if (!TextUtils.isEmpty(key)) {
            ((SelectAddressPresenter) mPresenter).searchPoi(cityName, key);
        } else {
            ((SelectAddressPresenter) mPresenter).searchPoi(cityName, cityName);
        }
    }

    public void showSearchResults(List<PoiItem> data) {
        poiItems.clear();
        poiItems.addAll(data);
        // The first result set builds the adapter, divider and touch listener once; later sets
        // only notify.
        if (adapter == null) {
            adapter = new SearchAddressAdapter(this, poiItems, R.layout.item_search_address);
            resultList.setLayoutManager(new LinearLayoutManager(this));
            resultList.addItemDecoration(new DividerItemDecoration(this, 1));
            resultList.setAdapter(adapter);
            resultList.addOnItemTouchListener(new OnRecyclerItemClickListener(resultList) {
                @Override
                public void onItemClick(RecyclerView.ViewHolder vh) {
                    // The holder's layout position indexes poiItems directly.
                    PoiItem item = poiItems.get(vh.getLayoutPosition());
                    switch (mode) {
                        case 1:
                        case 2:
                            finishWithAddress(item.getCityName(), item.getCityCode(),
                                    item.getAdName(), item.getTitle(),
                                    item.getLatLonPoint().getLatitude(),
                                    item.getLatLonPoint().getLongitude());
                            break;
                        case 3:
                        case 4:
                            ((SelectAddressPresenter) mPresenter).saveAddress(item, mode == 4 ? 1 : 0);
                            break;
                        case 5:
                            finishWithAddress(item.getCityName(), item.getCityCode(),
                                    item.getAdName(), item.getTitle(),
                                    item.getLatLonPoint().getLatitude(),
                                    item.getLatLonPoint().getLongitude());
                            break;
                        default:
                            break;
                    }
                }

                @Override
                public void onItemLongClick(RecyclerView.ViewHolder vh) {

                }
            });
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    // 选择常用地点
    private void selectCommonAddress(int type) {
        // Latitude and longitude are stored as strings, so a value that is not numeric throws in
        // Double.parseDouble.
        int size = commonAddresses.size();
        for (int i = 0; i < size; i++) {
            if (commonAddresses.get(i).getAddress_code() == type) {
                CommonAddressBean commonAddress = commonAddresses.get(i);
                finishWithAddress(commonAddress.getCity(),
                        commonAddress.getCity_code(), commonAddress.getDistrict(),
                        commonAddress.getAddress(),
                        Double.parseDouble(commonAddress.getLat()),
                        Double.parseDouble(commonAddress.getLon()));
            }
        }
    }

    // 结束当前页面，返回所选地址
    private void finishWithAddress(String city, String cityCode, String district,
                                   String address, double lat, double lon) {
        // Hides the keyboard before finishing, then returns with result code 1001 and extras
        // "address", "city", "cityCode", "district", "lat" and "lng".
        WindowUtils.hideSoftInput(this);
        Intent intent = new Intent();
        intent.putExtra("address", address);
        intent.putExtra("city", city);
        intent.putExtra("cityCode", cityCode);
        intent.putExtra("district", district);
        intent.putExtra("lat", lat);
        intent.putExtra("lng", lon);
        setResult(1001, intent);
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the city picker's request code 1 is handled; anything else returns at once.
        if (requestCode != 1) {
            return;
        }

        // 1001 carries the picked city in "selected_city"; the new city is then searched with the
        // current box text.
        if (resultCode == 1001) {
            cityName = data.getStringExtra("selected_city");
            cityView.setText(cityName);

            showLoading();
            searchPoi();
        }
    }

    /**
     * Builds the address from the POI, with coordinates stored as strings, and replaces any entry
     * that has the same code. For example, [home(0), company(1)] saved with code 0 becomes
     * [company, new home], so the new entry always moves to the end.
     */
    public void saveCommonAddress(PoiItem poiItem, int addressCode) {
        CommonAddressBean commonAddress = new CommonAddressBean();
        commonAddress.setAddress(poiItem.getTitle());
        commonAddress.setAddress_code(addressCode);
        commonAddress.setCity(poiItem.getCityName());
        commonAddress.setCity_code(poiItem.getCityCode());
        commonAddress.setDistrict(poiItem.getAdName());
        commonAddress.setLat(Double.toString(poiItem.getLatLonPoint().getLatitude()));
        commonAddress.setLon(Double.toString(poiItem.getLatLonPoint().getLongitude()));

        // 用户尚无常用地点时新建列表
        if (commonAddresses == null) {
            commonAddresses = new ArrayList<>();
        }
        int size = commonAddresses.size();
        int index = -1;
        for (int i = 0; i < size; i++) {
            if (commonAddresses.get(i).getAddress_code() == addressCode) {
                index = i;
                break;
            }
        }
        // 保存前移除原有地址
        if (index != -1) {
            commonAddresses.remove(index);
        }
        commonAddresses.add(commonAddress);
        // Written back to the "user" preference, the same key refreshCommonAddresses loads from.
        user.setCommon_address(commonAddresses);
        SpUtils.putSerializable(this, "user", user);
        if (pageMode == 1) {
            // Back to the mode the page was opened in, so the next pick is returned, not saved
            mode = getIntent().getExtras().getInt("mode");
            refreshCommonAddresses();
        } else if (pageMode == 2) {
            // Save mode returns 1001 with no extras, unlike finishWithAddress, which attaches the
            // address.
            setResult(1001);
            finish();
        }
    }
}

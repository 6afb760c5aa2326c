/*
 * Lets the user pick a country or region and returns its dialling code to the caller. The codes
 * come from a string array resource, are parsed into City entries with a pinyin spelling, and are
 * sorted by the first pinyin letter. The full list is shown with a side letter index, and typing
 * in the search box swaps it for a filtered result list. Touching a letter jumps the list to that
 * letter and flashes it in an overlay window that onDestroy removes. Choosing an entry finishes
 * with result code 1002 and the code in the selected_country extra.
 */
package cn.seldenor.ezcx.client.apublic.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.seldenor.ezcx.client.apublic.R;
import cn.seldenor.ezcx.client.apublic.adapter.CountryCodeAdapter;
import cn.seldenor.ezcx.client.apublic.adapter.CountryIndexAdapter;
import cn.seldenor.ezcx.client.apublic.base.BaseActivity;
import cn.seldenor.ezcx.client.apublic.base.BasePresenter;
import cn.seldenor.ezcx.client.apublic.utils.PinyinUtils;
import cn.seldenor.ezcx.thirdlibrary.citySelectLibrary.entity.City;
import cn.seldenor.ezcx.thirdlibrary.citySelectLibrary.weiget.LetterView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

/**
 * 选择国家/地区区号
 */
public class SelectCountryAty extends BaseActivity implements View.OnClickListener {

    private ImageView backButton;
    private TextView titleView;
    private EditText searchInput;
    private ListView cityListView;
    private ListView searchResultListView;
    private TextView noResultView;
    private LetterView letterView;
    private TextView overlayView;
    private CountryIndexAdapter cityAdapter;
    private CountryCodeAdapter searchAdapter;
    private Handler handler;
    private ClearOverlayTask clearOverlayTask;
    private boolean overlayShown;
    /**
     * Maps an index letter to its list position; filled from the adapter in setupAdapter, and
     * letters absent from the map are ignored on touch.
     */
    private HashMap<String, Integer> letterPositions;
    private String[] sideLetters = {"A", "B", "C", "D", "E", "F", "G", "H", "I",
            "J", "K", "L", "M", "N", "O", "P",
            "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

    private ArrayList<City> searchResults;
    private ArrayList<City> cities; //国家

    private boolean ignoreScroll = false;
    private PinyinUtils pinyinHelper;

    /**
     * The context must be an Activity because it is cast to one to start for a result.
     */
    public static void startForResult(Context context, int requestCode) {
        Intent intent = new Intent(context, SelectCountryAty.class);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    /**
     * This screen runs without a presenter.
     */
    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_select_city;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Views must be found before initListeners, which attaches listeners and adapters to them.
        initViews();
        initListeners();
    }

    private void initViews() {
        backButton = (ImageView) findViewById(R.id.iv_back);
        titleView = (TextView) findViewById(R.id.tv_title);
        searchInput = (EditText) findViewById(R.id.et_search_input);
        cityListView = (ListView) findViewById(R.id.lv_city);
        searchResultListView = (ListView) findViewById(R.id.lv_search_result);
        noResultView = (TextView) findViewById(R.id.tv_noresult);
        letterView = (LetterView) findViewById(R.id.lv_letter);
        letterView.setLetters(sideLetters);
        cityListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        backButton.setOnClickListener(this);
        pinyinHelper = new PinyinUtils();
        letterView.setOnTouchingLetterChangedListener(new LetterTouchListener());

        searchInput.setHint(R.string.search_hint);
        titleView.setText(getString(R.string.please_select_region));
        noResultView.setText(getString(R.string.sorry));
    }

    private void initListeners() {
        cities = new ArrayList<City>();
        searchResults = new ArrayList<City>();

        cityListView.setAdapter(cityAdapter);
        searchAdapter = new CountryCodeAdapter(this, searchResults);
        searchResultListView.setAdapter(searchAdapter);

        handler = new Handler();
        clearOverlayTask = new ClearOverlayTask();
        //搜索框改变时，过滤地区
        searchInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString() != null && !TextUtils.isEmpty(s.toString())) {
                    // Results are cleared before filterCities because it only appends, so each
                    // keystroke rebuilds the list from scratch.
                    searchResults.clear();
                    letterView.setVisibility(View.GONE);
                    cityListView.setVisibility(View.GONE);
                    filterCities(s.toString());
                    // An empty result hides the result list and shows the no-result text instead.
                    if (searchResults.size() <= 0) {
                        noResultView.setVisibility(View.VISIBLE);
                        searchResultListView.setVisibility(View.GONE);
                    } else {
                        noResultView.setVisibility(View.GONE);
                        searchResultListView.setVisibility(View.VISIBLE);
                        searchAdapter.notifyDataSetChanged();
                    }

                } else {
                    // Clearing the search box restores the index list and letter bar and hides
                    // both search views.
                    letterView.setVisibility(View.VISIBLE);
                    cityListView.setVisibility(View.VISIBLE);
                    searchResultListView.setVisibility(View.GONE);
                    noResultView.setVisibility(View.GONE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        cityListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes cities directly, which matches the rows because the adapter
                // is built from this same list in setupAdapter.
                City result = cities.get(position);
                returnSelectedCountry(result.getQuhao());
            }
        });
        searchResultListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                City result = searchResults.get(position);
                returnSelectedCountry(result.getQuhao());
            }
        });
        // setupAdapter runs only after loadCities has filled and sorted the list, so the adapter
        // and its letter positions see the final entries.
        showOverlay();
        loadCities();
        setupAdapter(cities);
    }

    public void returnSelectedCountry(String region) {
        Intent intent = new Intent();
        intent.putExtra("selected_country", region);
        // Result code 1002 carries the dialling code under selected_country; the caller must check
        // this code rather than RESULT_OK.
        setResult(1002, intent);
        finish();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        }
    }

    //加载地区数据
    private void loadCities() {
        ArrayList<City> city = readCountryCodes();
        cities.addAll(city);
    }

    //读取地区区号数组资源，转化为地区列表
    private ArrayList<City> readCountryCodes() {
        ArrayList<City> codelist;
        codelist = new ArrayList<City>();

        String[] countryCodes = getResources().getStringArray(R.array.country_code_list_ch);
        for (String item : countryCodes) {
            // Each entry is split at '*' into a display name and a dialling code; an entry without
            // '*' has no second part and throws ArrayIndexOutOfBoundsException.
            String[] countryCode = item.split("\\*");
            String countryName = countryCode[0];
            String name = countryCode[1];
            City city = new City();
            city.setName(countryName);
            city.setQuhao(name);
            // The pinyin of the name is stored for sorting and for matching search text.
            city.setPinyi(pinyinHelper.getPinyin(countryName));
            codelist.add(city);
        }
        Collections.sort(codelist, cityComparator);
        return codelist;
    }

    //过滤地区
    private void filterCities(String s) {
        for (City city : cities) {
            // A City matches when the query is a substring of its name, its code or its pinyin;
            // String.contains is case-sensitive and does no trimming. Matches are copied into new
            // City objects and then sorted.
            if (city.getName().contains(s) ||
                    city.getQuhao().contains(s) ||
                    city.getPinyi().contains(s)
                    ) {
                City filteredCity = new City(city.getName(), city.getPinyi(), city.getQuhao());
                searchResults.add(filteredCity);
            }
        }
        Collections.sort(searchResults, cityComparator);
    }

    /**
     * Raw Comparator that orders entries by the first character of their pinyin only;
     * Collections.sort is stable, so entries sharing a first letter keep their resource order. An
     * empty pinyin string throws in substring.
     */
    Comparator cityComparator = new Comparator() {

        @Override
        public int compare(Object lhs, Object rhs) {
            return compareByPinyin((City) lhs, (City) rhs);
        }

        public int compareByPinyin(City lhs, City rhs) {
            String leftPinYin = lhs.getPinyi().substring(0, 1);
            String rightPinyin = rhs.getPinyi().substring(0, 1);
            return leftPinYin.compareTo(rightPinyin);
        }
    };

    private class LetterTouchListener implements LetterView.OnTouchingLetterChangedListener {

        @Override
        public void onTouchingLetterChanged(String s) {
            ignoreScroll = false;
            // Letters with no entries in the list do nothing.
            if (letterPositions.get(s) != null) {
                //区域首字母对应在列表中位置
                int position = letterPositions.get(s);
                cityListView.setSelection(position);
                overlayView.setText(s);
                overlayView.setVisibility(View.VISIBLE);
                // Any pending hide is cancelled and a new one posted, so the overlay stays up
                // until one second after the last letter change.
                handler.removeCallbacks(clearOverlayTask);
                handler.postDelayed(clearOverlayTask, 1000);
            }
        }
    }

    //设置adapter
    private void setupAdapter(List<City> cities) {
        cityAdapter = new CountryIndexAdapter(this, cities);
        // Letter positions come from this adapter, so they must be re-read whenever the adapter is
        // rebuilt.
        letterPositions = cityAdapter.getLetterPositions();
        cityListView.setAdapter(cityAdapter);
    }

    //显示右边触摸字母后在中间显示的view
    private void showOverlay() {
        overlayShown = true;
        // The overlay is added straight to the window manager, not the layout. It starts
        // invisible, and is neither focusable nor touchable, so touches pass through to the list.
        overlayView = (TextView) LayoutInflater.from(this).inflate(R.layout.overlay, null);
        overlayView.setVisibility(View.INVISIBLE);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                PixelFormat.TRANSLUCENT);
        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        windowManager.addView(overlayView, lp);
    }

    @Override
    public void onDestroy() {
        // The overlay was added to the window manager directly, so it must be removed here along
        // with any pending hide, or the window would leak when the activity goes away.
        if (overlayShown) {
            handler.removeCallbacks(clearOverlayTask);
            WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            windowManager.removeView(overlayView);
            overlayShown = false;
        }
        super.onDestroy();
    }

    private class ClearOverlayTask implements Runnable {
        @Override
        public void run() {
            // Runs when the delayed post from a letter touch fires, hiding the overlay.
            overlayView.setVisibility(View.GONE);

        }
    }
}

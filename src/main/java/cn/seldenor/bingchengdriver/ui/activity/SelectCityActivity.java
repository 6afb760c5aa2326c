/*
 * Shows a searchable city list with a letter side index and returns the chosen city name with
 * result code 1001 under the "selected_city" extra. onCreate binds the views and builds the data.
 * Three header rows (location, hot, all) come first, followed by cities read from
 * current_city.json and sorted by pinyin, plus a fixed hot list, all handed to CitySelectAdapter.
 * Typing switches to a separate result list of exact name or pinyin matches, and clearing the text
 * restores the full list. Touching a letter scrolls to its row and briefly shows it in an overlay
 * window.
 */
package cn.seldenor.bingchengdriver.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.seldenor.bingchengdriver.R;
import cn.seldenor.bingchengdriver.adapter.CitySelectAdapter;
import cn.seldenor.ezcx.client.apublic.adapter.CityNameAdapter;
import cn.seldenor.ezcx.client.apublic.base.ContextApplication;
import cn.seldenor.ezcx.client.apublic.utils.JsonUtil;
import cn.seldenor.ezcx.client.apublic.utils.StringUtils;
import cn.seldenor.ezcx.thirdlibrary.citySelectLibrary.entity.City;
import cn.seldenor.ezcx.thirdlibrary.citySelectLibrary.weiget.LetterView;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class SelectCityActivity extends Activity implements View.OnClickListener {

    private EditText searchInput;
    private ImageView backButton;
    private ListView searchResultList;
    private ListView cityListView;
    private TextView noResultView;
    private LetterView letterView;
    private TextView overlayView;
    /**
     * Side index labels. The first three correspond to the three header rows added by
     * addHeaderCities.
     */
    private String[] letters = {"定位","热门", "全部", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J",
            "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X",
            "Y", "Z"};
    private CitySelectAdapter cityAdapter;
    private CityNameAdapter searchAdapter;
    /**
     * Maps a label to a city row. It is filled in onCreate through bindCityAdapter, so it is set
     * before any letter can be touched.
     */
    private HashMap<String, Integer> letterPositions;
    private Handler handler;
    private OverlayHider overlayHider;
    /**
     * Header rows followed by the sorted cities. Row positions in cityListView index straight into
     * this list.
     */
    private ArrayList<City> allCities;
    private ArrayList<City> hotCities;
    /**
     * The same list object backs searchAdapter, so it is cleared and refilled in place and then
     * shown with notifyDataSetChanged.
     */
    private ArrayList<City> searchResults;
    private ArrayList<String> cityNames;
    private boolean overlayShown;
    private int mode = 1;
    private boolean ready;
    private cn.seldenor.ezcx.thirdlibrary.citySelectLibrary.picker.CityPicker cityPicker;
    private boolean letterTouching = false;

    /**
     * Orders cities by the first character of getPinyi using String.compareTo. An empty pinyin
     * makes substring throw.
     */
    Comparator pinyinComparator = new Comparator() {

        public int compare(Object arg0, Object arg1) {
            return comparePinyin((City) arg0, (City) arg1);
        }

        public int comparePinyin(City o1, City o2) {
            String py1 = o1.getPinyi().substring(0,1);
            String py2 = o2.getPinyi().substring(0,1);
            return py1.compareTo(py2);
        }
    };

    /**
     * context must be an Activity because it is cast in order to start for a result. The caller
     * gets the city back in onActivityResult for requestCode.
     */
    public static void start(Context context, String localCity, int requestCode) {
        Intent intent = new Intent(context, SelectCityActivity.class);
        intent.putExtra("location_city", localCity);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_city);
        bindViews();
        initData();
    }

    private void bindViews() {
        backButton = (ImageView) findViewById(R.id.iv_back);
        searchInput = (EditText) findViewById(R.id.et_search_input);
        cityListView = (ListView) findViewById(R.id.lv_city);
        searchResultList = (ListView) findViewById(R.id.lv_search_result);
        noResultView = (TextView) findViewById(R.id.tv_noresult);
        letterView = (LetterView) findViewById(R.id.lv_letter);
        letterView.setLetters(letters);
        cityListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        backButton.setOnClickListener(this);
        letterView.setOnTouchingLetterChangedListener(new LetterTouchListener());
    }

    private void initData() {
        allCities = new ArrayList<>();
        hotCities = new ArrayList<>();
        searchResults = new ArrayList<>();
        cityNames = new ArrayList<>();
        cityPicker = new cn.seldenor.ezcx.thirdlibrary.citySelectLibrary.picker.CityPicker(this);
        handler = new Handler();
        overlayHider = new OverlayHider();
        ready = true;
        mode = 1;
        cityListView.setAdapter(cityAdapter);

        searchAdapter = new CityNameAdapter(this, searchResults);

        searchResultList.setAdapter(searchAdapter);

        searchInput.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Empty text hides both search views and brings back the indexed list and the side
                // index.
                if (s.toString() == null || TextUtils.isEmpty(s.toString())) {
                    letterView.setVisibility(View.VISIBLE);
                    cityListView.setVisibility(View.VISIBLE);
                    searchResultList.setVisibility(View.GONE);
                    noResultView.setVisibility(View.GONE);
                } else {
                    // Results are cleared first so matches from earlier keystrokes don't pile up.
                    searchResults.clear();
                    letterView.setVisibility(View.GONE);
                    cityListView.setVisibility(View.GONE);
                    filterCities(s.toString());
                    // With no match, only the no-result message is visible.
                    if (searchResults.size() <= 0) {
                        noResultView.setVisibility(View.VISIBLE);
                        searchResultList.setVisibility(View.GONE);
                    } else {
                        noResultView.setVisibility(View.GONE);
                        searchResultList.setVisibility(View.VISIBLE);
                        searchAdapter.notifyDataSetChanged();
                    }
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
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows 0 to 2 are the location, hot and all headers, so only row 3 and beyond are
                // real cities. The row index maps straight to allCities.
                if (position >= 3) {
                    finishWithCity(allCities.get(position).getName());
                }
            }
        });
        searchResultList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                finishWithCity(searchResults.get(position).getName());
            }
        });
        // Order matters: the headers, file cities and hot list are all filled before the adapter
        // is built, so getAlphaIndex sees every row.
        initOverlay();
        addHeaderCities();
        loadHotCities();

        bindCityAdapter(allCities, hotCities, cityNames);
    }

    public void finishWithCity(String cityName) {
        Intent intent = new Intent();
        intent.putExtra("selected_city", cityName);
        // The caller reads the city name under "selected_city" when the result code is 1001.
        setResult(1001, intent);
        finish();
    }

    public String getLocationCity() {
        // Works only when the activity was started with extras, as start() does; otherwise
        // getExtras returns null.
        return getIntent().getExtras().getString("location_city");
    }

    
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        }

    }

    private void addHeaderCities() {
        // The second argument is the pinyin field, set to "0", "1" and "2" here. These rows are
        // added before the file cities and outside their sort, so they stay at the top.
        City localCity = new City(getString(R.string.location), "0", "");
        allCities.add(localCity);
        City hotCity = new City(getString(R.string.hot), "1", "");
        allCities.add(hotCity);
        City allCity = new City(getString(R.string.all), "2", "");
        allCities.add(allCity);
        ArrayList<City> currentCities = loadCurrentCities();
        allCities.addAll(currentCities);
    }

    /**
     * Nine fixed hot cities taken from string resources, each with pinyin "1".
     */
    public void loadHotCities() {
        City city = new City(getString(R.string.hot_shanghai), "1", "");
        hotCities.add(city);
        City city1 = new City(getString(R.string.hot_beijing), "1", "");
        hotCities.add(city1);
        City city2 = new City(getString(R.string.hot_guangzhou), "1", "");
        hotCities.add(city2);
        City city3 = new City(getString(R.string.hot_hangzhou), "1", "");
        hotCities.add(city3);
        City city4 = new City(getString(R.string.hot_shenzhen), "1", "");
        hotCities.add(city4);
        City city5 = new City(getString(R.string.hot_tianjing), "1", "");
        hotCities.add(city5);
        City city6 = new City(getString(R.string.hot_wuhan), "1", "");
        hotCities.add(city6);
        City city7 = new City(getString(R.string.hot_xian), "1", "");
        hotCities.add(city7);
        City city8 = new City(getString(R.string.hot_yunnan), "1", "");
        hotCities.add(city8);
    }

    private ArrayList<City> loadCurrentCities() {
        ArrayList<City> cities = new ArrayList<City>();
        try {
            // Reads the bundled asset through the application context and parses it as a JSON list
            // of City.
            ArrayList<City> currentCities = (ArrayList<City>) JsonUtil.fromJsonList((StringUtils.readStream(ContextApplication.getContext().getAssets().open("current_city.json"))), new TypeToken<List<City>>() {
            }.getType());
            cities.addAll(currentCities);
            Collections.sort(cities, pinyinComparator);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return cities;
    }
  /**
   * Uses whole-string equality on name or pinyin, so a partial entry matches nothing. Header rows
   * are part of allCities and are tested too. Each match is copied with an empty third field and
   * the copies are sorted by pinyin initial.
   */
  private void filterCities(String text) {
        for (City city : allCities) {
            if (city.getName().equals(text) || city.getPinyi().equals(text)) {
                City selected = new City(city.getName(), city.getPinyi(), "");
                searchResults.add(selected);
            }
        }
        Collections.sort(searchResults, pinyinComparator);
    }

    private void bindCityAdapter(List<City> allCities, List<City> hotCities,
                                 List<String> cities) {
        // The adapter is built on the same allCities list used by the click handler, and the alpha
        // index is read from it, so rows and jumps agree.
        cityAdapter = new CitySelectAdapter(this, allCities, hotCities);
        letterPositions = cityAdapter.getAlphaIndex();
        cityListView.setAdapter(cityAdapter);
    }

    private class LetterTouchListener implements LetterView.OnTouchingLetterChangedListener {
        /**
         * 触摸事件
         */
        @Override
        public void onTouchingLetterChanged(String letter) {
            letterTouching = false;
            // Letters with no entry in the map are ignored. Removing the pending hide before
            // posting restarts the one-second timer.
            if (letterPositions.get(letter) != null) {
                int position =letterPositions.get(letter);
                cityListView.setSelection(position);
                overlayView.setText(letter);
                overlayView.setVisibility(View.VISIBLE);
                handler.removeCallbacks(overlayHider);
                handler.postDelayed(overlayHider, 1000);
            }
        }
    }

    /**
     * Hides the overlay letter once the timer posted by the letter listener fires.
     */
    private class OverlayHider implements Runnable {
        public void run() {
            overlayView.setVisibility(View.GONE);
        }
    }


    /**
     * Adds the letter TextView as its own application window. It is not focusable and not
     * touchable, so touches reach the views below, and it starts invisible.
     */
    private void initOverlay() {
        overlayShown = true;
        overlayView = (TextView) LayoutInflater.from(this).inflate(R.layout.overlay, null);
        overlayView.setVisibility(View.INVISIBLE);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                PixelFormat.TRANSLUCENT);
        WindowManager windowManager = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        windowManager.addView(overlayView, lp);
    }

    @Override
    protected void onDestroy() {
        // Pending hides are dropped first so none runs after the view is gone. The overlay is then
        // removed from the window manager so it doesn't outlive the activity.
        if (handler != null) {
            handler.removeCallbacks(overlayHider);
        }
        if (overlayView != null) {
            WindowManager windowManager = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
            windowManager.removeView(overlayView);
            overlayView = null;
        }
        super.onDestroy();
    }

}

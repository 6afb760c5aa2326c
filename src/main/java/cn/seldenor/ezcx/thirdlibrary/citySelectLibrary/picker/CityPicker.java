/*
 * Lays out three equal-width, non-cyclic wheels side by side for province, city and county.
 * setData gives the wheels copies of the lists and picks starting items by name. Changing the
 * province wheel rebuilds the city wheel at item 0, which in turn rebuilds the county wheel at
 * item 0; changing the city wheel rebuilds only the county wheel. The getSelected methods map each
 * wheel's current index back into the stored province list, so the wheels and that list must keep
 * the same order.
 */
package cn.seldenor.ezcx.thirdlibrary.citySelectLibrary.picker;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import cn.qqtheme.framework.entity.Area;
import cn.qqtheme.framework.entity.City;
import cn.qqtheme.framework.entity.County;
import cn.qqtheme.framework.entity.Province;
import cn.seldenor.ezcx.thirdlibrary.pickview.adapter.ArrayWheelAdapter;
import cn.seldenor.ezcx.thirdlibrary.pickview.lib.WheelView;

/**
 * 省市县三级联动滚轮：选省后市列表随之变化，选市后县列表随之变化
 */
public class CityPicker extends LinearLayout {

    private final WheelView provinceView;
    private final WheelView cityView;
    private final WheelView countyView;
    /**
     * Starts empty, so the getters return null before setData is called.
     */
    private List<Province> provinces = new ArrayList<Province>();

    public CityPicker(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        provinceView = addWheel(context);
        cityView = addWheel(context);
        countyView = addWheel(context);
        provinceView.setOnItemSelectedListener(new WheelView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                fillCities(0);
            }
        });
        cityView.setOnItemSelectedListener(new WheelView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                fillCounties(0);
            }
        });
    }

    private WheelView addWheel(Context context) {
        WheelView wheel = new WheelView(context);
        wheel.setCyclic(false);
        wheel.setTextSize(15);
        // Zero width with weight 1 splits the row equally among visible wheels; a wheel set to
        // GONE gives its share to the others.
        addView(wheel, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return wheel;
    }

    /**
     * 设置省市县数据，并选中名称匹配的省、市、县（名称可省略“省”“市”等后缀，匹配不到选第一项）
     */
    public void setData(List<Province> provinces, String provinceName, String cityName, String countyName) {
        this.provinces = provinces;
        // The adapter gets a copy while getSelectedProvince reads this.provinces, so both follow
        // the same order only as long as the passed list is not changed later.
        provinceView.setAdapter(new ArrayWheelAdapter<Province>(new ArrayList<Province>(provinces)));
        provinceView.setCurrentItem(indexOf(provinces, provinceName));
        Province province = getSelectedProvince();
        // fillCities also refills the counties at item 0; the next line then replaces that with
        // the matched county.
        fillCities(province == null ? 0 : indexOf(province.getCities(), cityName));
        City city = getSelectedCity();
        fillCounties(city == null ? 0 : indexOf(city.getCounties(), countyName));
    }

    /**
     * An exact name match wins; otherwise the first name that starts with the given text is used,
     * e.g. "广东" matches "广东省". A null name, no match or an empty list gives 0.
     */
    private static int indexOf(List<? extends Area> areas, String name) {
        if (name == null) {
            return 0;
        }
        for (int i = 0; i < areas.size(); i++) {
            if (name.equals(areas.get(i).getAreaName())) {
                return i;
            }
        }
        for (int i = 0; i < areas.size(); i++) {
            if (areas.get(i).getAreaName().startsWith(name)) {
                return i;
            }
        }
        return 0;
    }

    private void fillCities(int selected) {
        Province province = getSelectedProvince();
        // A null province gives an empty adapter, so the city wheel shows nothing.
        cityView.setAdapter(new ArrayWheelAdapter<City>(province == null ? new ArrayList<City>() : new ArrayList<City>(province.getCities())));
        cityView.setCurrentItem(selected);
        // Keeps the county wheel in step with the city list just shown.
        fillCounties(0);
    }

    private void fillCounties(int selected) {
        City city = getSelectedCity();
        countyView.setAdapter(new ArrayWheelAdapter<County>(city == null ? new ArrayList<County>() : new ArrayList<County>(city.getCounties())));
        countyView.setCurrentItem(selected);
    }

    /** 是否隐藏省滚轮 */
    public void setHideProvince(boolean hide) {
        provinceView.setVisibility(hide ? View.GONE : View.VISIBLE);
    }

    /** 是否隐藏县滚轮 */
    public void setHideCounty(boolean hide) {
        countyView.setVisibility(hide ? View.GONE : View.VISIBLE);
    }

    public Province getSelectedProvince() {
        if (provinces.isEmpty()) {
            return null;
        }
        // Indexes the stored list with the wheel's current item, which relies on the adapter
        // having been built from a list in the same order.
        return provinces.get(provinceView.getCurrentItem());
    }

    public City getSelectedCity() {
        Province province = getSelectedProvince();
        if (province == null || province.getCities().isEmpty()) {
            return null;
        }
        return province.getCities().get(cityView.getCurrentItem());
    }

    public County getSelectedCounty() {
        City city = getSelectedCity();
        if (city == null || city.getCounties().isEmpty()) {
            return null;
        }
        // Counties are read even when the county wheel is hidden, so a hidden wheel still reports
        // its current item.
        return city.getCounties().get(countyView.getCurrentItem());
    }
}

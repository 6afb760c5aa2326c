/*
 * Builds a dialog anchored to the bottom of the screen that hosts a CityPicker and fills it from a
 * JSON asset of provinces, cities and counties. The caller sets the listener and any hide options,
 * then calls execute. execute parses the whole file on the calling thread, preselects the given
 * names and shows the dialog. Read or parse errors and an empty list go to onFailed instead of
 * showing anything. The submit button dismisses the dialog and passes the picker's current
 * province, city and county to onAreaSelected.
 */
package cn.seldenor.ezcx.client.apublic.widget;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import cn.qqtheme.framework.entity.City;
import cn.qqtheme.framework.entity.County;
import cn.qqtheme.framework.entity.Province;
import cn.seldenor.ezcx.client.apublic.R;
import cn.seldenor.ezcx.thirdlibrary.citySelectLibrary.picker.CityPicker;

/**
 * 省市县选择对话框：execute 读取 assets/area.json 的省市县数据，选中给定的省、市、县后从底部弹出；
 * 点“确定”回调选中的省市县，数据读取失败回调 onFailed
 */
public class AreaPickerDialog extends Dialog {

    /** 省市县数据文件（assets） */
    private static final String AREA_FILE = "area.json";

    private final Activity activity;
    private final CityPicker cityPicker;
    /**
     * Optional: with no listener, submit only dismisses the dialog and load failures are only
     * logged.
     */
    private OnAreaSelectListener onAreaSelectListener;

    /**
     * onFailed is called only from execute, when the asset can't be read or parsed or yields no
     * provinces.
     */
    public interface OnAreaSelectListener {
        void onAreaSelected(Province province, City city, County county);

        void onFailed();
    }

    public AreaPickerDialog(Activity activity) {
        super(activity);
        this.activity = activity;
        // Must run before setContentView, because a window rejects feature requests once content
        // has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View contentView = View.inflate(activity, R.layout.dialog_area_picker, null);
        ((TextView) contentView.findViewById(R.id.tvTitle)).setText(R.string.area_picker_title);
        cityPicker = new CityPicker(activity);
        ((FrameLayout) contentView.findViewById(R.id.area_picker_container)).addView(cityPicker,
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        contentView.findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        contentView.findViewById(R.id.btnSubmit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first means the dialog is already closing when the listener runs.
                dismiss();
                if (onAreaSelectListener != null) {
                    // Any of the three may be null when its list is empty, and each value comes
                    // from its wheel even if that wheel is hidden.
                    onAreaSelectListener.onAreaSelected(cityPicker.getSelectedProvince(), cityPicker.getSelectedCity(), cityPicker.getSelectedCounty());
                }
            }
        });
        setContentView(contentView);
        // The transparent background and the full-width, bottom-gravity layout make the content
        // view itself the visible sheet along the bottom edge.
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /** 是否隐藏省 */
    public void setHideProvince(boolean hideProvince) {
        // This only hides the wheel; getSelectedProvince still reports that wheel's current item.
        cityPicker.setHideProvince(hideProvince);
    }

    /** 是否隐藏县 */
    public void setHideCounty(boolean hideCounty) {
        cityPicker.setHideCounty(hideCounty);
    }

    public void setOnAreaSelectListener(OnAreaSelectListener onAreaSelectListener) {
        this.onAreaSelectListener = onAreaSelectListener;
    }

    /**
     * 读取数据并弹出选择框
     *
     * @param names 默认选中的省、市、县名称（可只给省、市）
     */
    public void execute(String... names) {
        // Names after the third are ignored; a missing name leaves its wheel on the first item, so
        // execute with one name matches only the province and starts city and county at their
        // first entries.
        List<Province> provinces;
        try {
            provinces = loadAreas();
        } catch (IOException | JSONException ex) {
            Log.e("AreaPickerDialog", "load " + AREA_FILE, ex);
            provinces = null;
        }
        // A null here means loading threw; both null and an empty list report failure and return
        // without calling show().
        if (provinces == null || provinces.isEmpty()) {
            if (onAreaSelectListener != null) {
                onAreaSelectListener.onFailed();
            }
            return;
        }
        cityPicker.setData(provinces,
                names.length > 0 ? names[0] : null,
                names.length > 1 ? names[1] : null,
                names.length > 2 ? names[2] : null);
        // Showing is skipped while the activity is finishing, so the dialog is not attached to an
        // activity that is being closed.
        if (!activity.isFinishing()) {
            show();
        }
    }

    /**
     * Expects a top-level array of objects with areaId and areaName, where "cities" and, inside
     * each city, "counties" are optional arrays. A missing areaId or areaName throws
     * JSONException. Each city stores its province's areaId, and each county its city's, as the
     * parent id.
     */
    private List<Province> loadAreas() throws IOException, JSONException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = activity.getAssets().open(AREA_FILE)) {
            byte[] buf = new byte[4096];
            int n;
            // read returns -1 at end of stream, which ends the loop; the whole file is held in
            // memory before parsing.
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
        }
        // The bytes are decoded as UTF-8 only after the full file is read, so a multi-byte
        // character is never split across 4096-byte chunks.
        JSONArray provinceArray = new JSONArray(out.toString("UTF-8"));
        List<Province> provinces = new ArrayList<Province>();
        for (int i = 0; i < provinceArray.length(); i++) {
            JSONObject p = provinceArray.getJSONObject(i);
            Province province = new Province(p.getString("areaId"), p.getString("areaName"));
            JSONArray cityArray = p.optJSONArray("cities");
            for (int j = 0; cityArray != null && j < cityArray.length(); j++) {
                JSONObject c = cityArray.getJSONObject(j);
                City city = new City(c.getString("areaId"), c.getString("areaName"), province.getAreaId());
                JSONArray countyArray = c.optJSONArray("counties");
                for (int k = 0; countyArray != null && k < countyArray.length(); k++) {
                    JSONObject d = countyArray.getJSONObject(k);
                    city.getCounties().add(new County(d.getString("areaId"), d.getString("areaName"), city.getAreaId()));
                }
                province.getCities().add(city);
            }
            provinces.add(province);
        }
        return provinces;
    }
}

/*
 * Robolectric tests of the SelectCountryAty country picker. The first test searches a Chinese
 * name, taps the first hit and checks that the activity finishes with result code 1002 and a
 * selected_country extra containing 86. The second runs under the Taiwan Traditional Chinese
 * locale, searches in pinyin and expects exactly one row, which shows the Traditional name.
 */
package cn.seldenor.ezcx.client.apublic;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.seldenor.ezcx.client.apublic.ui.SelectCountryAty;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SharedLayerTest {

    @Test
    public void selectCountryReturnsTheSearchedDialCode() {
        Activity activity = Robolectric.buildActivity(SelectCountryAty.class).setup().get();
        ListView all = activity.findViewById(R.id.lv_city);
        // Before any search the full list must be filled, with more than 100 rows.
        assertTrue(all.getAdapter().getCount() > 100);

        ((EditText) activity.findViewById(R.id.et_search_input)).setText("中国");
        // Setting the search text is enough to fill this separate result list; no submit action is
        // sent.
        ListView results = activity.findViewById(R.id.lv_search_result);
        assertTrue(results.getAdapter().getCount() >= 1);
        // A null view with position 0 and id 0 still fires the list's item click listener for the
        // first hit.
        results.performItemClick(null, 0, 0);

        // The result code and intent come from the shadow, because a picker started this way has
        // no caller to receive them.
        ShadowActivity shadow = Shadows.shadowOf(activity);
        assertEquals(1002, shadow.getResultCode());
        Intent data = shadow.getResultIntent();
        assertTrue(data.getStringExtra("selected_country").contains("86"));
        assertTrue(activity.isFinishing());
    }

    /**
     * The zh-rTW qualifier selects Taiwan resources, so the row's name must come out in
     * Traditional characters while the query stays pinyin.
     */
    @Test
    @Config(qualifiers = "zh-rTW")
    public void aTraditionalCountryNameIsFoundByItsPinyin() {
        Activity activity = Robolectric.buildActivity(SelectCountryAty.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_search_input)).setText("malaixiya");
        ListView results = activity.findViewById(R.id.lv_search_result);
        assertEquals(1, results.getAdapter().getCount());
        // Passing a null convertView makes the adapter build a fresh row, so its text can be read
        // without laying out the list.
        View row = results.getAdapter().getView(0, null, results);
        assertEquals("馬來西亞", ((TextView) row.findViewById(R.id.country_name)).getText().toString());
    }

}

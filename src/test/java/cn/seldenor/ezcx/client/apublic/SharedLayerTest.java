package cn.seldenor.ezcx.client.apublic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.seldenor.ezcx.client.apublic.base.ContextApplication;
import cn.seldenor.ezcx.client.apublic.crypto.AesCipher;
import cn.seldenor.ezcx.client.apublic.crypto.EncryptionConfig;
import cn.seldenor.ezcx.client.apublic.crypto.RequestEncryptor;
import cn.seldenor.ezcx.client.apublic.greendao.GreenDaoManager;
import cn.seldenor.ezcx.client.apublic.ui.SelectCountryAty;
import cn.seldenor.ezcx.client.apublic.utils.SpUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.util.LinkedHashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SharedLayerTest {

    @Test
    public void selectCountryReturnsTheSearchedDialCode() {
        Activity activity = Robolectric.buildActivity(SelectCountryAty.class).setup().get();
        ListView all = activity.findViewById(R.id.lv_city);
        assertTrue(all.getAdapter().getCount() > 100);

        ((EditText) activity.findViewById(R.id.et_search_input)).setText("中国");
        ListView results = activity.findViewById(R.id.lv_search_result);
        assertTrue(results.getAdapter().getCount() >= 1);
        results.performItemClick(null, 0, 0);

        ShadowActivity shadow = Shadows.shadowOf(activity);
        assertEquals(1002, shadow.getResultCode());
        Intent data = shadow.getResultIntent();
        assertTrue(data.getStringExtra("selected_country").contains("86"));
        assertTrue(activity.isFinishing());
    }

    @Test
    @Config(qualifiers = "zh-rTW")
    public void aTraditionalCountryNameIsFoundByItsPinyin() {
        Activity activity = Robolectric.buildActivity(SelectCountryAty.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_search_input)).setText("malaixiya");
        ListView results = activity.findViewById(R.id.lv_search_result);
        assertEquals(1, results.getAdapter().getCount());
        View row = results.getAdapter().getView(0, null, results);
        assertEquals("馬來西亞", ((TextView) row.findViewById(R.id.country_name)).getText().toString());
    }

    @Test
    public void encryptionFollowsTheConfigAndOpensWithTheKey() throws Exception {
        Context context = ContextApplication.getContext();
        assertFalse(EncryptionConfig.isEncryptionEnabled());
        SpUtils.putValue(context, "config", true);
        assertTrue(EncryptionConfig.isEncryptionEnabled());

        Map<String, Object> params = new LinkedHashMap<>();
        params.put("uid", 7);
        params.put("content", "刹车有异响");
        String sealed = new JSONObject(RequestEncryptor.buildEncryptedJson(params)).getString("privDecrypts");
        String plain = new AesCipher().decrypt(sealed, "REPLACE_WITH_KEY".getBytes());
        JSONObject opened = new JSONObject(plain);
        assertEquals(7, opened.getInt("uid"));
        assertEquals("刹车有异响", opened.getString("content"));
    }

    @Test
    public void orderTimesPersistPerOrderKey() {
        GreenDaoManager dao = GreenDaoManager.getInstance(ContextApplication.getContext());
        assertEquals(0, dao.getPassengerUpTime("order-1"));
        dao.savePassengerUpTime("order-1", 1000L);
        dao.saveArriveDestinationTime("order-1", 5000L);
        dao.savePassengerUpTime("order-2", 2000L);
        assertEquals(1000L, dao.getPassengerUpTime("order-1"));
        assertEquals(5000L, dao.getArriveDestinationTime("order-1"));
        assertEquals(0, dao.getArriveDestinationTime("order-2"));
    }
}

// Stand-in for Umeng's com.umeng.socialize.media.WBShareCallBackActivity (the Umeng share SDK is
// not served): the screen Weibo returns to after a share. Nothing returns to it here (no Weibo
// app); it closes itself when opened.
package com.umeng.socialize.media;

import android.app.Activity;
import android.os.Bundle;

public class WBShareCallBackActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}

// Stand-in for Umeng's com.umeng.socialize.ShareAction (the Umeng share SDK is not served; no
// platform app can be reached). open() shows the share board as a plain dialog listing the display
// platforms. Choosing one reports onStart, then onError when that platform has no keys in
// PlatformConfig or there is no link to share, otherwise keeps the share and reports onResult.
// Closing the board without a choice reports nothing. A run reads what was shared with the static
// ShareAction.getShares(): one line per share, "PLATFORM\ttitle\tdescription\turl".
package com.umeng.socialize;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

import java.util.ArrayList;
import java.util.List;

public class ShareAction {
    private static final List<String> shares = new ArrayList<>();

    /** Every share done so far, oldest first. */
    public static synchronized List<String> getShares() {
        return new ArrayList<>(shares);
    }

    private final Activity activity;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private SHARE_MEDIA[] displayList = new SHARE_MEDIA[0];
    private UMWeb web;
    private UMShareListener callback;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... platforms) {
        this.displayList = platforms;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        this.web = web;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    public void open() {
        String[] names = new String[displayList.length];
        for (int k = 0; k < displayList.length; k++)
            names[k] = displayList[k].getShowWord();
        new AlertDialog.Builder(activity)
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        share(displayList[which]);
                    }
                })
                .show();
    }

    private void share(final SHARE_MEDIA platform) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null)
                    callback.onStart(platform);
                Throwable error = null;
                if (!PlatformConfig.isConfigured(platform))
                    error = new IllegalStateException("no app key set for " + platform);
                else if (web == null || web.toUrl() == null || web.toUrl().isEmpty())
                    error = new IllegalArgumentException("nothing to share");
                if (error != null) {
                    if (callback != null)
                        callback.onError(platform, error);
                    return;
                }
                synchronized (ShareAction.class) {
                    shares.add(platform + "\t" + web.getTitle() + "\t" + web.getDescription() + "\t" + web.toUrl());
                }
                if (callback != null)
                    callback.onResult(platform);
            }
        });
    }
}

/*
 * Downloads a file with OkHttp on its background thread and writes it to master.apk in the default
 * cache directory. The URL first passes through HostSetting.url. Progress goes to the listener
 * from the download thread while bytes arrive, then once more with done set after the copy ends.
 * Request failures, HTTP errors and IO errors are only logged.
 */
package cn.seldenor.ezcx.client.apublic.download.apk;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import cn.seldenor.ezcx.client.apublic.base.HostSetting;
import cn.seldenor.ezcx.client.apublic.download.listener.ProgressListener;
import cn.seldenor.ezcx.client.apublic.utils.FileUtil;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 新版本安装包下载：下载到缓存目录的 master.apk，下载中回调进度，完成后由 ApkInstaller 安装
 */
public class ApkDownloader {

    /** 安装包文件名（在 FileUtil.getDefaultCacheDir() 下） */
    public static final String APK_NAME = "master.apk";

    private static final String TAG = "ApkDownloader";

    /**
     * 下载安装包
     *
     * @param context  上下文
     * @param url      安装包地址
     * @param listener 进度监听，total 未知时只在完成时回调一次
     */
    public static void download(Context context, String url, final ProgressListener listener) {
        // Because the file name is fixed, each download overwrites the previous file.
        final File apk = new File(FileUtil.getDefaultCacheDir(), APK_NAME);
        Request request = new Request.Builder().url(HostSetting.url(url)).build();
        // Creates a new client for each call. enqueue returns at once, and the callbacks run on
        // OkHttp's worker thread.
        new OkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e(TAG, "download failed", e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                // try-with-resources closes the body on every path, including the early return for
                // a non-successful status.
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful() || body == null) {
                        Log.e(TAG, "download failed: HTTP " + response.code());
                        return;
                    }
                    // contentLength is -1 when the server sends no length, and no progress is
                    // reported until the end in that case.
                    long total = body.contentLength();
                    long progress = 0;
                    try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(apk)) {
                        byte[] buf = new byte[8192];
                        int n;
                        while ((n = in.read(buf)) != -1) {
                            out.write(buf, 0, n);
                            progress += n;
                            // Intermediate calls happen only while total is known and not yet
                            // reached, so a call with done false never reports progress equal to
                            // total. For example, total 20000 with full 8192-byte reads gives
                            // calls at 8192 and 16384, then the final call at 20000.
                            if (total > 0 && progress < total && listener != null) {
                                listener.onProgress(progress, total, false);
                            }
                        }
                    }
                    // An empty body produces no callback at all. When total is unknown, the final
                    // call reports progress as the total.
                    if (progress > 0 && listener != null) {
                        listener.onProgress(progress, total > 0 ? total : progress, true);
                    }
                } catch (IOException e) {
                    Log.e(TAG, "download failed", e);
                    // After an IO error the partial file is deleted so a truncated package does
                    // not remain; a failed delete is only logged.
                    if (apk.exists() && !apk.delete()) {
                        Log.w(TAG, "failed to delete partial file: " + apk);
                    }
                }
            }
        });
    }
}

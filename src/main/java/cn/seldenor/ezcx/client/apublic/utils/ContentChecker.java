/*
 * Sends text to the Baidu content-moderation spam endpoint and turns the JSON reply into a pass or
 * fail answer. setContext stores the Context used for toasts and returns the shared instance, so
 * callers chain setContext(ctx).checkContent(text). checkContent runs the request on a new thread
 * through a FutureTask but then blocks on get(), so the calling thread waits for the whole network
 * round trip. The reply is read with JsonUtil.getJsonString in three levels, result, then spam,
 * then labels. A missing level yields false, and a rejected text also shows a toast chosen from
 * its labels.
 */
package cn.seldenor.ezcx.client.apublic.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

public class ContentChecker {

    /**
     * Created eagerly, and the Context is static, so a later setContext replaces it for every
     * caller.
     */
    private static ContentChecker instance = new ContentChecker();
    private static Context context;

    public static ContentChecker setContext(Context ctx){
        context = ctx;
        return instance;
    }

    public boolean checkContent(final String content) {
        boolean result;
        String res;
        // An IOException from the call is caught inside sendRequest and yields "", so get()
        // normally returns a string; an exception raised while building the request surfaces from
        // get() and is turned into "" below.
        FutureTask<String> futureTask = new FutureTask<String>(new Callable() {
            @Override
            public Object call() throws Exception {
                return sendRequest();
            }

            public String sendRequest() throws Exception {
                OkHttpClient client = new OkHttpClient();
                final String accessToken = BaiduAccessToken.getAccessToken();

                // The interceptor appends access_token as a query parameter to every request sent
                // through this client, so the token fetched once above is attached to the
                // moderation URL.
                OkHttpClient clientReplece = client.newBuilder()
                        .addInterceptor(new Interceptor() {
                            @Override
                            public Response intercept(Chain chain) throws IOException {
                                Request request = chain.request();
                                HttpUrl modifiedUrl = request.url().newBuilder()
                                        .addQueryParameter("access_token", accessToken)
                                        .build();
                                return chain.proceed(request.newBuilder().url(modifiedUrl).build());
                            }
                        })
                        .connectTimeout(60, TimeUnit.SECONDS)//设置连接超时
                        .readTimeout(60, TimeUnit.SECONDS)//设置读取超时
                        .writeTimeout(60, TimeUnit.SECONDS)//设置写入超时
                        .build();

                // Form fields are sent as application/x-www-form-urlencoded, and the text being
                // checked goes in the content field.
                FormBody.Builder builder1 = new FormBody.Builder();
                builder1.add("command_no", "500071");
                builder1.add("content", content);
                FormBody formBody1 = builder1.build();

                Request request1 = new Request.Builder()
                        .url(cn.seldenor.ezcx.client.apublic.base.HostSetting.url("https://aip.baidubce.com/rest/2.0/antispam/v1/spam"))
                        .header("Content-Type", "application/x-www-form-urlencoded")
                        .post(formBody1)
                        .build();
                String res = "";
                try {
                    Response response1 = clientReplece.newCall(request1).execute();
                    // OkHttp does not throw on an error status, so a non-2xx reply still returns
                    // its body here and the JSON parsing below decides the outcome.
                    res = response1.body().string();
                    Log.e("---", res);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return res;
            }
        });
        // A fresh thread is started for each call; the get() right after it blocks the caller
        // until the reply arrives or the request fails.
        new Thread(futureTask).start();
        try {
            res = futureTask.get();
        } catch (Exception e) {
            e.printStackTrace();
            res = "";
        }
        // getJsonString returns null for an empty reply and "" when the key text is absent, and
        // TextUtils.isEmpty treats both as no result. Example: a network failure leaves res as "",
        // which reaches the last else and returns false.
        String resultJson = JsonUtil.getJsonString(res, "result");
        if (!TextUtils.isEmpty(resultJson)) {
            String spam = JsonUtil.getJsonString(resultJson, "spam");
            if (!TextUtils.isEmpty(spam)) {
                // Only a spam value equal to "0" passes; any other non-empty value is treated as
                // rejected.
                if (spam.equals("0")) {
                    result = true;
                } else {
                    String labels = JsonUtil.getJsonString(resultJson, "labels");
                    if (labels == null) {
                        labels = "";
                    }
                    // Label digits are tested in order from 1 to 5 and only the first match shows
                    // a toast, so at most one toast appears. With no matching digit no toast is
                    // shown, but the result is still false. The toast uses the static context, so
                    // setContext must have been called first.
                    if (labels.contains("1")) {
                        Toast.makeText(context, "提交失败,文本包含暴恐违禁内容", Toast.LENGTH_SHORT).show();
                    } else if (labels.contains("2")) {
                        Toast.makeText(context, "提交失败,文本包含色情内容", Toast.LENGTH_SHORT).show();
                    } else if (labels.contains("3")) {
                        Toast.makeText(context, "提交失败,文本包含政治敏感内容", Toast.LENGTH_SHORT).show();
                    } else if (labels.contains("4")) {
                        Toast.makeText(context, "提交失败,文本包含恶意推广内容", Toast.LENGTH_SHORT).show();
                    } else if (labels.contains("5")) {
                        Toast.makeText(context, "提交失败,文本包含低俗辱骂内容", Toast.LENGTH_SHORT).show();
                    }
                    result = false;
                }
            } else {
                Log.e("checkcontenterror", "spam为空");
                result = false;
            }
        } else {
            Log.e("checkcontenterror", "result为空,请检查tooken或app key");
            result = false;
        }

        return result;
    }
}

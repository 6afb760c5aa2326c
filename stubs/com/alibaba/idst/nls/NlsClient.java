// Stand-in for Alibaba NLS's com.alibaba.idst.nls.NlsClient (the Alibaba speech SDK and its servers
// are not available). There is no audio: PostTtsRequest(text) answers on the main looper — with
// status 530 when the request has no access key pair (authorize) or was not set up for TTS
// (initTts), otherwise with 6 (first block), 7 (second block) and, after 250 ms per character, 8;
// the blocks are silent 8 kHz 16-bit PCM of the text's length. The text is kept when it begins: a
// run reads every text spoken so far with the static NlsClient.getSpokenTexts().
package com.alibaba.idst.nls;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.alibaba.idst.nls.internal.protocol.NlsRequest;

import java.util.ArrayList;
import java.util.List;

public class NlsClient {
    private static final long MILLIS_PER_CHAR = 250;
    private static final int BYTES_PER_SECOND = 8000 * 2;

    private static boolean logEnabled;
    private static final List<String> spokenTexts = new ArrayList<>();

    /** Every text whose synthesis has begun, oldest first. */
    public static synchronized List<String> getSpokenTexts() {
        return new ArrayList<>(spokenTexts);
    }

    public static void openLog(boolean enabled) {
        logEnabled = enabled;
    }

    public static void configure(Context context) {
    }

    public static NlsClient newInstance(Context context, NlsListener listener, Object stageListener,
                                        NlsRequest request) {
        return new NlsClient(listener, request);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final NlsListener listener;
    private final NlsRequest request;

    private NlsClient(NlsListener listener, NlsRequest request) {
        this.listener = listener;
        this.request = request;
    }

    public boolean PostTtsRequest(final String text) {
        if (text == null || text.isEmpty())
            return false;
        // 请求是异步发出的：发出时才读取请求上的鉴权
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (request.getAccessKeyId() == null || request.getAccessKeyId().isEmpty()
                        || request.getAccessKeySecret() == null || request.getAccessKeySecret().isEmpty()
                        || !request.isTts()) {
                    if (logEnabled)
                        Log.e("NlsClient", "tts request refused: not authorised");
                    listener.onTtsResult(530, new byte[0]);
                    return;
                }
                synchronized (NlsClient.class) {
                    spokenTexts.add(text);
                }
                long duration = text.length() * MILLIS_PER_CHAR;
                int total = (int) (duration * BYTES_PER_SECOND / 1000);
                int first = total / 2;
                listener.onTtsResult(6, new byte[first]);
                listener.onTtsResult(7, new byte[total - first]);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        listener.onTtsResult(8, new byte[0]);
                    }
                }, duration);
            }
        });
        return true;
    }
}

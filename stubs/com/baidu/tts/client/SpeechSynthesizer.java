// Stand-in for Baidu TTS's com.baidu.tts.client.SpeechSynthesizer (the Baidu speech SDK and its
// servers are not available). There is no audio: speak(text) queues the text, and on the main
// looper (Robolectric's clock drives it) each utterance in turn reports synthesis start, one block
// of silent 16 kHz 16-bit PCM of its length, synthesis finish, speech start, progress, and speech
// finish after 250 ms per character. The text is kept when its speech starts: a run reads every
// text spoken so far with the static SpeechSynthesizer.getSpokenTexts(). An empty text or a speak
// before initTts gives onError. stop() drops what is queued or playing; release() also drops the
// instance.
package com.baidu.tts.client;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.ArrayList;
import java.util.List;

public class SpeechSynthesizer {
    private static final long MILLIS_PER_CHAR = 250;
    private static final int SAMPLE_RATE = 16000;

    private static SpeechSynthesizer instance;
    private static final List<String> spokenTexts = new ArrayList<>();

    /** Every text whose speech has started, oldest first. */
    public static synchronized List<String> getSpokenTexts() {
        return new ArrayList<>(spokenTexts);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private Context context;
    private SpeechSynthesizerListener listener;
    private String appId;
    private String apiKey;
    private String secretKey;
    private boolean initialised;
    private int nextUtterance;
    private long busyUntil;

    private SpeechSynthesizer() {
    }

    public static synchronized SpeechSynthesizer getInstance() {
        if (instance == null)
            instance = new SpeechSynthesizer();
        return instance;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public int setSpeechSynthesizerListener(SpeechSynthesizerListener listener) {
        this.listener = listener;
        return 0;
    }

    public int setApiKey(String apiKey, String secretKey) {
        this.apiKey = apiKey;
        this.secretKey = secretKey;
        return 0;
    }

    public int setAppId(String appId) {
        this.appId = appId;
        return 0;
    }

    public int initTts(TtsMode mode) {
        initialised = true;
        return 0;
    }

    public int speak(final String text) {
        final String id = String.valueOf(nextUtterance++);
        if (!initialised || text == null || text.isEmpty()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null)
                        listener.onError(id, new SpeechError(-1, initialised ? "empty text" : "engine not initialised"));
                }
            });
            return -1;
        }
        final long duration = text.length() * MILLIS_PER_CHAR;
        long now = SystemClock.uptimeMillis();
        long start = Math.max(now, busyUntil);
        busyUntil = start + duration;
        handler.postAtTime(new Runnable() {
            @Override
            public void run() {
                synchronized (SpeechSynthesizer.class) {
                    spokenTexts.add(text);
                }
                if (listener == null)
                    return;
                listener.onSynthesizeStart(id);
                listener.onSynthesizeDataArrived(id, new byte[(int) (duration * SAMPLE_RATE / 1000) * 2], 100);
                listener.onSynthesizeFinish(id);
                listener.onSpeechStart(id);
                listener.onSpeechProgressChanged(id, 0);
            }
        }, start);
        handler.postAtTime(new Runnable() {
            @Override
            public void run() {
                if (listener == null)
                    return;
                listener.onSpeechProgressChanged(id, text.length());
                listener.onSpeechFinish(id);
            }
        }, start + duration);
        return 0;
    }

    public int stop() {
        handler.removeCallbacksAndMessages(null);
        busyUntil = 0;
        return 0;
    }

    public void release() {
        stop();
        listener = null;
        initialised = false;
        synchronized (SpeechSynthesizer.class) {
            if (instance == this)
                instance = null;
        }
    }
}

/*
 * Speaks navigation prompts and other queued text. As an AMap navigation listener it acts on only
 * a few events: navigation text, the two reroute notices and route-planning failure each append a
 * string to messageQueue and post an enqueue message. The Handler drains the queue one string at a
 * time through either Aliyun NLS, whose audio chunks are written to an AudioTrack, or the Baidu
 * online synthesizer, as ttsMode selects. The playing flag keeps one string in progress; Baidu's
 * finish or error callback and the NLS end-of-synthesis status clear it and post the next play
 * message, after the optional delay for Baidu. One lazily built instance serves the app, and
 * release frees the AudioTrack and synthesizer, which the handler rebuilds on the next play.
 */
package cn.seldenor.ezcx.client.apublic.utils;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.alibaba.idst.nls.NlsClient;
import com.alibaba.idst.nls.NlsListener;
import com.alibaba.idst.nls.internal.protocol.NlsRequest;
import com.alibaba.idst.nls.internal.protocol.NlsRequestProto;
import com.amap.api.navi.MyNaviListener;
import com.amap.api.navi.model.AMapCalcRouteResult;
import com.amap.api.navi.model.AMapLaneInfo;
import com.amap.api.navi.model.AMapModelCross;
import com.amap.api.navi.model.AMapNaviCameraInfo;
import com.amap.api.navi.model.AMapNaviCross;
import com.amap.api.navi.model.AMapNaviInfo;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.AMapNaviRouteNotifyData;
import com.amap.api.navi.model.AMapNaviTrafficFacilityInfo;
import com.amap.api.navi.model.AMapServiceAreaInfo;
import com.amap.api.navi.model.AimLessModeCongestionInfo;
import com.amap.api.navi.model.AimLessModeStat;
import com.amap.api.navi.model.AmapCarLocation;
import com.amap.api.navi.model.InnerNaviInfo;
import com.amap.api.navi.model.NaviInfo;
import com.amap.api.navi.model.NaviPath;
import com.autonavi.ae.guide.model.NaviCongestionInfo;
import com.autonavi.tbt.TrafficFacilityInfo;
import com.baidu.tts.client.SpeechError;
import com.baidu.tts.client.SpeechSynthesizer;
import com.baidu.tts.client.SpeechSynthesizerListener;
import com.baidu.tts.client.TtsMode;

import java.util.LinkedList;

/**
 * 语音播报
 */
public class TtsController implements MyNaviListener {

    private final String TAG = "TTSController";
    // 阿里云
    private final String accessKeyId = "YOUR_ALIYUN_ACCESS_KEY_ID";
    private final String accessKeySecret = "YOUR_ALIYUN_ACCESS_KEY_SECRET";
    // 百度
    private final String appId = "YOUR_BAIDU_APP_ID";
    private final String apiKey = "YOUR_BAIDU_API_KEY";
    private final String secretKey = "YOUR_BAIDU_SECRET_KEY";
    // 2：阿里云，3：百度
    private static int ttsMode = 3;
    private AudioTrack audioTrack;
    private NlsClient nlsClient;
    private NlsRequest nlsRequest;
    private NlsListener nlsListener;
    private SpeechListener synthListener;
    private SpeechSynthesizer synthesizer;
    /**
     * Set when a string is taken from the queue or an engine reports speech, cleared by the finish
     * or error callbacks and by stopPlayback; while it is true no new string is started.
     */
    private boolean playing = false;
    /**
     * Pause in milliseconds before the next string after Baidu finishes one; 0 plays the next at
     * once, and the Aliyun path ignores it.
     */
    private int delay;
    private static TtsController instance;
    private Context context;
    /**
     * FIFO of text waiting to be spoken: producers add at the end and the handler removes from the
     * front.
     */
    private LinkedList<String> messageQueue = new LinkedList<>();
    private final int msgPlayNext = 1;
    private final int msgEnqueue = 2;
    /**
     * Built with the no-argument constructor, so it binds to the Looper of the thread that creates
     * the singleton; getInstance must first run on a thread with a Looper, such as the main
     * thread, and all playback starts there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case msgPlayNext:
                    // playing is set before the engine is called, so enqueue messages arriving
                    // meanwhile do not start a second string.
                    if (!playing && messageQueue.size() > 0) {
                        playing = true;
                        String text = messageQueue.removeFirst();
                        if (ttsMode == 2) {
                            // The AudioTrack is null after release, so it is rebuilt before use.
                            if (audioTrack == null)
                                initAudioTrack();
                            if (nlsClient != null) {
                                nlsClient.PostTtsRequest(text);// 提交语音文本合成请求
                                nlsRequest.authorize(accessKeyId, accessKeySecret);
                            } else initNls();
                            audioTrack.play();
                        } else if (ttsMode == 3) {
                            // On first use in this mode or after release the synthesizer is null
                            // and is set up here before speaking.
                            if (synthesizer == null) {
                                initBaiduTts();
                            }
                            synthesizer.speak(text);
                        }
                    }
                    break;
                // Enqueue only nudges playback when idle; while something plays, the engine's
                // finish callback picks up the new text.
                case msgEnqueue:
                    if (!playing) {
                        handler.obtainMessage(msgPlayNext).sendToTarget();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Keeps the application context so the long-lived singleton does not hold an activity.
     */
    private TtsController(Context context) {
        this.context = context.getApplicationContext();
        if (ttsMode == 2) {
            initAudioTrack();
            initNls();
            Log.e(TAG, "onInit: 阿里云语音合成初始化成功");
        } else if (ttsMode == 3) {
            initBaiduTts();
        }
    }

    @Override
    public void onCalculateRouteSuccess(int[] ids) {

    }

    @Override
    public void onInitNaviFailure() {

    }

    @Override
    public void onGetNavigationText(String s) {
    }

    /**
     * Each navigation prompt is queued whatever its type; the one-argument overload above does
     * nothing.
     */
    @Override
    public void onGetNavigationText(int type, String text) {
        if (messageQueue != null)
            messageQueue.addLast(text);
        handler.obtainMessage(msgEnqueue).sendToTarget();
    }

    @Override
    public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo aMapNaviTrafficFacilityInfo) {

    }

    @Override
    public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo[] aMapNaviTrafficFacilityInfo) {

    }

    @Override
    public void showCross(AMapNaviCross aMapNaviCross) {

    }

    @Override
    public void hideCross() {

    }

    @Override
    public void showModeCross(AMapModelCross aMapModelCross) {

    }

    @Override
    public void hideModeCross() {

    }

    @Override
    public void showLaneInfo(AMapLaneInfo[] aMapLaneInfos, byte[] bytes, byte[] bytes1) {

    }

    @Override
    public void showLaneInfo(AMapLaneInfo aMapLaneInfo) {

    }

    @Override
    public void hideLaneInfo() {

    }

    @Override
    public void onCalculateRouteSuccess(final AMapCalcRouteResult aMapCalcRouteResult) {

    }

    @Override
    public void onCalculateRouteFailure(AMapCalcRouteResult aMapCalcRouteResult) {

    }

    @Override
    public void notifyParallelRoad(int i) {

    }

    @Override
    public void OnUpdateTrafficFacility(TrafficFacilityInfo trafficFacilityInfo) {

    }

    @Override
    public void updateAimlessModeStatistics(AimLessModeStat aimLessModeStat) {

    }

    @Override
    public void updateAimlessModeCongestionInfo(AimLessModeCongestionInfo aimLessModeCongestionInfo) {

    }

    @Override
    public void onPlayRing(int i) {

    }

    @Override
    public void onLocationChange(AMapNaviLocation aMapNaviLocation) {

    }

    /**
     * Reroutes and route failures queue fixed phrases the same way as navigation text.
     */
    @Override
    public void onReCalculateRouteForYaw() {
        if (messageQueue != null)
            messageQueue.addLast("路线重新规划");
        handler.obtainMessage(msgEnqueue).sendToTarget();
    }

    @Override
    public void onReCalculateRouteForTrafficJam() {
        if (messageQueue != null)
            messageQueue.addLast("前方路线拥堵，路线重新规划");
        handler.obtainMessage(msgEnqueue).sendToTarget();
    }

    @Override
    public void onArrivedWayPoint(int i) {

    }

    @Override
    public void onGpsOpenStatus(boolean b) {

    }

    @Override
    public void onNaviInfoUpdate(NaviInfo naviInfo) {

    }

    @Override
    public void onNaviInfoUpdated(AMapNaviInfo aMapNaviInfo) {

    }

    @Override
    public void updateCameraInfo(AMapNaviCameraInfo[] aMapNaviCameraInfos) {

    }

    @Override
    public void updateIntervalCameraInfo(AMapNaviCameraInfo aMapNaviCameraInfo, AMapNaviCameraInfo aMapNaviCameraInfo1, int i) {

    }

    @Override
    public void onServiceAreaUpdate(AMapServiceAreaInfo[] aMapServiceAreaInfos) {
    }

    @Override
    public void onEndEmulatorNavi() {

    }

    @Override
    public void onArriveDestination() {

    }

    @Override
    public void onCalculateRouteFailure(int errorInfo) {
        if (messageQueue != null)
            messageQueue.addLast("路线规划失败");
        handler.obtainMessage(msgEnqueue).sendToTarget();
    }

    @Override
    public void onStartNavi(int i) {
    }

    @Override
    public void onTrafficStatusUpdate() {

    }

    @Override
    public void carProjectionChange(AmapCarLocation amapCarLocation) {

    }

    @Override
    public void onInnerNaviInfoUpdate(InnerNaviInfo innerNaviInfo) {

    }

    @Override
    public void onUpdateTmcStatus(NaviCongestionInfo naviCongestionInfo) {

    }

    @Override
    public void onGpsSignalWeak(boolean b) {

    }

    @Override
    public void onNaviRouteNotify(AMapNaviRouteNotifyData aMapNaviRouteNotifyData) {

    }

    @Override
    public void onStopNavi() {
    }

    @Override
    public void onInitNaviSuccess() {

    }

    @Override
    public void onSelectRouteId(int i) {

    }

    @Override
    public void onChangeNaviPath(int i) {

    }

    @Override
    public void onDeletePath(long[] paramArrayOfLong) {

    }

    @Override
    public void updateBackupPath(NaviPath[] paramArrayOfNaviPath) {

    }

    @Override
    public void onSelectMainPathStatus(long paramLong) {

    }

    @Override
    public void onInnerNaviInfoUpdate(InnerNaviInfo[] paramArrayOfInnerNaviInfo) {

    }

    @Override
    public void onSuggestChangePath(long paramLong1, long paramLong2, int paramInt) {

    }

    /**
     * Receives Aliyun synthesis audio in chunks and writes each into the AudioTrack; only the
     * end-of-synthesis status clears playing and asks for the next string.
     */
    private class NlsResultListener extends NlsListener {
        @Override
        public void onTtsResult(int status, byte[] data) {
            switch (status) {
                // 连接错误
                case 530: {
                    Log.e(TAG, "tts CONNECT ERROR");
                    break;
                }

                // 开始合成
                case 6: {
                    Log.e(TAG, "tts begin");
                    playing = true;
                    audioTrack.play();// 音频播放器开始播放
                    // Chunks are written in arrival order with a blocking stream-mode write.
                    audioTrack.write(data, 0, data.length);
                    break;
                }

                // 数据传输中
                case 7: {
                    Log.e(TAG, "tts transferring" + data.length);
                    playing = true;
                    audioTrack.write(data, 0, data.length);
                    break;
                }

                // 合成结束
                case 8: {
                    Log.e(TAG, "tts over");
                    playing = false;
                    handler.obtainMessage(msgPlayNext).sendToTarget();
                    audioTrack.stop();// 音频播放器关闭
                    break;
                }

                default:
                    break;
            }
        }
    }

    /**
     * 阿里云 NLS请求 初始化
     */
    private void initNls() {
        // Builds the request, enables logging and configures the client, then creates NlsClient
        // around that request with one reused listener; encoding, volume and rate are set on the
        // request afterwards.
        nlsRequest = createNlsRequest();
        nlsRequest.setApp_key("nls-service");
        nlsRequest.initTts();
        NlsClient.openLog(true); //是否支持打印log
        NlsClient.configure(context); //启动配置
        if (nlsListener == null)
            nlsListener = new NlsResultListener();
        //创建NlsClient实例
        nlsClient = NlsClient.newInstance(context, nlsListener, null, nlsRequest);
        nlsRequest.setTtsEncodeType("wav");
        nlsRequest.setTtsVolume(100);  //音频合成音量
        nlsRequest.setTtsSpeechRate(0);  //音频合成语速
    }

    /**
     * 阿里云 创建NlsRequest
     */
    private NlsRequest createNlsRequest() {
        NlsRequestProto nlsRequestProto = new NlsRequestProto(context);
        return new NlsRequest(nlsRequestProto);
    }

    /**
     * 阿里云 音频播放初始化
     */
    private void initAudioTrack() {
        // Streams 16-bit stereo PCM at 8000 Hz with the smallest buffer AudioTrack allows for that
        // format.
        int maxJitter = AudioTrack.getMinBufferSize(8000, AudioFormat.CHANNEL_CONFIGURATION_STEREO, AudioFormat
                .ENCODING_PCM_16BIT);
        audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, 8000, AudioFormat
                .CHANNEL_CONFIGURATION_STEREO, AudioFormat.ENCODING_PCM_16BIT, maxJitter, AudioTrack.MODE_STREAM);
    }

    /**
     * Baidu playback callbacks; only speech start, progress, finish and error touch the queue
     * state.
     */
    private class SpeechListener implements SpeechSynthesizerListener {
        @Override
        public void onSynthesizeStart(String s) {

        }

        @Override
        public void onSynthesizeDataArrived(String s, byte[] bytes, int i) {

        }

        @Override
        public void onSynthesizeFinish(String s) {

        }

        @Override
        public void onSpeechStart(String s) {
            playing = true;
        }

        @Override
        public void onSpeechProgressChanged(String s, int i) {
            playing = true;
        }

        @Override
        public void onSpeechFinish(String s) {
            // Clearing playing and posting msgPlayNext is what moves to the next string; with a
            // delay set, the post waits that many milliseconds.
            playing = false;
            if (delay == 0)
                handler.obtainMessage(msgPlayNext).sendToTarget();
            else { // 延迟播报下一条
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        handler.obtainMessage(msgPlayNext).sendToTarget();
                    }
                }, delay);
            }
        }

        @Override
        public void onError(String s, SpeechError speechError) {
            // An error advances the queue at once, so one failed string does not stall those
            // behind it.
            playing = false;
            handler.obtainMessage(msgPlayNext).sendToTarget();
        }
    }

    /**
     * 百度语音合成 初始化
     */
    private void initBaiduTts() {
        // The synthesizer comes from the library's getInstance, and the listener is created once
        // and reused when the engine is set up again after release.
        synthesizer = SpeechSynthesizer.getInstance();
        synthesizer.setContext(context);
        if (synthListener == null)
            synthListener = new SpeechListener();
        synthesizer.setSpeechSynthesizerListener(synthListener);
        synthesizer.setApiKey(apiKey, secretKey);
        synthesizer.setAppId(appId);
        // 引擎初始化
        synthesizer.initTts(TtsMode.ONLINE);
        Log.e(TAG, "onInit: 百度语音合成初始化成功");
    }

    /**
     * The context from the first call is the one kept; later callers get the same instance
     * whatever context they pass.
     */
    public static TtsController getInstance(Context context) {
        if (instance == null) {
            synchronized (TtsController.class) {
                if (instance == null)
                    instance = new TtsController(context);
            }
        }
        return instance;
    }

    /**
     * Public way to queue text; it goes through the same enqueue message as navigation prompts.
     */
    public void enqueueText(String text) {
        if (messageQueue != null)
            messageQueue.addLast(text);
        handler.obtainMessage(msgEnqueue).sendToTarget();
    }

    /**
     * With the queue cleared, any play message still pending, including a delayed one, finds
     * nothing to take and does nothing.
     */
    public void stopPlayback() {
        if (messageQueue != null)
            messageQueue.clear();
        if (audioTrack != null)
            audioTrack.stop();
        if (synthesizer != null)
            synthesizer.stop();
        playing = false;
    }

    public void setDelay(int delay) {
        this.delay = delay;
    }

    public boolean isPlaying() {
        return playing;
    }

    /**
     * The AudioTrack and synthesizer are freed and set to null, so the handler recreates whichever
     * one the current mode needs on its next play.
     */
    public void release() {
        if (messageQueue != null)
            messageQueue.clear();
        if (audioTrack != null) {
            audioTrack.release();
            audioTrack = null;
        }
        if (synthesizer != null) {
            synthesizer.release();
            synthesizer = null;
        }
    }
}

// Stand-in for Alibaba NLS's com.alibaba.idst.nls.internal.protocol.NlsRequest (the Alibaba speech
// SDK is not served): the settings of speech synthesis requests — app key, access key pair,
// encoding, volume, speech rate; NlsClient reads the key pair and whether it is for synthesis.
package com.alibaba.idst.nls.internal.protocol;

public class NlsRequest {
    private final NlsRequestProto proto;
    private String appKey;
    private String accessKeyId;
    private String accessKeySecret;
    private boolean tts;
    private String ttsEncodeType = "pcm";
    private int ttsVolume = 50;
    private int ttsSpeechRate;

    public NlsRequest(NlsRequestProto proto) {
        this.proto = proto;
    }

    public void authorize(String accessKeyId, String accessKeySecret) {
        this.accessKeyId = accessKeyId;
        this.accessKeySecret = accessKeySecret;
    }

    public void setApp_key(String appKey) {
        this.appKey = appKey;
    }

    public void initTts() {
        tts = true;
    }

    public void setTtsEncodeType(String type) {
        this.ttsEncodeType = type;
    }

    public void setTtsVolume(int volume) {
        this.ttsVolume = volume;
    }

    public void setTtsSpeechRate(int rate) {
        this.ttsSpeechRate = rate;
    }

    public String getAccessKeyId() { return accessKeyId; }
    public String getAccessKeySecret() { return accessKeySecret; }
    public boolean isTts() { return tts; }
}

// Stand-in for Baidu TTS's com.baidu.tts.client.TtsMode (the Baidu speech SDK is not served): the
// engine mode given to SpeechSynthesizer.initTts.
package com.baidu.tts.client;

public enum TtsMode {
    ONLINE
}

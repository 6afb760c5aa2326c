// Stand-in for com.baidu.ocr.sdk.model.AccessToken (library not served here); what it does is in the class comment below.
package com.baidu.ocr.sdk.model;

/**
 * Stand-in for Baidu OCR's AccessToken: the token string recognition calls are made with.
 */
public class AccessToken {

    private String accessToken;

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }
}

// Stand-in for com.baidu.ocr.sdk.model.OcrResponseResult (library not served here); what it does is in the class comment below.
package com.baidu.ocr.sdk.model;

/**
 * Stand-in for Baidu OCR's OcrResponseResult: the JSON answer of a general recognition request,
 * as Baidu's REST API gives it ({"log_id", "words_result_num", "words_result": {label: {"words"}}}).
 */
public class OcrResponseResult {

    private final String jsonRes;

    public OcrResponseResult(String jsonRes) {
        this.jsonRes = jsonRes;
    }

    public String getJsonRes() {
        return jsonRes;
    }
}

// Stand-in for com.baidu.ocr.sdk.OnResultListener (library not served here); what it does is in the class comment below.
package com.baidu.ocr.sdk;

import com.baidu.ocr.sdk.exception.OCRError;

/**
 * Stand-in for Baidu OCR's OnResultListener: the answer of a token request or a recognition,
 * called on the main looper by the {@link OCR} stand-in.
 */
public interface OnResultListener<T> {

    void onResult(T result);

    void onError(OCRError error);
}

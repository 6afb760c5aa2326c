// Stand-in for com.baidu.ocr.sdk.exception.OCRError (library not served here); what it does is in the class comment below.
package com.baidu.ocr.sdk.exception;

/**
 * Stand-in for Baidu OCR's OCRError: an exception with an error code, handed to
 * OnResultListener.onError by the {@link com.baidu.ocr.sdk.OCR} stand-in.
 */
public class OCRError extends Exception {

    /** The licence file in the app's assets is missing or not verified. */
    public static final int LICENSE_ERROR = 283501;
    /** No access token, or one this OCR did not issue. */
    public static final int TOKEN_ERROR = 110;

    private final int errorCode;

    public OCRError(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}

// Stand-in for com.baidu.ocr.sdk.OCR (library not served here); what it does is in the class comment below.
package com.baidu.ocr.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.AccessToken;
import com.baidu.ocr.sdk.model.IDCardParams;
import com.baidu.ocr.sdk.model.IDCardResult;
import com.baidu.ocr.sdk.model.OcrRequestParams;
import com.baidu.ocr.sdk.model.OcrResponseResult;

/**
 * Stand-in for Baidu OCR's OCR entry point (SDK with licence-file token mode), with no network.
 *
 * The real SDK issues a token only for a licence file (assets/aip.license) that its native library
 * verifies against the app's signature with Baidu's key. That library, and so the key, is not part
 * of this build: initAccessToken refuses whatever file is there and answers onError. No token is
 * ever issued, so every token set from outside (setAccessToken) is refused by the recognition calls
 * as Baidu's server would refuse it: they answer onError. There is no setting or flag that changes
 * this. Listeners are called on the main looper.
 */
public class OCR {

    private static OCR instance;

    private final Handler main = new Handler(Looper.getMainLooper());
    private volatile AccessToken accessToken;

    public static synchronized OCR getInstance() {
        if (instance == null) {
            instance = new OCR();
        }
        return instance;
    }

    public void initAccessToken(final OnResultListener<AccessToken> listener, final Context context) {
        error(listener, new OCRError(OCRError.LICENSE_ERROR, "licence of " + context.getPackageName()
                + " not verified: this build has no key to verify assets/aip.license"));
    }

    public void setAccessToken(AccessToken token) {
        this.accessToken = token;
    }

    public void recognizeIDCard(IDCardParams params, OnResultListener<IDCardResult> listener) {
        refuse(listener);
    }

    public void recognizeDrivingLicense(OcrRequestParams params, OnResultListener<OcrResponseResult> listener) {
        refuse(listener);
    }

    public void recognizeVehicleLicense(OcrRequestParams params, OnResultListener<OcrResponseResult> listener) {
        refuse(listener);
    }

    private void refuse(OnResultListener<?> listener) {
        AccessToken token = accessToken;
        error(listener, new OCRError(OCRError.TOKEN_ERROR, token == null || token.getAccessToken() == null
                ? "access token not initialised" : "invalid access token"));
    }

    private void error(final OnResultListener<?> listener, final OCRError error) {
        main.post(() -> listener.onError(error));
    }
}

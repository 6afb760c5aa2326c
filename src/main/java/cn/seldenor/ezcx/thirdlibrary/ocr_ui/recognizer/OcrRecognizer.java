/*
 * Wraps two calls on the OCR SDK singleton, one for driving licenses and one for vehicle licenses,
 * each taking an image file path and reporting through a single-method callback. Both use the same
 * listener adapter. It passes the raw response JSON on success, and on error it logs and passes
 * null, so callers test for null rather than handling a separate error path.
 */
package cn.seldenor.ezcx.thirdlibrary.ocr_ui.recognizer;

import android.util.Log;

import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.OcrRequestParams;
import com.baidu.ocr.sdk.model.OcrResponseResult;

import java.io.File;

/**
 * 证件识别：把照片交给百度 OCR，识别成功后回调返回的 JSON（需先初始化 OCR 的 AccessToken）
 */
public class OcrRecognizer {

    private static final String TAG = "OcrRecognizer";

    public interface OcrCallback {
        /**
         * @param result 识别结果 JSON，识别失败时为 null
         */
        void onResult(String result);
    }

    /**
     * 驾驶证识别
     */
    public static void recognizeDrivingLicense(String filePath, final OcrCallback callback) {
        OCR.getInstance().recognizeDrivingLicense(params(filePath), listener(callback));
    }

    /**
     * 行驶证识别
     */
    public static void recognize(String filePath, final OcrCallback callback) {
        // Despite the generic name, this makes only the vehicle-license call.
        OCR.getInstance().recognizeVehicleLicense(params(filePath), listener(callback));
    }

    private static OcrRequestParams params(String filePath) {
        OcrRequestParams params = new OcrRequestParams();
        // The path is wrapped as given, with no existence check here.
        params.setImageFile(new File(filePath));
        return params;
    }

    private static OnResultListener<OcrResponseResult> listener(final OcrCallback callback) {
        return new OnResultListener<OcrResponseResult>() {
            @Override
            public void onResult(OcrResponseResult result) {
                callback.onResult(result.getJsonRes());
            }

            @Override
            public void onError(OCRError error) {
                Log.e(TAG, "recognize failed: " + error.getErrorCode() + " " + error.getMessage());
                // The caller sees an error only as a null result; the code and message go only to
                // the log.
                callback.onResult(null);
            }
        };
    }
}

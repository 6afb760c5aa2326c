/*
 * Reuses CameraActivity to take one photo with the front camera. It supplies a hint string and an
 * output file named face_bestimage.jpg in getCacheDir(), so every capture uses the same path. Once
 * the picture is saved, it returns the file's absolute path under bestimage_path with result code
 * 3333 and then finishes.
 */
package cn.seldenor.bingchengdriver.facelicense;

import android.content.Intent;
import android.hardware.Camera;

import java.io.File;

import cn.seldenor.bingchengdriver.R;
import cn.seldenor.ezcx.thirdlibrary.ocr_ui.ui.camera.CameraActivity;

/**
 * 活体检测界面（人脸识别 SDK 的离线活体界面的替身）：用前置摄像头拍一张人脸照片，
 * 返回结果码 3333，bestimage_path 为照片路径，交给在线核验（BaseActivity.policeVerify）
 */
public class OfflineFaceLivenessActivity extends CameraActivity {

    /** 活体检测完成的结果码 */
    public static final int RESULT_CODE_LIVENESS = 3333;
    /** 人脸照片路径 */
    public static final String KEY_BEST_IMAGE_PATH = "bestimage_path";

    @Override
    protected File getOutputFile() {
        return new File(getCacheDir(), "face_bestimage.jpg");
    }

    @Override
    protected String getHint() {
        return getString(R.string.face_liveness_hint);
    }

    @Override
    protected int getCameraFacing() {
        return Camera.CameraInfo.CAMERA_FACING_FRONT;
    }

    @Override
    protected void onPictureSaved(File file) {
        Intent data = new Intent();
        data.putExtra(KEY_BEST_IMAGE_PATH, file.getAbsolutePath());
        // Callers must check for this custom result code rather than RESULT_OK.
        setResult(RESULT_CODE_LIVENESS, data);
        finish();
    }
}

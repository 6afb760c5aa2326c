/*
 * Runs a full-screen preview for photographing a document and saves one JPEG to the path given in
 * the launching intent. The camera opens when the preview surface is created and is released when
 * it is destroyed, so its lifetime follows the surface. The shutter button does nothing until the
 * camera is open, while a shot is pending, or when no output path was given. A saved photo ends
 * the activity with result code 1111 and the content type, and a failed save restarts the preview
 * for another try. Subclasses can change the output file, hint text, camera facing and the step
 * after saving through the protected methods.
 */
package cn.seldenor.ezcx.thirdlibrary.ocr_ui.ui.camera;

import android.app.Activity;
import android.content.Intent;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.os.Bundle;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import cn.seldenor.ezcx.thirdlibrary.R;

/**
 * 证件拍照界面：取景后拍一张 JPEG 写到 outputFilePath，返回结果码 1111 并带回 contentType
 */
public class CameraActivity extends Activity {

    /** 照片保存路径 */
    public static final String KEY_OUTPUT_FILE_PATH = "outputFilePath";
    /** 拍摄内容：IDCardFront 身份证人像面，IDCardBack 身份证国徽面，general 其他证件 */
    public static final String KEY_CONTENT_TYPE = "contentType";
    /**
     * These values select the hint text; any other or missing type gets the general hint.
     */
    public static final String CONTENT_TYPE_ID_CARD_FRONT = "IDCardFront";
    public static final String CONTENT_TYPE_ID_CARD_BACK = "IDCardBack";
    public static final String CONTENT_TYPE_GENERAL = "general";
    /** 拍照成功的结果码 */
    public static final int RESULT_CODE_PICTURE = 1111;

    private static final String TAG = "CameraActivity";

    private Camera camera;
    /**
     * -1 until openCamera picks a camera; the chosen id then stays set across later surface
     * recreations.
     */
    private int cameraId = -1;
    /**
     * True from the shutter press until a save fails or the camera is released, which blocks a
     * second takePicture while one is pending.
     */
    private boolean taking;
    protected String contentType;
    private File outputFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ocr_activity_camera);
        contentType = getIntent().getStringExtra(KEY_CONTENT_TYPE);
        // Read once here; a null result leaves the shutter button doing nothing.
        outputFile = getOutputFile();
        ((TextView) findViewById(R.id.ocr_hint)).setText(getHint());
        SurfaceView surfaceView = (SurfaceView) findViewById(R.id.ocr_surface);
        // Keeps the screen on only while this surface is showing.
        surfaceView.getHolder().setKeepScreenOn(true);
        surfaceView.getHolder().addCallback(new SurfaceCallback());
        findViewById(R.id.ocr_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.ocr_take_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                takePicture();
            }
        });
    }

    /** 照片文件 */
    protected File getOutputFile() {
        String path = getIntent().getStringExtra(KEY_OUTPUT_FILE_PATH);
        // No path gives null, which makes takePicture return at once.
        return path == null ? null : new File(path);
    }

    /** 取景框上方的提示 */
    protected String getHint() {
        if (CONTENT_TYPE_ID_CARD_FRONT.equals(contentType)) {
            return getString(R.string.ocr_hint_id_card_front);
        } else if (CONTENT_TYPE_ID_CARD_BACK.equals(contentType)) {
            return getString(R.string.ocr_hint_id_card_back);
        }
        return getString(R.string.ocr_hint_general);
    }

    /** 使用的摄像头（后置） */
    protected int getCameraFacing() {
        return Camera.CameraInfo.CAMERA_FACING_BACK;
    }

    /** 照片写好后：返回结果码 1111 和 contentType */
    protected void onPictureSaved(File file) {
        Intent data = new Intent();
        data.putExtra(KEY_CONTENT_TYPE, contentType);
        // Only the content type is returned; the file path came in through the launching intent.
        setResult(RESULT_CODE_PICTURE, data);
        finish();
    }

    private void takePicture() {
        if (camera == null || taking || outputFile == null) {
            return;
        }
        taking = true;
        // Only the JPEG callback is passed; the shutter and raw callbacks are null.
        camera.takePicture(null, null, new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] data, Camera c) {
                try {
                    savePicture(data);
                    onPictureSaved(outputFile);
                } catch (IOException e) {
                    Log.e(TAG, "save picture", e);
                    // Taking a picture stops the preview, so after a failed save the preview is
                    // restarted and the flag cleared to allow another shot.
                    taking = false;
                    c.startPreview();
                }
            }
        });
    }

    private void savePicture(byte[] data) throws IOException {
        File dir = outputFile.getParentFile();
        if (dir != null && !dir.exists()) {
            // If the directory can't be created, opening the FileOutputStream throws IOException,
            // which the picture callback handles by restarting the preview.
            dir.mkdirs();
        }
        try (FileOutputStream fos = new FileOutputStream(outputFile)) {
            // Writes the JPEG bytes as delivered; their orientation follows the rotation set in
            // openCamera.
            fos.write(data);
        }
    }

    private void openCamera(SurfaceHolder holder) {
        int facing = getCameraFacing();
        Camera.CameraInfo info = new Camera.CameraInfo();
        // Picks the first camera whose facing matches the wanted one.
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == facing) {
                cameraId = i;
                break;
            }
        }
        // When no camera matches the facing, camera 0 is used.
        if (cameraId < 0) {
            cameraId = 0;
        }
        try {
            camera = Camera.open(cameraId);
            // Re-reads the info for the chosen id, because after an unmatched search info holds
            // the last camera checked, not camera 0.
            Camera.getCameraInfo(cameraId, info);
            int rotation = displayRotation(info);
            camera.setDisplayOrientation(rotation);
            Camera.Parameters parameters = camera.getParameters();
            parameters.setPictureFormat(ImageFormat.JPEG);
            parameters.setJpegQuality(90);
            // setRotation tells the camera how far to turn the saved JPEG so it comes out upright
            // for the current screen rotation.
            parameters.setRotation(pictureRotation(info));
            // Continuous-picture focus is set only when the camera lists it as supported;
            // otherwise the default mode stays.
            if (parameters.getSupportedFocusModes() != null
                    && parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            }
            camera.setParameters(parameters);
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "open camera", e);
            releaseCamera();
            Toast.makeText(this, R.string.ocr_camera_unavailable, Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    /**
     * Maps the display's rotation constant to 0, 90, 180 or 270 degrees.
     */
    private int screenDegrees() {
        switch (getWindowManager().getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90:
                return 90;
            case Surface.ROTATION_180:
                return 180;
            case Surface.ROTATION_270:
                return 270;
            default:
                return 0;
        }
    }

    /** 预览方向矫正 */
    private int displayRotation(Camera.CameraInfo info) {
        int degrees = screenDegrees();
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            // Front-camera preview is mirrored, so the sum is reversed: e.g. orientation 270 with
            // the screen at 0 gives (360 - 270) % 360 = 90.
            return (360 - (info.orientation + degrees) % 360) % 360;
        }
        // Back camera: e.g. orientation 90 with the screen at 0 gives 90; adding 360 keeps the
        // result non-negative when degrees exceeds orientation.
        return (info.orientation - degrees + 360) % 360;
    }

    /** 照片方向矫正 */
    private int pictureRotation(Camera.CameraInfo info) {
        int degrees = screenDegrees();
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            // The saved photo uses the plain sum for front cameras, without the reversal applied
            // to the preview: e.g. orientation 270 with the screen at 0 gives 270.
            return (info.orientation + degrees) % 360;
        }
        return (info.orientation - degrees + 360) % 360;
    }

    private void releaseCamera() {
        if (camera != null) {
            // The preview is stopped before release; clearing camera makes takePicture return
            // early afterwards, and taking is reset for the next open.
            camera.stopPreview();
            camera.release();
            camera = null;
            taking = false;
        }
    }

    private final class SurfaceCallback implements SurfaceHolder.Callback {

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            // Opening here rather than in onCreate means the holder exists when setPreviewDisplay
            // is called.
            openCamera(holder);
        }

        /**
         * Size changes are ignored; preview settings stay as openCamera set them.
         */
        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            // Frees the camera whenever the surface goes away, such as when the activity leaves
            // the screen.
            releaseCamera();
        }
    }
}

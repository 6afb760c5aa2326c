/*
 * Shows a live camera preview, lets the user focus by touch, button or surface change, toggles the
 * torch, and shoots a JPEG into a cache-directory file named by the "fileName" extra.
 * SurfaceCallback drives the camera's lifetime: surfaceCreated opens and configures it through
 * initCamera, and surfaceDestroyed releases it and sets the field to null, which is why every
 * other method checks camera first. A shot goes through PictureCallback, which saves the bytes,
 * restarts the preview and opens PrePictureActivity with the path. When that returns result 100
 * for request 1, the path is handed back with result 100 and this activity finishes.
 */
package cn.seldenor.ezcx.client.apublic.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.hardware.Camera.Parameters;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Toast;

import cn.seldenor.ezcx.client.apublic.R;
import cn.seldenor.ezcx.client.apublic.utils.FileUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

public class TackPictureActivity extends Activity {

    /**
     * Set by initCamera and cleared in surfaceDestroyed; null means there is no usable camera at
     * that moment.
     */
    private Camera camera;
    /**
     * Scratch copy only: each method re-reads it from the camera before changing it and writes it
     * straight back, so no method relies on an earlier value.
     */
    private Parameters parameters = null;
    private String fileName;
    /**
     * Built once in onCreate; saveImage writes here, and the same path goes to the preview screen
     * and into the result intent.
     */
    private String filePath;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tack_picture);
        SurfaceView surfaceView = (SurfaceView) findViewById(R.id.surfaceView);
        // Push buffers are the surface type older platform versions need for a camera preview;
        // newer versions set it themselves.
        surfaceView.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        surfaceView.getHolder().setKeepScreenOn(true);
        surfaceView.getHolder().addCallback(new SurfaceCallback());
        fileName = getIntent().getStringExtra("fileName");
        // String concatenation turns a missing extra into the file name "null" rather than
        // failing.
        filePath = FileUtil.getDefaultCacheDir() + File.separator + fileName;

    }

    /**
     * 打开闪光灯
     */
    public void turnOnFlash() {
        if (camera != null) {
            parameters = camera.getParameters();
            // Torch mode keeps the flash lit continuously, not only during the capture.
            parameters.setFlashMode(Parameters.FLASH_MODE_TORCH);
            camera.setParameters(parameters);
        }
    }

    /**
     * 关闭闪光灯
     */
    public void turnOffFlash() {
        if (camera == null) {
            return;
        }
        parameters = camera.getParameters();
        parameters.setFlashMode(Parameters.FLASH_MODE_OFF);
        camera.setParameters(parameters);
    }

    /**
     * 聚焦
     * @param view
     */
    public void btnOnFocus(View view) {
        if (camera != null) {
            autoFocus();
        }
    }

    /**
     * 拍照
     * @param view
     */
    public void btnOnTack(View view) {
        if (null != camera) {      //拍照
            // The handler acts only for the takepicture view; the null shutter and raw callbacks
            // mean only the JPEG data arrives in PictureCallback.
            if (view.getId() == R.id.takepicture) {
                camera.takePicture(null, null, new PictureCallback());
            }
        }
    }

    /**
     * 顶部返回键关闭
     * @param v
     */
    public void ivOnBack(View v) {
        finish();//退出当前activiry
    }

    /**
     * 相机闪光灯
     * @param v
     */
    public void ivOnFlash(View v) {
        // The view's selected state mirrors the torch: selected means on, so each tap flips both
        // together.
        if (v.isSelected()) {
            v.setSelected(false);

            turnOffFlash();
        } else {
            v.setSelected(true);

            turnOnFlash();
        }
    }

    /**
     * 启动图片预览界面
     */
    private void startPrePictureActivity() {
        Intent intent = new Intent(this, PrePictureActivity.class);
        intent.putExtra("path", filePath);
        // Request code 1 is the one onActivityResult checks for.
        startActivityForResult(intent, 1);
    }

    public void saveImage(byte[] b) throws IOException {
        File file = new File(filePath);
        FileOutputStream fos = new FileOutputStream(file);
        try {
            fos.write(b);
        } finally {
            fos.close();
        }
    }


    private final class PictureCallback implements Camera.PictureCallback {
        @Override
        public void onPictureTaken(byte[] data, Camera camera) {
            try {
                saveImage(data);
                Toast.makeText(getApplicationContext(), getString(R.string.shooting_success), Toast.LENGTH_SHORT).show();
                // The preview stops after takePicture, so it is restarted here to keep the
                // viewfinder live when the user comes back.
                camera.startPreview();
                startPrePictureActivity();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private final class SurfaceCallback implements SurfaceHolder.Callback {

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            initCamera();
            try {
                // The preview needs this holder attached before startPreview can show frames.
                camera.setPreviewDisplay(holder);

                // 预览矫正
                camera.setDisplayOrientation(getPreviewOrientation(TackPictureActivity.this));
                camera.startPreview();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
            //surfaceView大小变化后重新聚焦一次
            if (camera != null) {
                autoFocus();
            }
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            // Releasing frees the camera for other apps; nulling the field makes later focus,
            // flash and shot calls skip.
            if (camera != null) {
                camera.stopPreview();
                camera.release();
                camera = null;
            }
        }
    }

    private void initCamera() {
        if (camera == null) {
            // A camera kept from an earlier surface is reused; otherwise the default camera is
            // opened.
            camera = Camera.open();
        }
        parameters = camera.getParameters();

        int width = 0;
        int height = 0;
        List<Camera.Size> sizeList = parameters.getSupportedPictureSizes();
        // Picks the largest size: start at the first entry and move to any size at least as large
        // in both dimensions. For 1280x720, 1920x1080, 1600x1200 this goes 1280x720 → 1920x1080,
        // and 1600x1200 is rejected because 1600 < 1920.
        if (sizeList.size() > 1) {
            width = sizeList.get(0).width;
            height = sizeList.get(0).height;
            for (Camera.Size size : sizeList) {
                if (size.width >= width && size.height >= height) {
                    width = size.width;
                    height = size.height;
                }
            }
        } else {
            // A one-entry list is used as is.
            width = sizeList.get(0).width;
            height = sizeList.get(0).height;
        }

        parameters.setPictureFormat(ImageFormat.JPEG);
        // 100 is the highest JPEG quality the camera accepts.
        parameters.setJpegQuality(100);
        // The size picked from the picture size list is applied as the picture size.
        parameters.setPictureSize(width, height);
        camera.setParameters(parameters);

        // 预览矫正
        camera.setDisplayOrientation(getPreviewOrientation(TackPictureActivity.this));

        camera.startPreview();
        // Clears any focus run left pending before the user starts focusing.
        camera.cancelAutoFocus();
    }

    private void autoFocus() {
        if (camera != null) {
            parameters = camera.getParameters();
            // Auto mode makes camera.autoFocus run a single focus sweep.
            parameters.setFocusMode(Parameters.FOCUS_MODE_AUTO);
            camera.setParameters(parameters);

            camera.autoFocus(new Camera.AutoFocusCallback() {
                @Override
                public void onAutoFocus(boolean success, Camera camera) {
                    if (success) {
                        // After a successful sweep the mode moves to continuous-picture focus,
                        // except on one listed device model, which stays in auto; after a failed
                        // sweep nothing changes and the mode stays auto.
                        camera.cancelAutoFocus();
                        if (!Build.MODEL.equals("KORIDY H30")) {//黑名单手机
                            parameters = camera.getParameters();
                            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                            camera.setParameters(parameters);
                        } else {
                            parameters = camera.getParameters();
                            parameters.setFocusMode(Parameters.FOCUS_MODE_AUTO);
                            camera.setParameters(parameters);
                        }
                    }
                }
            });
        }
    }

    /**
     * 物理硬件按键监听事件
     * @param keyCode
     * @param event
     * @return
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            //拍照
            case KeyEvent.KEYCODE_CAMERA:
                if (null != camera) {
                    // Repeat count 0 means only the first key-down of a held key takes a picture.
                    if (event.getRepeatCount() == 0) {
                        camera.takePicture(null, null, new PictureCallback());
                    }
                }
                break;
            default:
                break;
        }
        // The key is still passed on, so default handling also runs for the camera key and every
        // other key.
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 照相机方位矫正,矫正预览与横竖屏(0-90-180-270)
     * @param activity
     * @return
     */
    public static int getPreviewOrientation(Activity activity) {
        // Maps display rotation to preview rotation: 0 (upright portrait) → 90, 1 → 0, 2 → 270, 3
        // → 180, with 0 for any other value. For example, a phone held upright reports 0, and the
        // preview is turned 90 degrees so it stands upright too.
        int orientation = 0;
        int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
        switch (rotation) {
            case 0:
                orientation = 90;
                break;       //手机竖立
            case 1:
                orientation = 0;
                break;        //正常情况
            case 2:
                orientation = 270;
                break;   //手机左侧朝下
            case 3:
                orientation = 180;
                break; //手机右侧朝下
        }
        return orientation;
    }

    /**
     * 触屏监听
     * @param event
     * @return
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the finger-down starts a focus sweep; returning true for every action keeps the
        // rest of the gesture coming to this activity.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                autoFocus();
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other request or result code is ignored, so the user stays on the camera and can
        // shoot again.
        if (requestCode == 1 && resultCode == 100) {
            Intent intent = new Intent();
            intent.putExtra("filePath", filePath);
            setResult(100, intent);
            finish();
        }
    }


}

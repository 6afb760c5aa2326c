/*
 * Shows a photo whose file path arrives in the intent, after decoding it at reduced size, rotating
 * it to TackPictureActivity's preview orientation and writing the rotated image back over the same
 * file as JPEG. onConfirm finishes with result code 100 so the caller can use the file, while
 * onReSet finishes without setting a result.
 */
package cn.seldenor.ezcx.client.apublic.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import cn.seldenor.ezcx.client.apublic.R;
import cn.seldenor.ezcx.client.apublic.utils.BitmapUtils;

public class PrePictureActivity extends Activity {

    private ImageView previewImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pre_picture);
        previewImage = (ImageView) findViewById(R.id.ivPic);
        loadPicture();
    }

    /**
     * 显示图片
     */
    public void loadPicture() {
        String path = getIntent().getStringExtra("path");
        Bitmap bitmap = BitmapUtils.decodeSampledBitmap(path, 720, 1280);
        Matrix matrix = new Matrix();
        matrix.setRotate(TackPictureActivity.getPreviewOrientation(PrePictureActivity.this));
        Bitmap adjustBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight
                (), matrix, true);

        // The file at path is overwritten at quality 100, so whoever reads it after onConfirm gets
        // the rotated version, not the camera's file as first saved.
        BitmapUtils.saveBitmap(adjustBitmap, 100, path, Bitmap.CompressFormat.JPEG);

        previewImage.setImageBitmap(adjustBitmap);

    }


    /**
     * 重拍
     */
    public void onReSet(View view) {
        // No result is set, so the caller receives the default RESULT_CANCELED.
        finish();
    }

    /**
     * 使用照片
     */
    public void onConfirm(View view) {
        //处理拍照结果
        setResult(100);
        finish();
    }
}

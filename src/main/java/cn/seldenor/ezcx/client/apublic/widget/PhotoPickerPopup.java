/*
 * Bottom popup that offers to take a photo, pick one from the gallery, or cancel. The host must be
 * a PermissionActivity because taking a photo first asks it for the camera permission. Both
 * actions start activities for a result on the host, so its onActivityResult should compare
 * requestCode with getPhotoRequestCode() and getGalleryRequestCode() to tell the two apart.
 */
package cn.seldenor.ezcx.client.apublic.widget;

import android.Manifest;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;

import cn.seldenor.ezcx.client.apublic.R;
import cn.seldenor.ezcx.client.apublic.ui.TackPictureActivity;
import cn.seldenor.ezcx.thirdlibrary.permissionlib.PermissionActivity;

/**
 * 拍照或从相册选择图片的弹窗
 */
public class PhotoPickerPopup<T extends PermissionActivity> extends DimPopupWindow implements View.OnClickListener {
    private int photoRequestCode = 1;
    private int galleryRequestCode = 2;
    private T permissionActivity;
    private String photoFileName;

    public int getPhotoRequestCode() {
        return photoRequestCode;
    }

    public int getGalleryRequestCode() {
        return galleryRequestCode;
    }

    public PhotoPickerPopup(T activity) {
        // Defaults the file name passed to the capture screen to temp.jpg.
        this(activity, "temp.jpg");
    }

    public PhotoPickerPopup(T activity, String photoFileName) {
        super(activity);
        this.permissionActivity = activity;
        this.photoFileName = photoFileName;
    }

    @Override
    public void show() {
        super.show();
        // Listeners are attached after super.show() because the content view exists only once
        // build() has inflated it; each show sets them again on the same views.
        initContentViews();
    }

    private void initContentViews() {
        View contentView = getContentView();
        contentView.findViewById(R.id.tv_take_photo).setOnClickListener(this);
        contentView.findViewById(R.id.tv_select_from_gallery).setOnClickListener(this);
        contentView.findViewById(R.id.tv_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_take_photo) {
            takePhoto();
            // The popup closes at once; the camera screen opens later, from the permission
            // callback, once access is granted.
            super.dismiss();
        } else if (view.getId() == R.id.tv_select_from_gallery) {
            pickFromGallery();
            super.dismiss();
        } else if (view.getId() == R.id.tv_cancel) {
            super.dismiss();
        }
    }

    public void setPhotoFileName(String photoFileName) {
        this.photoFileName = photoFileName;
    }

    private void takePhoto() {
        permissionActivity.checkPermission(new PermissionActivity.PermissionCallback() {

            @Override
            public void onPermissionGranted() {
                Intent intent = new Intent(permissionActivity, TackPictureActivity.class);
                // The capture screen reads the target file name from the fileName extra.
                intent.putExtra("fileName", photoFileName);
                permissionActivity.startActivityForResult(intent, getPhotoRequestCode());
            }
        }, R.string.permission_camera, Manifest.permission.CAMERA);

    }

    private void pickFromGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // setDataAndType adds the image MIME type while keeping the same content URI, because
        // setType on its own would clear the data.
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        permissionActivity.startActivityForResult(intent, getGalleryRequestCode());
    }

}

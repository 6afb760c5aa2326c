/*
 * Lets the user view and edit their profile. onCreate fills the avatar, nickname, phone, car model
 * and plate from App's current user, and the avatar and commit actions go through a
 * PersonalInfoPresenter. Picking an avatar opens a PhotoPickerPopup, and the picture comes back in
 * onActivityResult. There it is decoded, re-saved as JPEG, shown at once and sent with
 * updateUserInfo action 0. Commit sends the checked nickname with action 1 and the last
 * avatarPath. handleUpdateResult stores the returned uid, token and user, then finishes for action
 * 1 or refreshes the avatar and notifies chat for action 0.
 */
package cn.seldenor.bingchengdriver.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.seldenor.bingchengdriver.R;
import cn.seldenor.bingchengdriver.presenter.PersonalInfoPresenter;
import cn.seldenor.bingchengdriver.base.App;
import cn.seldenor.ezcx.client.apublic.base.BaseActivity;
import cn.seldenor.ezcx.client.apublic.base.BasePresenter;
import cn.seldenor.ezcx.client.apublic.common.transform.CircleCropTransformation;
import cn.seldenor.ezcx.client.apublic.model.entity.UserEntry;
import cn.seldenor.ezcx.client.apublic.utils.BitmapUtils;
import cn.seldenor.ezcx.client.apublic.utils.ContentChecker;
import cn.seldenor.ezcx.client.apublic.utils.FileUtil;
import cn.seldenor.ezcx.client.apublic.utils.SpUtils;
import cn.seldenor.ezcx.client.apublic.utils.WindowUtils;
import cn.seldenor.ezcx.client.apublic.widget.PhotoPickerPopup;
import cn.seldenor.ezcx.thirdlibrary.timchat.manager.ChatManager;

import com.bumptech.glide.Glide;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.FileNotFoundException;

public class PersonalInfoActivity extends BaseActivity {

    private PhotoPickerPopup photoPopup;
    @Bind(R.id.personal_info_iv_head_img)
    CircleImageView personalInfoIvHeadImg;
    @Bind(R.id.personal_info_tv_name)
    EditText personalInfoTvName;
    @Bind(R.id.personal_info_tv_tel)
    TextView personalInfoTvTel;
    @Bind(R.id.personal_info_group_tel)
    RelativeLayout personalInfoGroupTel;
    @Bind(R.id.personal_info_tv_cart_type)
    TextView personalInfoTvCartType;
    @Bind(R.id.personal_info_group_cart_type)
    RelativeLayout personalInfoGroupCartType;
    @Bind(R.id.personal_info_tv_cart_num)
    TextView personalInfoTvCartNum;
    @Bind(R.id.personal_info_group_cart_num)
    RelativeLayout personalInfoGroupCartNum;
    @Bind(R.id.ll_fd)
    LinearLayout llFd;
    @Bind(R.id.personal_commit)
    TextView personalCommit;

    /**
     * The local file of the newest avatar picked on this screen. It stays null until one is chosen
     * and is sent as it is with both update actions.
     */
    String avatarPath;

    @Override
    protected BasePresenter initPresenter() {
        // The casts of mPresenter to PersonalInfoPresenter further down depend on the presenter
        // coming from here.
        return createPresenter();
    }

    protected PersonalInfoPresenter createPresenter() {
        return new PersonalInfoPresenter();
    }


    @Override
    protected int getLayoutResId() {
        return R.layout.activity_personal_info;
    }

    View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                v.requestFocus();
            } else {
                v.clearFocus();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);

        // Expects a logged-in user whose car info is set, because getCar_info() is dereferenced
        // without a check.
        UserEntry.DataBean.UserBean user = App.getCurrentUser();
        Glide.with(this).load(user.getAvatar()).transform(new CircleCropTransformation(this)).into(personalInfoIvHeadImg);
        personalInfoTvName.setText(user.getNickname());
        personalInfoTvTel.setText(user.getMobile_phone());
        personalInfoTvCartType.setText(user.getCar_info().getCar_version());
        personalInfoTvCartNum.setText(user.getCar_info().getLicense_plate());

        personalInfoTvName.setOnFocusChangeListener(focusListener);
    }

    /**
     * 弹出选择头像弹窗
     */
    private void showAvatarPicker() {
        // Hides the keyboard first, since the nickname field may hold focus with the keyboard
        // open.
        WindowUtils.hideSoftInput(this);
        // The popup is built once, anchored to llFd, and reused on later taps; only the file name
        // is set again on every show.
        if (photoPopup == null) {
            photoPopup = new PhotoPickerPopup<>(this);
            photoPopup.setAnchorView(llFd)
                    .setLayoutId(R.layout.popup_personal_avatar)
                    .build();
        }
        photoPopup.setPhotoFileName("avator.jpg");
        photoPopup.show();
    }

    @OnClick({R.id.personal_info_iv_head_img, R.id.personal_info_group_tel, R.id.personal_commit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.personal_info_iv_head_img:
                showAvatarPicker();
                break;
            case R.id.personal_info_group_tel:
                toActivity(ModifyPhoneActivity.class);
                break;
            case R.id.personal_commit:
                // The nickname is sent only when ContentChecker accepts it. avatarPath goes along
                // unchanged and may be null if no picture was picked.
                if (ContentChecker.setContext(getBaseContext()).checkContent(personalInfoTvName.getText().toString())) {
                    ((PersonalInfoPresenter) mPresenter)
                            .updateUserInfo(1, personalInfoTvName.getText().toString(), avatarPath);
                }
                break;
        }
    }

    /**
     * actionType matches the first argument this activity passes to updateUserInfo: 1 from the
     * commit button and 0 after a new avatar. The uid and token are written before the branch, so
     * they are stored in both cases.
     */
    public void handleUpdateResult(int actionType, UserEntry.DataBean data) {
        SpUtils.putValue(this, "uid", data.getUser().getId());
        SpUtils.putValue(this, "token", data.getToken());
        App.setUser(data.getUser());
        if (actionType == 1) {
            finish();
        } else if (actionType == 0) {
            App.setUser(data.getUser());
            Glide.with(this).load(data.getUser().getAvatar()).transform(new CircleCropTransformation(this)).into(personalInfoIvHeadImg);
            // After an avatar change, the new avatar URL is also pushed through ChatManager and
            // the screen stays open.
            new ChatManager().sendAvatarUpdate(data.getUser().getAvatar());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Request code 1 needs resultCode 100 and a filePath extra naming the picture on disk;
            // any other result code is ignored.
            case 1: {
                if (resultCode == 100) {
                    String picPath = data.getStringExtra("filePath");
                    // The picture is decoded with the 200 by 200 arguments and written back over
                    // picPath as JPEG, so the file that gets uploaded is the re-encoded one shown
                    // in the image view.
                    Bitmap decodeBitmap = BitmapUtils.decodeSampledBitmap(picPath, 200, 200);
                    BitmapUtils.saveBitmap(decodeBitmap, 70, picPath, Bitmap.CompressFormat.JPEG);
                    avatarPath = picPath;
                    personalInfoIvHeadImg.setImageBitmap(decodeBitmap);
                    ((PersonalInfoPresenter) mPresenter)
                            .updateUserInfo(0, "", avatarPath);
                }
                break;
            }
            case 2: {
                // Request code 2 delivers a content Uri. Its stream is copied to avator.jpg in the
                // cache dir and then handled like code 1, and a null intent or Uri is ignored.
                if (data != null && data.getData() != null) {
                    Uri uri = data.getData();
                    try {
                        String path = FileUtil.writeStreamToFile(FileUtil.getDefaultCacheDir(), "avator.jpg", getContentResolver().openInputStream(uri));
                        Bitmap decodeBitmap = BitmapUtils.decodeSampledBitmap(path, 200, 200);
                        BitmapUtils.saveBitmap(decodeBitmap, 70, path, Bitmap.CompressFormat.JPEG);
                        avatarPath = path;
                        personalInfoIvHeadImg.setImageBitmap(decodeBitmap);
                        ((PersonalInfoPresenter) mPresenter)
                                .updateUserInfo(0, "", avatarPath);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                }
                break;
            }
        }
    }
}

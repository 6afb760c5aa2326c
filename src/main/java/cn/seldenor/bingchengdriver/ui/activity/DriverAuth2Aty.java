/*
 * Collects a driver's certification details: ID card and driving licence photos, name, licence
 * number, gender, age, city and first-licence date. It checks them and submits them through
 * DriverAuth2Presenter. The "from" intent extra selects one of four modes, a new standard or
 * special certification or an update of either, and update modes pre-fill the form from a saved
 * CertifyOneBean. Photos come from CameraActivity: onActivityResult copies each shot into the
 * cache directory, showPhoto shows it and records its path for the slot chosen by photoType, and
 * OCR fills related fields. onAuthResult stores the returned certify id on the cached user, saves
 * the bean and opens the next screen, and onDestroy clears the cache directory and recycles the
 * shown bitmaps.
 */
package cn.seldenor.bingchengdriver.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.seldenor.bingchengdriver.R;
import cn.seldenor.bingchengdriver.presenter.DriverAuth2Presenter;
import cn.seldenor.bingchengdriver.base.App;
import cn.seldenor.bingchengdriver.facelicense.OfflineFaceLivenessActivity;
import cn.seldenor.ezcx.client.apublic.base.BaseActivity;
import cn.seldenor.ezcx.client.apublic.base.BasePresenter;
import cn.seldenor.ezcx.client.apublic.common.listener.OnConfirmListener;
import cn.seldenor.ezcx.client.apublic.model.entity.AuthBean;
import cn.seldenor.ezcx.client.apublic.model.entity.CertificationstatusBean;
import cn.seldenor.ezcx.client.apublic.model.entity.UserEntry;
import cn.seldenor.ezcx.client.apublic.utils.SpanUtils;
import cn.seldenor.ezcx.client.apublic.utils.StringUtils;
import cn.seldenor.ezcx.client.apublic.utils.DateUtils;
import cn.seldenor.ezcx.client.apublic.utils.ToastUtils;
import cn.seldenor.ezcx.client.apublic.utils.WindowUtils;
import cn.seldenor.ezcx.client.apublic.utils.FileUtil;
import cn.seldenor.ezcx.client.apublic.utils.ContentChecker;
import cn.seldenor.ezcx.client.apublic.utils.IdCardValidator;
import cn.seldenor.ezcx.client.apublic.utils.JsonUtil;
import cn.seldenor.ezcx.client.apublic.utils.BitmapUtils;
import cn.seldenor.ezcx.client.apublic.utils.SpUtils;
import cn.seldenor.ezcx.client.apublic.widget.AreaPickerDialog;
import cn.seldenor.ezcx.thirdlibrary.ocr_ui.recognizer.OcrRecognizer;
import cn.seldenor.ezcx.thirdlibrary.ocr_ui.entity.DrivingLicenseEntity;
import cn.seldenor.ezcx.thirdlibrary.ocr_ui.ui.camera.CameraActivity;
import cn.seldenor.ezcx.thirdlibrary.permissionlib.PermissionActivity;
import cn.seldenor.ezcx.thirdlibrary.pickview.OptionsPickerView;
import cn.seldenor.ezcx.thirdlibrary.pickview.TimePickerView;

import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.AccessToken;
import com.baidu.ocr.sdk.model.IDCardParams;
import com.baidu.ocr.sdk.model.IDCardResult;
import com.bumptech.glide.Glide;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

public class DriverAuth2Aty extends BaseActivity
        implements View.OnClickListener, OnConfirmListener {
    @Bind(R.id.driver_auth_remark)
    TextView driverAuthRemark;
    @Bind(R.id.authentication_identity_card_zm)
    ImageView authenticationIdentityCardZm;
    @Bind(R.id.authentication_identity_card_fm)
    ImageView authenticationIdentityCardFm;
    @Bind(R.id.authentication_licence_zm)
    ImageView authenticationLicenceZm;
    @Bind(R.id.authentication_licence_fm)
    ImageView authenticationLicenceFm;
    @Bind(R.id.driver_auth_relaname)
    EditText driverAuthRelaname;
    @Bind(R.id.nitial_accreditation_gender)
    TextView nitialAccreditationGender;
    @Bind(R.id.nitial_accreditation_age)
    TextView nitialAccreditationAge;
    @Bind(R.id.nitial_accreditation_city)
    TextView nitialAccreditationCity;
    @Bind(R.id.card)
    TextView card;
    @Bind(R.id.driver_auth_driving_licence)
    EditText driverAuthDrivingLicence;
    @Bind(R.id.nitial_accreditation_date)
    TextView nitialAccreditationDate;
    @Bind(R.id.driver_auth_next)
    TextView driverAuthNext;
    @Bind(R.id.ll_authentication)
    LinearLayout llAuthentication;
    /**
     * Mode key read from the launching intent. Every submit branch and every result branch
     * compares it with driverfragment, specialdriverfragment, update or specialupdate, so any
     * other value passes validation but submits nothing.
     */
    String from;
    /**
     * Cached user loaded in onCreate. onAuthResult changes its certify fields and passes it to
     * App.setUser.
     */
    UserEntry.DataBean.UserBean user;
    private boolean isEnabled = true;
    /**
     * Used only to show the date picked in the picker. The value that is submitted is receiveDate.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CANADA);
    private TimePickerView datePicker;
    /**
     * 0 when the chosen or recognised text equals the girl string, 1 otherwise. It is set from the
     * saved bean, the gender picker or ID card OCR, and sent with every submit.
     */
    int gender = 0;
    String licenseNumber;
    String realName;
    /**
     * First-licence date sent to the presenter. The picker and licence OCR store it as
     * milliseconds divided by 1000; update modes start from the saved bean's value.
     */
    long receiveDate;
    /**
     * The slot the pending camera shot belongs to: 1 ID front, 2 ID back, 3 licence front, 4
     * licence back. openCamera sets it and showPhoto reads it when the result comes back, so a
     * second capture started before the first returns would redirect the first.
     */
    private int photoType;
    /**
     * Holds every bitmap that showPhoto decodes, including ones later replaced in the same slot,
     * so onDestroy can recycle all of them.
     */
    private List<Bitmap> bitmaps = new ArrayList<Bitmap>();
    private OptionsPickerView genderPicker;
    /**
     * Built on the first opening of the gender picker. The picker callback uses it to turn the
     * selected index back into text.
     */
    ArrayList<String> genderList = null;
    private OptionsPickerView agePicker;
    /**
     * Built on the first opening of the age picker. Index i holds the age i + 15.
     */
    ArrayList<String> ageList = null;
    /**
     * Saved first-step record. Update modes load it in onCreate, and new modes create it in
     * onAuthResult. Update submits send its certify id.
     */
    CertificationstatusBean.DataBean.CertifyOneBean certifyOneBean;
    /**
     * True for every mode except the two new-certification ones. When true, the four photos are
     * not required before submitting, because the saved photos are already shown from their URLs.
     */
    private boolean isUpdate;
    /**
     * Read from preferences in onCreate. When true, submitting first runs the liveness check
     * (request 100) instead of calling the presenter directly.
     */
    boolean faceConfigEnabled;
    /**
     * Image path returned by the liveness activity and passed on to policeVerify together with the
     * name and licence number.
     */
    private String bestImagePath;

    /**
     * The submit paths cast mPresenter to DriverAuth2Presenter, so the presenter supplied here
     * must keep that type.
     */
    @Override
    protected BasePresenter initPresenter() {
        return createPresenter();
    }
    /**
     * Matches one or more ideographs in U+4E00 to U+9FA5, optionally followed by further runs each
     * joined by a middle dot U+00B7. For example, two ideographs pass, and two runs joined by one
     * dot pass. Latin letters, spaces, a leading, trailing or doubled dot, and the empty string
     * all fail.
     */
    public boolean isChineseName(String s) {
        Pattern pattern = Pattern
                .compile("^[\\u4e00-\\u9fa5]+(\\u00b7[\\u4e00-\\u9fa5]+)*$");
        return pattern.matcher(s).matches();
    }

    protected DriverAuth2Presenter createPresenter() {
        return new DriverAuth2Presenter();
    }


    @Override
    protected int getLayoutResId() {
        return R.layout.activity_ride_driver_authentication2;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding must come before any use of the view fields below.
        ButterKnife.bind(this);
        // Requests the OCR access token asynchronously. recognizeIdCard later uses the same shared
        // OCR instance.
        initOcr();
        setOnClickListener(this);
        // Defaults to false when the key is absent, so the liveness step is off unless the
        // preference sets it.
        faceConfigEnabled = (boolean) SpUtils.getValue(this, "faceconfig", false);

        if(faceConfigEnabled){
            initAccessToken(this,bestImagePath);
        }
        setTitle(R.string.ride_owner_auth, "", false, 0, null);
        setOnClickListener(this);
        // Builds the step hint as the step title, then a newline, then the remark, with the remark
        // text passed separately as the part to style.
        driverAuthRemark.setText(SpanUtils.applySpans(this, 3, R.color.gray_999, 13, getString(R.string.first_step) + '\n' + getString(R.string.first_remark), new String[]{getString(R.string.first_remark)}));
        from = getIntent().getStringExtra("from");
        user = (UserEntry.DataBean.UserBean) SpUtils.getSerializable(this, "user");
        // The two new-certification modes show the hint and the next-step label. Every other value
        // is treated as an update and shows the modify-and-submit label.
        if ("driverfragment".equals(from) || "specialdriverfragment".equals(from)) {
            isUpdate = false;
            driverAuthRemark.setVisibility(View.VISIBLE);
            driverAuthNext.setText(getString(R.string.next_step));
        } else {
            isUpdate = true;
            // Standard and special updates keep their beans under separate preference keys. Any
            // other from value leaves certifyOneBean null, so the form stays empty.
            if ("update".equals(from)) {
                certifyOneBean = (CertificationstatusBean.DataBean.CertifyOneBean) SpUtils.getSerializable(this, "beanOne");
            } else if ("specialupdate".equals(from)) {
                certifyOneBean = (CertificationstatusBean.DataBean.CertifyOneBean) SpUtils.getSerializable(this, "specialbeanOne");
            }
            driverAuthRemark.setVisibility(View.GONE);
            driverAuthNext.setText(getString(R.string.modify_the_submitted));
            if (certifyOneBean != null) {
                driverAuthRelaname.setText(certifyOneBean.getReal_name());
                driverAuthDrivingLicence.setText(certifyOneBean.getDriving_license_number());
                // Clears all four placeholder backgrounds first. A slot gets its placeholder back
                // only when its saved URL is blank; otherwise Glide loads the URL into it.
                authenticationIdentityCardZm.setBackground(null);
                authenticationIdentityCardFm.setBackground(null);
                authenticationLicenceZm.setBackground(null);
                authenticationLicenceFm.setBackground(null);
                if (!StringUtils.isBlank(certifyOneBean.getDriving_license_photo())) {
                    Glide.with(this).load(certifyOneBean.getDriving_license_photo()).into(authenticationLicenceZm);
                } else {
                    authenticationLicenceZm.setBackgroundResource(R.mipmap.upload_image_driving_licence_home);
                }
                if (!StringUtils.isBlank(certifyOneBean.getDriving_license_deputy())) {
                    Glide.with(this).load(certifyOneBean.getDriving_license_deputy()).into(authenticationLicenceFm);
                } else {
                    authenticationLicenceFm.setBackgroundResource(R.mipmap.upload_image_driving_licence_back);
                }
                if (!StringUtils.isBlank(certifyOneBean.getIdentity_card_front())) {
                    Glide.with(this).load(certifyOneBean.getIdentity_card_front()).into(authenticationIdentityCardZm);
                } else {
                    authenticationIdentityCardZm.setBackgroundResource(R.mipmap.upload_image_id_main);
                }
                if (!StringUtils.isBlank(certifyOneBean.getIdentity_card_back())) {
                    Glide.with(this).load(certifyOneBean.getIdentity_card_back()).into(authenticationIdentityCardFm);
                } else {
                    authenticationIdentityCardFm.setBackgroundResource(R.mipmap.upload_image_id_back);
                }
                receiveDate = certifyOneBean.getReceive_date();
                nitialAccreditationDate.setText(DateUtils.formatDate(receiveDate));
                nitialAccreditationCity.setText(certifyOneBean.getCity_name());
                gender = certifyOneBean.getGender();
                // Only 0 and 1 set the label. Any other stored value leaves the label empty while
                // gender still holds that value and is submitted.
                if (gender == 0) {
                    nitialAccreditationGender.setText(getString(R.string.girl));
                } else if (gender == 1) {
                    nitialAccreditationGender.setText(getString(R.string.male));
                }
                nitialAccreditationAge.setText(certifyOneBean.getAge());
            }
        }

        // Created once here. The date row's click sets its start time and attaches the select
        // listener each time.
        datePicker = new TimePickerView(this, TimePickerView.Type.YEAR_MONTH_DAY);
        datePicker.setShowUnit(false);
        datePicker.setCyclic(true);
    }

    @Override
    protected void initData() {
        super.initData();
    }


    @Override
    @OnClick({R.id.authentication_identity_card_zm, R.id.authentication_identity_card_fm, R.id.authentication_licence_zm, R.id.authentication_licence_fm, R.id.nitial_accreditation_gender, R.id.nitial_accreditation_age, R.id.nitial_accreditation_city, R.id.nitial_accreditation_date, R.id.driver_auth_next})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.authentication_identity_card_zm://上传身份证正面
                // The number passed to openCamera becomes photoType, which later tells showPhoto
                // which slot and path field to fill.
                openCamera(1);
                break;
            case R.id.authentication_identity_card_fm://上传身份证反面
                openCamera(2);
                break;
            case R.id.authentication_licence_zm://上传驾驶证正面
                openCamera(3);
                break;
            case R.id.authentication_licence_fm://上传驾驶证反面
                openCamera(4);
                break;
            case R.id.nitial_accreditation_gender://性别
                showGenderPicker();
                break;
            case R.id.nitial_accreditation_age://年龄
                showAgePicker();
                break;
            case R.id.nitial_accreditation_city://城市
                showCityPicker();
                break;
            case R.id.nitial_accreditation_date://领证日期
                datePicker.show();
                // Resets the picker to the current time on every open. The new listener replaces
                // the previous one.
                datePicker.setTime(new Date(), 3);
                datePicker.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date) {
                        nitialAccreditationDate.setText(dateFormat.format(date));
                        // Stored in seconds; for example, 86,400,500 ms becomes 86,400 by integer
                        // division.
                        receiveDate = date.getTime() / 1000;
                    }
                });
                break;
            case R.id.driver_auth_next://下一步
                // Checks run in this order: the content check on the name, empty name, empty
                // licence number, the name pattern, the ID number format, and for new
                // certifications the photos (ID front, ID back, licence front, licence back). The
                // first failure shows its message and stops. If the content check itself fails,
                // this branch does nothing further.
                if (ContentChecker.setContext(getBaseContext()).checkContent(driverAuthRelaname.getText().toString())) {
                    realName = driverAuthRelaname.getText().toString();
                    licenseNumber = driverAuthDrivingLicence.getText().toString();
                    if (TextUtils.isEmpty(realName)) {
                        Toast.makeText(this, getString(R.string.user_not_empty), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (TextUtils.isEmpty(licenseNumber)) {
                        Toast.makeText(this, getString(R.string.idcard_not_empty), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (!isChineseName(realName)) {
                        Toast.makeText(this, R.string.ralename_no_chinase, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // The licence number field must pass the ID card number validator.
                    if (!IdCardValidator.isValid(licenseNumber)) {
                        Toast.makeText(this, R.string.idcard_no_error, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (!isUpdate) {
                        if (TextUtils.isEmpty(idCardFrontPath)) {
                            ToastUtils.show(getApplicationContext(), getString(R.string.authentication_submission3));
                            return;
                        } else if (TextUtils.isEmpty(idCardBackPath)) {
                            ToastUtils.show(getApplicationContext(), getString(R.string.authentication_submission4));
                            return;
                        } else if (TextUtils.isEmpty(licenseFrontPath)) {
                            ToastUtils.show(getApplicationContext(), getString(R.string.authentication_submission1));
                            return;
                        } else if (TextUtils.isEmpty(licenseBackPath)) {
                            ToastUtils.show(getApplicationContext(), getString(R.string.authentication_submission2));
                            return;
                        }
                    }
                   // With liveness enabled, submission waits for the camera permission and then
                   // for the result of request 100, which onActivityResult handles. Otherwise the
                   // presenter is called here directly.
                   if(faceConfigEnabled){
                       checkPermission(new PermissionActivity.PermissionCallback() {
                           @Override
                           public void onPermissionGranted() {
                               Intent intent = new Intent(DriverAuth2Aty.this, OfflineFaceLivenessActivity.class);
                               startActivityForResult(intent, 100);
                           }
                       }, R.string.permission_camera, Manifest.permission.CAMERA);

                   }else {
                       // New modes send 0 for the update flag and 0 for the certify id. Update
                       // modes send 1 and the saved bean's certify id. In update modes, any slot
                       // that was not re-shot sends a null path.
                       if ("driverfragment".equals(from)) {
                           ((DriverAuth2Presenter) mPresenter).submitAuth(driverAuthRelaname.getText().toString(), driverAuthDrivingLicence.getText().toString(), receiveDate, 0, 0, licenseFrontPath, licenseBackPath, idCardFrontPath, idCardBackPath, nitialAccreditationCity.getText().toString(), nitialAccreditationAge.getText().toString(), gender);
                       } else if ("update".equals(from)) {
                           ((DriverAuth2Presenter) mPresenter).submitAuth(driverAuthRelaname.getText().toString(), driverAuthDrivingLicence.getText().toString(), receiveDate, 1, certifyOneBean.getCertify_id(), licenseFrontPath, licenseBackPath, idCardFrontPath, idCardBackPath, nitialAccreditationCity.getText().toString(), nitialAccreditationAge.getText().toString(), gender);
                       } else if ("specialdriverfragment".equals(from)) {
                           //专车认证
                           ((DriverAuth2Presenter) mPresenter).submitSpecialAuth(driverAuthRelaname.getText().toString(), driverAuthDrivingLicence.getText().toString(), receiveDate, 0, 0, licenseFrontPath, licenseBackPath, idCardFrontPath, idCardBackPath, nitialAccreditationCity.getText().toString(), nitialAccreditationAge.getText().toString(), gender);
                       } else if ("specialupdate".equals(from)) {
                           //专车修改
                           ((DriverAuth2Presenter) mPresenter).submitSpecialAuth(driverAuthRelaname.getText().toString(), driverAuthDrivingLicence.getText().toString(), receiveDate, 1, certifyOneBean.getCertify_id(), licenseFrontPath, licenseBackPath, idCardFrontPath, idCardBackPath, nitialAccreditationCity.getText().toString(), nitialAccreditationAge.getText().toString(), gender);
                       }
                   }

                }
                break;
        }
    }
    /**
     * Opens the area picker at province, city and county level. The selection is shown as the
     * three area names joined without a separator, and the submit reads that text back as the
     * city.
     */
    private void showCityPicker() {
        AreaPickerDialog areaPicker = new AreaPickerDialog(this);
        areaPicker.setHideProvince(false);
        areaPicker.setHideCounty(false);
        areaPicker.setOnAreaSelectListener(new AreaPickerDialog.OnAreaSelectListener() {
            @Override
            public void onAreaSelected(cn.qqtheme.framework.entity.Province province, cn.qqtheme.framework.entity.City city, cn.qqtheme.framework.entity.County district) {
                nitialAccreditationCity.setText(new StringBuilder().append(province.getAreaName()).append(city.getAreaName()).append(district.getAreaName()));
            }

            @Override
            public void onFailed() {
                ToastUtils.show(getBaseContext(), R.string.data_error);
            }
        });
        // All three starting levels use the same string resource.
        areaPicker.execute(getString(R.string.beijing), getString(R.string.beijing), getString(R.string.beijing));
    }

    /**
     * Asks the shared OCR instance for an access token. Success is only logged; both callbacks run
     * later, after onCreate continues.
     */
    private void initOcr() {
        OCR.getInstance().initAccessToken(new OnResultListener<AccessToken>() {
            @Override
            public void onResult(AccessToken result) {
                logToken(result);
            }
            public void logToken(AccessToken token) {
                Log.e("accessToken", "success");
            }
            @Override
            public void onError(OCRError error) {

                error.printStackTrace();
                AccessToken token = new AccessToken();
                token.setAccessToken("1");
                OCR.getInstance().setAccessToken(token);
                Log.e("accessToken", "error");
            }
        }, getApplicationContext());
    }

    /**
     * Handles the submit result. In each mode it sets the first-step value to 0 and stores the
     * returned certify id on the cached user: the express fields for standard modes and the
     * tailored taxi state for special modes. It then saves the bean under that mode's key, opens
     * the next screen and finishes. Any other from value does nothing.
     */
    public void onAuthResult(AuthBean.DataBean data) {
        if ("driverfragment".equals(from)) {
            user.setExpress_certify_one(0);
            user.setExpress_certify_id(data.getCertify_id());
            App.setUser(user);
            // New certifications create a fresh bean holding only the state, name and licence
            // number. The next screen then receives the same from value.
            certifyOneBean = new CertificationstatusBean.DataBean.CertifyOneBean();
            certifyOneBean.setState(0);
            certifyOneBean.setReal_name(driverAuthRelaname.getText().toString());
            certifyOneBean.setDriving_license_number(driverAuthDrivingLicence.getText().toString());
            SpUtils.putSerializable(this, "beanOne", certifyOneBean);
            Intent intent = new Intent(this, DriverAuthNext2Aty.class);
            intent.putExtra("from", "driverfragment");
            startActivity(intent);
            finish();
        } else if ("update".equals(from)) {
            user.setExpress_certify_one(0);
            user.setExpress_certify_id(data.getCertify_id());
            App.setUser(user);
            // Updates reuse the loaded bean and also copy the date, age, gender and city into it
            // before saving.
            certifyOneBean.setState(0);
            certifyOneBean.setReceive_date(receiveDate);
            certifyOneBean.setReal_name(driverAuthRelaname.getText().toString());
            certifyOneBean.setDriving_license_number(driverAuthDrivingLicence.getText().toString());
            certifyOneBean.setAge(nitialAccreditationAge.getText().toString());
            certifyOneBean.setGender(gender);
            certifyOneBean.setCity_name(nitialAccreditationCity.getText().toString());
            SpUtils.putSerializable(this, "beanOne", certifyOneBean);
            Intent intent = new Intent(getBaseContext(), ReauthenticationAty.class);
            // The standard update passes driverfragment, not update, as from to
            // ReauthenticationAty.
            intent.putExtra("from", "driverfragment");
            startActivity(intent);
            finish();
        } else if ("specialdriverfragment".equals(from)) {
            //专车认证
            user.getTailored_taxi_certify_state().setCertify_one(0);
            user.getTailored_taxi_certify_state().setCertify_id(data.getCertify_id());
            App.setUser(user);
            certifyOneBean = new CertificationstatusBean.DataBean.CertifyOneBean();
            certifyOneBean.setState(0);
            certifyOneBean.setReal_name(driverAuthRelaname.getText().toString());
            certifyOneBean.setDriving_license_number(driverAuthDrivingLicence.getText().toString());
            SpUtils.putSerializable(this, "specialbeanOne", certifyOneBean);
            Intent intent = new Intent(this, DriverAuthNext2Aty.class);
            intent.putExtra("from", "specialdriverfragment");
            startActivity(intent);
            finish();
        } else if ("specialupdate".equals(from)) {
            //专车修改
            user.getTailored_taxi_certify_state().setCertify_one(0);
            user.getTailored_taxi_certify_state().setCertify_id(data.getCertify_id());
            App.setUser(user);
            certifyOneBean.setState(0);
            certifyOneBean.setReceive_date(receiveDate);
            certifyOneBean.setReal_name(driverAuthRelaname.getText().toString());
            certifyOneBean.setDriving_license_number(driverAuthDrivingLicence.getText().toString());
            certifyOneBean.setAge(nitialAccreditationAge.getText().toString());
            certifyOneBean.setGender(gender);
            certifyOneBean.setCity_name(nitialAccreditationCity.getText().toString());
            SpUtils.putSerializable(this, "specialbeanOne", certifyOneBean);
            Intent intent = new Intent(getBaseContext(), ReauthenticationAty.class);
            intent.putExtra("from", "specialdriverfragment");
            startActivity(intent);
            finish();
        }
    }

    /**
     * Records the slot and launches the camera with the pic file as its output path. ID sides use
     * request 102 with their side as the content type, and licence sides use request 121 with
     * general. Any other type sets photoType but launches nothing.
     */
    private void openCamera(int type) {
        photoType = type;
        Intent intent = new Intent(this, CameraActivity.class);
        intent.putExtra("outputFilePath", FileUtil.getPicFile(getApplicationContext()).getAbsolutePath());
        if (type == 1) {
            intent.putExtra("contentType", "IDCardFront");
            startActivityForResult(intent, 102);
        } else if (type == 2) {
            intent.putExtra("contentType", "IDCardBack");
            startActivityForResult(intent, 102);
        } else if (type == 3 || type == 4) {
            intent.putExtra("contentType", "general");
            startActivityForResult(intent, 121);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // ID card shots: only the front side is sent to OCR, but both sides are copied and shown.
        if (requestCode == 102 && resultCode == CameraActivity.RESULT_CODE_PICTURE) {
            if (data != null) {
                String contentType = data.getStringExtra(CameraActivity.KEY_CONTENT_TYPE);
                // Reads the same pic file that openCamera passed as the output path.
                File file = FileUtil.getPicFile(this.getApplicationContext());
                if (!TextUtils.isEmpty(contentType)) {
                    if ("IDCardFront".equals(contentType)) {
                        recognizeIdCard("front", file.getAbsolutePath());
                    }
                }
                try {
                    // Copies the shot to a cache file named by the current milliseconds, so the
                    // shown image and the submitted path have their own file. onDestroy later
                    // clears this directory. If the source file is missing, the exception is
                    // printed and the slot stays unchanged.
                    String path = FileUtil.writeStreamToFile(FileUtil.getDefaultCacheDir(), Long.toString(System.currentTimeMillis()).concat(".jpg"), new FileInputStream(file));
                    showPhoto(path);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }

            }
        } else if (requestCode == 121 && resultCode == CameraActivity.RESULT_CODE_PICTURE) {
            File file = FileUtil.getPicFile(this.getApplicationContext());
            // Recognition runs through the callback, possibly after the copy below has already
            // run. It fills the licence number and the first-licence date.
            OcrRecognizer.recognizeDrivingLicense(file.getAbsolutePath(), new OcrRecognizer.OcrCallback() {
                @Override
                public void onResult(String response) {
                    if (!StringUtils.isBlank(response)) {
                        DrivingLicenseEntity entity = JsonUtil.fromJson(response, DrivingLicenseEntity.class);
                        if (entity != null) {
                            String licenseNumber = entity.getWords_result().getLicenseBean().getWords();
                            // A missing number clears the field to an empty string.
                            driverAuthDrivingLicence.setText(TextUtils.isEmpty(licenseNumber) ? "" : licenseNumber);
                            String firstGetLicense = entity.getWords_result().getFirstGetLicenseBean().getWords();
                            // Needs at least eight characters in the form yyyyMMdd. Substrings 0
                            // to 4, 4 to 6 and 6 to 8 become year, month and day joined by
                            // hyphens, so yyyyMMdd becomes yyyy-MM-dd. Shorter or blank text
                            // leaves the date unchanged.
                            if (!StringUtils.isBlank(firstGetLicense) && firstGetLicense.length() >= 8) {
                                String year = firstGetLicense.substring(0, 4);
                                String month = firstGetLicense.substring(4, 6);
                                String date = firstGetLicense.substring(6, 8);
                                firstGetLicense = year + "-" + month + "-" + date;
                                try {
                                    // Parsed milliseconds are divided by 1000 to match the
                                    // picker's unit. On a parse error, neither receiveDate nor the
                                    // label changes.
                                    receiveDate = DateUtils.toMillis(DateUtils.parseDate(firstGetLicense,"yyyy-MM-dd")) / 1000;
                                    nitialAccreditationDate.setText(firstGetLicense);
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }
            });
            try {
                String path = FileUtil.writeStreamToFile(FileUtil.getDefaultCacheDir(), Long.toString(System.currentTimeMillis()).concat(".jpg"), new FileInputStream(file));
                showPhoto(path);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        } else if (requestCode == 3 && resultCode == 1001) {
            SpUtils.putValue(getApplicationContext(), "city", data.getStringExtra("selected_city"));
            nitialAccreditationCity.setText((String) SpUtils.getValue(this, "city", getString(R.string.sehnzhen)));
        } else if (requestCode == 100 && resultCode == OfflineFaceLivenessActivity.RESULT_CODE_LIVENESS) {
            bestImagePath = data.getStringExtra(OfflineFaceLivenessActivity.KEY_BEST_IMAGE_PATH);
            if (TextUtils.isEmpty(bestImagePath)) {
                Toast.makeText(this, getString(R.string.please_retest), Toast.LENGTH_SHORT).show();
                return;
            }
            policeVerify(this, bestImagePath, driverAuthRelaname.getText().toString(), driverAuthDrivingLicence.getText().toString());
        }
    }

    /**
     * Runs ID card OCR on the given side with direction detection and image quality 50. A result
     * fills the name, age and gender; onError is empty, so a failure leaves the form as it is.
     */
    private void recognizeIdCard(String type, String filePath) {
        IDCardParams param = new IDCardParams();
        param.setImageFile(new File(filePath));
        param.setIdCardSide(type);
        param.setDetectDirection(true);
        param.setImageQuality(50);
        OCR.getInstance().recognizeIDCard(param, new OnResultListener<IDCardResult>() {
            @Override
            public void onResult(IDCardResult result) {
                fillIdCard(result);
            }

            public void fillIdCard(IDCardResult result) {
                if (result != null) {
                    if (result.getName() != null && !"".equals(result.getName())) {
                        driverAuthRelaname.setText(TextUtils.isEmpty(result.getName().getWords()) ? "" : result.getName().getWords());
                    }
                    if (result.getBirthday() != null && !"".equals(result.getBirthday())) {
                        // A birthday in yyyyMMdd form becomes yyyy-MM-dd before the age is
                        // computed. Text shorter than eight characters or any parse error leaves
                        // the age unchanged.
                        if (!StringUtils.isBlank(result.getBirthday().getWords()) && result.getBirthday().getWords().length() >= 8) {
                            String birthday = result.getBirthday().getWords();
                            String year = birthday.substring(0, 4);
                            String month = birthday.substring(4, 6);
                            String date = birthday.substring(6, 8);
                            birthday = year + "-" + month + "-" + date;
                            try {
                                int age = DateUtils.getAge(DateUtils.parseDate(birthday));
                                nitialAccreditationAge.setText(age + "");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    if (result.getGender() != null && !"".equals(result.getGender())) {
                        // Only text exactly equal to the girl string maps to 0, and any other word
                        // maps to 1. The label shows the raw OCR word either way.
                        if (getString(R.string.girl).equals(result.getGender().getWords())) {
                            gender = 0;
                        } else {
                            gender = 1;
                        }
                        nitialAccreditationGender.setText(result.getGender().getWords());
                    }
                }
            }

            @Override
            public void onError(OCRError error) {

            }
        });
    }

    /**
     * Decodes a bitmap from the copied file with 720 by 1280 as the requested size. It shows the
     * bitmap in the slot chosen by photoType, clears that slot's placeholder background and
     * records the path that will be submitted for the slot.
     */
    private void showPhoto(String path) {
        Bitmap bitmap = BitmapUtils.decodeSampledBitmap(path, 720, 1280);
        if (photoType == 1) {

            authenticationIdentityCardZm.setBackground(null);
            authenticationIdentityCardZm.setImageBitmap(bitmap);
            idCardFrontPath = path;

            //重新启用输入框
            driverAuthRelaname.setEnabled(true);
            driverAuthDrivingLicence.setEnabled(true);

        } else if (photoType == 2) {
            authenticationIdentityCardFm.setBackground(null);
            authenticationIdentityCardFm.setImageBitmap(bitmap);
            idCardBackPath = path;
        } else if (photoType == 3) {
            authenticationLicenceZm.setBackground(null);
            authenticationLicenceZm.setImageBitmap(bitmap);
            licenseFrontPath = path;
        } else if (photoType == 4) {
            authenticationLicenceFm.setBackground(null);
            authenticationLicenceFm.setImageBitmap(bitmap);
            licenseBackPath = path;
        }
        // Added on every call, even when photoType matches no slot, so onDestroy recycles it.
        bitmaps.add(bitmap);
    }

    /**
     * Order matters: index 0 is male and index 1 is girl. The picker preselects index 0.
     */
    public ArrayList<String> buildGenderList() {
        ArrayList<String> stringList = new ArrayList();
        stringList.add(getString(R.string.male));
        stringList.add(getString(R.string.girl));
        return stringList;
    }

    /**
     * Ages 15 to 80 inclusive as strings, 66 entries in total. For example, index 0 is 15 and
     * index 65 is 80.
     */
    public ArrayList<String> buildAgeList() {
        ArrayList<String> stringList = new ArrayList();
        for (int i = 15; i < 81; i++) {
            stringList.add("" + i);
        }
        return stringList;
    }

    /**
     * Hides the keyboard, builds the picker only on first use and reuses it afterwards. The
     * callback sets both the label and the gender code (girl is 0, otherwise 1).
     */
    private void showGenderPicker() {
        WindowUtils.hideSoftInput(this);
        if (genderPicker == null) {
            genderPicker = new OptionsPickerView(this);
            genderList = buildGenderList();
            genderPicker.setPicker(genderList);
            genderPicker.setCyclic(false);
            genderPicker.setTitle(getString(R.string.please_select_gender));
            genderPicker.setSelectOptions(0);
            genderPicker.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int options2, int options3) {
                    nitialAccreditationGender.setText(genderList.get(options1));
                    if (getString(R.string.girl).equals(genderList.get(options1))) {
                        gender = 0;
                    } else {
                        gender = 1;
                    }
                }
            });
        }
        genderPicker.show();
    }

    /**
     * Built once like the gender picker. Only the label is set, and the submit reads the age from
     * that label's text.
     */
    private void showAgePicker() {
        WindowUtils.hideSoftInput(this);
        if (agePicker == null) {
            agePicker = new OptionsPickerView(this);
            ageList = buildAgeList();
            agePicker.setPicker(ageList);
            agePicker.setCyclic(false);
            agePicker.setTitle(getString(R.string.please_select_age));
            agePicker.setSelectOptions(0);
            agePicker.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int options2, int options3) {
                    nitialAccreditationAge.setText(ageList.get(options1));
                }
            });
        }
        agePicker.show();
    }

    @Override
    protected void onDestroy() {
        // Deletes every copied photo in the cache directory and then recycles every stored bitmap
        // before the base teardown. The recorded path fields then point to deleted files.
        FileUtil.clearDir(FileUtil.getDefaultCacheDir());
        int size = bitmaps.size();
        for (int i = 0; i < size; i++) {
            if (bitmaps.get(i) != null) {
                bitmaps.get(i).recycle();
            }
        }
        super.onDestroy();
    }

    /**
     * Cache-copy paths for each slot, set by showPhoto. They are null until a photo is taken in
     * that slot, and new certifications require all four.
     */
    private String idCardFrontPath;
    private String idCardBackPath;
    private String licenseFrontPath;
    private String licenseBackPath;

    /**
     * Type 1 submits using the same mode mapping as the non-liveness path in onClick. Type 2 asks
     * the user to scan again, and any other type does nothing.
     */
    @Override
    public void onConfirm(int type) {
        if (type == 1) {
            if ("driverfragment".equals(from)) {
                //申请认证
                ((DriverAuth2Presenter) mPresenter).submitAuth(driverAuthRelaname.getText().toString(), driverAuthDrivingLicence.getText().toString(), receiveDate, 0, 0, licenseFrontPath, licenseBackPath, idCardFrontPath, idCardBackPath, nitialAccreditationCity.getText().toString(), nitialAccreditationAge.getText().toString(), gender);
            } else if ("update".equals(from)) {
                //重新申请
                //1:修改
                //证件Id
                ((DriverAuth2Presenter) mPresenter).submitAuth(driverAuthRelaname.getText().toString(), driverAuthDrivingLicence.getText().toString(), receiveDate, 1, certifyOneBean.getCertify_id(), licenseFrontPath, licenseBackPath, idCardFrontPath, idCardBackPath, nitialAccreditationCity.getText().toString(), nitialAccreditationAge.getText().toString(), gender);
            } else if ("specialdriverfragment".equals(from)) {
                //专车认证
                ((DriverAuth2Presenter) mPresenter).submitSpecialAuth(driverAuthRelaname.getText().toString(), driverAuthDrivingLicence.getText().toString(), receiveDate, 0, 0, licenseFrontPath, licenseBackPath, idCardFrontPath, idCardBackPath, nitialAccreditationCity.getText().toString(), nitialAccreditationAge.getText().toString(), gender);
            } else if ("specialupdate".equals(from)) {
                //专车修改
                ((DriverAuth2Presenter) mPresenter).submitSpecialAuth(driverAuthRelaname.getText().toString(), driverAuthDrivingLicence.getText().toString(), receiveDate, 1, certifyOneBean.getCertify_id(), licenseFrontPath, licenseBackPath, idCardFrontPath, idCardBackPath, nitialAccreditationCity.getText().toString(), nitialAccreditationAge.getText().toString(), gender);
            }
        } else if (type == 2) {
            //活体检测未通过
            ToastUtils.showLong(this,getString(R.string.please_scan_again));
        }
    }




}

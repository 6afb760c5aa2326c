/*
 * Runs the vehicle step of driver certification: the user captures up to seven document photos,
 * fills plate, owner, brand, registration date, engine and frame numbers, and submits them through
 * DriverAuthPresenter. The "from" intent extra picks the mode in onCreate (first application,
 * editing a cached earlier submission, or declaring a new vehicle under myCar), and the same value
 * later picks which presenter call onClick makes. Photos go from startCamera, which records
 * photoType, through onActivityResult, which copies the captured file into the cache directory, to
 * showCapturedPhoto, which stores the path under that type. The type 1 photo is also sent through
 * OCR to pre-fill the form. A popup keyboard builds the plate one character at a time, and
 * onDestroy clears the cache directory and recycles the decoded bitmaps.
 */
package cn.seldenor.bingchengdriver.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.seldenor.bingchengdriver.R;
import cn.seldenor.bingchengdriver.adapter.LicenceChooseAdapter;
import cn.seldenor.bingchengdriver.presenter.DriverAuthPresenter;
import cn.seldenor.bingchengdriver.base.App;
import cn.seldenor.ezcx.client.apublic.base.BaseActivity;
import cn.seldenor.ezcx.client.apublic.base.BasePresenter;
import cn.seldenor.ezcx.client.apublic.model.entity.CertificationstatusBean;
import cn.seldenor.ezcx.client.apublic.model.entity.ClassifyBean;
import cn.seldenor.ezcx.client.apublic.model.entity.UserEntry;
import cn.seldenor.ezcx.client.apublic.utils.SpanUtils;
import cn.seldenor.ezcx.client.apublic.utils.StringUtils;
import cn.seldenor.ezcx.client.apublic.utils.DateUtils;
import cn.seldenor.ezcx.client.apublic.utils.FileUtil;
import cn.seldenor.ezcx.client.apublic.utils.ContentChecker;
import cn.seldenor.ezcx.client.apublic.utils.JsonUtil;
import cn.seldenor.ezcx.client.apublic.utils.BitmapUtils;
import cn.seldenor.ezcx.client.apublic.utils.SpUtils;
import cn.seldenor.ezcx.client.apublic.widget.NoScrollGridView;
import cn.seldenor.ezcx.client.apublic.widget.DimPopupWindow;
import cn.seldenor.ezcx.client.apublic.widget.PhotoPickerPopup;
import cn.seldenor.ezcx.thirdlibrary.router.Router;
import cn.seldenor.ezcx.thirdlibrary.ocr_ui.recognizer.OcrRecognizer;
import cn.seldenor.ezcx.thirdlibrary.ocr_ui.entity.VehicleLicenseEntity;
import cn.seldenor.ezcx.thirdlibrary.ocr_ui.ui.camera.CameraActivity;
import cn.seldenor.ezcx.thirdlibrary.pickview.TimePickerView;

import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.AccessToken;
import com.bumptech.glide.Glide;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * 司机端信息认证第二步
 */

public class DriverAuthNext2Aty extends BaseActivity implements View.OnClickListener {
    @Bind(R.id.driver_auth_next_ramark)//认证描述
            TextView driverAuthNextRamark;

    @Bind(R.id.upload_image_xxz_home)//行驶证主页
            ImageView uploadImageXxzHome;

    @Bind(R.id.upload_image_xxz_back)//行驶证副页
            ImageView uploadImageXxzBack;

    @Bind(R.id.upload_image_sybxd)//商业保险单
            ImageView uploadImageSybxd;

    @Bind(R.id.upload_image_jszgz)//驾驶资格证
            ImageView uploadImageJszgz;

    @Bind(R.id.upload_image_caryyz)//车辆营运证
            ImageView uploadImageCaryyz;

    @Bind(R.id.driver_auth_next_updatequ)//车牌号
            TextView driverAuthNextUpdatequ;

    @Bind(R.id.owner_auth_name)//所有人
            EditText ownerAuthName;

    @Bind(R.id.nitial_car_brand)//车品牌型号
            TextView nitialCarBrand;

    @Bind(R.id.cars_displacement)//车型排量
            TextView carsDisplacement;

    @Bind(R.id.nitial_accreditation_date)//注册日期
            TextView nitialAccreditationDate;

    @Bind(R.id.owner_auth_engine)//发动机号码
            EditText ownerAuthEngine;

    @Bind(R.id.owner_auth_carriage)//车架号
            EditText ownerAuthCarriage;

    @Bind(R.id.driver_auth_commit)//提交
            TextView driverAuthCommit;

    @Bind(R.id.hecheng)//协议
            TextView hecheng;

    @Bind(R.id.ll_driver_auth)
    LinearLayout llDriverAuth;

    @Bind(R.id.upload_image_work)//大工牌照片
            ImageView uploadImageWork;

    @Bind(R.id.upload_image_group_photo)//同车队合影
            ImageView uploadImageGroupPhoto;
    /**
     * Read only by the myCar submit path, together with taxiEnterprise below.
     */
    @Bind(R.id.mount_guard_card_number)
    EditText mountGuardCardNumber;
    @Bind(R.id.taxi_enterprise)
    EditText taxiEnterprise;
    /**
     * These two cards are hidden in the first-time modes and shown in myCar mode only when
     * serviceType is 12; edit mode leaves them as the layout sets them.
     */
    @Bind(R.id.taxi_fuwuka)
    CardView taxiFuwuka;
    @Bind(R.id.taxi_rencheheyin)
    CardView taxiRencheheyin;


    /**
     * Holds the values cached by saveAndNext or read back from SpUtils in edit mode; it stays null
     * in the first-time and myCar modes until saveAndNext runs.
     */
    CertificationstatusBean.DataBean.CertifyTwoBean certifyTwoBean;
    /**
     * Mode selector read from the intent in onCreate; the values checked are driverfragment,
     * update, specialdriverfragment, specialupdate and myCar. Any other value, including a missing
     * extra, takes the edit branch in onCreate but matches no submit branch in onClick.
     */
    String from;
    /**
     * Certification id passed to submitAuth. onCreate first takes it from the current user in the
     * express or special modes; in edit mode it then overwrites it with the certify_id extra,
     * which defaults to 0. In myCar mode it stays 0.
     */
    int certifyId;
    UserEntry.DataBean.UserBean userBean;
    /**
     * Formats picker dates as year-month-day for display only; the value submitted is
     * registrationDate, not this text.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CANADA);
    private PhotoPickerPopup loadingDialog = null;

    /**
     * Paths of the cache copies of each captured photo, set by showCapturedPhoto according to
     * photoType and passed to the presenter on commit. Each stays null until that photo is taken
     * in this session, even in edit mode where the tiles show images loaded from URLs.
     */
    private String homePhotoPath;
    private String backPhotoPath;
    private String licenseCertPhotoPath;
    private String vehicleLicensePhotoPath;
    private String insurancePhotoPath;
    private String workPhotoPath;
    private String groupPhotoPath;

    /**
     * Every bitmap decoded by showCapturedPhoto, kept so onDestroy can recycle them; retaking a
     * photo adds a new entry without removing the old one.
     */
    private List<Bitmap> bitmaps = new ArrayList<>();
    /**
     * Photo slot from 1 to 7 that the next camera result belongs to. startCamera sets it and
     * showCapturedPhoto reads it, so it must not change between launching the camera and handling
     * the result.
     */
    private int photoType;

    private TimePickerView timePicker;
    private DimPopupWindow popupWindow;
    private TextView licenseCancel;
    private ImageView licenseConfirm;
    private ImageView licenseClose;
    private EditText licenseInput;
    private NoScrollGridView letterGrid;
    /**
     * Plate keyboard state: letters is the list the grid currently shows, and after the first tap
     * plateBuilder and letterBuilder refer to the same StringBuilder, because append returns its
     * receiver.
     */
    private List<String> letters = null;
    private StringBuilder letterBuilder = null;
    StringBuilder plateBuilder;
    /**
     * Registration date in seconds, set from the date picker or from OCR (milliseconds divided by
     * 1000), or copied from the cached bean in edit mode; it stays 0 if none of these sets it.
     */
    long registrationDate;
    /**
     * Service type from the intent, 2 when the extra is absent; 12 shows the two taxi cards in
     * myCar mode, and the value is forwarded to submitAuthWithCompany.
     */
    int serviceType;

    /**
     * Last non-empty values recognized by OCR; a field missing from a later scan keeps the value
     * from an earlier scan.
     */
    String ocrRegistrationDate;
    String ocrOwner;
    String ocrPlate;
    String ocrEngineNumber;
    String ocrVin;

    /**
     * Delegates to createPresenter, and onClick casts mPresenter to DriverAuthPresenter, so any
     * override of createPresenter has to return that type or a subclass.
     */
    @Override
    protected BasePresenter initPresenter() {
        return createPresenter();
    }

    /**
     * Returns true only for a non-empty run of ASCII capitals: "AB" gives true, while "A1" and ""
     * give false. The plate keyboard uses it to reject a non-letter in the second position; the
     * pattern is compiled on each call.
     */
    public boolean isUpperCaseLetters(String str) {
        String regex = "^[A-Z]+$";
        return Pattern.compile(regex).matcher(str).matches();
    }

    protected DriverAuthPresenter createPresenter() {
        return new DriverAuthPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_ride_driver_authentition_next2;
    }

    /**
     * In myCar mode this only closes the screen. Otherwise it caches plate, owner, brand,
     * registration date and state 0 in a new bean; emissions, frame number, engine number and
     * photo URLs are not set on it.
     */
    public void saveAndNext() {
        if ("myCar".equals(from)) {
            finish();
        } else {
            //保存已填写的车辆信息，供修改时回显
            certifyTwoBean = new CertificationstatusBean.DataBean.CertifyTwoBean();

            certifyTwoBean.setLicence_plate(driverAuthNextUpdatequ.getText().toString());
            certifyTwoBean.setOwner_name(ownerAuthName.getText().toString());
            certifyTwoBean.setState(0);
            certifyTwoBean.setVehicle_brand(nitialCarBrand.getText().toString());
            certifyTwoBean.setVehicle_registration_date(registrationDate);

            Intent intent = new Intent(getBaseContext(), ReauthenticationAty.class);
            // The bean is stored under the same key that onCreate reads back for update or
            // specialupdate, the user's certify-two flag for that service is reset to 0, and the
            // next screen receives from as driverfragment or specialdriverfragment. For any other
            // from value nothing is cached, the intent carries no from, and the user is still
            // saved.
            if ("driverfragment".equals(from) || "update".equals(from)) {
                userBean.setExpress_certify_two(0);
                SpUtils.putSerializable(this, "beanTwo", certifyTwoBean);
                intent.putExtra("from", "driverfragment");
            } else if ("specialdriverfragment".equals(from) || "specialupdate".equals(from)) {
                userBean.getTailored_taxi_certify_state().setCertify_two(0);
                SpUtils.putSerializable(this, "specialbeanTwo", certifyTwoBean);
                intent.putExtra("from", "specialdriverfragment");
            }
            App.setUser(userBean);
            startActivity(intent);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding must come before the span, visibility and text calls below, all of which use the
        // bound fields.
        ButterKnife.bind(this);
        // Starts the OCR token request early so it can complete before the first licence scan.
        initOcr();

        setTitle(R.string.ride_owner_auth, "", false, 0, null);

        //协议
        hecheng.setText(SpanUtils.applySpans(this, 1,
                R.color.gray_999,
                getString(R.string.agree_with_the_protocol) + "《" + getString(R.string.or_by_agreement) + "》",
                new String[]{getString(R.string.or_by_agreement)}));

        driverAuthNextRamark.setText(SpanUtils.applySpans(this, 3,
                R.color.gray_999, 13,
                getString(R.string.authentication_two)
                        + "\n" +
                        getString(R.string.authentication_two_remark),
                new String[]{getString(R.string.authentication_two_remark)}));//认证描述

        // from decides everything below, and serviceType defaults to 2 when the caller sends none.
        from = getIntent().getStringExtra("from");
        serviceType = getIntent().getIntExtra("service_type", 2);

        userBean = App.getCurrentUser();
        // For driverfragment and update the id comes from the user's express record, and for the
        // special pair from the tailored-taxi certify state.
        if ("driverfragment".equals(from) || "update".equals(from)) {
            certifyId = userBean.getExpress_certify_id();
        } else if ("specialdriverfragment".equals(from) || "specialupdate".equals(from)) {
            certifyId = userBean.getTailored_taxi_certify_state().getCertify_id();
        }
        // First application: the description is shown, the taxi cards are hidden, and the button
        // reads as a submit for audit.
        if ("driverfragment".equals(from) || "specialdriverfragment".equals(from)) {
            driverAuthNextRamark.setVisibility(View.VISIBLE);
            taxiFuwuka.setVisibility(View.GONE);
            taxiRencheheyin.setVisibility(View.GONE);
            //第一次申请
            driverAuthCommit.setText(getString(R.string.submit_audit));

        } else if ("myCar".equals(from)) {
            //车辆申报
            driverAuthNextRamark.setVisibility(View.GONE);
            // For service types other than 12 the taxi cards keep their layout visibility.
            if (serviceType == 12) {
                taxiFuwuka.setVisibility(View.VISIBLE);
                taxiRencheheyin.setVisibility(View.VISIBLE);
            }
            driverAuthCommit.setText(getString(R.string.the_new_vehicle));
        } else {
            // This branch runs for update, specialupdate and any unrecognized from value, but only
            // the first two load a cached bean, so in the other cases the form starts empty.
            if ("update".equals(from)) {
                certifyTwoBean = (CertificationstatusBean.DataBean.CertifyTwoBean) SpUtils.getSerializable(this, "beanTwo");
            } else if ("specialupdate".equals(from)) {
                certifyTwoBean = (CertificationstatusBean.DataBean.CertifyTwoBean) SpUtils.getSerializable(this, "specialbeanTwo");
            }

            // Replaces the id just read from the user; a missing extra gives 0.
            certifyId = getIntent().getIntExtra("certify_id", 0);
            //修改已提交的信息
            driverAuthNextRamark.setVisibility(View.GONE);
            driverAuthCommit.setText(getString(R.string.modify_the_submitted));
            if (certifyTwoBean != null) {
                driverAuthNextUpdatequ.setText(certifyTwoBean.getLicence_plate());//车牌号
                ownerAuthName.setText(certifyTwoBean.getOwner_name());//所有人
                nitialCarBrand.setText(certifyTwoBean.getVehicle_brand());//车型号
                carsDisplacement.setText(certifyTwoBean.getEmissions());//车型排量
                ownerAuthCarriage.setText(certifyTwoBean.getVehicle_identification_number());//车架号
                ownerAuthEngine.setText(certifyTwoBean.getEngine_number());//发动机号码
                nitialAccreditationDate.setText(DateUtils.formatDate(certifyTwoBean.getVehicle_registration_date()));//注册日期
                // Restores the registration date as stored, so resubmitting without reopening the
                // picker sends the cached value unchanged.
                registrationDate = certifyTwoBean.getVehicle_registration_date();

                // Clears all five placeholder backgrounds first so that a loaded image shows on
                // its own; each blank URL below puts its placeholder back. The work and group
                // photo tiles are not touched here.
                uploadImageXxzHome.setBackground(null);
                uploadImageSybxd.setBackground(null);
                uploadImageJszgz.setBackground(null);
                uploadImageCaryyz.setBackground(null);
                uploadImageXxzBack.setBackground(null);

                // Glide only displays the stored URL; the matching local path field stays null, so
                // unless the photo is retaken the submit call receives null for it.
                if (!StringUtils.isBlank(certifyTwoBean.getDriving_permit_photo())) {//行驶证主页
                    Glide.with(this).load(certifyTwoBean.getDriving_permit_photo())
                            .into(uploadImageXxzHome);
                } else {
                    uploadImageXxzHome.setBackgroundResource(R.mipmap.upload_image_xxz_home);
                }

                if (!StringUtils.isBlank(certifyTwoBean.getCommercial_policy_photo())) {//商业保险
                    Glide.with(this).load(certifyTwoBean.getCommercial_policy_photo())
                            .into(uploadImageSybxd);
                } else {
                    uploadImageSybxd.setBackgroundResource(R.mipmap.upload_image_sybxd);
                }
                if (!StringUtils.isBlank(certifyTwoBean.getDriver_qualification_certificate())) {//驾驶资格证
                    Glide.with(this).load(certifyTwoBean.getDriver_qualification_certificate())
                            .into(uploadImageJszgz);
                } else {
                    uploadImageJszgz.setBackgroundResource(R.mipmap.upload_image_jszgz);

                }
                if (!StringUtils.isBlank(certifyTwoBean.getVehicle_operating_license())) {//车辆营运证
                    Glide.with(this).load(certifyTwoBean.getVehicle_operating_license())
                            .into(uploadImageCaryyz);
                } else {
                    uploadImageCaryyz.setBackgroundResource(R.mipmap.upload_image_caryyz);

                }

                if (!StringUtils.isBlank(certifyTwoBean.getDriving_permit_deputy_page())) {//行驶证副页
                    Glide.with(this).load(certifyTwoBean.getDriving_permit_deputy_page())
                            .into(uploadImageXxzBack);
                } else {
                    uploadImageXxzBack.setBackgroundResource(R.mipmap.upload_image_xxz_back);

                }
            }

        }

        // A single non-cyclic year-month-day picker is built here and reused on every date click.
        timePicker = new TimePickerView(this, TimePickerView.Type.YEAR_MONTH_DAY);
        //设置dateTimePicker不循环
        timePicker.setCyclic(false);
        //设置dateTimePicker可以点击外部关闭
        timePicker.setCancelable(true);
    }

    /**
     * 初始化OCR
     */
    private void initOcr() {
        // Requests the OCR SDK access token; the answer arrives through this listener, and on
        // success it is only logged.
        OCR.getInstance().initAccessToken(new OnResultListener<AccessToken>() {
            @Override
            public void onResult(AccessToken accessToken) {
                logTokenReceived(accessToken);
            }

            @Override
            public void onError(OCRError ocrError) {
                // On failure the error is printed, and an AccessToken built here is set on the SDK
                // instance so that the instance still holds a token object.
                ocrError.printStackTrace();
                AccessToken placeholderToken = new AccessToken();
                placeholderToken.setAccessToken("1");
                OCR.getInstance().setAccessToken(placeholderToken);

                Log.e("accessToken", "error");
            }

            public void logTokenReceived(AccessToken accessToken) {
                Log.e("accessToken", "received");
            }
        }, getApplicationContext());
    }

    @Override
    @OnClick({R.id.nitial_accreditation_date, R.id.upload_image_xxz_home, R.id.upload_image_xxz_back, R.id.upload_image_sybxd,
            R.id.upload_image_jszgz, R.id.upload_image_caryyz, R.id.driver_auth_next_updatequ, R.id.nitial_car_brand,
            R.id.upload_image_work, R.id.upload_image_group_photo, R.id.driver_auth_commit, R.id.hecheng})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.nitial_accreditation_date://注册日期
                // Each click reopens the picker at today's date and installs a fresh select
                // listener, replacing the previous one.
                timePicker.show();
                timePicker.setTime(new Date(), 3);

                timePicker.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date) {//时间
                        nitialAccreditationDate.setText(dateFormat.format(date));
                        // The stored value is in seconds: a date whose getTime() is 1426118400000
                        // ms gives registrationDate 1426118400.
                        registrationDate = date.getTime() / 1000;
                        ownerAuthEngine.setCursorVisible(true);
                    }
                });

                break;
            // Each upload tile passes its slot number to startCamera, and showCapturedPhoto later
            // uses that number to pick the tile and path field.
            case R.id.upload_image_xxz_home://行驶证主页
                startCamera(1);
                break;

            case R.id.upload_image_xxz_back://行驶证副页
                startCamera(2);
                break;

            case R.id.upload_image_sybxd://商业保险单
                startCamera(3);
                break;

            case R.id.upload_image_jszgz://驾驶资格证
                startCamera(4);
                break;

            case R.id.upload_image_caryyz://车辆营运证
                startCamera(5);
                break;

            case R.id.driver_auth_next_updatequ://车牌号
                // Opens the popup keyboard instead of a soft keyboard for the plate.
                showLicensePopup();
                break;

            case R.id.nitial_car_brand://车品牌型号
                // The brand picker answers in onActivityResult with request 2002 and result code
                // 2222.
                startActivityForResult(new Intent(this, SelectCartypeAty.class), 2002);
                break;

            case R.id.upload_image_work://大工牌
                startCamera(6);
                break;

            case R.id.upload_image_group_photo://同车队合影
                startCamera(7);
                break;
            case R.id.driver_auth_commit://提交
                // When the checker rejects the owner name, nothing is submitted in any mode.
                boolean nameAccepted = ContentChecker.setContext(getBaseContext()).checkContent(ownerAuthName.getText().toString());
                if (nameAccepted) {
                    // Vehicle declaration also sends serviceType, the enterprise, the guard card
                    // number and the work and group photos, which the certification calls below
                    // leave out.
                    if ("myCar".equals(from)) {//车辆申报
                        ((DriverAuthPresenter) mPresenter).submitAuthWithCompany(
                                driverAuthNextUpdatequ.getText().toString(),
                                ownerAuthName.getText().toString(),
                                nitialCarBrand.getText().toString(),
                                registrationDate,
                                ownerAuthEngine.getText().toString(),//5
                                homePhotoPath,
                                insurancePhotoPath,
                                licenseCertPhotoPath,
                                vehicleLicensePhotoPath,
                                backPhotoPath,//10
                                carsDisplacement.getText().toString(),//车型排量
                                ownerAuthCarriage.getText().toString(),
                                serviceType,
                                taxiEnterprise.getText().toString(),
                                mountGuardCardNumber.getText().toString(),
                                workPhotoPath,
                                groupPhotoPath
                        );
                    } else {

                        // The first argument is 0 for the express pair and 1 for the special pair,
                        // and the second is the 0 or 1 update flag; for example specialupdate
                        // sends (1, 1, ...). A from value outside these four submits nothing.
                        if ("driverfragment".equals(from)) {
                            ((DriverAuthPresenter) mPresenter).submitAuth(
                                    0,
                                    0,//是否更新
                                    driverAuthNextUpdatequ.getText().toString(),
                                    ownerAuthName.getText().toString(),
                                    nitialCarBrand.getText().toString(),
                                    registrationDate,
                                    ownerAuthEngine.getText().toString(),
                                    certifyId,

                                    homePhotoPath,
                                    insurancePhotoPath,
                                    licenseCertPhotoPath,
                                    vehicleLicensePhotoPath,
                                    backPhotoPath,

                                    carsDisplacement.getText().toString(),
                                    ownerAuthCarriage.getText().toString()
                            );
                        } else if ("update".equals(from)) {//修改
                            ((DriverAuthPresenter) mPresenter).submitAuth(
                                    0,
                                    1,
                                    driverAuthNextUpdatequ.getText().toString(),
                                    ownerAuthName.getText().toString(),
                                    nitialCarBrand.getText().toString(),
                                    registrationDate,
                                    ownerAuthEngine.getText().toString(),
                                    certifyId,

                                    homePhotoPath,
                                    insurancePhotoPath,
                                    licenseCertPhotoPath,
                                    vehicleLicensePhotoPath,
                                    backPhotoPath,

                                    carsDisplacement.getText().toString(),
                                    ownerAuthCarriage.getText().toString()
                            );
                        } else if ("specialdriverfragment".equals(from)) {
                            ((DriverAuthPresenter) mPresenter).submitAuth(
                                    1,
                                    0,//是否更新
                                    driverAuthNextUpdatequ.getText().toString(),
                                    ownerAuthName.getText().toString(),
                                    nitialCarBrand.getText().toString(),
                                    registrationDate,
                                    ownerAuthEngine.getText().toString(),
                                    certifyId,

                                    homePhotoPath,
                                    insurancePhotoPath,
                                    licenseCertPhotoPath,
                                    vehicleLicensePhotoPath,
                                    backPhotoPath,

                                    carsDisplacement.getText().toString(),
                                    ownerAuthCarriage.getText().toString()
                            );
                        } else if ("specialupdate".equals(from)) {//修改
                            ((DriverAuthPresenter) mPresenter).submitAuth(
                                    1,
                                    1,
                                    driverAuthNextUpdatequ.getText().toString(),
                                    ownerAuthName.getText().toString(),
                                    nitialCarBrand.getText().toString(),
                                    registrationDate,
                                    ownerAuthEngine.getText().toString(),
                                    certifyId,

                                    homePhotoPath,
                                    insurancePhotoPath,
                                    licenseCertPhotoPath,
                                    vehicleLicensePhotoPath,
                                    backPhotoPath,

                                    carsDisplacement.getText().toString(),
                                    ownerAuthCarriage.getText().toString()
                            );
                        }
                    }
                }
                break;
            case R.id.hecheng://协议
                // Router.route returns a plain object that is cast to Intent here, and the routed
                // screen receives type 26.
                Intent intent = (Intent) Router.route(this, "activity://app.AboutAty");
                intent.putExtra("type", 26);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    //车牌号自定义键盘
    private void showLicensePopup() {
        // The popup is built lazily. Each of its own closing paths also nulls it, so the next call
        // rebuilds it with an empty plate and the first-position list; if it is dismissed some
        // other way, the reused popup keeps its plate and list.
        if (popupWindow == null) {
            popupWindow = new DimPopupWindow(this)
                    .setLayoutId(R.layout.pop_ride_mycar_licence)
                    .setPopupHeight(ViewGroup.LayoutParams.MATCH_PARENT)
                    .build();

            View contentView = popupWindow.getContentView();
            licenseInput = (EditText) contentView.findViewById(R.id.license);
            licenseCancel = (TextView) contentView.findViewById(R.id.gv_mycars_licence_cancel);
            licenseConfirm = (ImageView) contentView.findViewById(R.id.gv_mycars_licence_confirm);
            licenseClose = (ImageView) contentView.findViewById(R.id.iv_close);
            letterGrid = (NoScrollGridView) contentView.findViewById(R.id.gv_mycars_licence_grid);

            letters = new ArrayList<>();
            licenseInput.setText("");
            plateBuilder = new StringBuilder();
            letterBuilder = new StringBuilder();
            // The first position is chosen from encoding_type; after one character the grid
            // switches to letter_type.
            letters = Arrays.asList(getResources().getStringArray(R.array.encoding_type));
            final LicenceChooseAdapter adapter = new LicenceChooseAdapter();
            adapter.setData(this, letters);
            letterGrid.setAdapter(adapter);

            letterGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Appending through letterBuilder also updates plateBuilder, since both names
                    // point to one builder.
                    plateBuilder = letterBuilder.append(letters.get(position));

                    if (plateBuilder.length() == 1) {//选完第一位后切换为字母
                        letters = Arrays.asList(getResources().getStringArray(R.array.letter_type));
                        adapter.setData(getBaseContext(), letters);
                    } else if (plateBuilder.length() == 2) {//第二位字母&数字
                        String str = letters.get(position);
                        boolean isUpperCaseLetter = isUpperCaseLetters(str);
                        if (!isUpperCaseLetter) {//数字
                            plateBuilder.deleteCharAt(1);
                        }
                    } else if (plateBuilder.length() == 8) {//写够输入框位数长度不能再写
                        popupWindow.dismiss();
                        popupWindow = null;
                        driverAuthNextUpdatequ.setText(plateBuilder);
                        Log.i("DriverAuthNextAty", "========license===: " + plateBuilder);
                    }
                    licenseInput.setText(plateBuilder);
                    ownerAuthName.setCursorVisible(true);
                }
            });

            // This button removes the last character. With two or more characters the grid stays
            // on letter_type, and removing the only character switches it back to encoding_type;
            // for example "XA" becomes "X", then "". With an empty plate it does nothing.
            licenseConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (plateBuilder.length() > 1) {

                        letters = Arrays.asList(getResources().getStringArray(R.array.letter_type));
                        adapter.setData(getBaseContext(), letters);
                        plateBuilder.delete(plateBuilder.length() - 1, plateBuilder.length());
                        licenseInput.setText(plateBuilder);

                    } else if (plateBuilder.length() == 1) {//如果长度=1
                        letters = Arrays.asList(getResources().getStringArray(R.array.encoding_type));
                        adapter.setData(getBaseContext(), letters);
                        plateBuilder.delete(plateBuilder.length() - 1, plateBuilder.length());
                        licenseInput.setText(plateBuilder);
                    }
                }
            });

            // Close discards the entry and clears the builder, the popup's input and the plate
            // field in the form.
            licenseClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                    popupWindow = null;
                    if (plateBuilder.length() > 0) {
                        plateBuilder.delete(0, plateBuilder.length());
                    }
                    licenseInput.setText("");
                    driverAuthNextUpdatequ.setText("");
                }
            });

            // Cancel keeps what was typed and copies it into the plate field, even when it is
            // shorter than eight characters.
            licenseCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                    popupWindow = null;
                    driverAuthNextUpdatequ.setText(plateBuilder);
                    Log.i("DriverAuthNextAty", "========license===: " + plateBuilder);
                    licenseInput.setText(plateBuilder);

                    ownerAuthName.setCursorVisible(true);
                }
            });
        }
        popupWindow.show();
    }


    //-----------------------------------------------OCR-开始-----------------------------------------------

    /**
     * 打开摄像区
     *
     * @param type 要拍摄的照片类型（1-7）
     */
    private void startCamera(int type) {
        // The camera writes to the path from FileUtil.getPicFile, and onActivityResult reads the
        // capture back through the same call.
        photoType = type;
        Intent intent = new Intent(this, CameraActivity.class);
        intent.putExtra("outputFilePath", FileUtil.getPicFile(getApplicationContext()).getAbsolutePath());


        // Slot 1 uses request 222, whose result also goes through OCR, and slots 2 to 7 use
        // request 333; any other number launches nothing.
        if (type == 1) {//扫描行驶证主页,走这里
            intent.putExtra("contentType", "general");
            startActivityForResult(intent, 222);
        } else if (type == 2 || type == 3 || type == 4 || type == 5 || type == 6 || type == 7) {
            //扫描行驶证副页走这里
            //扫描商业保单走这里
            //扫描驾驶资格证走这里
            //扫描车辆营运证走这里
            //扫描大工牌走这里
            //扫描合成照走这里
            intent.putExtra("contentType", "general");
            startActivityForResult(intent, 333);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the picture result code is handled, so a cancelled camera leaves the tile and its
        // path field unchanged.
        if (requestCode == 222 && resultCode == CameraActivity.RESULT_CODE_PICTURE) {
            if (data != null) {

                data.getStringExtra(CameraActivity.KEY_CONTENT_TYPE);

                final File file = FileUtil.getPicFile(getApplicationContext());
                // OCR runs on the captured file, and its callback fills the form independently of
                // the photo copy below.
                OcrRecognizer.recognize(file.getAbsolutePath(), new OcrRecognizer.OcrCallback() {
                    @Override
                    public void onResult(String result) {
                        if (!StringUtils.isBlank(result)) {
                            VehicleLicenseEntity entity = JsonUtil.fromJson(result, VehicleLicenseEntity.class);
                            if (entity != null) {
                                // Each recognized entry is taken only when it is present and its
                                // words are non-empty.
                                if (entity.words_result.注册日期 != null && !"".equals(entity.words_result.注册日期.words)) {
                                    ocrRegistrationDate = entity.words_result.注册日期.words;
                                }
                                if (entity.words_result.所有人 != null && !"".equals(entity.words_result.所有人.words)) {
                                    ocrOwner = entity.words_result.所有人.words;
                                }
                                if (entity.words_result.号牌号码 != null && !"".equals(entity.words_result.号牌号码.words)) {
                                    ocrPlate = entity.words_result.号牌号码.words;
                                }
                                if (entity.words_result.发动机号码 != null && !"".equals(entity.words_result.发动机号码.words)) {
                                    ocrEngineNumber = entity.words_result.发动机号码.words;
                                }
                                if (entity.words_result.车辆识别代号 != null && !"".equals(entity.words_result.车辆识别代号.words)) {
                                    ocrVin = entity.words_result.车辆识别代号.words;
                                }

                                // An eight-character date such as "20150312" becomes "2015-03-12",
                                // is parsed, and is converted from milliseconds to seconds. Only
                                // when that succeeds are any recognized values written to the
                                // form; a value never recognized is still null and empties its
                                // field.
                                if (!StringUtils.isBlank(ocrRegistrationDate) && ocrRegistrationDate.length() == 8) {
                                    String registrationDateStr =
                                            ocrRegistrationDate.substring(0, 4) + "-" +
                                                    ocrRegistrationDate.substring(4, 6) + "-" +
                                                    ocrRegistrationDate.substring(6, 8);
                                    try {
                                        registrationDate =
                                                DateUtils.toMillis(DateUtils.parseDate(registrationDateStr, "yyyy-MM-dd")) / 1000;
                                        nitialAccreditationDate.setText(registrationDateStr);
                                        ownerAuthName.setText(ocrOwner);
                                        driverAuthNextUpdatequ.setText(ocrPlate);
                                        ownerAuthEngine.setText(ocrEngineNumber);
                                        ownerAuthCarriage.setText(ocrVin);
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                    }
                });

                // The capture is copied into the cache directory as "<current millis>.jpg" and
                // shown right away, without waiting for OCR. If the file is missing, the trace is
                // printed and the tile stays as it was.
                try {
                    String filePath = FileUtil.writeStreamToFile(FileUtil.getDefaultCacheDir(),
                            Long.toString(System.currentTimeMillis()).concat(".jpg"),
                            new FileInputStream(file));
                    showCapturedPhoto(filePath);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            }

        } else if (requestCode == 333 && resultCode == CameraActivity.RESULT_CODE_PICTURE) {
            // Other slots get the same copy-and-show step without OCR; data is not read on this
            // path.
            final File file = FileUtil.getPicFile(getApplicationContext());
            try {
                String filePath = FileUtil.writeStreamToFile(FileUtil.getDefaultCacheDir(),
                        Long.toString(System.currentTimeMillis()).concat(".jpg"),
                        new FileInputStream(file));
                showCapturedPhoto(filePath);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }else if (requestCode == 2002 && resultCode == 2222) {
            //品牌型号
            classifyBean=(ClassifyBean) data.getSerializableExtra("bean");
            // Shows brand, model and colour joined by single spaces, and the picked bean's
            // emissions go into the displacement field.
            nitialCarBrand.setText(classifyBean.getBrandName()+" "+classifyBean.getModelName()+" "+classifyBean.getColorName());
            carsDisplacement.setText(classifyBean.getEmissions());
        }


    }
    /**
     * Last selection returned by the brand picker, used only to fill those two fields.
     */
    ClassifyBean classifyBean;

    //-----------------------------------------------OCR-结束-----------------------------------------------

    /**
     * 显示拍摄到的照片
     *
     * @param filePath 图片文件路径
     */
    private void showCapturedPhoto(String filePath) {
        // Decodes the cache copy through BitmapUtils with a requested size of 720 by 1280.
        final Bitmap bitmap = BitmapUtils.decodeSampledBitmap(filePath, 720, 1280);
        // Each slot clears its placeholder background, shows the bitmap and records the path that
        // will be submitted. With a slot number outside 1 to 7, the bitmap is shown nowhere but is
        // still kept in the list.
        if (photoType == 1) {//行驶证主页
            uploadImageXxzHome.setBackground(null);

            uploadImageXxzHome.setImageBitmap(bitmap);
            homePhotoPath = filePath;
        } else if (photoType == 2) {//行驶证副页
            uploadImageXxzBack.setBackground(null);

            uploadImageXxzBack.setImageBitmap(bitmap);
            backPhotoPath = filePath;
        } else if (photoType == 3) {//商业保险单
            uploadImageSybxd.setBackground(null);

            uploadImageSybxd.setImageBitmap(bitmap);
            insurancePhotoPath = filePath;
        } else if (photoType == 4) {//驾驶资格证

            uploadImageJszgz.setBackground(null);

            uploadImageJszgz.setImageBitmap(bitmap);
            licenseCertPhotoPath = filePath;
        } else if (photoType == 5) {//车辆营运证
            uploadImageCaryyz.setBackground(null);

            uploadImageCaryyz.setImageBitmap(bitmap);
            vehicleLicensePhotoPath = filePath;
        } else if (photoType == 6) {//大工牌
            uploadImageWork.setBackground(null);
            uploadImageWork.setImageBitmap(bitmap);
            workPhotoPath = filePath;
        } else if (photoType == 7) {//同车队合影

            uploadImageGroupPhoto.setBackground(null);
            uploadImageGroupPhoto.setImageBitmap(bitmap);
            groupPhotoPath = filePath;
        }
        // Every decoded bitmap is kept here so that onDestroy can recycle it.
        bitmaps.add(bitmap);
    }

    /**
     * Clearing the cache directory deletes every photo copy made on this screen, so those paths
     * are valid only while the activity lives. Each non-null bitmap is then recycled before the
     * superclass is destroyed.
     */
    @Override
    protected void onDestroy() {
        // 清空缓存文件夹
        FileUtil.clearDir(FileUtil.getDefaultCacheDir());
        for (int i = 0, len = bitmaps.size(); i < len; i++) {
            if (bitmaps.get(i) != null) {
                bitmaps.get(i).recycle();
            }
        }
        super.onDestroy();
    }

}

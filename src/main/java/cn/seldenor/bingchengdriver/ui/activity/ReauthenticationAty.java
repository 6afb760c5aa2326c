/*
 * Shows the two-step owner certification status: a driver step with real name and license number,
 * and a vehicle step with plate, owner, brand and registration date. The "from" extra picks one of
 * two flows, which decides the stored beans and user state fields that are read. onResume reloads
 * everything each time the screen returns, then sets the header and the per-step icons from the
 * two states. Tapping a rejected step opens the matching resubmission screen with its stored bean
 * and closes this one.
 */
package cn.seldenor.bingchengdriver.ui.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.seldenor.bingchengdriver.R;
import cn.seldenor.bingchengdriver.base.App;
import cn.seldenor.ezcx.client.apublic.base.BaseActivity;
import cn.seldenor.ezcx.client.apublic.base.BasePresenter;
import cn.seldenor.ezcx.client.apublic.model.entity.CertificationstatusBean;
import cn.seldenor.ezcx.client.apublic.model.entity.UserEntry;
import cn.seldenor.ezcx.client.apublic.utils.DateUtils;
import cn.seldenor.ezcx.client.apublic.utils.SpanUtils;
import cn.seldenor.ezcx.client.apublic.utils.SpUtils;

public class ReauthenticationAty extends BaseActivity implements View.OnClickListener {
    TextView authTitleView;
    TextView licenceUpdateView, licenseUpdateView;
    ImageView licenceStatusView, licenseStatusView;
    TextView realNameView, licenseNumberView, plateNumberView, ownerView, vehicleTypeView, registrationDateView;
    FrameLayout licenceLayout, licenseLayout;
    /**
     * State codes mapped below: 0 shows the in-audit icon, 1 passed and 2 rejected; any other
     * value leaves that step's views unchanged.
     */
    int certifyOneState, certifyTwoState;
    CertificationstatusBean.DataBean.CertifyOneBean certifyOneBean;
    CertificationstatusBean.DataBean.CertifyTwoBean certifyTwoBean;
    UserEntry.DataBean.UserBean userBean;
    /**
     * This default only applies until onResume overwrites it with the "from" extra, which may be
     * null.
     */
    String fromSource = "driverfragment";

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.ride_owner_auth, "", false, 0, null);
    }

    @Override
    protected void initView() {
        super.initView();
        authTitleView = findViewById(R.id.tv_auth_title);
        licenceUpdateView = findViewById(R.id.tv_licence_auth_update);
        licenceStatusView = findViewById(R.id.iv_licence_auth_status);
        realNameView = findViewById(R.id.driver_relaname);
        licenseNumberView = findViewById(R.id.driver_license_number);

        licenseUpdateView = findViewById(R.id.tv_license_auth_update);
        licenseStatusView = findViewById(R.id.tv_license_auth_status);
        plateNumberView = findViewById(R.id.license_plate_number);
        ownerView = findViewById(R.id.cars_possessors);
        vehicleTypeView = findViewById(R.id.cars_type);
        registrationDateView = findViewById(R.id.registration_date);

        licenceLayout = findViewById(R.id.driving_licence_message);
        licenseLayout = findViewById(R.id.driving_license_message);

        licenceLayout.setOnClickListener(this);
        licenseLayout.setOnClickListener(this);
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_ride_driver_reauthentication;
    }

    @Override
    public void onClick(View view) {
        // Only a rejected step (state 2) responds to taps. When fromSource matches neither flow,
        // no "from" extra is added.
        switch (view.getId()) {
            case R.id.driving_licence_message:
                if (certifyOneState == 2) {
                    Intent intent = new Intent(getBaseContext(), DriverAuth2Aty.class);
                    if ("driverfragment".equals(fromSource))
                        intent.putExtra("from", "update");
                    else if ("specialdriverfragment".equals(fromSource))
                        intent.putExtra("from", "specialupdate");
                    intent.putExtra("beanOne", certifyOneBean);
                    startActivity(intent);
                    finish();
                }
                break;
            case R.id.driving_license_message:
                if (certifyTwoState == 2) {
                    Intent intent = new Intent(getBaseContext(), DriverAuthNext2Aty.class);
                    if ("driverfragment".equals(fromSource))
                        intent.putExtra("from", "update");
                    else if ("specialdriverfragment".equals(fromSource))
                        intent.putExtra("from", "specialupdate");
                    // The vehicle step carries the certify id from the driver-step bean, so
                    // certifyOneBean must be loaded here or getCertify_id throws
                    // NullPointerException.
                    intent.putExtra("certify_id", certifyOneBean.getCertify_id());
                    intent.putExtra("beanTwo", certifyTwoBean);
                    startActivity(intent);
                    finish();
                }
                break;
        }

    }

    @Override
    protected void onResume() {
        super.onResume();

        userBean = App.getCurrentUser();
        // If the extra is missing, neither branch runs, and the beans and states keep their
        // earlier values, which at first are null and 0.
        fromSource = getIntent().getStringExtra("from");
        if ("driverfragment".equals(fromSource)) {
            certifyOneBean = (CertificationstatusBean.DataBean.CertifyOneBean) SpUtils.getSerializable(this, "beanOne");
            certifyTwoBean = (CertificationstatusBean.DataBean.CertifyTwoBean) SpUtils.getSerializable(this, "beanTwo");
            // The driver flow reads the express certify states from the current user.
            certifyOneState = userBean.getExpress_certify_one();
            certifyTwoState = userBean.getExpress_certify_two();
        } else if ("specialdriverfragment".equals(fromSource)) {
            certifyOneBean = (CertificationstatusBean.DataBean.CertifyOneBean) SpUtils.getSerializable(this, "specialbeanOne");
            certifyTwoBean = (CertificationstatusBean.DataBean.CertifyTwoBean) SpUtils.getSerializable(this, "specialbeanTwo");
            // The other flow reads the states from the user's tailored-taxi certify object.
            certifyOneState = userBean.getTailored_taxi_certify_state().getCertify_one();
            certifyTwoState = userBean.getTailored_taxi_certify_state().getCertify_two();
        }

        Log.i("http", "certify_one2: " + certifyOneState + "certify_two2===" + certifyTwoState);
        // Each block of text fields is filled only when its stored bean was found.
        if (certifyOneBean != null) {
            realNameView.setText(certifyOneBean.getReal_name());
            licenseNumberView.setText(certifyOneBean.getDriving_license_number());
        }
        if (certifyTwoBean != null) {
            plateNumberView.setText(certifyTwoBean.getLicence_plate());
            ownerView.setText(certifyTwoBean.getOwner_name());
            vehicleTypeView.setText(certifyTwoBean.getVehicle_brand());
            registrationDateView.setText(DateUtils.formatDate(certifyTwoBean.getVehicle_registration_date()));
        }

        // Priority is rejected, then in audit, then passed. For example, states 1 and 0 show the
        // audit header, 2 and 0 show the rejected header, and the passed header needs both at 1.
        if (certifyOneState == 2 || certifyTwoState == 2) {
            Drawable drawable = getResources().getDrawable(R.mipmap.popup_exclamatory_mark);
            // setCompoundDrawables draws with the drawable's own bounds, so they are set to its
            // natural size first; the icon sits above the title text.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            authTitleView.setCompoundDrawables(null, drawable, null, null);
            authTitleView.setText(getString(R.string.failed_pass_the_certification));
        } else if (certifyOneState == 0 || certifyTwoState == 0) {
            Drawable drawable = getResources().getDrawable(R.mipmap.icon_renzheng_audit);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            authTitleView.setCompoundDrawables(null, drawable, null, null);
            authTitleView.setText(SpanUtils.applySpans(this, 3, R.color.gray_999, 13,
                    getString(R.string.in_the_certification_audit) + "\n" + getString(R.string.short_note),
                    new String[]{getString(R.string.short_note)}));
        } else if (certifyOneState == 1 && certifyTwoState == 1) {
            Drawable drawable = getResources().getDrawable(R.mipmap.driver_egis);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            authTitleView.setCompoundDrawables(null, drawable, null, null);
            authTitleView.setText(getString(R.string.the_certification_has_been_passed));
        }
        // Each step's "update" label appears only when that step was rejected, matching the taps
        // accepted in onClick.
        if (certifyOneState == 0) {
            licenceUpdateView.setVisibility(View.GONE);
            licenceStatusView.setBackgroundResource(R.mipmap.driver_in_authentication);
        } else if (certifyOneState == 1) {
            licenceUpdateView.setVisibility(View.GONE);
            licenceStatusView.setBackgroundResource(R.mipmap.driver_egis);
        } else if (certifyOneState == 2) {
            licenceUpdateView.setVisibility(View.VISIBLE);
            licenceStatusView.setBackgroundResource(R.mipmap.driver_not_go);
        }

        if (certifyTwoState == 0) {
            licenseUpdateView.setVisibility(View.GONE);
            licenseStatusView.setBackgroundResource(R.mipmap.driver_in_authentication);
        } else if (certifyTwoState == 1) {
            licenseUpdateView.setVisibility(View.GONE);
            licenseStatusView.setBackgroundResource(R.mipmap.driver_egis);
        } else if (certifyTwoState == 2) {
            licenseUpdateView.setVisibility(View.VISIBLE);
            licenseStatusView.setBackgroundResource(R.mipmap.driver_not_go);
        }
        // Once both steps pass, the owner certification of the matching kind is set to 1 on the
        // user object returned by App.getCurrentUser().
        if(certifyOneState == 1 && certifyTwoState == 1){
            if ("driverfragment".equals(fromSource))
            App.getCurrentUser().setExpress_owner_certify(1);
            else if ("specialdriverfragment".equals(fromSource))
            App.getCurrentUser().getTailored_taxi_certify_state().setTaxi_owner_certify(1);
        }
    }
}

/*
 * Collects a substitute driver's basic profile on one form and hands it to
 * SubstituteEssentialInformationPresenter. Some fields are typed in directly. Native place and
 * current city come from an area dialog, the licence date from a date picker, and licence type,
 * platform and hours from an option picker that is rebuilt for each use, while two radio groups
 * set integer flags. onClick handles every tappable view and, on commit, reads all views plus the
 * stored timestamp and flags. onCertifyInfoReceived ends the flow by storing the certify id,
 * resetting the user's state and moving to SubstituteCommitAty.
 */
package cn.seldenor.bingchengdriver.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.seldenor.bingchengdriver.R;
import cn.seldenor.bingchengdriver.presenter.SubstituteEssentialInformationPresenter;
import cn.seldenor.bingchengdriver.base.App;
import cn.seldenor.ezcx.client.apublic.base.BaseActivity;
import cn.seldenor.ezcx.client.apublic.base.BasePresenter;
import cn.seldenor.ezcx.client.apublic.model.entity.DaijiaInfomationBean;
import cn.seldenor.ezcx.client.apublic.utils.ToastUtils;
import cn.seldenor.ezcx.client.apublic.utils.SpUtils;
import cn.seldenor.ezcx.client.apublic.widget.AreaPickerDialog;
import cn.seldenor.ezcx.thirdlibrary.pickview.OptionsPickerView;
import cn.seldenor.ezcx.thirdlibrary.pickview.TimePickerView;
import cn.qqtheme.framework.entity.City;
import cn.qqtheme.framework.entity.County;
import cn.qqtheme.framework.entity.Province;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * 代驾填写基本信息的页面
 */
public class SubstituteEssentialInformationAty extends BaseActivity {
    @Bind(R.id.substitute_essentital_realname)
    EditText substituteEssentitalRealname;
    @Bind(R.id.substitute_essentital_idcard)
    EditText substituteEssentitalIdcard;
    @Bind(R.id.substitute_essentital_native_place)
    TextView substituteEssentitalNativePlace;
    @Bind(R.id.substitute_essentital_city)
    TextView substituteEssentitalCity;
    @Bind(R.id.substitute_essentital_driving_licence)
    EditText substituteEssentitalDrivingLicence;
    @Bind(R.id.substitute_essentital_licence_time)
    TextView substituteEssentitalLicenceTime;
    @Bind(R.id.substitute_essentital_licence_type)
    TextView substituteEssentitalLicenceType;
    @Bind(R.id.rb_btn1)
    RadioButton rbBtn1;
    @Bind(R.id.rb_btn2)
    RadioButton rbBtn2;
    @Bind(R.id.rg_substitute1)
    RadioGroup rgSubstitute1;
    @Bind(R.id.rb_btn3)
    RadioButton rbBtn3;
    @Bind(R.id.rb_btn4)
    RadioButton rbBtn4;
    @Bind(R.id.rg_substitute2)
    RadioGroup rgSubstitute2;
    @Bind(R.id.substitute_essentital_platform)
    TextView substituteEssentitalPlatform;
    @Bind(R.id.substitute_essentital_alternative)
    EditText substituteEssentitalAlternative;
    @Bind(R.id.substitute_essentital_duration)
    TextView substituteEssentitalDuration;
    @Bind(R.id.substitute_essentital_commit)
    TextView substituteEssentitalCommit;
    @Bind(R.id.ll_information)
    LinearLayout ll_information;

    /**
     * initView maps rbBtn1 to 0 and rbBtn2 to 1 and checks rbBtn1 at start, so this default
     * matches the initial selection; commit sends the value as isTransePlatform.
     */
    private int firstOption=0;//标记第一组中哪个选项被选中,默认0
    /**
     * In the second group the mapping is reversed: rbBtn3 gives 1 and rbBtn4 gives 0, and rbBtn3
     * starts checked, so the default is 1; commit sends it as source.
     */
    private int secondOption=1;//标记第二组中哪个选项被选中,默认1
    /**
     * Built once in onCreate and reused; onClick replaces its select listener on every
     * licence-time tap.
     */
    private TimePickerView timePicker;
    /**
     * Non-null only while a picker is built or showing; both of its listeners reset it to null, so
     * the next showOptionsPicker call builds one for the requested type.
     */
    private OptionsPickerView optionsPicker;
    //定义常用格式化日期对象
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CANADA);
    //存放选项列表的容器
    ArrayList<String> optionItems = null;
    /**
     * Seconds since the epoch of the chosen licence date; it stays 0 until a date is picked, and
     * commit then sends that 0.
     */
    long licenceTimestamp;

    @Override
    protected BasePresenter initPresenter() {
        // Delegates to createPresenter, which a subclass can override to supply another
        // SubstituteEssentialInformationPresenter.
        return createPresenter();
    }
   protected SubstituteEssentialInformationPresenter createPresenter(){
        return new SubstituteEssentialInformationPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_substitute_essential_information;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fields are bound right after the base onCreate, and the date picker is created here
        // once, before any tap can reach onClick's licence-time branch.
        ButterKnife.bind(this);
        //日期选择器
        timePicker = new TimePickerView(this, TimePickerView.Type.YEAR_MONTH_DAY);
        // 控制时间范围
        timePicker.setCyclic(false);
        //点击外部是否撤销选择器
        timePicker.setCancelable(true);
    }

    /**
     * 显示省市县的对话框
     */
    private void showAreaPicker(final int type) {
        // Each call builds a new dialog, so the type captured by its listener always matches this
        // call.
        AreaPickerDialog areaPickerDialog = new AreaPickerDialog(SubstituteEssentialInformationAty.this);
        // Neither the back key nor a touch outside closes the dialog.
        areaPickerDialog.setCancelable(false);
        areaPickerDialog.setCanceledOnTouchOutside(false);
        areaPickerDialog.setOnAreaSelectListener(new AreaPickerDialog.OnAreaSelectListener() {
            @Override
            public void onAreaSelected(Province province, City city, County county) {

                // Any type other than 1 writes the current-city field; in both cases the province,
                // city and county names are joined with no separator.
                if (type == 1) {
                    //类型为1表示户口所在地的的地址
                    substituteEssentitalNativePlace.setText(province.getAreaName() + city.getAreaName() + county.getAreaName());
                } else {
                    //表示现居地的地址
                    substituteEssentitalCity.setText(province.getAreaName() + city.getAreaName() + county.getAreaName());
                }
            }
            @Override
            public void onFailed() {
                // Loading the area data failed: only a toast; neither field changes.
                ToastUtils.show(getBaseContext(), R.string.data_error);
            }
        });
        // execute receives a two-element array holding the same string resource twice.
        areaPickerDialog.execute(new String[]{getString(R.string.beijing), getString(R.string.beijing)});
    }
    /**
     * 显示选项选择的对话框
     */
    private void showOptionsPicker(final int  type) {
        // A picker is built only when none exists; since the select and dismiss listeners both
        // clear it, every fresh call rebuilds it with the list and title for type.
        if (optionsPicker == null) {
            //创建选项选择器对象
            optionsPicker = new OptionsPickerView<String>(SubstituteEssentialInformationAty.this);
            // This list is replaced for types 1 to 3; any other type leaves the picker with this
            // empty list and no title.
            optionItems = new ArrayList<String>();
            if (type==1){
                optionItems = createLicenceTypeOptions();
                optionsPicker.setTitle(getString(R.string.please_select_the_driving_license_type));
            }else if (type==2){
                optionItems = createPlatformOptions();
                //设置标题
                optionsPicker.setTitle(getString(R.string.please_select_the_platform_you_have_worked_for));
            }else if (type==3){
                optionItems = createDurationOptions();
                //设置标题
                optionsPicker.setTitle(getString(R.string.each_day_can_be_connected_to_a_single_time));
            }
            //设置选择的取值数据
            optionsPicker.setPicker(optionItems);
            optionsPicker.setCyclic(false);
            //设置默认选中项
            optionsPicker.setSelectOptions(0);

            optionsPicker.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
                //选择结束后回掉的方法
                @Override
                public void onOptionsSelect(int options1, int option2, int options3) {
                    // options1 indexes optionItems, the same list passed to setPicker, so picking
                    // index 2 of the licence list shows B2.
                    if (type==1){
                        substituteEssentitalLicenceType.setText(optionItems.get(options1));
                    }else if (type==2){
                        substituteEssentitalPlatform.setText(optionItems.get(options1));
                    }else if (type==3){
                        substituteEssentitalDuration.setText(optionItems.get(options1));
                    }
                    //把对象设置为空，一遍第二次进来正常重新初始化
                    optionsPicker = null;
                }
            });
            //pv页面消失以后置空
            optionsPicker.setOnoptionsDisListener(new OptionsPickerView.OnOptionsDisListener() {
                @Override
                public void onOptionsDismiss() {
                    // Clearing here covers closing without a choice; otherwise the next call would
                    // reuse a picker built for an earlier type.
                    optionsPicker = null;
                }
            });
        }
        //显示pv
        optionsPicker.show();

    }

    @Override
    protected void initView() {
        super.initView();
        /*设置RadioGroup默认选中的那个*/
        rgSubstitute1.check(rbBtn1.getId());
        // Both groups are checked before their listeners are attached, so these calls leave the
        // flags at their defaults, which already match rbBtn1 and rbBtn3.
        rgSubstitute2.check(rbBtn3.getId());
        rgSubstitute1.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                // A checkedId matching neither button leaves the flag unchanged.
                if (checkedId==rbBtn1.getId()){
                    firstOption=0;
                }else if (checkedId==rbBtn2.getId()){
                    firstOption=1;
                }
            }
        });
        rgSubstitute2.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                if (checkedId==rbBtn3.getId()){
                    secondOption=1;
                }else if (checkedId==rbBtn4.getId()){
                    secondOption=0;
                }
            }
        });
    }

    /**
     * 初始化驾驶证类型的数据 从C ，B， A  几个类型
     */
    public ArrayList<String> createLicenceTypeOptions() {
        // Order matters because the picker's index selects from this list; index 0 gives C1 and
        // index 5 gives A3.
        ArrayList<String> options2Items = new ArrayList();
        options2Items.add("C1");
        options2Items.add("B1");
        options2Items.add("B2");
        options2Items.add("A1");
        options2Items.add("A2");
        options2Items.add("A3");
        return options2Items;
    }
    /**
     *     //添加常用在岗的平台
     */
    public ArrayList<String> createPlatformOptions() {
        ArrayList<String> options2Items = new ArrayList();
        // Both entries come from string resources and are submitted as the displayed text.
        options2Items.add(getString(R.string.internet_proxy_driving_platform));
        options2Items.add(getString(R.string.Offline_driving_platform));
        return options2Items;
    }
    /**
     *     //可连续接多少小时的单
     */
    public ArrayList<String> createDurationOptions() {
        ArrayList<String> options2Items = new ArrayList();
        // Adding an int to a String gives the count followed by the hour resource text, fifteen
        // entries from 1 to 15; picking index 4 shows 5 with that suffix.
        options2Items.add(1+getString(R.string.hour));
        options2Items.add(2+getString(R.string.hour));
        options2Items.add(3+getString(R.string.hour));
        options2Items.add(4+getString(R.string.hour));
        options2Items.add(5+getString(R.string.hour));
        options2Items.add(6+getString(R.string.hour));
        options2Items.add(7+getString(R.string.hour));
        options2Items.add(8+getString(R.string.hour));
        options2Items.add(9+getString(R.string.hour));
        options2Items.add(10+getString(R.string.hour));
        options2Items.add(11+getString(R.string.hour));
        options2Items.add(12+getString(R.string.hour));
        options2Items.add(13+getString(R.string.hour));
        options2Items.add(14+getString(R.string.hour));
        options2Items.add(15+getString(R.string.hour));
        return options2Items;
    }


    @OnClick({
            R.id.substitute_essentital_native_place,
            R.id.substitute_essentital_city,
            R.id.substitute_essentital_licence_time,
            R.id.substitute_essentital_licence_type,
            R.id.substitute_essentital_platform,
            R.id.substitute_essentital_duration,
            R.id.substitute_essentital_commit
    })
    public void onClick(View view) {
        // Each id in the @OnClick list has a case here; any other id does nothing.
        switch (view.getId()) {
            case R.id.substitute_essentital_native_place:
                //1表示户籍所在地的选择器
                showAreaPicker(1);
                break;
            case R.id.substitute_essentital_city:
                //2 表示现居地城市的选择器
                showAreaPicker(2);
                break;
            case R.id.substitute_essentital_licence_time:
                // On every tap the date picker is shown, reset to the current date, and given a
                // new select listener that replaces the previous one.
                timePicker.show();
                timePicker.setTime(new Date(),3);
                //时间选择后回调
                timePicker.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {

                    @Override
                    public void onTimeSelect(Date date) {
                        substituteEssentitalLicenceTime.setText(dateFormat.format(date));
                        // Integer division drops the milliseconds, so 86,400,999 ms becomes 86,400
                        // s.
                        licenceTimestamp = date.getTime() / 1000;//将date转换成时间戳
                    }
                });
                break;
            case R.id.substitute_essentital_licence_type:
                //驾驶证类型的选择
                showOptionsPicker(1);
                break;
            case R.id.substitute_essentital_platform:
                //择常用在岗的平台
                showOptionsPicker(2);
                break;
            case R.id.substitute_essentital_duration:
                //选择可连续接单的时间的间隔
                showOptionsPicker(3);
                break;
            case R.id.substitute_essentital_commit:
                //提交基本信息
                String username = substituteEssentitalRealname.getText().toString();
                // Nothing is validated here: empty text, or a picker view that was never used, is
                // sent as whatever text it currently holds.
                String personId = substituteEssentitalIdcard.getText().toString();
                String nativePlace = substituteEssentitalNativePlace.getText().toString();
                String city = substituteEssentitalCity.getText().toString();
                String licenceNumber = substituteEssentitalDrivingLicence.getText().toString();
                // The stored seconds are used, not the displayed date text.
                long licenceTime = licenceTimestamp;
                String licenceType = substituteEssentitalLicenceType.getText().toString();
                // The radio values come from the flag fields kept by the group listeners, not from
                // reading the buttons.
                int isTransePlatform = firstOption;
                int source = secondOption;
                String currentPlatform = substituteEssentitalPlatform.getText().toString();
                String backupCall = substituteEssentitalAlternative.getText().toString();
                String schedule = substituteEssentitalDuration.getText().toString();
                ((SubstituteEssentialInformationPresenter) mPresenter).submitEssentialInformation(username,personId,nativePlace,
                        city,licenceNumber,licenceTime,licenceType,isTransePlatform,source,
                        currentPlatform,backupCall,schedule);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //从选择城市的地方返回，保存选择的城市
        if (requestCode == 8 && resultCode == 1001) {
            // Only this request and result pair is handled. The chosen city is saved under the key
            // "city" and then read back, with the sehnzhen string resource as the fallback when
            // nothing is stored.
            SpUtils.putValue(getApplicationContext(), "city", data.getStringExtra("selected_city"));
            //设置到TextView控件上显示
            substituteEssentitalCity.setText((String) SpUtils.getValue(SubstituteEssentialInformationAty.this, "city", SubstituteEssentialInformationAty.this.getString(R.string.sehnzhen)));

        }
    }

    /**
     * 提交完基本信息后，保存认证id，跳转到提交结果页面，并关闭掉自己这个页面
     */

    public void onCertifyInfoReceived(DaijiaInfomationBean.DataBean data) {
        // Nothing in this class calls this. It stores the certify id under daijia_certify_id, sets
        // the current user's daijia state to 0 and opens SubstituteCommitAty; finish then removes
        // this form so back does not return to it.
        SpUtils.putValue(SubstituteEssentialInformationAty.this, "daijia_certify_id", data.getDaijia_certify_id());
        App.getCurrentUser().setDaijia_state(0);
        toActivity(SubstituteCommitAty.class);
        //关闭本页面
        finish();
    }
}

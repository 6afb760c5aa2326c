/*
 * Collects bank card details (holder name, card number, bank type picked from a list, area, phone
 * and SMS code) and hands them to AddNewCardPresenter. The verify-code button asks the presenter
 * to send a code. startCountDown then locks that button for sixty seconds, and onBindSuccess shows
 * a toast and closes the screen. Both are public callbacks that nothing in this class calls. The
 * countdown timer is cancelled whenever it is replaced and in onDestroy.
 */
package cn.seldenor.bingchengdriver.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.seldenor.bingchengdriver.R;
import cn.seldenor.bingchengdriver.presenter.AddNewCardPresenter;
import cn.seldenor.ezcx.client.apublic.base.BasePresenter;
import cn.seldenor.ezcx.client.apublic.base.BaseActivity;
import cn.seldenor.ezcx.client.apublic.model.entity.UserEntry;
import cn.seldenor.ezcx.client.apublic.utils.SpanUtils;
import cn.seldenor.ezcx.client.apublic.utils.SpUtils;
import cn.seldenor.ezcx.client.apublic.utils.ToastUtils;
import cn.seldenor.ezcx.client.apublic.utils.WindowUtils;
import cn.seldenor.ezcx.client.apublic.widget.AreaPickerDialog;
import cn.seldenor.ezcx.client.apublic.widget.ClearEditText;
import cn.seldenor.ezcx.thirdlibrary.pickview.OptionsPickerView;
import cn.qqtheme.framework.entity.Province;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AddNewcradAty extends BaseActivity {
	@Bind(R.id.cardholder)
	TextView cardholder;
	@Bind(R.id.bankcardno)
	ClearEditText bankcardno;
	@Bind(R.id.bankcardlhh)
	ClearEditText bankcardlhh;
	@Bind(R.id.bankcardtype)
	TextView bankcardtype;
	@Bind(R.id.bankcardcity)
	TextView bankcardcity;
	@Bind(R.id.bankcardphone)
	ClearEditText bankcardphone;
	@Bind(R.id.bankcardselect)
	TextView bankcardselect;
	@Bind(R.id.bankcardcode)
	ClearEditText bankcardcode;
	@Bind(R.id.bankcardcommit)
	TextView bankcardcommit;
	@Bind(R.id.remark)
	TextView remark;


	/**
	 * Created on first use in showBankTypePicker and reused after that, so the bank list is loaded
	 * once.
	 */
	private OptionsPickerView optionPicker;
	List<String> bankNames = null;
	ArrayList<String> bankNameList = null;

	private CodeCountDownTimer countDownTimer;


	@Override
	protected BasePresenter initPresenter() {
		return newPresenter();
	}

	protected AddNewCardPresenter newPresenter() {
		return new AddNewCardPresenter();
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.activity_addnewcard;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ButterKnife.bind(this);

		//设置我的银行卡
		remark.setText(
				SpanUtils.applySpans(AddNewcradAty.this,
						3,
						R.color.black,
						20,
						getString(R.string.please_bind_my_bank_card) + "\n" + getString(R.string.tied_card_remark),
						new String[]{getString(R.string.please_bind_my_bank_card)}));
	}

	@Override
	protected void initData() {
		super.initData();
		// Requires a user serialized under "user"; a null result would make the next line throw.
		UserEntry.DataBean.UserBean user= (UserEntry.DataBean.UserBean) SpUtils.getSerializable(this,"user");
		cardholder.setText(user.getReal_name());
	}

	private void showAreaPicker() {
		AreaPickerDialog areaPicker = new AreaPickerDialog(this);
		// Back presses and outside touches do not dismiss the area dialog.
		areaPicker.setCancelable(false);
		areaPicker.setCanceledOnTouchOutside(false);
		areaPicker.setOnAreaSelectListener(new AreaPickerDialog.OnAreaSelectListener() {
			@Override
			public void onAreaSelected(Province province, cn.qqtheme.framework.entity.City city, cn.qqtheme.framework.entity.County county) {
				// Names are joined with no separator, e.g. province A, city B and county C give
				// "ABC".
				bankcardcity.setText(province.getAreaName() + city.getAreaName() + county.getAreaName());
			}

			@Override
			public void onFailed() {
				ToastUtils.show(getBaseContext(), R.string.data_error);

			}
		});
		areaPicker.execute(
				getString(R.string.beijing),
				getString(R.string.beijing),
				getString(R.string.beijing));
	}

	@OnClick({R.id.bankcardtype, R.id.bankcardcity, R.id.bankcardselect, R.id.bankcardcommit})
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.bankcardtype:
				showBankTypePicker();
				break;
			case R.id.bankcardcity:
				showAreaPicker();
				break;
			case R.id.bankcardselect:
				((AddNewCardPresenter) mPresenter).sendVerifyCode(bankcardphone.getText().toString());
				break;
			case R.id.bankcardcommit:
				((AddNewCardPresenter) mPresenter).addBankCard(cardholder.getText().toString(),
						bankcardno.getText().toString(),
                        bankcardtype.getText().toString(),
						bankcardcode.getText().toString(),
                        bankcardphone.getText().toString(),
                        bankcardcity.getText().toString(),"");

				break;
		}
	}


	public ArrayList<String> loadBankNames() {
		//读取字符串数组
		bankNames = Arrays.asList(getResources().getStringArray(R.array.bankcard_list));
		ArrayList<String> nameList = new ArrayList<String>();
		nameList.addAll(bankNames);
		return nameList;
	}

	public void startCountDown() {
		// Cancelling the old timer first stops two timers from writing to bankcardselect at once.
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
		// 60 000 ms in total, with a tick every 1 000 ms.
		countDownTimer = new CodeCountDownTimer(60 * 1000, 1 * 1000);
		countDownTimer.start();
	}

	private void showBankTypePicker() {
		// Hides the keyboard first so it does not cover the picker.
		WindowUtils.hideSoftInput(this);
		if (optionPicker == null) {
			// 弹出选项选择器
			optionPicker = new OptionsPickerView<>(this);
			bankNameList = new ArrayList<>();
			bankNameList = loadBankNames();

			optionPicker.setPicker(bankNameList);
			optionPicker.setCyclic(false);
			optionPicker.setTitle(getString(R.string.bankcardtype_empty));
			//默认选择初始值
			optionPicker.setSelectOptions(0);
			//监听确定选择按钮
			optionPicker.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
				@Override
				public void onOptionsSelect(int options1, int option2, int options3) {
					//返回的分别是三个级别的选中位置
					AddNewcradAty.this.bankcardtype.setText(bankNameList.get(options1));
				}
			});
		}
		optionPicker.show();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling stops onTick and onFinish from touching the views of a destroyed activity.
		if (countDownTimer != null) {
			countDownTimer.cancel();
			countDownTimer = null;
		}
	}

	public void onBindSuccess() {
		ToastUtils.show(getBaseContext(), getString(R.string.bankcard_success));
		finish();
	}


	/**
	 * Drives the verify-code button: disabled with a seconds count while running, then enabled
	 * again with retry text at the end.
	 */
	class CodeCountDownTimer extends CountDownTimer {


		/**
		 * @param millisInFuture    表示以毫秒为单位 倒计时的总数
		 *                          <p/>
		 *                          例如 millisInFuture=1000 表示1秒
		 * @param countDownInterval 表示 间隔 毫秒
		 *                          <p/>
		 *                          例如 countDownInterval=1000 表示每1秒
		 */
		public CodeCountDownTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			// Restores the button once the full minute has passed, so a new code can be requested.
			bankcardselect.setText(getString(R.string.reset_verification_code));
			bankcardselect.setTextColor(getResources().getColor(R.color.btn_blue_pressed));
			bankcardselect.setClickable(true);
			bankcardselect.setEnabled(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			bankcardselect.setTextColor(Color.parseColor("#666666"));
			bankcardselect.setClickable(false);
			bankcardselect.setEnabled(false);
			// Integer division drops the remainder, e.g. 59 400 ms shows 59 followed by the
			// send_again text.
			bankcardselect.setText(millisUntilFinished / 1000 + getString(R.string.send_again));
		}
	}
}

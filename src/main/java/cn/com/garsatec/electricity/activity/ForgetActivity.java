/*
 * Drives a password-reset screen. e() binds the phone, verification-code and new-password fields
 * and the countdown button, f() creates the ElectricityApi (passing this activity twice) and reads
 * the "intoType" extra, and g() registers this activity for the two buttons. A code request and a
 * reset request both go out through api, and replies come back into a(String, String) keyed by the
 * method name. There a failed code request stops the countdown, and a successful reset either
 * finishes the screen or hands LoginActivity.class to c.
 */
package cn.com.garsatec.electricity.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.garsatec.electricity.R;
import cn.com.garsatec.electricity.api.ElectricityApi;
import cn.com.garsatec.electricity.model.BaseResponse;

import com.king.base.BaseActivity;

import soldatra.com.common_lib.android.view.CountDownTimerButton;
import soldatra.com.common_lib.common.utils.JsonUtils;
import soldatra.com.common_lib.common.utils.LogUtils;
import soldatra.com.common_lib.common.utils.StringUtils;

public class ForgetActivity extends BaseActivity implements View.OnClickListener,
		com.wzgiceman.rxretrofitlibrary.retrofit_rx.c.a_2 {
	private EditText phoneEdit;
	private EditText verCodeEdit;
	private EditText pwdEdit;
	private Button loginButton;
	private ElectricityApi api;
	/**
	 * Read in f(); any non-empty value makes a successful reset finish this screen instead of
	 * passing LoginActivity.class to c.
	 */
	private String intoType;
	private CountDownTimerButton countDownButton;

	@Override
	public void e() {
		setContentView(R.layout.activity_forget);
		initTitleBar();
		initEmpty();
		bindViews();
	}

	private void bindViews() {
		phoneEdit = a(R.id.et_mobile);
		verCodeEdit = a(R.id.et_ver_code);
		pwdEdit = a(R.id.et_pwd);
		loginButton = a(R.id.btn_login);
		countDownButton = a(R.id.btn_get_ver);
	}

	private void initTitleBar() {
		TextView back = a(R.id.iv_leftButton);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				ForgetActivity.this.finish();
			}
		});
		back.setVisibility(View.VISIBLE);

		TextView title = a(R.id.tv_title);
		title.setVisibility(View.VISIBLE);
		title.setText(R.string.tv_forget_pwd);
		a(R.id.tv_leftButton).setVisibility(View.GONE);
		a(R.id.iv_rightButton).setVisibility(View.GONE);
	}

	@Override
	public void f() {
		api = new ElectricityApi(this, this);
		intoType = this.getIntent().getStringExtra("intoType");
	}

	/**
	 * Validates the trimmed number in two steps, empty first and then StringUtils.isMobileNumber,
	 * stopping at the first failure with its message given to a; only a valid number reaches
	 * checkCode. The countdown starts as soon as the request is issued, before any reply, with
	 * 60000 and 1000 as arguments, so a failing reply has to cancel it.
	 */
	private void sendVerifyCode() {
		String phone = phoneEdit.getText().toString().trim();
		if (TextUtils.isEmpty(phone)) {
			a("手机号码不能为空");
			return;
		}
		if (!(StringUtils.isMobileNumber(phone))) {
			a("请输入正确的手机号码");
			return;
		}
		api.checkCode(phone);
		countDownButton.startCountDown(60000L, 1000L);
	}

	@Override
	public void g() {
		a(R.id.btn_login, this);
		a(R.id.btn_get_ver, this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_get_ver:
				sendVerifyCode();
				break;
			case R.id.btn_login:
				submitForget();
				break;
			default:
				break;
		}
	}

	/**
	 * Only checks that phone, code and password are non-empty, in that order; unlike
	 * sendVerifyCode it does not recheck the number format. The values are copied into a
	 * ForgetRequest with the fixed type 2, turned into JSON by JsonUtils and sent through
	 * api.forget.
	 */
	private void submitForget() {
		String phone = phoneEdit.getText().toString().trim();
		String verCode = verCodeEdit.getText().toString().trim();
		String pwd = pwdEdit.getText().toString().trim();
		if (TextUtils.isEmpty(phone)) {
			a("手机号码不能为空");
			return;
		}
		if (TextUtils.isEmpty(verCode)) {
			a("验证码不能为空");
			return;
		}
		if (TextUtils.isEmpty(pwd)) {
			a("密码不能为空");
			return;
		}
		ForgetRequest fr = new ForgetRequest();
		fr.phone = phone;
		fr.password = pwd;
		fr.verCode = verCode;
		fr.type = 2;
		String data = JsonUtils.toJson(fr);
		api.forget(data);
	}

	@Override
	public void a(String resulte, String method) {

		if ("forget".equals(method)) {
			BaseResponse br = JsonUtils.fromJson(resulte, BaseResponse.class);
			// The reply is first parsed as a BaseResponse; on failure its message goes to a and
			// the screen stays open.
			if (!br.success) {
				a(br.message);
			} else {
				if (!TextUtils.isEmpty(intoType)) {
					ForgetActivity.this.finish();
				} else {
					c(LoginActivity.class);
				}
			}
		} else if ("checkCode".equals(method)) {
			BaseResponse br = JsonUtils.fromJson(resulte, BaseResponse.class);
			if (!br.success) {
				a(br.message);
				// A rejected code request undoes the countdown started in sendVerifyCode.
				countDownButton.cancelCountDown();
			}
		}
		LogUtils.d("-----resulte-------", resulte);
		LogUtils.d("-----method-------", method);
	}

	@Override
	public void a(com.wzgiceman.rxretrofitlibrary.retrofit_rx.b.a_2 e, String method) {
		a(e.getMessage());
		// Errors for checkCode also cancel the countdown, while errors for forget only pass the
		// message to a.
		if ("checkCode".equals(method)) {
			countDownButton.cancelCountDown();
		}
	}

	private void initEmpty() {

	}

	class ForgetRequest {
		private String phone;
		private String password;
		private String verCode;
		private int type;
	}
}

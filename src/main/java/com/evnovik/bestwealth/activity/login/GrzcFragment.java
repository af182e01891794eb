/*
 * Runs the personal registration form inside a fragment. The form view is inflated once in
 * onCreate and wired up in initView, which onCreateView calls after creating the resend countdown.
 * The code button checks the phone number, starts a 180-second countdown and requests an SMS code
 * (request 10151). The register button only gets a click handler once the terms checkbox is
 * ticked; that handler validates the fields locally and asks whether the account is free (10371).
 * onNetWorkResponse chains that reply into the registration POST (10161) and closes the host
 * activity on success.
 */
package com.evnovik.bestwealth.activity.login;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.evnovik.bestwealth.R;
import com.evnovik.bestwealth.index.CheckAccountExistbean;
import com.evnovik.bestwealth.net.HttpConstantValue;
import com.evnovik.bestwealth.net.INetWorkCallBack;
import com.evnovik.bestwealth.net.NetWorkTask;
import com.evnovik.bestwealth.utils.ActivityTools;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@SuppressLint("ShowToast")
public class GrzcFragment extends Fragment implements INetWorkCallBack {
	private View view;
	private TextView Tk_text, get_Code;
	private EditText phoneNum_edit, uName_edit, pWd_edit, rePwd_edit,
			code_edit, personNum_edit;
	private Button regist_btn;
	private CheckBox box;
	/**
	 * Countdown that locks the code button; a new one is made in each onCreateView and the current
	 * one is cancelled in onDestroy.
	 */
	private TimeCount time;
	/**
	 * Status from the last registration reply; "0" is treated as a wrong or expired code.
	 */
	private String commandStatus;
	/**
	 * Last parsed reply to the account check; only its body flag is read.
	 */
	private CheckAccountExistbean ce;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Inflated with no parent so the same view can be returned from onCreateView; initView
		// must run after this, or findViewById would be called on a null view.
		view = LayoutInflater.from(getActivity()).inflate(
				R.layout.fragment_grzc, null);
	}

	private void initView() {
		Tk_text = (TextView) view.findViewById(R.id.textView4);
		Tk_text.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ActivityTools.goNextActivity(getActivity(),
						TkwebActivity.class);
			}
		});
		phoneNum_edit = (EditText) view.findViewById(R.id.username_edit);

		uName_edit = (EditText) view.findViewById(R.id.EditText01);
		pWd_edit = (EditText) view.findViewById(R.id.EditText02);
		rePwd_edit = (EditText) view.findViewById(R.id.EditText03);
		code_edit = (EditText) view.findViewById(R.id.EditText04);
		personNum_edit = (EditText) view.findViewById(R.id.EditText05);
		box = (CheckBox) view.findViewById(R.id.checkBox1);
		get_Code = (TextView) view.findViewById(R.id.button1);
		get_Code.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The number is checked for emptiness first, then against isMobileNO; each failure
				// shows its own toast and sends no request.
				boolean isMobileNO = isMobileNO(phoneNum_edit.getText()
						.toString());
				if (!phoneNum_edit.getText().toString().equals("")) {
					if (isMobileNO) {

						// The timer starts before the request goes out, so the button stays locked
						// even if the request fails; onTick keeps it unclickable until onFinish.
						time.start();
						HashMap<String, String> map = new HashMap<String, String>();
						map.put("msgType", "3");
						map.put("", phoneNum_edit.getText().toString());
						new NetWorkTask(GrzcFragment.this, getActivity())
								.execute(10151, map, HttpConstantValue.GET_TYPE1);

					} else {
						Toast.makeText(getActivity(), "请输入正确手机号", Toast.LENGTH_LONG).show();
					}

				} else {
					Toast.makeText(getActivity(), "手机号不能为空", Toast.LENGTH_LONG).show();
				}
			}
		});
		regist_btn = (Button) view.findViewById(R.id.imageButton1);

		// Ticking the box gives the register button its red background and a click handler;
		// unticking swaps the background and turns clicking off. Until the box is first ticked the
		// button has no handler at all.
		box.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@SuppressLint("NewApi")
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					Drawable alldiz = GrzcFragment.this.getResources()
							.getDrawable(R.drawable.allred);
					regist_btn.setBackground(alldiz);
					// setOnClickListener also makes the view clickable again, which undoes
					// setClickable(false) from an earlier untick.
					regist_btn.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View arg0) {

							// Every field except the referrer number must be filled. The checks
							// then run in the order phone format, password match, password pattern
							// and name length, and stop at the first failure with a toast.
							if (phoneNum_edit.getText().toString().equals("")
									|| rePwd_edit.getText().toString()
											.equals("")
									|| uName_edit.getText().toString()
											.equals("")
									|| code_edit.getText().toString()
											.equals("")
									|| pWd_edit.getText().toString()
											.equals("")) {
								Toast.makeText(getActivity(),
										"除推荐人手机号外,其余输入不能为空", Toast.LENGTH_LONG).show();
							} else {
								boolean isMobileNO = isMobileNO(phoneNum_edit
										.getText().toString());
								if (!phoneNum_edit.getText().toString()
										.equals("")) {
									if (isMobileNO) {
										HashMap<String, String> map = new HashMap<String, String>();
										map.put("", phoneNum_edit.getText()
												.toString());
										if (rePwd_edit.getText().toString()
												.equals(pWd_edit.getText()
														.toString())) {
											boolean ispwd = ispwd(pWd_edit
													.getText().toString());
											if (ispwd) {
												// Length is counted in chars, so any 1 to 10
												// characters pass: a 3-character name passes and an
												// 11-character one is refused.
												if (uName_edit.getText()
														.toString().length() >= 1
														&& uName_edit.getText()
																.toString()
																.length() <= 10) {
													// Only the account check is sent here; the
													// registration itself waits for this reply in
													// onNetWorkResponse.
													new NetWorkTask(
															GrzcFragment.this,
															getActivity())
															.execute(
																	10371,
																	map, HttpConstantValue.GET_TYPE1);

												} else {
													Toast.makeText(
															getActivity(),
															"用户姓名请输入1-10位字母或汉字",
															Toast.LENGTH_LONG).show();
												}

											} else {
												Toast.makeText(
														getActivity(),
														"密码请输入6-18位数字、字母和符号中的两种，区分大小写",
														Toast.LENGTH_LONG).show();
											}

										} else {
											Toast.makeText(getActivity(),
													"输入密码不一致", Toast.LENGTH_LONG).show();
										}

									} else {
										Toast.makeText(getActivity(),
												"请输入正确手机号", Toast.LENGTH_LONG).show();
									}

								} else {
									Toast.makeText(getActivity(), "手机号不能为空",
											Toast.LENGTH_LONG).show();
								}

							}
						}
					});
				} else {
					Drawable noselectorred = GrzcFragment.this.getResources()
							.getDrawable(R.drawable.noselectorred);
					regist_btn.setBackground(noselectorred);
					regist_btn.setClickable(false);
				}
			}
		});
	}

	public boolean ispwd(String pwd) {

		// Total length is 6 to 18: one leading char plus 5 to 17 non-whitespace chars. The
		// lookaheads refuse strings made only of lowercase letters, only uppercase letters or only
		// digits, so "abcdef" fails and "abc123" passes.
		String reg = "^(?![a-z]+$)(?![A-Z]+$)(?![0-9]+$)[0-9a-zA-Z\\W]\\S{5,17}$";
		Pattern p = Pattern.compile(reg);
		Matcher m = p.matcher(pwd);
		return m.matches();

	}

	public boolean isMobileNO(String mobiles) {

		// Accepts an optional 0, 86 or 17951 prefix, then one of the listed three-digit prefixes
		// and exactly 8 more digits. "13812345678" and "8613812345678" match; the 10-digit
		// "1381234567" does not.
		Pattern p = Pattern
				.compile("^(0|86|17951)?(13[0-9]|15[012356789]|17[678]|18[0-9]|14[57])[0-9]{8}$");
		Matcher m = p.matcher(mobiles);
		return m.matches();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// 180000 ms with a 1000 ms interval gives a three-minute lock that updates once per
		// second.
		time = new TimeCount(180000, 1000);
		initView();
		return view;
	}

	@Override
	public void onDestroy() {
		// Cancelling stops further ticks from touching get_Code after the fragment is gone.
		if (time != null) {
			time.cancel();
		}
		super.onDestroy();
	}

	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			// Only here does the code button become clickable again.
			get_Code.setText("重新发送");
			get_Code.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			get_Code.setClickable(false);
			// Remaining time is shown in whole seconds by integer division, so 179400 ms shows
			// 179.
			get_Code.setText("重新发送(" + millisUntilFinished / 1000 + ")");
		}
	}

	@SuppressLint("NewApi")
	public void setMenuVisibility(final boolean visible) {
		super.setMenuVisibility(visible);
		// getView() is null before onCreateView, so earlier calls only reach the superclass. After
		// that the root view is hidden with GONE, which also removes it from layout.
		if (getView() != null) {
			getView().setVisibility(visible ? View.VISIBLE : View.GONE);
		}
	}

	@Override
	public void onNetWorkResponse(int requestId, Object response) {

		Gson gson = new Gson();
		switch (requestId) {
		case 10151:
			try {
				// The code request's reply is only printed; any failure is ignored.
				System.out.println(response.toString());
			} catch (Exception e) {
			}
			break;

		case 10371:// 检查账号是否被注册
			try {
				ce = gson.fromJson(response.toString(),
						CheckAccountExistbean.class);
				// True lets registration go ahead and false shows the already-registered toast. A
				// reply that cannot be parsed throws into the empty catch, so the user sees
				// nothing.
				boolean is = ce.body;
				if (is) {
					// With no referrer the request goes out at once with an empty referrerAccount;
					// otherwise the referrer number must pass isMobileNO first. The password sent
					// is the confirmed copy, which the earlier check made equal to the first.
					if (personNum_edit.getText().toString().equals("")) {
						HashMap<String, String> map = new HashMap<String, String>();
						map.put("account", phoneNum_edit.getText().toString());
						map.put("name", uName_edit.getText().toString());
						map.put("password", rePwd_edit.getText().toString());
						map.put("referrerAccount", personNum_edit.getText()
								.toString());
						map.put("checkCode", code_edit.getText().toString());
						new NetWorkTask(this, getActivity()).execute(
								10161, map, HttpConstantValue.TYPE_POST);
					} else {
						boolean isMobileNO = isMobileNO(personNum_edit
								.getText().toString());
						if (isMobileNO) {
							HashMap<String, String> map = new HashMap<String, String>();
							map.put("account", phoneNum_edit.getText()
									.toString());
							map.put("name", uName_edit.getText().toString());
							map.put("password", rePwd_edit.getText().toString());
							map.put("referrerAccount", personNum_edit.getText()
									.toString());
							map.put("checkCode", code_edit.getText().toString());
							new NetWorkTask(this, getActivity()).execute(
									10161, map, HttpConstantValue.TYPE_POST);
						} else {
							Toast.makeText(getActivity(), "请输入正确联系人手机号",
									Toast.LENGTH_LONG).show();
						}
					}
				} else {
					Toast.makeText(getActivity(), "该帐号已被注册", Toast.LENGTH_LONG).show();
				}
			} catch (Exception e) {
			}
			break;
		case 10161:
			try {
				RegistBean pb = gson.fromJson(response.toString(),
						RegistBean.class);
				commandStatus = pb.body.commandStatus;
				// Any status other than "0" counts as success and closes the host activity; a null
				// status throws into the empty catch.
				if (commandStatus.equals("0")) {
					Toast.makeText(this.getActivity(), "验证码输入错误或验证码已超时",
							Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(this.getActivity(), "注册成功", Toast.LENGTH_LONG).show();
					getActivity().finish();
				}
			} catch (Exception e) {
			}
			break;

		default:
			break;
		}
	}
}

/*
 * Runs a login dialog. doLogin checks connectivity and validates input into UserInfo, then
 * NetLoginUser sends it with device details to the SignIn web service on a background thread. The
 * server's numeric msg code, or a local connection code, reaches doUserLoginResult, which posts to
 * G.HANDLER so views change on the main thread. Success stores the user id and token, marks the
 * user logged in and opens ActivityRoot. Other codes show a message and most restore the form
 * through doErrorCondition. Error and ErrorText are shared state that getCheckLoginData fills and
 * doLogin reads right after.
 */
package user;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.lorrivex.app.civil.engineer_assistant.ActivityEnhanced;
import com.lorrivex.app.civil.engineer_assistant.G;
import com.lorrivex.app.civil.engineer_assistant.Preferences;
import com.lorrivex.app.civil.engineer_assistant.R;

import torlelia.ActivityWebView;

import java.util.HashMap;

import listener.OnDialogButtonListener;

import modules.Commands;
import modules.HelperUiFont;
import modules.ModuleInfo;
import modules.ModuleWebServiceVolley;

import org.json.JSONObject;

import project.ActivityRoot;

public class ActivityUserLogin extends ActivityEnhanced {

	//region define variable

	EditText edtMobile, edtPassword;
	TextView txtIconMobile, txtIconPassword, txtIconForgotPassword, txtIconActivation, txtTitle, txtMessage, txtDialogIcon, txtForgotPassword;
	Button btnCancel, btnLogin, btnSubmit;
	ViewGroup layoutMobile, layoutPassword, layoutButton, layoutMessage, layoutForgotPassword, layoutActivation, layoutLimit;
	ProgressBar prgDialogProgress;
	private int DataStatus = 0;
	private boolean Error;
	private String ErrorText;

	/**
	 * Server msg codes from the SignIn response, matched in doUserLoginResult; any other value
	 * falls to its default case.
	 */
	private final int LOGIN_SUCCESSFUL = 8;
	private final int PASSWORD_INCORRECT = 6;
	private final int DEVICE_LIMITS = 7;
	private final int MOBILE_NOT_EXIST = 3;
	private final int USER_NOT_ACTIVE = 4;
	private final int USER_BAN_SYSTEM = 1;
	private final int USER_BAN_MANAGER = 5;

	/**
	 * Local codes for an unparsable response or a failed request, kept distinct from the server
	 * codes above so they share one switch.
	 */
	private final int CONNECTION_EXCEPTION = 101;
	private final int CONNECTION_FAIL = 102;

	/**
	 * Passed as both the connection and the socket timeout of the SignIn request.
	 */
	private int networkTimeOut = 10000;
	/**
	 * Filled on the main thread by getCheckLoginData and doUserInfo, then read by the request
	 * thread in NetLoginUser to build the form fields.
	 */
	private StructUser UserInfo = new StructUser();
	private OnUserLoginListener userLoginListener;
	private OnDialogButtonListener listenerLoginSuccessful;

	//endregion

	//region  class cycle

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_user_login);
		// Sizes the dialog to 95% of the screen width, e.g. 1080 px wide gives 1026 px, while the
		// height follows the content.
		getWindow().getAttributes().width = (int) ((G.context.getResources().getDisplayMetrics().widthPixels) * (0.95));
		getWindow().getAttributes().height = WindowManager.LayoutParams.WRAP_CONTENT;
		HelperUiFont.setFont((ViewGroup) this.getWindow().getDecorView());
		definePageComponents();
		defaultPageCondition();

		// Highlights the field's icon only while the field has focus; the password field below
		// uses the same rule.
		edtMobile.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					txtIconMobile.setTextColor(G.context.getResources().getColor(R.color.Icon_Selected));
				} else {
					txtIconMobile.setTextColor(G.context.getResources().getColor(R.color.Icon_NotSelected));
				}
			}
		});
		edtMobile.addTextChangedListener(new TextWatcher() {
			public void afterTextChanged(Editable s) {
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			// Non-empty input is shown at 20sp and left-aligned; an empty field returns to 16sp
			// and right alignment.
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (edtMobile.getText().length() > 0) {
					edtMobile.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
					edtMobile.setGravity(Gravity.LEFT | Gravity.CENTER);
				} else {
					edtMobile.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
					edtMobile.setGravity(Gravity.RIGHT | Gravity.CENTER);
				}
			}
		});

		edtPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					txtIconPassword.setTextColor(G.context.getResources().getColor(R.color.Icon_Selected));
				} else {
					txtIconPassword.setTextColor(G.context.getResources().getColor(R.color.Icon_NotSelected));
				}
			}
		});
		edtPassword.addTextChangedListener(new TextWatcher() {
			public void afterTextChanged(Editable s) {
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (edtPassword.getText().length() > 0) {
					edtPassword.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
					edtPassword.setGravity(Gravity.LEFT | Gravity.CENTER);
				} else {
					edtPassword.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
					edtPassword.setGravity(Gravity.RIGHT | Gravity.CENTER);
				}
			}
		});
	}

	//endregion

	//region Events

	public void onClick(View view) {
		Intent intent;
		// Dispatches by view id; ids not listed here are ignored.
		switch (view.getId()) {
			case R.id.btnCancel:
				finish();
				break;
			case R.id.btnLogin:
				doLogin();
				break;
			case R.id.btnSubmit:
				// Registration replaces this dialog rather than stacking on it.
				intent = new Intent(G.currentActivity, ActivityUserRegistration.class);
				G.currentActivity.startActivity(intent);
				finish();
				break;
			case R.id.layoutActivation:
				intent = new Intent(G.currentActivity, ActivityUserActivation.class);
				intent.putExtra("Activation", "ReSend");
				G.currentActivity.startActivity(intent);
				finish();
				break;
			case R.id.layoutForgotPassword:
				// The web page opens on top while this dialog stays open; an exception from
				// starting it is swallowed and nothing is shown.
				try {
					intent = new Intent(G.currentActivity, ActivityWebView.class);
					intent.putExtra("URL", "https://members.app.example/ForgotPasswordMobile/FP/");
					G.currentActivity.startActivity(intent);
				} catch (Exception ex) {
				}
				break;
			case R.id.layoutLimit:
				try {
					intent = new Intent(G.currentActivity, ActivityWebView.class);
					intent.putExtra("URL", "https://app.example/help/");
					G.currentActivity.startActivity(intent);
				} catch (Exception ex) {
				}
				break;
		}
	}

	private void doLogin() {
		// Status values below 2 are treated as offline: a toast appears and the form is left
		// unchanged.
		if (Commands.readNetworkStatus() < 2) {
			android.widget.Toast.makeText(G.context, G.context.getResources().getString(R.string.Persian_Disconnect), Toast.LENGTH_LONG).show();
			return;
		}

		// Hides the buttons and links and locks both fields so no second request can start;
		// doErrorCondition or doUserLoginComplete end this state.
		layoutMessage.setVisibility(View.VISIBLE);
		prgDialogProgress.setVisibility(View.VISIBLE);
		layoutButton.setVisibility(View.GONE);
		layoutForgotPassword.setVisibility(View.GONE);
		layoutActivation.setVisibility(View.GONE);

		edtMobile.setEnabled(false);
		edtPassword.setEnabled(false);
		txtMessage.setTextColor(getResources().getColor(R.color.Color_Black));

		// Reset per attempt, so messages from an earlier attempt do not pile up in ErrorText.
		Error = false;
		ErrorText = "";

		txtMessage.setText(R.string.Persian_PleaseWait);
		getCheckLoginData();
		// Only input that passed validation reaches the network; otherwise the collected messages
		// are shown and the form is unlocked.
		if (Error == false) {
			doUserInfo();
			NetLoginUser();
		} else {
			txtMessage.setText(ErrorText);
			doErrorCondition();
		}
	}



	/**
	 * Validates the entered mobile number and password and collects error text.
	 */
	private void getCheckLoginData() {
		//region check mobile
		try {
			// Digits are converted first, so input typed with non-Latin digits is checked and sent
			// in Latin form.
			UserInfo.mobile = Commands.convertToEnglishDigits(edtMobile.getText().toString());
			// Accepts 11 digits starting with 09; a 10-digit number starting with 9, e.g.
			// 9123456789, becomes 09123456789. Anything else, such as 0912, adds the mobile error.
			if ((UserInfo.mobile.charAt(0) != "0".charAt(0)) || (UserInfo.mobile.charAt(1) != "9".charAt(0)) || (UserInfo.mobile.length() != 11)) {
				if ((UserInfo.mobile.charAt(0) == "9".charAt(0)) && (UserInfo.mobile.length() == 10))
					UserInfo.mobile = "0" + UserInfo.mobile;
				else {
					ErrorText = newLine(ErrorText) + "شماره موبایل مناسب وارد نمایید.";
					Error = true;
				}
			}
		} catch (Exception ex) {
			// An empty field makes charAt(0) throw, which lands here and counts as an invalid
			// number.
			ErrorText = newLine(ErrorText) + "شماره موبایل مناسب وارد نمایید.";
			Error = true;
		}
		//endregion

		//region  check password
		try {
			UserInfo.password = edtPassword.getText().toString();
			// Text equal to the hint counts as empty; a null hint would make toString throw and
			// also lead to the error below.
			if (UserInfo.password.equals("") || UserInfo.password.equals(edtPassword.getHint().toString())) {
				ErrorText = newLine(ErrorText) + "رمز عبور مناسب وارد نمایید.";
				Error = true;
			}
		} catch (Exception ex) {
			ErrorText = newLine(ErrorText) + "رمز عبور مناسب وارد نمایید.";
			Error = true;
		}
		//endregion
	}

	private void doUserInfo() {
		// The app id and OS id set here match the literals 2 and 4 that NetLoginUser sends.
		UserInfo.appid = Integer.parseInt("2");
		UserInfo.deviceId = ModuleInfo.getAndroidID();
		UserInfo.appVersion = ModuleInfo.getVersionName();
		UserInfo.mobileInfo = ModuleInfo.getDeviceName();
		UserInfo.osid = Integer.parseInt("4");
		UserInfo.osVersion = ModuleInfo.getAndroidVersion();
		// The boolean premium flag is stored as 1 or 0.
		UserInfo.bazarPremiumUser = (G.bazarPremiumUser) ? 1 : 0 ;
		UserInfo.bazarToken = G.bazarToken;
	}

	private void NetLoginUser() {
		// The request runs off the main thread; every listener path ends in doUserLoginResult,
		// which moves back to it.
		Thread threadInit = new Thread(new Runnable() {
			@Override
			public void run() {
				ModuleWebServiceVolley moduleWebServiceVolley = new ModuleWebServiceVolley();
				ModuleWebServiceVolley.Listener listener = new ModuleWebServiceVolley.Listener() {
					@Override
					public void onDataReceive(String response) {
						if (response != null) {
							try {
								JSONObject jObject = new JSONObject(response);
								// The server sends msg as a string; a missing or non-numeric value
								// throws and is reported as CONNECTION_EXCEPTION.
								int msg = Integer.parseInt(jObject.getString("msg"));
								if (msg == LOGIN_SUCCESSFUL) {
									// The id and token are stored before doUserLoginResult runs,
									// so they are saved by the time ActivityRoot starts.
									Preferences.setUserId(jObject.getString("userid"));
									Preferences.setUserToken(jObject.getString("userToken"));
									G.USER.userToken = G.USER_TOKEN;
									G.USER.userid = G.USER_ID;
								}
								doUserLoginResult(msg);

							} catch (Exception ex) {
								Log.i("LOG", "Exception");
								doUserLoginResult(CONNECTION_EXCEPTION);
							}
						}
					}

					@Override
					public void onFail(int code) {
						// Any failure code from the request maps to the single CONNECTION_FAIL
						// result.
						doUserLoginResult(CONNECTION_FAIL);
						Log.i("LOG", "onFail");
					}

					@Override
					public void onDataSend(boolean isSendSuccess) {
					}
				};

				HashMap hMap = new HashMap();
				// send general key-value to server (get from User inputting in UI).
				hMap.put("mobile", "" + UserInfo.mobile);
				hMap.put("password", "" + UserInfo.password);

				// send app information to server
				hMap.put("appid", "2");
				hMap.put("deviceId", "" +  UserInfo.deviceId);
				hMap.put("appVersion", "" + UserInfo.appVersion);
				hMap.put("osid", "4");
				hMap.put("osVersion", "" + UserInfo.osVersion);
				hMap.put("mobileInfo", "" + UserInfo.mobileInfo);

				// send activation values to server
				hMap.put("eaActive", "" + UserInfo.bazarToken);
				hMap.put("laActive", "");
				hMap.put("aaActive", "");

				// Each field of the map is sent to the SignIn endpoint under
				// G.MEMBERS_WEBSERVICE_COMMAND, reading the reply into the listener above.
				moduleWebServiceVolley
						.url(G.MEMBERS_WEBSERVICE_COMMAND + "/SignIn/")
						.inputArguments(hMap)
						.listener(listener)
						.connectionTimeout(networkTimeOut)
						.socketTimeout(networkTimeOut)
						.read();
			}
		});
		threadInit.start();
	}

	private void doUserLoginResult(final int msgID) {
		// Posted to G.HANDLER because callers run on the request thread and this code touches
		// views.
		G.HANDLER.post(new Runnable() {
			@Override
			public void run() {
				// The spinner is hidden for every result before the code is handled.
				prgDialogProgress.setVisibility(View.GONE);
				switch (msgID) {
					case MOBILE_NOT_EXIST:
						txtMessage.setText(R.string.Persian_User_Msg_3);
						btnSubmit.setVisibility(View.VISIBLE);
						doErrorCondition();
						break;
					case USER_NOT_ACTIVE:
						txtMessage.setText(R.string.Persian_User_Msg_4);
						// Saves the mobile number in Preferences before showing the activation
						// link.
						Preferences.setUserMobile(UserInfo.mobile);
						layoutActivation.setVisibility(View.VISIBLE);
						doErrorCondition();
						break;
					// Both ban codes share one message and skip doErrorCondition, so buttons stay
					// hidden and the fields stay locked.
					case USER_BAN_SYSTEM:
					case USER_BAN_MANAGER:
						txtMessage.setText(R.string.Persian_User_Msg_5);
						break;
					case PASSWORD_INCORRECT:
						txtMessage.setText(R.string.Persian_User_Msg_6);
						doErrorCondition();
						break;
					case DEVICE_LIMITS:
						txtMessage.setText(R.string.Persian_User_Msg_7);
						layoutLimit.setVisibility(View.VISIBLE);
						doErrorCondition();
						break;
					case LOGIN_SUCCESSFUL:
						Commands.showToast("" + G.context.getResources().getString(R.string.Persian_User_Msg_8));
						doUserLoginComplete();
						break;
					case CONNECTION_EXCEPTION:
						txtMessage.setText(R.string.Persian_PleaseTryAgain);
						doErrorCondition();
						break;
					case CONNECTION_FAIL:
						txtMessage.setText(R.string.Persian_PleaseTryAgain);
						doErrorCondition();
						break;
					// Any code not named above, e.g. 2, shows a general user info error.
					default:
						txtMessage.setText(R.string.Persian_UserInfoError);
						doErrorCondition();
						break;
				}
			}
		});
	}

	/**
	 * The login flag is set before the user info request and before ActivityRoot opens. This
	 * activity is finished once ActivityRoot is started.
	 */
	private void doUserLoginComplete() {
		// The flag is set before the user info request and before ActivityRoot opens.
		Preferences.setIsUserLogin(true);
		new ActivityUser().NetUserInfo();
		Intent intent = new Intent(G.context, ActivityRoot.class);
		startActivity(intent);
		finish();
	}



	private void doErrorCondition() {
		// Every failure path clears the logged-in flag, then restores the buttons and links and
		// unlocks the fields that doLogin locked.
		Preferences.setIsUserLogin(false);
		layoutButton.setVisibility(View.VISIBLE);
		layoutForgotPassword.setVisibility(View.VISIBLE);
		prgDialogProgress.setVisibility(View.GONE);
		// Error color persists until doLogin resets the message to black on the next attempt.
		txtMessage.setTextColor(getResources().getColor(R.color.Text_Error));
		edtMobile.setEnabled(true);
		edtPassword.setEnabled(true);
	}

	private void definePageComponents() {
		btnCancel = (Button) findViewById(R.id.btnCancel);
		btnLogin = (Button) findViewById(R.id.btnLogin);
		btnSubmit=(Button) findViewById(R.id.btnSubmit);
		edtMobile = (EditText) findViewById(R.id.edtMobile);
		edtPassword = (EditText) findViewById(R.id.edtPassword);
		layoutButton = (ViewGroup) findViewById(R.id.layoutButton);
		layoutForgotPassword = (ViewGroup) findViewById(R.id.layoutForgotPassword);
		layoutMessage = (ViewGroup) findViewById(R.id.layoutMessage);
		layoutActivation = (ViewGroup) findViewById(R.id.layoutActivation);
		layoutLimit = (ViewGroup) findViewById(R.id.layoutLimit);
		layoutMobile = (ViewGroup) findViewById(R.id.layoutMobile);
		layoutPassword = (ViewGroup) findViewById(R.id.layoutPassword);
		txtDialogIcon = (TextView) findViewById(R.id.txtDialogIcon);
		txtMessage = (TextView) findViewById(R.id.txtMessage);
		txtIconMobile = (TextView) findViewById(R.id.txtIconMobile);
		txtIconPassword = (TextView) findViewById(R.id.txtIconPassword);
		txtIconForgotPassword = (TextView) findViewById(R.id.txtIconForgotPassword);
		txtIconActivation = (TextView) findViewById(R.id.txtIconActivation);
		txtTitle = (TextView) findViewById(R.id.txtTitle);
		txtForgotPassword = (TextView) findViewById(R.id.txtForgotPassword);
		prgDialogProgress = (ProgressBar) findViewById(R.id.prgDialogProgress);
	}

	private void defaultPageCondition() {
		// Touches outside the dialog do not close it; only Cancel or back can.
		setFinishOnTouchOutside(false);
		// Activation, limit, message area and register button start hidden; doUserLoginResult
		// shows each one only for its matching result code.
		layoutActivation.setVisibility(View.GONE);
		layoutLimit.setVisibility(View.GONE);
		layoutMessage.setVisibility(View.GONE);
		btnSubmit.setVisibility(View.GONE);
	}

	//endregion

	//region other Events

	private String newLine(String input) {
		// Joins messages with line breaks: "" stays "", while "a" becomes "a\n", so the first
		// message has no leading break.
		if (input.equals(""))
			return (input);
		else
			return (input + "\n");
	}

	@Override
	public void onBackPressed() {
		// back is blocked while a login request is running
		if (layoutButton.getVisibility() != View.GONE) {
			super.onBackPressed();
		}
	}

	/**
	 * Same color rule as the focus listeners set up in onCreate.
	 */
	private void setIconColor(TextView textView, boolean selected) {
		if (selected)
			textView.setTextColor(G.context.getResources().getColor(R.color.Icon_Selected));
		else
			textView.setTextColor(G.context.getResources().getColor(R.color.Icon_NotSelected));
	}

	//endregion

}

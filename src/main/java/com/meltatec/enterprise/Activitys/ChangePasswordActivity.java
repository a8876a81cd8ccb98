/*
 * Screen where the user types a new password, can toggle whether it is shown, and submits it with
 * the old password taken from the launching intent. Submission goes through a WorkflowCallback
 * presenter held in a field that only setPresenter assigns. On success, the stored login values
 * are blanked, every activity is finished and the login screen opens. onDestroy clears the
 * presenter and drops it.
 */
package com.meltatec.enterprise.Activitys;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.meltatec.enterprise.R;
import com.meltatec.enterprise.utils.AppManager;
import com.meltatec.framework.callback.RefreshCallbacks;
import com.meltatec.framework.models.AppConstants;
import com.meltatec.framework.presenter.WorkflowCallback;
import com.qunyi.utils.SpUtils;
import com.qunyi.utils.ToastUtils;

import java.lang.ref.WeakReference;

public class ChangePasswordActivity extends BaseActivity implements
		RefreshCallbacks.Callback {

	private EditText passwordField;
	private ImageView visibilityIcon;
	private Button okButton;
	private WorkflowCallback presenter;

	@Override
	protected void initData() {
		// findViewById in initListeners can only find the views once this layout is set.
		setContentView(R.layout.activity_change_password);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * Starts false to match the masked mode that initListeners sets first.
	 */
	private boolean passwordVisible = false;

	@Override
	protected void initListeners() {
		passwordField = (EditText) findViewById(R.id.passwordEt);
		okButton = (Button) findViewById(R.id.okBtn);
		visibilityIcon = (ImageView) findViewById(R.id.isVisibleIv);
		passwordField.setTypeface(Typeface.DEFAULT);
		// 设置成密码的模式
		passwordField.setTransformationMethod(new PasswordTransformationMethod());
		// 构造时通过 setPresenter 回传给本页面
		new WorkflowCallback(this, new WeakReference<>(this));
		okButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The old password comes from the "password" intent extra; the new one is passed
				// as both of the last two arguments.
				String oldPwd = getIntent().getStringExtra("password");
				String newPwd = passwordField.getText().toString();
				// Accepts 6 to 20 characters inclusive: a 5- or 21-character entry only shows the
				// hint toast and sends nothing.
				if (newPwd.length()<6||newPwd.length()>20){
					ToastUtils.showToast(ChangePasswordActivity.this,getResources().getString(R.string.set_pwd_hint));
					return;
				}
				// Needs setPresenter to have run first, because presenter is assigned nowhere
				// else.
				presenter.queryEvents(AppConstants.USERINFO.getUserId(), oldPwd, newPwd, newPwd);
			}
		});

		visibilityIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (passwordVisible) {
					visibilityIcon
							.setImageResource(R.mipmap.password_invisible);
					passwordVisible = false;
					passwordField
							.setTransformationMethod(PasswordTransformationMethod
									.getInstance());
				} else {
					visibilityIcon.setImageResource(R.mipmap.password_visible);
					passwordVisible = true;
					passwordField
							.setTransformationMethod(HideReturnsTransformationMethod
									.getInstance());
				}
				// Puts the cursor after the last character once the display mode has changed.
				CharSequence text = passwordField.getText();
				if (text instanceof Spannable) {
					Spannable spanText = (Spannable) text;
					Selection.setSelection(spanText, text.length());
				}
			}
		});

	}

	@Override
	public void setPresenter(RefreshCallbacks.Tag presenter) {
		// Any tag that is not a WorkflowCallback fails this cast.
		this.presenter = (WorkflowCallback) presenter;
	}

	@Override
	public void onStart2() {

	}

	@Override
	public void showChangeSuccess() {
		// Blanking the saved credentials, token and server URL means the login screen opened below
		// has nothing stored to reuse.
		AppConstants.customnote = "";
		SpUtils.putString2(this,"username","");
		SpUtils.putString2(this,"password","");
		SpUtils.putString2(this,"code","");
		SpUtils.putString2(this,"refreshToken","");
		SpUtils.putString2(this,"serverUrl","");
		AppManager.getInstance().finishAllActivities();
		startActivity(new Intent(this,LoginActivity.class));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The null check lets destruction proceed when no presenter was ever attached.
		if (presenter!=null){
			presenter.clear();
			presenter=null;
		}
	}

	@Override
	public void onError2() {

	}
}

/*
 * Asks the user to re-enter their password before moving on to change it. initData sets the
 * layout, and initListeners binds the input field and button. On click, the trimmed input is
 * checked with PasswordDigest.matches against the value stored under "password" in SpUtils, and a
 * match opens ChangePasswordActivity.
 */
package com.meltatec.enterprise.Activitys;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.widget.Button;
import android.widget.EditText;

import com.meltatec.enterprise.R;
import com.meltatec.enterprise.utils.PasswordDigest;
import com.qunyi.utils.SpUtils;
import com.qunyi.utils.ToastUtils;

public class VerifyPasswordActivity extends BaseActivity {
    private Button nextButton;
    private EditText passwordInput;

    @Override
    protected void initData() {
        setContentView(R.layout.activity_verify_password);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initListeners() {
        // findViewById finds these views only once the layout from initData is set, so that call
        // must come first.
        passwordInput = (EditText) findViewById(R.id.passwordEt);
        nextButton = (Button) findViewById(R.id.nextStepBtn);

        passwordInput.setTypeface(Typeface.DEFAULT);
        // Masks typed characters while keeping the default typeface set above.
        passwordInput.setTransformationMethod(new PasswordTransformationMethod());

        nextButton.setOnClickListener(v -> {
            // If no password was saved, the default "" is what gets compared.
            String password = SpUtils.getString(VerifyPasswordActivity.this, "password", "");
            // Surrounding spaces are dropped, so "  abc " is checked as "abc".
            String inputPw = passwordInput.getText().toString().trim();
            if (!TextUtils.isEmpty(inputPw)) {
                if (PasswordDigest.matches(password, inputPw)) {
                    Intent intent = new Intent(VerifyPasswordActivity.this, ChangePasswordActivity.class);
                    // The trimmed input the user typed is passed on, not the stored value.
                    intent.putExtra("password", inputPw);
                    startActivity(intent);
                }else{
                    ToastUtils.show(VerifyPasswordActivity.this, getResources().getString(R.string.pwd_error));
                }
            }else{
                ToastUtils.show(VerifyPasswordActivity.this, getResources().getString(R.string.pwd_empty));
            }
        });
    }
}

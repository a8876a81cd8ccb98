/*
 * Lets the user type a new email address, checks it locally and sends it through the workflow
 * presenter; a clear button appears only while the field has text. When the presenter reports
 * success the screen closes, and on destroy the presenter is cleared and dropped.
 */
package com.meltatec.enterprise.Activitys;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.meltatec.enterprise.R;
import com.meltatec.framework.callback.RefreshCallbacks;
import com.meltatec.framework.models.AppConstants;
import com.meltatec.framework.presenter.WorkflowCallback;
import com.qunyi.utils.ToastUtils;

import java.lang.ref.WeakReference;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ChangeEmailActivity extends BaseActivity implements RefreshCallbacks.Callback {

    private EditText emailInput;
    private ImageView clearButton;
    private Button okButton;
    private WorkflowCallback presenter;

    @Override
    protected void initData() {
        setContentView(R.layout.activity_change_email);
    }

    @Override
    protected void initListeners() {
        emailInput = (EditText) findViewById(R.id.changeEt);
        clearButton = (ImageView) findViewById(R.id.deleteIv);
        okButton = (Button) findViewById(R.id.okBtn);
        // presenter is only filled through setPresenter, and the OK handler uses it.
        new WorkflowCallback(this, new WeakReference<>(this));

        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                emailInput.setText("");
            }
        });


        emailInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Hides the clear button whenever the field becomes empty, including after it is
                // pressed.
                if (s.toString().length() == 0) {
                    clearButton.setVisibility(View.GONE);
                } else {
                    clearButton.setVisibility(View.VISIBLE);
                }
            }
        });

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                String email = emailInput.getText().toString();

                // Empty input and malformed input each get their own toast; only input passing
                // both checks is submitted.
                if(email.length() == 0) {
                    ToastUtils.show(ChangeEmailActivity.this, getResources().getString(R.string.hint_email));
                } else if(!isValidEmail(email)) {
                    ToastUtils.show(ChangeEmailActivity.this, "请输入正确的邮箱地址！");
                } else {
                    // Only the email slot is filled, with "email" as the last argument naming the
                    // field being changed.
                    presenter.submitEvent(AppConstants.USERINFO.getEmployeeId(), null, null, email, "email");
                }
            }
        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public boolean isValidEmail(String string) {
        String emailPattern = "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$";
        Pattern p = Pattern.compile(emailPattern);
        Matcher m = p.matcher(string);
        boolean matchFound = m.matches();

        return matchFound;
    }

    @Override
    public void setPresenter(RefreshCallbacks.Tag presenter) {
        this.presenter = (WorkflowCallback)presenter;
    }

    @Override
    public void onStart2() {

    }

    @Override
    public void onError2() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the presenter and drops the reference so nothing is delivered to this activity
        // after it is gone.
        if(presenter!=null) {
            presenter.clear();
            presenter = null;
        }
    }


    @Override
    public void showChangeSuccess() {
        // Closing the screen is the only reaction to a successful change.
        finish();
    }
}

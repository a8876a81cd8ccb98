/*
 * Lets the user replace their cell number. A clear icon empties the field and is shown only while
 * the field has text. The OK button validates the number locally, then sends it through the
 * WorkflowCallback presenter's submitEvent under the "cellNumber" key. The presenter is handed
 * back through setPresenter while initListeners runs; a successful change closes the page, and
 * onDestroy clears the presenter.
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

public class ChangePhoneActivity extends BaseActivity implements RefreshCallbacks.Callback{
    private EditText phoneField;
    private ImageView clearIcon;
    private Button okButton;
    private WorkflowCallback presenter;

    @Override
    protected void initData() {
        setContentView(R.layout.activity_change_phone);
    }

    @Override
    protected void initListeners() {
        phoneField = (EditText) findViewById(R.id.changeEt);
        clearIcon = (ImageView) findViewById(R.id.deleteIv);
        okButton = (Button) findViewById(R.id.okBtn);
        // 构造时通过 setPresenter 回传给本页面
        new WorkflowCallback(this, new WeakReference<>(this));
        clearIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                phoneField.setText("");
            }
        });

        phoneField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // This also runs after the clear icon's setText(""), so tapping the icon hides it
                // again.
                if (editable.toString().length() == 0) {
                    clearIcon.setVisibility(View.GONE);
                } else {
                    clearIcon.setVisibility(View.VISIBLE);
                }
            }
        });

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String phone = phoneField.getText().toString();
                // Empty input gets the phone hint, non-empty input that fails isValidPhone gets
                // the format message, and only a matching number is submitted.
                if (phone.length() == 0) {
                    ToastUtils.showToast(ChangePhoneActivity.this,getResources().getString(R.string.hint_phone));
                } else if (!isValidPhone(phone)){
                    ToastUtils.showToast(ChangePhoneActivity.this,"请输入正确的手机号码！");
                } else{
                    // The employee id selects whose record changes; only the phone value and the
                    // "cellNumber" key are supplied, and the other two value slots are null.
                    presenter.submitEvent(AppConstants.USERINFO.getEmployeeId(),null,phone,null,"cellNumber");
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Requires exactly 11 digits, anchored at both ends: a three-digit prefix from the listed set
     * followed by eight digits. For example, "13812345678" matches ("138" + "12345678"),
     * "12012345678" fails because "120" is not listed, and a 10-digit number fails the \d{8}
     * count.
     */
    public boolean isValidPhone(String phone) {
        Pattern p = Pattern.compile("^(13[0-9]|14[579]|15[0-3,5-9]|16[6]|17[0135678]|18[0-9]|19[89])\\d{8}$");//正则表达式
        Matcher m = p.matcher(phone);
        return m.matches();//比较
    }

    @Override
    public void setPresenter(RefreshCallbacks.Tag presenter) {
        // The cast requires the tag to be a WorkflowCallback; any other Tag type would throw
        // ClassCastException.
        this.presenter = (WorkflowCallback) presenter;
    }

    @Override
    public void onStart2() {

    }

    @Override
    public void showChangeSuccess() {
        // A successful change just closes this page, returning to whichever activity opened it.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers a page destroyed before setPresenter ran; after clear() the field
        // is dropped.
        if (presenter!=null){
            presenter.clear();
            presenter=null;
        }
    }

    @Override
    public void onError2() {

    }
}

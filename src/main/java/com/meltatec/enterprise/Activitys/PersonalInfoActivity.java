/*
 * Shows the signed-in employee's profile, lets them change gender, and opens separate screens for
 * changing phone and email. The profile is requested from the presenter on each onResume and
 * arrives through showPersonalInfo. A gender choice in the popup is saved through the presenter.
 * showSaveSuccess then marks the shared user data as updated and requests the profile again.
 */
package com.meltatec.enterprise.Activitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.meltatec.enterprise.R;
import com.meltatec.enterprise.CustomViews.StatusSelectPopup;
import com.meltatec.framework.callback.PersonalInfoCallbacks;
import com.meltatec.framework.models.AppConstants;
import com.meltatec.framework.models.PersonalInfo;
import com.meltatec.framework.presenter.PersonalInfoPresenter;

import java.lang.ref.WeakReference;

public class PersonalInfoActivity extends BaseActivity implements PersonalInfoCallbacks.Callback {
    private ImageView headView;
    private TextView nameView;
    private TextView sexView;
    private TextView jobView;
    private TextView workNumView;
    private TextView entryTimeView;
    private TextView phoneView;
    private TextView emailView;

    private LinearLayout mainLayout;

    private PersonalInfoPresenter presenter;
    private StatusSelectPopup genderPopup;

    /**
     * Gender code from the last loaded profile; showSaveSuccess copies it into the shared user
     * info.
     */
    private String gender;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override protected void initData() {
        setContentView(R.layout.activity_personal_info);
    }

    @Override protected void initListeners() {
        mainLayout = (LinearLayout)findViewById(R.id.mainLayout);
        headView = (ImageView)findViewById(R.id.headIv);
        nameView = (TextView)findViewById(R.id.nameTv);
        sexView = (TextView)findViewById(R.id.sexTv);
        jobView = (TextView)findViewById(R.id.jobTv);
        workNumView = (TextView)findViewById(R.id.workNumTv);
        entryTimeView = (TextView)findViewById(R.id.entryTimeTv);
        phoneView = (TextView)findViewById(R.id.phoneNumTv);
        emailView = (TextView)findViewById(R.id.emailTv);

        // presenter is assigned only in setPresenter; onResume and the gender listener need it to
        // be non-null.
        new PersonalInfoPresenter(this, new WeakReference<>(this));

        genderPopup = new StatusSelectPopup(this, 3);
        genderPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override public void onDismiss() {
                genderPopup.setBackgroundAlpha(1.0f);
            }
        });
        // The selected label is compared with the localized man string and saved as the code "man"
        // or "woman"; any other selection counts as woman.
        genderPopup.setListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                if(genderPopup.getSelectedValue().equals(getResources().getString(R.string.man))) {
                    presenter.saveAppInfo(AppConstants.USERINFO.getEmployeeId(), "man", null, null, "gender");
                }else{
                    presenter.saveAppInfo(AppConstants.USERINFO.getEmployeeId(), "woman", null, null, "gender");
                }
                genderPopup.dismissPopup();
            }
        });
        // Opening the popup dims the window to half alpha; the dismiss listener restores full
        // alpha however the popup closes.
        sexView.setOnClickListener(v -> {
            genderPopup.toggle(mainLayout, sexView);
            genderPopup.setBackgroundAlpha(0.5f);
        });
        phoneView.setOnClickListener(v -> startActivity(new Intent(this, ChangePhoneActivity.class)));
        emailView.setOnClickListener(v -> startActivity(new Intent(this, ChangeEmailActivity.class)));
    }

    @Override protected void onResume() {
        super.onResume();
        // Because this runs on every resume, the profile also refreshes after returning from the
        // phone or email screens.
        presenter.requestPersonalInfo(AppConstants.USERINFO.getEmployeeId());

    }

    @Override public void setPresenter(PersonalInfoCallbacks.Tag tag) {
        this.presenter = (PersonalInfoPresenter)tag;
    }

    @Override public void onStart2() {

    }

    @Override public void onError2() {

    }

    @Override public void showPersonalInfo(PersonalInfo info) {
        gender = info.getGender();
        // Without a gender, the avatar and gender text keep their layout defaults; any value other
        // than "man" shows the woman avatar and label.
        if(gender != null) {
            if(info.getGender().equals("man")){
                headView.setImageResource(R.mipmap.man);
                sexView.setText(getResources().getString(R.string.man));
            }else{
                headView.setImageResource(R.mipmap.woman);
                sexView.setText(getResources().getString(R.string.woman));
            }
        }
        nameView.setText(info.getName());
        jobView.setText(info.getDepartmentName());
        workNumView.setText(info.getPersonCode());
        // Shows the first ten characters of the add date, so the value must have at least ten
        // characters or substring throws.
        entryTimeView.setText(info.getAddDate().substring(0, 10));
        phoneView.setText(info.getCellNumber());
        emailView.setText(info.getEmail());

    }

    @Override public void showSaveSuccess() {
        AppConstants.isUpdate = true;
        AppConstants.USERINFO.setGender(gender);
        presenter.requestPersonalInfo(AppConstants.USERINFO.getEmployeeId());
    }
}

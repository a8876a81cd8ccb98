/*
 * Lets the user view task staff in two lists. A radio group switches between an assign fragment,
 * fed with joined employees, and a sign-in fragment, fed with signed-up employees. The first time
 * a tab is chosen, its list is requested from the presenter, and the matching callback stores the
 * data, shows the fragment and hands it the data. Later choices reuse the stored data. Fragments
 * are added once and then toggled with hide and show, and showSaveSuccess returns RESULT_OK and
 * closes.
 */
package com.meltatec.enterprise.Activitys;

import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v4.app.FragmentTransaction;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meltatec.enterprise.Fragments.FragmentTaskAssign;
import com.meltatec.enterprise.Fragments.FragmentTaskSignIn;
import com.meltatec.enterprise.R;
import com.meltatec.framework.callback.JoinEmployeeCallbacks;
import com.meltatec.framework.models.JoinEmpInfo;
import com.meltatec.framework.models.SignUpEmpInfo;
import com.meltatec.framework.presenter.TaskReleaseEmpPresenter;

import java.lang.ref.WeakReference;

public class TaskPersonFilterActivity extends BaseActivity implements JoinEmployeeCallbacks.Callback {

    @BindView(R.id.select_radio_btn)
    RadioButton selectRadioBtn;
    @BindView(R.id.spec_radio_btn)
    RadioButton specRadioBtn;
    @BindView(R.id.type_group)
    RadioGroup typeGroup;
    @BindView(R.id.person_content_layout)
    LinearLayout personContentLayout;

    private FragmentTaskAssign assignFragment;
    private FragmentTaskSignIn signInFragment;
    private JoinEmpInfo joinEmpInfo;
    private SignUpEmpInfo signUpEmpInfo;

    /**
     * Fixed paging values sent with both list requests; nothing in this class changes them.
     */
    int pageIndex = 1;
    int pageSize = 100000;
    String taskId = "";
    private TaskReleaseEmpPresenter presenter;

    @Override
    protected void initData() {
        setContentView(R.layout.activity_task_person_filter);
    }

    @Override
    protected void initListeners() {
        ButterKnife.bind(TaskPersonFilterActivity.this);
        // the presenter hands itself back through setPresenter
        new TaskReleaseEmpPresenter(this, new WeakReference<>(this));
        // getStringExtra returns null when the extra is missing, so taskId can end up null rather
        // than the empty default.
        taskId = getIntent().getStringExtra("taskid");

        typeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                switch (checkedId) {
                    case R.id.select_radio_btn:
                        // A null field means this list was never loaded, and the fragment then
                        // appears from showSignUpEmployees once the presenter answers.
                        if (signUpEmpInfo == null) {
                            presenter.requestSignUpEmp(taskId, pageIndex, pageSize, "0");
                        } else {
                            showFragment(2);
                        }
                        break;
                    case R.id.spec_radio_btn:
                        if (joinEmpInfo == null) {
                            presenter.requestJoinEmp(taskId, pageIndex, pageSize, null);
                        } else
                            showFragment(1);
                        break;
                    default:
                        break;
                }
            }
        });

        // Checking this button fires the listener above, which is why the listener is set first,
        // and it loads the join list on open. If the layout already had the button checked,
        // RadioButton.toggle leaves it checked and no event fires.
        specRadioBtn.toggle();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * item 1 shows the assign fragment and item 2 the sign-in fragment; any other value begins a
     * transaction that is never committed.
     */
    public void showFragment(int item) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        switch (item) {
            case 1:
                if (assignFragment == null) {
                    assignFragment = new FragmentTaskAssign();
                    transaction.add(R.id.person_content_layout, assignFragment);
                }
                // hideFragments also hides a fragment just added in this transaction, so show must
                // come after it.
                hideFragments(transaction);
                transaction.show(assignFragment);
                transaction.addToBackStack(null);
                // Each switch goes on the back stack. commitAllowingStateLoss commits even after
                // the state is saved, but such a change is not restored.
                transaction.commitAllowingStateLoss();
                break;
            case 2:
                if (signInFragment == null) {
                    signInFragment = new FragmentTaskSignIn();
                    transaction.add(R.id.person_content_layout, signInFragment);
                }
                hideFragments(transaction);
                transaction.show(signInFragment);
                transaction.addToBackStack(null);
                transaction.commitAllowingStateLoss();
                break;
            default:
                break;
        }
    }

    private void hideFragments(FragmentTransaction transaction) {
        if (assignFragment != null) {
            transaction.hide(assignFragment);
        }
        if (signInFragment != null) {
            transaction.hide(signInFragment);
        }
    }

    @Override
    public void onStart2() {

    }

    @Override
    public void onError2() {

    }

    @Override
    public void setPresenter(JoinEmployeeCallbacks.Tag tag) {
        // presenter stays null until this runs, so both list requests and searchPersons depend on
        // the presenter calling it back.
        presenter = (TaskReleaseEmpPresenter) tag;
    }

    @Override
    public void showJoinEmployees(JoinEmpInfo empInfo) {
        // Stored before showFragment so that later tab switches skip the request. showFragment(1)
        // creates assignFragment, so the next line never sees it null.
        joinEmpInfo = empInfo;
        showFragment(1);
        assignFragment.setJoinEmpInfo(empInfo);
    }

    @Override
    public void showSignUpEmployees(SignUpEmpInfo empInfo) {
        signUpEmpInfo = empInfo;
        showFragment(2);
        signInFragment.setEmpInfo(empInfo);
    }

    private String filterKeyword = null;

    public void setFilterKeyword(String filter) {
        filterKeyword = filter;
    }

    public void searchPersons(String bscoreFlag) {
        // The keyword is whatever setFilterKeyword last stored, or null if it was never called.
        presenter.requestInsertSignup(taskId, bscoreFlag, filterKeyword);
    }

    @Override
    public void showSaveSuccess() {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onBackPressed() {
        // super may only pop a back-stack entry, but finish then closes the screen, so one back
        // press always leaves.
        super.onBackPressed();
        finish();
    }
}

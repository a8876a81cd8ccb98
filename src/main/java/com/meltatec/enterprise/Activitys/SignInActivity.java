/*
 * Sign-in screen: it shows the logged-in user from AppConstants.USERINFO, asks a SignCallback
 * presenter for today's sign status and for the signed days of a month, and draws a filled circle
 * on each signed day of the calendar. The presenter is built in initListeners and hands itself
 * back through setPresenter, so every request must come after that call. Its answers return
 * through showSignStatus, showSignDates and showSignResult. The sign button sends a request only
 * inside the time window carried by the status, and a successful sign-in reloads the current month
 * and reports signIn=true to the calling screen.
 */
package com.meltatec.enterprise.Activitys;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.meltatec.enterprise.R;
import com.meltatec.enterprise.CustomViews.CalendarPicker.CalendarMode;
import com.meltatec.enterprise.CustomViews.CalendarPicker.CalendarPicker;
import com.meltatec.enterprise.CustomViews.CalendarPicker.DayDecor;
import com.meltatec.enterprise.CustomViews.CalendarPicker.HolidayManager;
import com.meltatec.enterprise.CustomViews.CalendarPicker.MonthView;
import com.meltatec.enterprise.CustomViews.HintDialog;
import com.meltatec.enterprise.CustomViews.RulePopupWindow;
import com.meltatec.enterprise.CustomViews.wheelview.WheelDateUtils;
import com.meltatec.enterprise.utils.DateUtils;
import com.meltatec.enterprise.utils.StatusBarUtils;
import com.meltatec.framework.callback.SignCallbacks;
import com.meltatec.framework.models.AppConstants;
import com.meltatec.framework.models.SignDate;
import com.meltatec.framework.models.signStatusInfo;
import com.meltatec.framework.presenter.SignCallback;
import com.qunyi.utils.ToastUtils;

import rx.functions.Func1;
import rx.Observable;
import rx.Observer;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SignInActivity extends BaseActivity implements SignCallbacks.Callback {

    private LinearLayout mainLayout;
    private TextView userNameTv;
    private TextView jobTv;
    private TextView ruleTv;
    private ImageView headIv;
    private TextView totalScoreTv;
    private TextView signDaysTv;
    private ImageView signIv;
    private CalendarPicker signCalendar;
    private HolidayManager holidayManager;
    /**
     * Set only by setPresenter, so it is null until the SignCallback constructor in initListeners
     * has run; any request made earlier would throw.
     */
    private SignCallback signPresenter;
    /**
     * Points to the same R.id.calendar_picker view as signCalendar; onDestroy releases the
     * calendar through this field.
     */
    CalendarPicker calendarPicker;
    private RulePopupWindow rulePopup;
    /**
     * Start and end of the daily sign window as colon-separated clock strings from the status
     * response, used both for the rule popup text and for the range check on click.
     */
    private String timeStart;
    private String timeEnd;
    /**
     * Points per sign-in, truncated to int from the status response; shown in the rule popup and
     * in the success dialog.
     */
    private int signScore;

    /**
     * Only sets the layout; initListeners looks up all of its views by id, so those lookups need
     * this content view in place.
     */
    @Override
    protected void initData() {
        setContentView(R.layout.activity_sign_in);
    }



    @Override
    protected void initListeners() {

        StatusBarUtils.applyTo(findViewById(android.R.id.content));

        userNameTv = findViewById(R.id.userNameTv);
        jobTv = findViewById(R.id.jobTv);
        ruleTv = findViewById(R.id.ruleTv);
        headIv = findViewById(R.id.headIv);
        totalScoreTv = findViewById(R.id.totalScoreTv);
        signDaysTv = findViewById(R.id.signDaysTv);
        signIv = findViewById(R.id.signIv);

        // the presenter registers itself through setPresenter
        new SignCallback(this,new WeakReference<>(this));
        // Uses the signPresenter set by the constructor call above; the answer arrives in
        // showSignStatus.
        signPresenter.requestSignStatus();
        signPresenter.requestSignStatus();
        mainLayout = findViewById(R.id.mainLayout);

        // Created after the status request is sent, which is why showSignStatus checks it for null
        // before passing it the rule.
        rulePopup = new RulePopupWindow(this);
        calendarPicker = (CalendarPicker) findViewById(R.id.calendar_picker);
        // Dismissing the popup restores full background opacity, undoing the 0.5 dim applied when
        // the rule text is tapped.
        rulePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                rulePopup.setBackgroundAlpha(1.0F);
            }
        });

        ruleTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rulePopup.refresh();
                rulePopup.showAt(mainLayout);
                rulePopup.setBackgroundAlpha(0.5f);
            }
        });

        // Must run after the presenter exists, since it requests the current month's sign dates.
        initCalendar();
        // Any gender other than exactly "man" gets the woman avatar; USERINFO and its gender must
        // be non-null here.
        if(AppConstants.USERINFO.getGender().equals("man")){
            headIv.setImageResource(R.mipmap.man);
        }else {
            headIv.setImageResource(R.mipmap.woman);
        }
        // Shown as the user name followed by the person code in parentheses.
        userNameTv.setText(AppConstants.USERINFO.getUserName()+"("+AppConstants.USERINFO.getPersonCode()+")");
        jobTv.setText(AppConstants.USERINFO.getDepartmentName());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Sets up the sign-in calendar and loads the sign dates of the current month.
     */
    private void initCalendar() {
        // HolidayManager is a shared singleton, so dates left from an earlier use are cleared
        // before this calendar reads them.
        holidayManager = HolidayManager.getInstance();
        holidayManager.clearDates();
        signCalendar = (CalendarPicker) findViewById(R.id.calendar_picker);
        // Opens on the current year and month, matching the month requested at the end of this
        // method.
        signCalendar.setDate(WheelDateUtils.getYear(),WheelDateUtils.getMonth());
        // Selection and the built-in festival, today, holiday and deferred marks are turned off,
        // and vertical scrolling is disabled, leaving the sign circles as the only day decoration.
        signCalendar.setMode(CalendarMode.NONE);
        signCalendar.setFestivalDisplay(false);
        signCalendar.setTodayDisplay(false);
        signCalendar.setHolidayDisplay(false);
        signCalendar.setDeferredDisplay(false);
        signCalendar.setVscroll(false);
        // Every scroll direction does the same thing: it builds a yyyyMM key and requests that
        // month's sign dates. For example, month 3 appends "03" and month 11 appends "11" to the
        // year.
        signCalendar.setOnDateScrollChangeListener(new MonthView.OnDateScrollListener() {
            @Override
            public void onScrollLeft(int year, int month) {
                String format = year + "";
                if (month<10){
                    format += "0"+month;
                }else {
                    format+=month;
                }
                signPresenter.requestSignDates(format);
            }

            @Override
            public void onScrollRight(int year, int month) {
                String format = year + "";
                if (month<10){
                    format += "0"+month;
                }else {
                    format+=month;
                }
                signPresenter.requestSignDates(format);
            }

            @Override
            public void onScrollUp(int year, int month) {
                String format = year + "";
                if (month<10){
                    format += "0"+month;
                }else {
                    format+=month;
                }
                signPresenter.requestSignDates(format);
            }

            @Override
            public void onScrollDown(int year, int month) {
                String format = year + "";
                if (month<10){
                    format += "0"+month;
                }else {
                    format+=month;
                }
                signPresenter.requestSignDates(format);
            }
        });

        // Same yyyyMM key as the scroll listener, built inline for the current month; the result
        // comes back through showSignDates.
        signPresenter.requestSignDates(WheelDateUtils.getYear()+""+(WheelDateUtils.getMonth()<10?"0"+WheelDateUtils.getMonth():WheelDateUtils.getMonth()));
    }

    @Override
    public void setPresenter(SignCallbacks.Tag tag) {
        // The cast assumes the tag is a SignCallback; any other Tag implementation would throw
        // ClassCastException.
        signPresenter = (SignCallback) tag;
    }

    @Override
    public void onStart2() {

    }

    @Override
    public void onError2() {

    }

    /**
     * Writes lxDays and totalScore into their labels, padded with a space on each side. Each
     * SignDate's "yyyy-MM-dd HH:mm:ss" text is converted to a calendar date string on the io
     * scheduler, and the results are collected on the main thread. Only onCompleted swaps them
     * into the calendar, so a failed stream, where onError does nothing, leaves the previous
     * circles in place; an empty list completes at once and clears all circles.
     */
    @Override
    public void showSignDates(final List<SignDate> lists, int lxDays, int totalScore) {
        signDaysTv.setText(" "+lxDays+" ");
        totalScoreTv.setText(" "+totalScore+" ");
        // Raw list filled only in onNext and read in onCompleted, both on the main thread because
        // of observeOn.
        final List holiday = new ArrayList();
        Observable.from(lists)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .map(new Func1<SignDate,String>() {
                    @Override
                    public String call(SignDate signDate) {
                        long timeL = DateUtils.parseToMillis(signDate.getSignDate(), "yyyy-MM-dd HH:mm:ss");
                        String time = "";
                        // If formatting fails, the empty string is still emitted and added to the
                        // decor dates.
                        try {
                            time = WheelDateUtils.formatDate(timeL);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return time;
                    }
                })
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onCompleted() {


                        // Cleared first so days from the previously shown month are not kept
                        // alongside the new ones.
                        holidayManager.clearDates();
                        signCalendar.setDPDecor(new DayDecor() {
                            @Override
                            public void drawDecor(Canvas canvas, Rect rect, Paint paint, int dotCount) {
                                paint.setColor(getResources().getColor(R.color.btnBlueText_color));
                                // Circle centred in the day cell, with a radius of a quarter of
                                // its width, raised 20 px per dotCount; an 80 px wide cell gives
                                // radius 20, and dotCount 1 lifts it 20 px.
                                canvas.drawCircle(
                                        rect.centerX(),
                                        rect.centerY() - dotCount * 20,
                                        rect.width() / 4f,
                                        paint);
                            }
                        });
                        // Set only once the list is complete; invalidate then redraws the calendar
                        // with the new decor.
                        holidayManager.setDecorDates(holiday);
                        signCalendar.invalidate();

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(String s) {
                        holiday.add(s);

                    }
                });
    }

    @Override
    public void showSignResult(String code, String message) {
        // Only the code "200" counts as success; any other code just toasts the server message.
        if (code.equals("200")){
            Intent intent = new Intent();
            // Lets the calling screen see signIn=true in its onActivityResult once this screen
            // closes.
            intent.putExtra("signIn",true);
            setResult(Activity.RESULT_OK,intent);
            // Reloads the current month (yyyyMM of the device clock) so the new sign-in circle
            // appears.
            String format = new SimpleDateFormat("yyyyMM").format(new Date(System.currentTimeMillis()));
            signPresenter.requestSignDates(format);
            HintDialog dialog = new HintDialog(this,R.style.dialog,getResources().getString(R.string.get_sign_score)+" +"+signScore, new HintDialog.Callback() {
                @Override
                public void onResult(Dialog dialog, boolean confirm) {
                    // The button is locked only when the dialog is confirmed; a dismissed dialog
                    // leaves it enabled.
                    if (confirm){
                       signIv.setSelected(true);
                       signIv.setEnabled(false);
                        AppConstants.isUpdate = true;
                    }
                }
            });
            dialog.withTitle(getResources().getString(R.string.congratulations)).show();
        }else {
            ToastUtils.show(this,message);
        }
    }

    @Override
    public void showSignStatus(signStatusInfo info, int code) {
        // Code 201 means no sign rule exists, so the button only shows a toast; codes other than
        // 201 and 200 leave the button untouched.
        if (code == 201){
            signIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ToastUtils.show(SignInActivity.this,getResources().getString(R.string.not_set_sign));
                }
            });
        }else if (code==200){
            signScore = (int) info.getSignScore();
            timeStart = info.getTimeStart();
            timeEnd = info.getSignTimeEnd();
            // Sign flag 0 means not yet signed today, so the button is enabled; any other value
            // shows it selected and disabled.
            if (info.getSignFlag()==0){
                signIv.setEnabled(true);
                signIv.setSelected(false);
            }else {
                signIv.setSelected(true);
                signIv.setEnabled(false);
            }
            // Null when the status answer arrives before initListeners has created the popup.
            if (rulePopup!=null){
                rulePopup.setRule(timeStart+"-"+timeEnd,signScore);
            }


            signIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clock strings compare as integers once the colons are removed. With a window
                    // of 08:00-09:30 and a current time of 09:15, 800 <= 915 <= 930, so the
                    // summary is requested; both ends are inclusive.
                    int startTime = Integer.parseInt(timeStart.replace(":",""));
                    int endTime = Integer.parseInt(timeEnd.replace(":",""));
                    int nowTime = Integer.parseInt(DateUtils.formatTime(System.currentTimeMillis()).replace(":",""));
                    if (nowTime>=startTime&&nowTime <= endTime){
                        signPresenter.requestSignSummary();
                    }else {
                        // Outside the window, only a hint with the allowed times is shown and
                        // nothing is sent.
                        HintDialog hintDialog = new HintDialog(SignInActivity.this, R.style.dialog, getResources().getString(R.string.everyday_sign_time)+" "+timeStart+"-"+timeEnd, new HintDialog.Callback() {
                            @Override
                            public void onResult(Dialog dialog, boolean confirm) {
                            }
                        });
                        hintDialog.withTitle(getResources().getString(R.string.hint)).show();
                    }

                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both may be null if the screen closes before initListeners has run.
        if (signPresenter!=null){
            signPresenter.clear();
        }
        if (calendarPicker!=null){
            calendarPicker.release();
        }
    }
}

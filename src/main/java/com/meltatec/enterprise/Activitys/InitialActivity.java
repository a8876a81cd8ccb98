/*
 * Launch screen that chooses between a first-run guide and an automatic login, based on a flag
 * stored in SharedPreferences. On the first launch it requests runtime permissions and shows three
 * full-screen guide images in a ViewPager. From the last page, a button records the guide as seen
 * and opens LoginActivity. On later launches it initialises SdkConfig and, when a server URL is
 * stored, starts LoginPresenter with this activity as its Callback: isValid restores the saved
 * session, onLoginSuccess sets up push and opens MainActivity, and onComplete, also reached
 * through the "longin" event, sends the user to LoginActivity.
 */
package com.meltatec.enterprise.Activitys;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import cn.jpush.android.api.JPushInterface;

import com.meltatec.enterprise.MainApplicationLike;
import com.meltatec.enterprise.R;
import com.meltatec.enterprise.adapters.GuidePagerAdapter;
import com.meltatec.enterprise.utils.AppManager;
import com.meltatec.enterprise.utils.PushManager;
import com.meltatec.framework.callback.Callback;
import com.meltatec.framework.models.AppConstants;
import com.meltatec.framework.presenter.LoginPresenter;
import com.qunyi.event.EventBus;
import com.qunyi.event.EventListener;
import com.qunyi.sdk.SdkConfig;
import com.qunyi.utils.Logger;
import com.qunyi.utils.SpUtils;
import com.qunyi.utils.ToastUtils;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

import rx.functions.Func1;
import rx.Observable;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;

/**
 * Description : 欢迎页/引导页
 */
public class InitialActivity extends RxAppCompatActivity implements ViewPager.OnPageChangeListener, View.OnClickListener, Callback, EventListener {

    /**
     * 引导图
     */
    private final static int[] guideImages = new int[]{R.mipmap.yindaoye1, R.mipmap.yindaoye2, R.mipmap.yindaoye3};
    private final int defaultPage = 0;
    /**
     * 当前页码
     */
    private int currentPage;
    /**
     * 页内容
     */
    private List<View> pageViews;
    private GuidePagerAdapter pagerAdapter;
    private ViewPager pager;
    private Button startButton;
    private String serverUrl;
    /**
     * Created only on the auto-login branch; onDestroy detaches it when it exists.
     */
    private LoginPresenter autoLoginTask;
    private Dialog progressDialog;
    /**
     * Extras forwarded unchanged to MainActivity after a successful login.
     */
    private Bundle launchBundle = new Bundle();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getInstance().setMode(2);
        // Replaces the empty default Bundle; it becomes null when the starting Intent carries no
        // "launchBundle" extra, and that null is what onLoginSuccess forwards.
        launchBundle = getIntent().getBundleExtra("launchBundle");
        // The class name only has to be non-empty; the decision itself rests on the stored guide
        // flag.
        boolean shouldShow = shouldShowGuide(this, this.getClass().getName());
        // Push is stopped here, and onResume, which runs after onCreate, resumes it whenever JPush
        // reports it stopped.
        stopPush();
        if (shouldShow) {
            setContentView(R.layout.activity_initial2);
            //开始兼容的6.0手机
            List<String> permissionsNeeded = new ArrayList<>();

            // Runtime permissions exist from API 23; earlier versions grant them at install, so
            // nothing is requested there.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED)
                    permissionsNeeded.add(Manifest.permission.READ_PHONE_STATE);
                if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
                    permissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED)
                    permissionsNeeded.add(Manifest.permission.CAMERA);
                // Only permissions not yet granted are asked for, all in one request with code 0;
                // when all three are already granted no dialog appears.
                if (permissionsNeeded.size() != 0) {
                    requestPermissions(permissionsNeeded.toArray(new String[permissionsNeeded.size()]), 0);
                }
            }

            //结束兼容的6.0手机
            pager = (ViewPager) findViewById(R.id.viewPager);
            pageViews = new ArrayList<>();
            //初始化引导图列表
            for (int i = 0; i < guideImages.length; i++) {
                // One blank ImageView per guide image; the adapter receives both arrays through
                // weak references, while the pageViews field keeps the views reachable.
                ImageView view = new ImageView(this);
                view.setScaleType(ImageView.ScaleType.FIT_XY);
                pageViews.add(view);
            }
            // 初始化Adapter
            pagerAdapter = new GuidePagerAdapter(new WeakReference<>(pageViews), new WeakReference<>(guideImages));
            pager.setAdapter(pagerAdapter);
            pager.setOnPageChangeListener(this);
            startButton = (Button) findViewById(R.id.btn);
            // ViewPager keeps a single listener from setOnPageChangeListener, so this anonymous
            // listener replaces the activity registered on the line above.
            pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    // Index 2 is the last of the three guide images; the start button is visible
                    // only while that is the pager's leading page, and scrolling back to index 1
                    // hides it again.
                    if (position == 2) {
                        startButton.setVisibility(View.VISIBLE);
                    } else {
                        startButton.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onPageSelected(int position) {
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
            //引导页按钮
            startButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The flag is committed before navigating, so the next launch skips the guide
                    // and takes the login branch.
                    markGuideShown();
                    Intent intent = new Intent(InitialActivity.this, LoginActivity.class);
                    startActivity(intent);
                    InitialActivity.this.finish();
                }
            });
        } else {
            // SdkConfig is initialised before its serverUrl is read below.
            SdkConfig.init(new WeakReference<Context>(this));
            setContentView(R.layout.activity_initial);
            serverUrl = SdkConfig.serverUrl;
            // With a non-empty server URL, LoginPresenter attempts an automatic login; an empty
            // one sends the user straight to LoginActivity and closes this screen.
            if (!serverUrl.equals("") && SdkConfig.serverUrl != null) {
                SdkConfig.serverUrl = serverUrl;
                autoLoginTask = new LoginPresenter(this, new WeakReference<RxAppCompatActivity>(this));
                autoLoginTask.autoLogin();
            } else {
                Intent intent = new Intent();
                intent.setClass(this, LoginActivity.class);
                this.startActivity(intent);
                this.finish();
            }
        }
    }

    private void stopPush() {
        JPushInterface.stopPush(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (JPushInterface.isPushStopped(this)) {
            JPushInterface.resumePush(this);
        }

        // Registered on every resume and unregistered in onDestroy; the listener is passed through
        // a weak reference.
        EventBus.getInstance().register("longin", new WeakReference<EventListener>(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getInstance().unregister("longin", new WeakReference<EventListener>(this));
        Logger.log("InitialActivity destroy");
        // Only one branch of onCreate ran, so the guide branch leaves autoLoginTask null and the
        // login branch leaves pageViews null; each is checked before use.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        if (autoLoginTask != null) {
            autoLoginTask.detach();
        }
        if (pageViews != null) {
            pageViews.clear();
            pageViews = null;
        }
        if (SdkConfig.mustDieFlag) {
            MainApplicationLike.instance.mustDie(this);
        }
    }


    //引导页显示控制开始
    private boolean shouldShowGuide(Context context, String clsName) {
        boolean result = false;
        // Returns false when the context is null or the class name is null or empty; clsName is
        // only checked, never used as a key.
        if (context != null && clsName != null && !"".equalsIgnoreCase(clsName)) {
            SharedPreferences sp = context.getSharedPreferences("my_pref", 0);
            String store_value = sp.getString("guide_activity", "");
            // Only a stored "false", in any letter case, hides the guide; a missing key reads as
            // "" and shows it, as on a fresh install.
            result = !store_value.equalsIgnoreCase("false");
        }
        return result;
    }

    private void markGuideShown() {
        SharedPreferences sp = this.getSharedPreferences("my_pref", 0);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("guide_activity", "false");
        // commit writes synchronously, so the flag is stored before LoginActivity starts.
        editor.commit();

    }

    //引导页显示控制结束

    @Override
    public void onPageSelected(int arg0) {
        recordPage(arg0);
    }

    /**
     * 滑动到设置页
     */
    private void goToPage(int pageNumber) {
        // Accepts indices 0 to guideImages.length - 1, which is 0 to 2 for three images; anything
        // else is ignored.
        if (pageNumber >= 0 && pageNumber < guideImages.length) {
            pager.setCurrentItem(pageNumber);
        }
    }

    /**
     * 当前页码
     */
    private void recordPage(int pageNumber) {
        if (pageNumber >= 0 && pageNumber <= guideImages.length - 1) {
            // Same range as goToPage; out-of-range numbers leave currentPage unchanged.
            if (currentPage != pageNumber) {
                currentPage = pageNumber;
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onClick(View v) {
        // The clicked view's tag must hold an Integer page index; a null or non-Integer tag throws
        // on this cast.
        int si = (int) v.getTag();
        goToPage(si);
        recordPage(si);
    }

    /**
     * 配置推送后进入主页
     */
    @Override
    public void onLoginSuccess() {
        // Push is switched on with type 2 for the user-center id from AppConstants.USERINFO; the
        // id passed to PushManager is a new random int on each login.
        PushManager.PushOptions pushOptions = new PushManager.PushOptions();
        pushOptions.enabled = true;
        Random rand = new Random();
        int pushId = rand.nextInt();
        pushOptions.pushType = 2;
        pushOptions.userCenterId = AppConstants.USERINFO.getUserCenterId();
        PushManager.getInstance().push(this, pushId, pushOptions);
        // MainActivity is started from the application context with the launch extras; finishing
        // afterwards removes this screen from the back stack.
        Intent mainActivity = new Intent(getApplicationContext(), MainActivity.class);
        mainActivity.putExtra("launchBundle", launchBundle);
        startActivity(mainActivity);
        finish();
    }

    @Override
    public void onComplete() {
        // After LoginActivity is started and this screen finishes, AppManager.finishAllActivities
        // is called as well.
        Intent loginActivity = new Intent(getApplicationContext(), LoginActivity.class);
        startActivity(loginActivity);
        finish();
        AppManager.getInstance().finishAllActivities();
    }

    @Override
    public void onFailure() {
        // Failure only shows a toast; the screen stays open and does not navigate.
        ToastUtils.show(InitialActivity.this, this.getResources().getString(R.string.user_type));
    }

    @Override
    public boolean isValid() {
        // Each saved session value is copied into SdkConfig even when empty, so the stored values,
        // serverUrl included, replace whatever SdkConfig held.
        String token = SpUtils.getString(this, "token", "");
        String userId = SpUtils.getString(this, "userId", "");
        String serverUrl = SpUtils.getString(this, "serverUrl", "");
        String refreshToken = SpUtils.getString(this, "refreshToken", "");
        long expireTime = SpUtils.getLong(this, "expireTime", 0L);
        String ouathCode = SpUtils.getString(this, "ouathCode", "");
        SdkConfig.refreshToken = refreshToken;
        SdkConfig.token = token;
        SdkConfig.userId = userId;
        SdkConfig.expireTime = expireTime;
        SdkConfig.ouathCode = ouathCode;
        SdkConfig.serverUrl = serverUrl;
        // The session counts as valid when both token and userId are non-empty; refreshToken,
        // expireTime and the other values are not checked.
        if ("".equals(token) || "".equals(userId)) {
            return false;
        }
        return true;
    }

    @Override
    public void onEvent(String eventName, Intent data) {
        if (eventName.equals("longin")) {
            // A single null item is buffered against a one-second debounce of itself and mapped to
            // the buffer size; the size is ignored, and the chain only serves to call onComplete
            // on the main thread.
            final Observable<Void> source = Observable.just((Void) null);
            source.buffer(source.debounce(1L, TimeUnit.SECONDS))
                    .map(new Func1<List<Void>, Integer>() {
                        @Override
                        public Integer call(List<Void> ignored) {
                            return ignored.size();
                        }
                    })
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new rx.functions.Action1<Object>() {
                        @Override
                        public void call(Object o) {
                            onComplete();
                        }
                    });
        }
    }
}

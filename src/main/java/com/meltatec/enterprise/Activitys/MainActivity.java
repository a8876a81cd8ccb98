/*
 * Hosts the three main tabs (push messages, console, mine) in a ViewPager, with a shared title bar
 * and an alpha indicator. It opens on the middle tab. When launched from a push, it forwards the
 * push's id to a details screen, mapping the push type to a tag. On start it requests published
 * notices and shows the newest in a dialog unless its id and mark were already stored. Closing the
 * dialog stores them. It also listens on the event bus for "update_message" to stop the push tab's
 * refresh, and keeps a static flag telling whether the activity is in front.
 */
package com.meltatec.enterprise.Activitys;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.meltatec.enterprise.R;
import com.meltatec.enterprise.CustomViews.AlphaIndicator;
import com.meltatec.enterprise.CustomViews.NoticeDialog;
import com.meltatec.enterprise.Fragments.FragmentConsole;
import com.meltatec.enterprise.Fragments.FragmentMine;
import com.meltatec.enterprise.Fragments.FragmentPushMessage;
import com.meltatec.enterprise.Fragments.FragmentTitleBar;
import com.meltatec.framework.api.ApiRequests;
import com.meltatec.framework.api.LocaleConfigApi;
import com.meltatec.framework.models.SystemNoticeModel;
import com.qunyi.event.EventBus;
import com.qunyi.event.EventListener;
import com.qunyi.utils.Logger;
import com.qunyi.utils.SpUtils;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.listener.HttpStringResultOnNextListener;

import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends BaseActivity implements EventListener {
    private FragmentTitleBar titleBar ;
    /**
     * Holds one reload flag per page position, read and cleared by instantiateItem. A set flag
     * makes that page's fragment be removed and added again.
     */
    boolean[] pageReloadFlags = new boolean[]{false,false,false};
    /**
     * Static, so other classes can check it. It turns true in onResume and false only in
     * onDestroy.
     */
    public static boolean isForeground = false;
    private List<Fragment> fragments = new ArrayList<Fragment>();

    private FragmentPushMessage pushFragment;
    private Bundle launchBundle;
    private LocaleConfigApi noticeRequest;
    private NoticeDialog noticeDialog ;
    private SystemNoticeModel latestNotice;

    @Override
    protected void initData() {
        setContentView(R.layout.activity_main);
    }

    @Override
    protected void initListeners() {
        launchBundle = getIntent().getBundleExtra("launchBundle");
        // Events named "update_message" arrive in onEvent, which forwards them to
        // refreshPushMessage.
        EventBus.getInstance().register("update_message",new WeakReference<EventListener>(this));
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewPager);
        viewPager.setAdapter(new MainPagerAdapter(getSupportFragmentManager()));
        // Index 1 is the console fragment, given the order the adapter constructor adds them:
        // push, console, mine.
        viewPager.setCurrentItem(1);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
                Logger.debug("onPageScrolled postion is :" + i + "positionOffset:" + v + "positionOffsetPixels:" + i1);
            }

            @Override
            public void onPageSelected(int i) {
                Logger.debug("onPageSelected postion is :" + i);
                // titleBar is assigned a few lines below, before any page change can be delivered
                // to this listener.
                titleBar.setTitleByPosition(i);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                Logger.debug("onPageScrollStateChanged postion is :" + state);
            }
        });
        AlphaIndicator indicator = (AlphaIndicator) findViewById(R.id.alphaIndicator);
        indicator.setViewPager(viewPager);
        titleBar = (FragmentTitleBar)getSupportFragmentManager().findFragmentById(R.id.title_bar);
        titleBar.setTitleByPosition(1);
        if(launchBundle != null){
            String quantifyId = launchBundle.getString("quantifyId");
            String pushType = launchBundle.getString("pushType");
            String tag = "";
            // Maps the push type to a detail tag. For example, "2" gives "audit", which is sent as
            // extra 1. "3" gives "1", sent as 0. Any other type leaves "", also sent as 0.
            if(pushType.equals("1") || pushType.equals("2")){
                tag = "audit";
            }
            else if(pushType.equals("3") || pushType.equals("4")){
                tag = "1";
            }
            Intent intent = new Intent(this, PrizeBuckleDetailsActivity.class);
            intent.putExtra("id", quantifyId);
            intent.putExtra("tag", tag.equals("audit") ? 1 : 0);
            startActivity(intent);
        }
        noticeRequest = new LocaleConfigApi(new HttpStringResultOnNextListener() {
            @Override
            public void onNext(JSONObject jAll, String msgType) throws JSONException {

                Gson gson = new Gson();
                Type listType=new TypeToken<List<SystemNoticeModel>>(){}.getType();
                // Expects the response as dataobj.resultlist. Only the first element of a
                // non-empty list is considered.
                JSONObject dataObj = jAll.getJSONObject("dataobj");
                JSONArray array = dataObj.getJSONArray("resultlist");
                if(array.length() > 0){
                    List<SystemNoticeModel> noticeList = gson.fromJson(array.toString(),listType);
                    if(noticeList.size() > 0){
                        latestNotice = noticeList.get(0);
                        String oldId = SpUtils.getString(MainActivity.this, "noticeId", "");
                        String oldMark = SpUtils.getString(MainActivity.this, "mark", "");
                        // show the notice when its id or mark differs from the stored one
                        if(!(latestNotice.getId().equals(oldId) && latestNotice.getMark().equals(oldMark))){
                            // Even a new notice is shown only when its status is "0".
                            if(latestNotice.getNoticeStatus().equals("0")) {
                                noticeDialog.setContent(latestNotice.getNoticeContent());
                                noticeDialog.setTitleText(latestNotice.getNoticeTitle());
                                noticeDialog.showIfNotShowing();
                            }
                        }
                    }
                }



            }
        },this);
        // The dialog must exist before the request on the last line of this method, because the
        // response callback writes into it.
        if(noticeDialog == null){
            noticeDialog = new NoticeDialog(this,R.style.dialog);
        }
        // Storing the id and mark makes the check in the response callback skip this same notice
        // on later launches. latestNotice is set before the dialog is shown, so it is filled here.
        noticeDialog.setListener((dialog, id) -> {
            SpUtils.putString(MainActivity.this,"noticeId",latestNotice.getId());
            SpUtils.putString(MainActivity.this,"mark",latestNotice.getMark());
        });
        ApiRequests.requestPublishNotices(noticeRequest);


    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    /**
     * pushFragment is assigned in the pager adapter's constructor. Before that, the call does
     * nothing.
     */
    public void refreshPushMessage() {
        if(pushFragment != null){
            pushFragment.stopRefresh();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        isForeground = true;
    }

    @Override
    protected void restartToMain() {
        Intent intent = new Intent(this,InitialActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A missing extra falls back to 6. Only action 9 restarts through InitialActivity; every
        // other value is ignored.
        int action = intent.getIntExtra("key_home_action", 6);
        switch (action) {
            case 9:
                restartToMain();
                break;
            default:
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isForeground = false;
        EventBus.getInstance().unregister("update_message", new WeakReference<EventListener>(this));
    }

    @Override
    public void onEvent(String eventName, Intent params) {
        super.onEvent(eventName, params);
        if(eventName.equals("update_message")){
            refreshPushMessage();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back sends the user to the home screen instead of finishing this activity, so it stays
        // alive behind the launcher.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent i= new Intent(Intent.ACTION_MAIN);
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            i.addCategory(Intent.CATEGORY_HOME);
            startActivity(i);
            return true;
        }
        else
        return super.onKeyDown(keyCode, event);


    }

    /**
     * 三个Tab界面的PagerAdapter
     */
    private class MainPagerAdapter extends FragmentPagerAdapter {

        FragmentManager fragmentManager;

        /**
         * Fills the outer fragments list in page order: push message (0), console (1), mine (2).
         * The console is given this activity before it is added.
         */
        public MainPagerAdapter(FragmentManager fm) {
            super(fm);
            this.fragmentManager = fm;
            FragmentConsole console = new FragmentConsole();
            console.setActivity(MainActivity.this);
            pushFragment = new FragmentPushMessage();
            fragments.add(pushFragment);
            fragments.add(console);
            fragments.add(new FragmentMine());
        }

        @Override
        public Fragment getItem(int position) {
            // The modulo keeps the index inside the list for any non-negative position.
            return fragments.get(position % fragments.size());
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            String tag = fragment.getTag();
            // When this page's flag is set, the fragment the pager restored is removed. The list's
            // fragment is then added under the same tag in one transaction, and the flag is
            // cleared so this happens once.
            if (pageReloadFlags[position % pageReloadFlags.length]) {
                FragmentTransaction ft = fragmentManager.beginTransaction();
                ft.remove(fragment);
                fragment = getItem(position);
                ft.add(container.getId(), fragment, tag);
                ft.attach(fragment);
                ft.commit();
                pageReloadFlags[position % pageReloadFlags.length] = false;
            }
            return fragment;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
        }


    }



}

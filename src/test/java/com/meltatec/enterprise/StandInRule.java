package com.meltatec.enterprise;

import android.os.Looper;

import com.meltatec.enterprise.Activitys.LoginActivity;
import com.meltatec.framework.models.AppConstants;
import com.meltatec.server.StandInServer;
import com.meltatec.server.Store;
import com.qunyi.sdk.SdkConfig;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.http.HttpCheck;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;

import java.util.concurrent.Callable;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Starts the stand-in server on a free loopback port for one test and points the app's settings at it. */
public class StandInRule extends ExternalResource {
    private StandInServer server;

    @Override
    protected void before() throws Throwable {
        server = StandInServer.start(0);
        SdkConfig.authBaseUrl = server.authBaseUrl();
        SdkConfig.baseUrl = server.serverUrl();
        SdkConfig.serverUrl = "";
        SdkConfig.accessToken = "";
        SdkConfig.refreshToken = "";
        SdkConfig.expireTime = 0L;
        AppConstants.USERINFO = null;
        HttpCheck.refreshing = false;
        HttpCheck.getInstance().pendingApis.clear();
    }

    @Override
    protected void after() {
        server.stop();
    }

    public Store store() {
        return server.store();
    }

    /** Logs in through the login screen, as a user does, and waits until it opens the home. */
    public LoginActivity logIn(String account, String password, String code) throws Exception {
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        StartTest.type(login, account, password, code);
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        return login;
    }

    /** Runs the main looper until the condition holds: the app's requests answer on other threads. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("condition not met in time");
    }
}

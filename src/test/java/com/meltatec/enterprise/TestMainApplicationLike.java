package com.meltatec.enterprise;

import com.tencent.bugly.beta.Beta;

/**
 * The app's Application under Robolectric, which takes a Test-prefixed class in place of the manifest's. Bugly's upgrade
 * module (Beta) starts only in the process it takes for the app's, whose name it reads from /proc/&lt;pid&gt;/cmdline:
 * on a phone that is the package name; Robolectric's pid is 0 and there is no /proc/0, so Bugly reads the name "0".
 */
public class TestMainApplicationLike extends MainApplicationLike {
    @Override
    public void onCreate() {
        // Set ahead of super.onCreate() so that the app's start-up already finds "0" as Bugly's
        // process name.
        Beta.initProcessName = "0";
        super.onCreate();
    }
}

/*
 * Robolectric tests for the settings screen. Each test starts from a logged-in account whose
 * settings screen was opened from the personal centre. The tests tap through the password check
 * and change, the language list, the version row and the log-out dialog. They then read the
 * results from the rule's store, from the preferences through SpUtils, and from toasts and started
 * intents. The default Locale is saved before each test and put back after it, because the
 * language tests change it.
 */
package com.meltatec.enterprise;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.meltatec.enterprise.Activitys.ChangePasswordActivity;
import com.meltatec.enterprise.Activitys.LanguageSelectActivity;
import com.meltatec.enterprise.Activitys.LoginActivity;
import com.meltatec.enterprise.Activitys.MainActivity;
import com.meltatec.enterprise.Activitys.SettingActivity;
import com.meltatec.enterprise.Activitys.VerifyPasswordActivity;
import com.meltatec.enterprise.utils.ContextUtils;
import com.qunyi.sdk.SdkConfig;
import com.qunyi.utils.SpUtils;
import com.tencent.bugly.beta.Beta;
import com.tencent.qcloud.ui.TemplateTitle;

import cn.jpush.android.api.JPushInterface;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The settings reached from the personal centre: password, language, version and upgrade check, log out. */
@RunWith(RobolectricTestRunner.class)
public class SettingTest {
    @Rule
    public StandInRule standIn = new StandInRule();
    private SettingActivity setting;
    private Locale locale;

    @Before
    public void openTheSettings() throws Exception {
        // The locale is read before anything else runs, so restoreTheLocale can undo the
        // Locale.setDefault call in the language tests.
        locale = Locale.getDefault();
        standIn.logIn("carol", "carol123", "MT01");
        // The assertion below fails if the personal centre's setting entry starts any screen other
        // than SettingActivity.
        Intent intent = ProfileTest.openFromPersonalCentre(R.id.mine_setting_tv);
        assertEquals(SettingActivity.class.getName(), intent.getComponent().getClassName());
        // setup() takes the activity through create, start and resume, so its views are ready for
        // taps.
        setting = Robolectric.buildActivity(SettingActivity.class, intent).setup().get();
    }

    @After
    public void restoreTheLocale() {
        Locale.setDefault(locale);
    }

    /** Taps a view and builds the screen that the tap opens. */
    private static <T extends Activity> T tapAndOpen(Activity from, int viewId, Class<T> screen) {
        from.findViewById(viewId).performClick();
        // getNextStartedActivity removes the intent it returns, so the screen each tap opens can
        // be taken only once.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    private VerifyPasswordActivity verify(String current) {
        // This only types the current password; each caller taps next itself.
        VerifyPasswordActivity verify = tapAndOpen(setting, R.id.changePwdTv, VerifyPasswordActivity.class);
        ((EditText) verify.findViewById(R.id.passwordEt)).setText(current);
        return verify;
    }

    @Test
    public void aNewPasswordIsSavedAndIsTheOneThatLogsIn() throws Exception {
        // The plain password must not appear in the stored preference, whatever form the stored
        // value takes.
        assertFalse(SpUtils.getString(setting, "password", "").contains("carol123"));
        ChangePasswordActivity change = tapAndOpen(verify("carol123"), R.id.nextStepBtn, ChangePasswordActivity.class);
        ((EditText) change.findViewById(R.id.passwordEt)).setText("carol456");
        change.findViewById(R.id.okBtn).performClick();
        // A successful change sends the user back to the login screen.
        assertEquals(LoginActivity.class.getName(), StandInRule.nextStartedActivity(change).getComponent().getClassName());
        assertEquals("carol456", standIn.store().findEmployeeByLogin("carol").password);
        // The stored password preference is emptied after the change.
        assertEquals("", SpUtils.getString(change, "password", null));
        // Reaching MainActivity with the new password shows that the server accepted the change.
        assertEquals(MainActivity.class.getName(), standIn.logIn("carol", "carol456", "MT01").getComponent().getClassName());
    }

    @Test
    public void aWrongOrEmptyCurrentPasswordAndANewOneOfAWrongLengthAreRefused() throws Exception {
        // Empty input gives the empty-password toast and a wrong password gives the error toast;
        // neither one opens the next screen.
        VerifyPasswordActivity verify = verify("");
        verify.findViewById(R.id.nextStepBtn).performClick();
        assertEquals(verify.getString(R.string.pwd_empty), ShadowToast.getTextOfLatestToast());
        ((EditText) verify.findViewById(R.id.passwordEt)).setText("carol124");
        verify.findViewById(R.id.nextStepBtn).performClick();
        assertEquals(verify.getString(R.string.pwd_error), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(verify).getNextStartedActivity());

        ChangePasswordActivity change = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
        // A 5-character and a 21-character password both get the length hint.
        for (String wrong : new String[]{"12345", "123456789012345678901"}) {
            ((EditText) change.findViewById(R.id.passwordEt)).setText(wrong);
            change.findViewById(R.id.okBtn).performClick();
            assertEquals(change.getString(R.string.set_pwd_hint), ShadowToast.getTextOfLatestToast());
        }
        // Pending work finishes here before the test checks that no screen was started.
        StandInRule.settle();
        assertNull(shadowOf(change).getNextStartedActivity());
        // opened without the check, a change sends no current password, and the server keeps the old one
        ((EditText) change.findViewById(R.id.passwordEt)).setText("carol789");
        change.findViewById(R.id.okBtn).performClick();
        StandInRule.settle();
        assertEquals("carol123", standIn.store().findEmployeeByLogin("carol").password);
    }

    @Test
    public void theChosenLanguageIsStoredAndTheScreensThenUseIt() throws Exception {
        assertEquals("Change password", ProfileTest.text(setting, R.id.changePwdTv));
        LanguageSelectActivity language = tapAndOpen(setting, R.id.languageSelect, LanguageSelectActivity.class);
        ListView list = language.findViewById(R.id.selet_listview);
        // The item at position 0 is picked; the saved locale asserted below shows that it is
        // simplified Chinese.
        list.performItemClick(null, 0, 0);
        TemplateTitle title = language.findViewById(R.id.language_title);
        // Child 2 of the title bar is the control that saves the choice.
        title.getChildAt(2).performClick();
        assertEquals(ContextUtils.simplifiedChinese, ContextUtils.getSavedLocale(language));
        // A screen built after saving shows its labels in the chosen language.
        assertEquals("修改密码", ProfileTest.text(newSettingScreen(), R.id.changePwdTv));

        // a later launch starts in the system's language and applies the stored choice
        RuntimeEnvironment.setQualifiers("en-rUS");
        Locale.setDefault(Locale.US);
        assertEquals("Change password", ProfileTest.text(newSettingScreen(), R.id.changePwdTv));
        // Running the application's onCreate again applies the stored language to screens built
        // after it.
        RuntimeEnvironment.getApplication().onCreate();
        assertEquals("修改密码", ProfileTest.text(newSettingScreen(), R.id.changePwdTv));
    }

    private static SettingActivity newSettingScreen() {
        return Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    @Test
    public void spanishAndTraditionalChineseAreChosenAndTheScreensThenUseThem() throws Exception {
        // Positions 2 and 3 of the list are Spanish and traditional Chinese, as the saved locales
        // asserted below confirm.
        chooseLanguage(setting, 2);
        assertEquals(ContextUtils.spanish, ContextUtils.getSavedLocale(setting));
        SettingActivity spanish = newSettingScreen();
        assertEquals("Cambiar contraseña", ProfileTest.text(spanish, R.id.changePwdTv));
        chooseLanguage(spanish, 3);
        // The saved choice is read through the first screen's context, because it is stored once
        // and not per screen.
        assertEquals(ContextUtils.traditionalChinese, ContextUtils.getSavedLocale(setting));
        assertEquals("修改密碼", ProfileTest.text(newSettingScreen(), R.id.changePwdTv));
    }

    /** Opens the language screen from the settings, taps a language and saves it. */
    private static void chooseLanguage(SettingActivity from, int index) {
        LanguageSelectActivity language = tapAndOpen(from, R.id.languageSelect, LanguageSelectActivity.class);
        ((ListView) language.findViewById(R.id.selet_listview)).performItemClick(null, index, index);
        ((TemplateTitle) language.findViewById(R.id.language_title)).getChildAt(2).performClick();
    }

    @Test
    public void theSettingsShowTheVersionAndTheVersionRowRunsBuglysUpgradeCheck() throws Exception {
        // Only the leading version label is checked, not the number that follows it.
        assertTrue(ProfileTest.text(setting, R.id.versionTv).startsWith(setting.getString(R.string.version)));
        setting.findViewById(R.id.versionLayout).performClick();
        // Bugly's upgrade server cannot be reached here: the SDK answers the manual check with its own toast
        StandInRule.waitFor(() -> Beta.strToastYourAreTheLatestVersion.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void loggingOutAsksFirstThenEndsTheTokenAndOpensTheLogin() throws Exception {
        // The token is read before logging out, so the store can be asked afterwards whether it
        // still exists.
        String token = SdkConfig.accessToken;
        setting.findViewById(R.id.outLoginBtn).performClick();
        // Logging out goes ahead only after the confirm button of the dialog is tapped.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_tv).performClick();
        assertEquals(LoginActivity.class.getName(), StandInRule.nextStartedActivity(setting).getComponent().getClassName());
        // After confirming, the token is gone from the store, the stored username is empty and
        // JPush is stopped.
        assertNull(standIn.store().findAccessToken(token));
        assertEquals("", SpUtils.getString(setting, "username", null));
        assertTrue(JPushInterface.isPushStopped(setting));
    }
}

package com.meltatec.enterprise;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.meltatec.enterprise.Activitys.ChangeEmailActivity;
import com.meltatec.enterprise.Activitys.ChangePhoneActivity;
import com.meltatec.enterprise.Activitys.MainActivity;
import com.meltatec.enterprise.Activitys.PersonalInfoActivity;
import com.meltatec.server.Model;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** The profile reached from the personal centre: what it shows, the gender, the phone and the e-mail. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    @Rule
    public StandInRule standIn = new StandInRule();
    /**
     * The store's record for the logged-in account. Its fields are compared with the screen and
     * reread after each save.
     */
    private Model.Employee carol;
    /**
     * Kept as a controller, not as an activity, so a test can pause and resume the profile to make
     * it show the stored values again.
     */
    private ActivityController<PersonalInfoActivity> profile;

    @Before
    public void openTheProfile() throws Exception {
        standIn.logIn("carol", "carol123", "MT01");
        carol = standIn.store().findEmployeeByLogin("carol");
        // The profile is reached by tapping the personal centre's row, and the class of the
        // started intent is asserted before it is built.
        Intent intent = openFromPersonalCentre(R.id.mine_info_layout);
        assertEquals(PersonalInfoActivity.class.getName(), intent.getComponent().getClassName());
        profile = Robolectric.buildActivity(PersonalInfoActivity.class, intent).setup();
        // Setup waits until the name field equals the stored name, because the tests read the
        // other fields straight away.
        StandInRule.waitFor(() -> text(profile.get(), R.id.nameTv).equals(carol.name));
    }

    /** Opens the home's personal centre, taps one of its entries and returns the screen that it opens. */
    static Intent openFromPersonalCentre(int entryId) throws Exception {
        // Page 2 of the home's pager is the personal centre; passing false to setCurrentItem skips
        // the scroll animation, so the entry is clickable at once.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewPager) main.findViewById(R.id.viewPager)).setCurrentItem(2, false);
        main.findViewById(entryId).performClick();
        return StandInRule.nextStartedActivity(main);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void theProfileShowsTheStoredPersonAndChangesTheGender() throws Exception {
        PersonalInfoActivity info = profile.get();
        assertEquals("Sales", text(info, R.id.jobTv));
        assertEquals(carol.personCode, text(info, R.id.workNumTv));
        assertEquals(carol.addDate, text(info, R.id.entryTimeTv));
        assertEquals(carol.cellNumber, text(info, R.id.phoneNumTv));
        assertEquals(carol.email, text(info, R.id.emailTv));
        // Gender is shown as the woman string resource, not as the stored value.
        assertEquals(info.getString(R.string.woman), text(info, R.id.sexTv));

        info.findViewById(R.id.sexTv).performClick();
        ListView options = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.status_list);
        // Position 0 of the gender popup's list is the man option, which the following lines check
        // on the screen and in the store's gender field.
        options.performItemClick(null, 0, 0);
        StandInRule.waitFor(() -> text(info, R.id.sexTv).equals(info.getString(R.string.man)));
        assertEquals("man", carol.gender);
    }

    /** Taps the profile's row, saves the value on the screen it opens and comes back to the profile. */
    private <T extends Activity> T change(int rowId, Class<T> screen, String value) throws Exception {
        // The helper returns without waiting, so each caller chooses whether to wait for the
        // change screen to finish or to read its toast.
        profile.get().findViewById(rowId).performClick();
        Intent next = shadowOf(profile.get()).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        T change = Robolectric.buildActivity(screen, next).setup().get();
        ((EditText) change.findViewById(R.id.changeEt)).setText(value);
        change.findViewById(R.id.okBtn).performClick();
        return change;
    }

    @Test
    public void thePhoneAndEmailRowsSaveANewValueThatTheProfileThenShows() throws Exception {
        Activity phone = change(R.id.phoneNumTv, ChangePhoneActivity.class, "13912345678");
        // A saved phone finishes the change screen; waiting for that keeps the phone save ahead of
        // the e-mail save.
        StandInRule.waitFor(phone::isFinishing);
        Activity email = change(R.id.emailTv, ChangeEmailActivity.class, "carol.wang@meltatec.com");
        StandInRule.waitFor(email::isFinishing);
        // Pausing and resuming makes the profile show the stored values again, which is how it
        // picks up the two saves.
        profile.pause().resume();
        StandInRule.waitFor(() -> text(profile.get(), R.id.emailTv).equals("carol.wang@meltatec.com"));
        assertEquals("13912345678", text(profile.get(), R.id.phoneNumTv));
        assertEquals("13912345678", carol.cellNumber);
    }

    @Test
    public void anEmptyOrMalformedPhoneOrEmailIsRefusedOnTheScreen() throws Exception {
        String phoneBefore = carol.cellNumber;
        // An empty phone is caught before the format check and gives the hint_phone toast.
        Activity phone = change(R.id.phoneNumTv, ChangePhoneActivity.class, "");
        assertEquals(phone.getString(R.string.hint_phone), ShadowToast.getTextOfLatestToast());
        // Three numbers the phone screen must refuse: eleven digits starting with 12, only ten
        // digits, and a trailing letter; each must give the same literal toast.
        for (String wrong : new String[]{"12345678901", "1391234567", "1201234567a"}) {
            ((EditText) phone.findViewById(R.id.changeEt)).setText(wrong);
            phone.findViewById(R.id.okBtn).performClick();
            assertEquals("请输入正确的手机号码！", ShadowToast.getTextOfLatestToast());
        }
        // An address with no at sign is refused.
        Activity email = change(R.id.emailTv, ChangeEmailActivity.class, "carol.meltatec.example");
        assertEquals("请输入正确的邮箱地址！", ShadowToast.getTextOfLatestToast());
        StandInRule.settle();
        // After settling, neither change screen has finished and the stored phone is unchanged, so
        // the refused input did not reach the store.
        assertFalse(phone.isFinishing() || email.isFinishing());
        assertEquals(phoneBefore, carol.cellNumber);
    }
}

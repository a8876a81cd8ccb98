/*
 * Drives three ranking screens and checks only what they set themselves: the value ranking's
 * default type and month buttons and its popup lists, the custom score ranking's cycle tabs and
 * phase picker, and the custom value ranking's date picker. Expected texts are built from the
 * current date at run time, so the checks hold in whatever month the test runs.
 */
package com.meltatec.enterprise;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.meltatec.enterprise.Activitys.RankCustomScoreActivity;
import com.meltatec.enterprise.Activitys.RankCustomValueActivity;
import com.meltatec.enterprise.Activitys.RankingValueDetailActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The value ranking and the custom ranking screens: they call no server and show what their code sets. */
@RunWith(RobolectricTestRunner.class)
public class RankCustomTest {
    @Rule
    public StandInRule standIn = new StandInRule();

    /**
     * Returns the latest popup the application has shown. Every picker and list on these screens
     * opens as one, so a test calls this right after the click that opens it.
     */
    private static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void theValueRankingOffersTheCompanyRankingsAndTheLastMonths() throws Exception {
        standIn.logIn("carol", "carol123", "MT01");
        RankingValueDetailActivity screen = Robolectric.buildActivity(RankingValueDetailActivity.class).setup().get();
        Button type = screen.findViewById(R.id.typeSelect_btn);
        Button time = screen.findViewById(R.id.timeSelect_btn);
        Calendar now = Calendar.getInstance();
        assertEquals(screen.getString(R.string.all_rank_company_month), type.getText().toString());
        // The month button defaults to the current year and month, each followed by a literal
        // suffix, with the month unpadded, so for month 6 it reads 6 and not 06.
        assertEquals(now.get(Calendar.YEAR) + "年" + (now.get(Calendar.MONTH) + 1) + "月", time.getText().toString());
        // Position 2 of the type list is the company total ranking.
        type.performClick();
        ((ListView) popup().getContentView().findViewById(R.id.selet_listview)).performItemClick(null, 2, 2);
        assertEquals(screen.getString(R.string.all_rank_company_total), type.getText().toString());
        time.performClick();
        ListView months = popup().getContentView().findViewById(R.id.selet_listview);
        // The month list offers eight entries.
        assertEquals(8, months.getAdapter().getCount());
    }

    @Test
    public void theCustomScoreRankingShowsThePickerOfTheChosenCycle() {
        RankCustomScoreActivity screen = Robolectric.buildActivity(RankCustomScoreActivity.class).setup().get();
        // The phase tab hides the month row and shows the phase row.
        screen.findViewById(R.id.phase_btn).performClick();
        assertEquals(View.GONE, screen.findViewById(R.id.selectMonth_layout).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.selectPhase_layout).getVisibility());
        screen.findViewById(R.id.selectPhase_layout).performClick();
        // The picker is confirmed without turning it, so for year Y and month MM the range reads
        // Y/01-Y/MM, from January to this month.
        popup().getContentView().findViewById(R.id.tv_ensure).performClick();
        String thisMonth = new SimpleDateFormat("yyyy/MM").format(new Date());
        assertEquals(thisMonth.substring(0, 4) + "/01-" + thisMonth,
                ((TextView) screen.findViewById(R.id.selectPhase_tv)).getText().toString());
        // The total tab needs no period, so both picker rows are hidden.
        screen.findViewById(R.id.sum_btn).performClick();
        assertEquals(View.GONE, screen.findViewById(R.id.selectPhase_layout).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.selectMonth_layout).getVisibility());
    }

    @Test
    public void theCustomValueRankingTakesTheChosenDate() {
        RankCustomValueActivity screen = Robolectric.buildActivity(RankCustomValueActivity.class).setup().get();
        screen.findViewById(R.id.selectTime_layout).performClick();
        PopupWindow picker = popup();
        assertTrue(picker.isShowing());
        // Confirming without turning the wheels writes today's date in yyyy-MM-dd form.
        picker.getContentView().findViewById(R.id.tv_ensure).performClick();
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()),
                ((TextView) screen.findViewById(R.id.selectTime_tv)).getText().toString());
    }
}

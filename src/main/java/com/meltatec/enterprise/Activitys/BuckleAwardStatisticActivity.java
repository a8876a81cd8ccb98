/*
 * Holds two statistics fragments, a prize ratio view and a person count view, each in its own
 * container of one layout.
 */
package com.meltatec.enterprise.Activitys;

import android.os.Bundle;

import com.meltatec.enterprise.Fragments.PersonNumStatisFragment;
import com.meltatec.enterprise.Fragments.PrizeRatioFragment;
import com.meltatec.enterprise.R;

public class BuckleAwardStatisticActivity extends BaseActivity {
    @Override
    protected void initData() {
        setContentView(R.layout.activity_buckle_award_statistic);
    }

    @Override
    protected void initListeners() {
        // Fragments survive activity recreation in the fragment manager, so both are added only
        // when the first container is still empty, avoiding duplicates.
        if (getSupportFragmentManager().findFragmentById(R.id.prize_ratio_container) == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.prize_ratio_container, new PrizeRatioFragment())
                    .add(R.id.person_num_container, new PersonNumStatisFragment()).commit();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}

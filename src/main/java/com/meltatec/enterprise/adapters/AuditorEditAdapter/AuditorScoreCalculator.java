/*
 * Wires a list of PrizeObjectInfo rows into a RecyclerView through AuditorEditAdapter and measures
 * how the score totals change during editing. The constructor records baseline sums from the list
 * as passed. hasEmptyRow runs checkScores, which adds current scores into the total fields, tracks
 * the largest magnitudes and the range check, then calls computeDiffs to subtract the baseline.
 * checkOverLimit uses the results of the last checkScores, so hasEmptyRow must run first. toIntent
 * packs the diffs into an Intent.
 */
package com.meltatec.enterprise.adapters.AuditorEditAdapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.View;

import com.meltatec.enterprise.adapters.RecyclerViewNoBugLinearLayoutManager;
import com.meltatec.enterprise.utils.RangeChecker;
import com.meltatec.framework.models.AppConstants;
import com.meltatec.framework.models.EventStandardInfo;
import com.meltatec.framework.models.PrizeObjectInfo;

import java.util.ArrayList;
import java.util.List;

public class AuditorScoreCalculator {
    private List<PrizeObjectInfo> prizeObjects = new ArrayList<>();

    /**
     * Baseline sums taken once by the constructor. Negative scores go into the Negative sums; zero
     * and positive scores go into the Positive ones.
     */
    private int bPositiveSum = 0;
    private int bNegativeSum = 0;
    private int aPositiveSum = 0;
    private int aNegativeSum = 0;
    private int realOpSum = 0;
    private int virtualOpSum = 0;
    private int genOpSum = 0;

    /**
     * Current sums added to by each checkScores run; only reset sets them back to zero.
     */
    private int bPositiveTotal = 0;
    private int bNegativeTotal = 0;
    private int aPositiveTotal = 0;
    private int aNegativeTotal = 0;
    private int realOpTotal = 0;
    private int virtualOpTotal = 0;
    private int genOpTotal = 0;
    private boolean editable = false;

    private AuditorEditAdapter adapter;
    private Context context;

    private RecyclerView recyclerView;

    private EventStandardInfo standardInfo;

    private boolean overLimit = false;
    private boolean emptyRowFound = false;

    /**
     * The adapter receives this same list object, and change animations are turned off for the
     * RecyclerView.
     */
    public AuditorScoreCalculator(Context ctx, RecyclerView rv, List<PrizeObjectInfo> data, Boolean edit, EventStandardInfo standardInfo) {

        context = ctx;
        recyclerView = rv;

        prizeObjects = data;
        editable = edit;

        this.standardInfo = standardInfo;

        adapter = new AuditorEditAdapter(context, prizeObjects, editable);

        RecyclerViewNoBugLinearLayoutManager layoutManager = new RecyclerViewNoBugLinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        initTotals();
    }


    public boolean hasEmptyRow() {
        checkScores();
        return emptyRowFound;
    }

    /**
     * Example: hasOutOfRange set, maxAbsAscore 120 and USERINFO A score 100 gives true. Without
     * hasOutOfRange the result is always false, whatever the maxima.
     */
    public boolean checkOverLimit() {
        if (hasOutOfRange) {
            if (Math.abs(maxAbsAscore) > AppConstants.USERINFO.getAScore()
                    || Math.abs(maxAbsBscore) > AppConstants.USERINFO.getBScore()
                    || Math.abs(maxAbsOpScore) > AppConstants.USERINFO.getOpScore()) {
                overLimit = true;
            } else {
                overLimit = false;
            }
        } else {
            overLimit = false;
        }
        return overLimit;
    }

    public void focusItem(View view) {
        adapter.focusItem(view);
    }

    private void initTotals() {
        sumTotals();
    }

    /**
     * Clears the adapter's selection, then drops it; focusItem must not be called after this.
     */
    public void release() {
        if (adapter != null) {
            adapter.clearSelection();
        }
        adapter = null;
    }

    /**
     * Op scores are split by type: 0 and 2 virtual, 1 real, 3 generated. Other types are left out
     * of every op sum.
     */
    private void sumTotals() {
        for (int i = 0; i < prizeObjects.size(); i++) {
            PrizeObjectInfo prizeObject = prizeObjects.get(i);

            if (prizeObject.getBscore() < 0) {
                bNegativeSum += prizeObject.getBscore();
            } else {
                bPositiveSum += prizeObject.getBscore();
            }

            if (prizeObject.getAscore() < 0) {
                aNegativeSum += prizeObject.getAscore();
            } else {
                aPositiveSum += prizeObject.getAscore();
            }

            switch (prizeObject.getOpType()) {
                case 0:
                case 2:
                    virtualOpSum += prizeObject.getOpScore();
                    break;
                case 1:
                    realOpSum += prizeObject.getOpScore();
                    break;
                case 3:
                    genOpSum += prizeObject.getOpScore();
                    break;
            }
        }
    }

    /**
     * Baseline sums are kept, so diffs after a reset are still measured against the constructor's
     * snapshot.
     */
    public void reset() {
        bPositiveDiff = 0;
        bNegativeDiff = 0;
        aPositiveDiff = 0;
        aNegativeDiff = 0;
        realOpDiff = 0;
        virtualOpDiff = 0;
        genOpDiff = 0;
        maxAbsAscore = 0;
        maxAbsBscore = 0;
        maxAbsOpScore = 0;

        hasOutOfRange = false;
        bPositiveTotal = 0;
        bNegativeTotal = 0;
        aPositiveTotal = 0;
        aNegativeTotal = 0;
        realOpTotal = 0;
        virtualOpTotal = 0;
        genOpTotal = 0;

        editable = false;
        overLimit = false;
        emptyRowFound = false;
    }

    /**
     * Largest magnitudes seen by checkScores. Only reset zeroes them, so they carry over between
     * calls.
     */
    int maxAbsAscore = 0;
    int maxAbsBscore = 0;
    int maxAbsOpScore = 0;
    boolean hasOutOfRange = false;
    private void checkScores() {
        hasOutOfRange = false;
        emptyRowFound = false;
        // Once a row is found out of range, later rows skip the range check; hasOutOfRange then
        // stays true for this pass.
        boolean flag = true;
        for (int i = 0; i < prizeObjects.size(); i++) {
            PrizeObjectInfo prizeObject = prizeObjects.get(i);

            // Whether no scores
            if (prizeObject.getAscore() == 0 && prizeObject.getBscore() == 0 && prizeObject.getOpScore() == 0) {
                emptyRowFound = true;
                break;
            }
            if (maxAbsAscore < Math.abs(prizeObject.getAscore())) {
                maxAbsAscore = Math.abs(prizeObject.getAscore());
            }
            if (maxAbsBscore < Math.abs(prizeObject.getBscore())) {
                maxAbsBscore = Math.abs(prizeObject.getBscore());
            }
            if (maxAbsOpScore < Math.abs(prizeObject.getOpScore())) {
                maxAbsOpScore = Math.abs(prizeObject.getOpScore());
            }
            if (flag
                    && (RangeChecker.isOutOfRange(prizeObject.getAscore(), standardInfo.getAscoreMin(), standardInfo.getAscoreMax())
                    || RangeChecker.isOutOfRange(prizeObject.getBscore(), standardInfo.getBscoreMin(), standardInfo.getBscoreMax())
                    || RangeChecker.isOutOfRange(prizeObject.getOpScore(), standardInfo.getOpscoreMin(), standardInfo.getOpscoreMax())
                    ))
            {
                hasOutOfRange = true;
                flag = false;
            }
            // Score Sum
            if (prizeObject.getBscore() < 0) {
                bNegativeTotal += prizeObject.getBscore();
            } else {
                bPositiveTotal += prizeObject.getBscore();
            }

            if (prizeObject.getAscore() < 0) {
                aNegativeTotal += prizeObject.getAscore();
            } else {
                aPositiveTotal += prizeObject.getAscore();
            }

            switch (prizeObject.getOpType()) {
                case 0:
                case 2:
                    virtualOpTotal += prizeObject.getOpScore();
                    break;
                case 1:
                    realOpTotal += prizeObject.getOpScore();
                    break;
                case 3:
                    genOpTotal += prizeObject.getOpScore();
                    break;
            }
        }

        computeDiffs();
    }

    int bPositiveDiff = 0;
    int bNegativeDiff = 0;
    int aPositiveDiff = 0;
    int aNegativeDiff = 0;
    int realOpDiff = 0;
    int virtualOpDiff = 0;
    int genOpDiff = 0;

    /**
     * Current total minus baseline, e.g. aPositiveSum 10 and aPositiveTotal 15 give aPositiveDiff
     * 5.
     */
    public void computeDiffs() {
        bPositiveDiff = bPositiveTotal - bPositiveSum;
        bNegativeDiff = bNegativeTotal - bNegativeSum;
        aPositiveDiff = aPositiveTotal - aPositiveSum;
        aNegativeDiff = aNegativeTotal - aNegativeSum;
        genOpDiff = genOpTotal - genOpSum;
        realOpDiff = realOpTotal - realOpSum;
        virtualOpDiff = virtualOpTotal - virtualOpSum;
    }

    /**
     * Holds the values from the last computeDiffs; all are zero if none has run since construction
     * or reset.
     */
    public Intent toIntent() {
        Intent intent = new Intent();
        intent.putExtra("bp", bPositiveDiff);
        intent.putExtra("bc", bNegativeDiff);
        intent.putExtra("ap", aPositiveDiff);
        intent.putExtra("ac", aNegativeDiff);
        intent.putExtra("opR", realOpDiff);
        intent.putExtra("opV", virtualOpDiff);
        intent.putExtra("opG", genOpDiff);
        return intent;
    }
}

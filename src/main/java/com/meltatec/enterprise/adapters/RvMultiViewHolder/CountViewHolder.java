/*
 * Binds one PrizePerson row, where a count and a B score are edited and the total shown is count
 * times score. A header row shows the quick-set label and hides the delete icon. Each edit field
 * listens for text only while it has focus. On focus, subscribeScoreChange subscribes to text
 * changes and recomputes the total as the user types. It reports a changed value through
 * scoreFilterListener. Every subscription is handed to the EventCheckChangeListener from
 * setAdapterListener, which owns its disposal. That listener must be set before a field gains
 * focus. Taps on the B+/B- label are throttled and forwarded to titleClickListener.
 */
package com.meltatec.enterprise.adapters.RvMultiViewHolder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltatec.enterprise.CustomViews.ExtendedEditText;
import com.meltatec.enterprise.R;
import com.meltatec.enterprise.adapters.AddEventAdapter.EventCheckChangeListener;
import com.meltatec.enterprise.adapters.RecycleViewAdapter.BaseViewHolder;
import com.meltatec.framework.models.PrizePerson;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class CountViewHolder extends BaseViewHolder<PrizePerson> {
    public ImageView deleteImage;
    private TextView nameText;
    private ExtendedEditText countEdit;
    private TextView scoreTypeText;
    private ExtendedEditText scoreEdit;
    private TextView totalText;

    /**
     * Rewritten on every bind; the text subscriptions read this field rather than a captured copy,
     * so after a rebind they check against the row's new position.
     */
    private int position=0;

    private TitleClickListener titleClickListener;
    private OnScoreFilterListener scoreFilterListener;
    private EventCheckChangeListener subscriptionManager;
    /**
     * Indexed by the type code passed to subscribeScoreChange (1 for the count field, 3 for the
     * score field), which allows at most one live text subscription per field.
     */
    private final Disposable[] focusDisposables = new Disposable[5];



    public CountViewHolder(View itemView) {
        super(itemView);
        nameText = (TextView) itemView.findViewById(R.id.name_tv);
        deleteImage = (ImageView) itemView.findViewById(R.id.delete_img);
        countEdit = (ExtendedEditText) itemView.findViewById(R.id.countNum_et_c);
        scoreTypeText = (TextView) itemView.findViewById(R.id.b_tv_c);
        // A keyed tag under R.id.count, separate from the plain tag that bindData later sets to
        // the position.
        scoreTypeText.setTag(R.id.count, false);
        scoreEdit = (ExtendedEditText) itemView.findViewById(R.id.b_score_et_c);
        totalText = (TextView) itemView.findViewById(R.id.all_b_tv_c);

    }


    public void setOnTitleClickChangeListener(final TitleClickListener titleClickListener) {
        this.titleClickListener = titleClickListener;
    }


    public void setAdapterListener(EventCheckChangeListener subscriptionManager) {
        this.subscriptionManager = subscriptionManager;
    }

    public void bindData(final Context mContext, final List<PrizePerson> items, int position) {
        this.position = position;
        final PrizePerson personData = items.get(position);

        if (personData.isHeader()) {
            nameText.setText(mContext.getResources().getString(R.string.quick_set));
            deleteImage.setVisibility(View.INVISIBLE);
        } else {
            deleteImage.setVisibility(View.VISIBLE);
            nameText.setText(personData.getEmployeeName());
        }
        // A negative count leaves the field's text unchanged.
        if (personData.getNum()>=0) {
            final String num=String.valueOf(personData.getNum());
            if (!TextUtils.isEmpty(num)) {
                countEdit.setText(num);
                countEdit.setSelection(num.length());
            }
        }

        if(Math.abs(personData.getBscore())>=0){
            String bscore = String.valueOf(personData.getBscore());

            if (!TextUtils.isEmpty(bscore)) {
                scoreEdit.setText(bscore);
                // Places the cursor at the end of the text but no further than 7: "1234" gets
                // cursor 4, while "123456789" gets 7.
                int size =7;
                if (bscore.length()<=7) {
                    size =bscore.length();
                }
                scoreEdit.setSelection(size);
            }else{
                scoreEdit.getText().clear();
            }
        }

        // true shows "B+" unselected and false shows "B-" selected, so the selected state marks a
        // negative score type.
        if (personData.isbScoreType()) {
            scoreTypeText.setText("B+");
            scoreTypeText.setSelected(false);
        } else {
            scoreTypeText.setText("B-");
            scoreTypeText.setSelected(true);
        }

        int result = personData.getBscore();
        // For example, a count of 3 and a B score of 5 show "15".
        String aa = (personData.getNum() * result) + "";
        totalText.setText(aa);
        // Tagging the fields with the position lets the subscription check that the field still
        // belongs to this row before it reports a change.
        scoreEdit.setTag(position);
        countEdit.setTag(position);
        scoreTypeText.setTag(position);

        // Replaced on every bind so the callbacks use this bind's items list; focus changes both
        // start and stop the subscription.
        countEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                subscribeScoreChange(new WeakReference<ExtendedEditText>(countEdit), hasFocus, 1, items);
            }
        });

        scoreEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                subscribeScoreChange(new WeakReference<ExtendedEditText>(scoreEdit), hasFocus, 3, items);
            }
        });

        // Creates a fresh click subscription on every bind; disposing of it is left to the
        // subscriptionManager.
        bindTitleClick(new WeakReference<View>(scoreTypeText), position);

    }

    public void setOnScoreFilListener(OnScoreFilterListener scoreFilterListener) {
        this.scoreFilterListener = scoreFilterListener;
    }

    private void subscribeScoreChange(final WeakReference<ExtendedEditText> editText, boolean focus, final int type, final List<PrizePerson> items) {
        // Disposes first on both focus gain and focus loss, so losing focus ends listening and
        // regaining it never stacks two subscriptions.
        if (focusDisposables[type] != null) {
            focusDisposables[type].dispose();
            focusDisposables[type] = null;
        }
        if (focus) {
             // RxBinding's textChangeEvents emits the current text as soon as it is subscribed.
             // That first event usually equals the stored value, so the equality check below
             // suppresses it. throttleLast keeps only the latest change in each 100 ms window, and
             // observeOn returns delivery to the main thread because the throttle timer runs
             // elsewhere.
             final Disposable disposable = com.jakewharton.rxbinding2.widget.RxTextView.textChangeEvents(editText.get())
                    .throttleLast(100, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<com.jakewharton.rxbinding2.widget.TextViewTextChangeEvent>() {
                        @Override
                        public void accept(com.jakewharton.rxbinding2.widget.TextViewTextChangeEvent event) throws Exception {
                            int newNumber = 0;
                            boolean result = false;
                            String str = event.text().toString();
                            if (!str.equals("")) {
                                // Empty text counts as 0; text that is not a number or does not
                                // fit in an int makes parseInt throw.
                                newNumber = Integer.parseInt(str);
                            }

                            // result: the edited value still equals the stored one
                            switch (type) {
                                case 1:
                                    // Guards against the list having shrunk since bind.
                                    if (position < items.size()) {
                                        result = newNumber == items.get(position).getNum();
                                        // The total updates live: with a stored B score of 5,
                                        // typing 4 shows "20".
                                        totalText.setText(items.get(position).getBscore() * newNumber + "");
                                    }
                                    break;
                                case 3:
                                    if (position < items.size()) {
                                        result = newNumber == items.get(position).getBscore();
                                        totalText.setText(items.get(position).getNum() * newNumber + "");
                                    }
                                    break;
                                case 4:
                                    if (position < items.size()) {
                                        // Compares as strings against the stored opscore instead
                                        // of parsing.
                                        result = str.equals(String.valueOf(items.get(position).getOpscore()));
                                    }
                                    break;
                            }

                            if (!result && editText.get() != null && scoreFilterListener != null) {
                                // Reports only if the field still carries this row's position as
                                // its tag and still has focus, so a recycled or unfocused field
                                // does not report into the wrong row.
                                if ((int) editText.get().getTag() == position && editText.get().hasFocus()) {
                                    scoreFilterListener.onScoreFill(editText.get(), position, event.text().toString());
                                }
                            }
                        }
                    });
            focusDisposables[type] = disposable;
            // Called without a null check, so setAdapterListener must have been called before a
            // field gains focus.
            subscriptionManager.onCheckChanged(disposable, true);
        }
    }

    private void bindTitleClick(final WeakReference<View> view, final int position) {
        final TextView titleView = (TextView) view.get();
        titleView.setTag(position);

        // throttleFirst passes the first tap and drops any further taps within 300 ms.
        final Disposable disposable = com.jakewharton.rxbinding2.view.RxView.clicks(titleView)
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        if (titleClickListener != null)
                            titleClickListener.onTitleClick(titleView, position);
                    }
                });

        if (subscriptionManager != null)
            subscriptionManager.onCheckChanged(disposable, true);
    }
}

/*
 * Binds one PrizeObjectInfo row into editable A, B and op score fields, their sign or type labels,
 * a yes/no radio group and an optional count line. bindData fills the views from
 * persons.get(position) and then installs listeners. When a score field gains focus, an RxBinding
 * text-change subscription writes the parsed value back into that list entry and reports changes
 * through OnScoreFilterListener; when it loses focus, the field gets onFocusLost. Clicks on the
 * three labels go to TitleClickListener. Every Disposable created here goes to the
 * EventCheckChangeListener, so setCompositeDisposable must run before bindData.
 */
package com.meltatec.enterprise.adapters.AuditorEditAdapter;

import io.reactivex.functions.Consumer;

import android.content.Context;
import android.support.annotation.IdRes;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meltatec.enterprise.CustomViews.ExtendedEditText;
import com.meltatec.enterprise.R;
import com.meltatec.enterprise.adapters.AddEventAdapter.EventCheckChangeListener;
import com.meltatec.enterprise.adapters.RecycleViewAdapter.BaseViewHolder;
import com.meltatec.enterprise.adapters.RvMultiViewHolder.OnScoreFilterListener;
import com.meltatec.enterprise.adapters.RvMultiViewHolder.RadioCheckListener;
import com.meltatec.enterprise.adapters.RvMultiViewHolder.TitleClickListener;
import com.meltatec.framework.models.PrizeObjectInfo;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class AuditorPersonViewHolder extends BaseViewHolder<PrizeObjectInfo> {

    /**
     * Row index from the latest bindData. The text subscription reads this field when each event
     * arrives, so a recycled holder checks events against the row it currently shows.
     */
    private int position = 0;

    /**
     * True until the first bind whose score is zero. On that bind the label keeps the text and
     * selection the layout gave it; later zero-score binds keep whatever selection is already
     * there.
     */
    private boolean ascoreUnset = true;
    private boolean bscoreUnset = true;

    private boolean showCount = false;

    private TitleClickListener titleClickListener;

    /**
     * Receives each Disposable through onCheckChanged(disposable, true). If it is null,
     * subscriptions are created but handed to nobody.
     */
    private EventCheckChangeListener compositeDisposable;

    private OnScoreFilterListener scoreFilListener;

    private RadioCheckListener radioGroupListener;

    public TextView nameTv;

    public RelativeLayout lettyLayout;

    public TextView bTv;
    public ExtendedEditText bScoreEt;

    public TextView aTv;
    public ExtendedEditText aScoreEt;

    public TextView valueTv;
    public ExtendedEditText valueScoreEt;

    public RadioButton yesButton;
    public RadioButton noButton;

    public TextView auditCountTv;

    public RadioGroup lettyGroup;

    public AuditorPersonViewHolder(View convertView) {
        super(convertView);
        nameTv = convertView.findViewById(R.id.name_tv_audit);

        lettyLayout = convertView.findViewById(R.id.rl_is_letty);

        bTv = convertView.findViewById(R.id.b_tv_audit);
        bScoreEt = convertView.findViewById(R.id.b_score_et_audit);

        aTv = convertView.findViewById(R.id.a_tv_audit);
        aScoreEt = convertView.findViewById(R.id.a_score_et_audit);

        valueTv = convertView.findViewById(R.id.value_tv_audit);
        valueScoreEt = convertView.findViewById(R.id.value_score_et_audit);

        yesButton = convertView.findViewById(R.id.yes_button);
        noButton = convertView.findViewById(R.id.no_button);

        auditCountTv = convertView.findViewById(R.id.audit_count_tv);

        lettyGroup = convertView.findViewById(R.id.letty_Rg);
    }

    public void setOnTitleClickChangeListener(TitleClickListener listener) {
        this.titleClickListener = listener;
    }

    public void setCompositeDisposable(EventCheckChangeListener compositeDisposable) {
        this.compositeDisposable = compositeDisposable;
    }

    public void setOnScoreFilListener(OnScoreFilterListener listener) {
        this.scoreFilListener = listener;
    }

    public void setOnRadioGroupCheckedListener(RadioCheckListener listener) {
        this.radioGroupListener = listener;
    }

    public void setShowCount(boolean showCount) {
        this.showCount = showCount;
    }

    /**
     * An index past the end or a null entry skips all binding and leaves the views showing the
     * previous row.
     */
    public void bindData(Context context, final List<PrizeObjectInfo> persons, final int position) {
        this.position = position;

        if (this.position < persons.size() && persons.get(position) != null) {
            PrizeObjectInfo person = persons.get(position);

            nameTv.setText(person.getName());
            if (showCount) {
                String count = context.getResources().getString(R.string.auditor_edit_count_num, person.getNum());
                auditCountTv.setText(count);
                auditCountTv.setVisibility(View.VISIBLE);
            } else {
                auditCountTv.setVisibility(View.GONE);
            }

            if (person.isShow() == 0) {
                lettyLayout.setVisibility(View.VISIBLE);
            } else {
                lettyLayout.setVisibility(View.GONE);
            }

            // The field shows only the magnitude and the label carries the sign, e.g. bscore -5
            // shows "5" with "B-" selected. The cursor is capped at 8, so a 10-character value
            // puts it at 8.
            String bScore = String.valueOf(Math.abs(person.getBscore()));
            bScoreEt.setText(bScore);
            int length = bScore.length();
            int max = 8;
            bScoreEt.setSelection(length <= max ? length : max);

            String aScore = String.valueOf(Math.abs(person.getAscore()));
            aScoreEt.setText(aScore);
            aScoreEt.setSelection(aScore.length());

            String opScore = String.valueOf(person.getOpScore());
            valueScoreEt.setText(opScore);
            valueScoreEt.setSelection(opScore.length());

            // The selected state marks a negative score; subscribeScoreInput reads it back to
            // decide the sign of typed text.
            if (person.getBscore() > 0) {
                bTv.setText("B+");
                bTv.setSelected(false);
            } else if (person.getBscore() < 0) {
                bTv.setText("B-");
                bTv.setSelected(true);
            } else if (bscoreUnset) {
                bscoreUnset = false;
            } else {
                bTv.setSelected(bTv.isSelected());
            }

            if (person.getAscore() > 0) {
                aTv.setText("A+");
                aTv.setSelected(false);
            } else if (person.getAscore() < 0) {
                aTv.setText("A-");
                aTv.setSelected(true);
            } else if (ascoreUnset) {
                ascoreUnset = false;
            } else {
                aTv.setSelected(aTv.isSelected());
            }

            // Types 0 and 2 share the virtual look. Any other value leaves the label text and
            // background from the previous bind.
            switch (person.getOpType()) {
                case 0:
                case 2:
                    valueTv.setText(context.getResources().getString(R.string.virtual));
                    valueTv.setBackgroundResource(R.drawable.bg_value_void);
                    break;
                case 1:
                    valueTv.setText(context.getResources().getString(R.string.real));
                    valueTv.setBackgroundResource(R.drawable.bg_value_real);
                    break;
                case 3:
                    valueTv.setText(context.getResources().getString(R.string.gen));
                    valueTv.setBackgroundResource(R.drawable.bg_value_create);
                    break;
            }

            // The listener is removed first because setChecked fires the group's listener; without
            // this, restoring the saved state would report a prize change for the row.
            lettyGroup.setOnCheckedChangeListener(null);
            if (person.isPrize() == 1) {
                yesButton.setChecked(true);
            } else {
                noButton.setChecked(true);
            }

            // Reports the chosen button id with the position captured at this bind.
            lettyGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup radioGroup, @IdRes int checkedId) {
                    if (radioGroupListener != null) {
                        radioGroupListener.onPrizeChecked(checkedId, position);
                    }
                }
            });

            // The tags are compared with position inside the text subscription, so events from a
            // field rebound to another row are not reported.
            auditCountTv.setTag(position);
            aScoreEt.setTag(position);
            bScoreEt.setTag(position);
            valueScoreEt.setTag(position);

            // Type codes passed on: 2 for A, 3 for B, 4 for op score.
            aScoreEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    subscribeScoreInput(new WeakReference<>(aScoreEt), hasFocus, 2, persons);
                }
            });
            bScoreEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    subscribeScoreInput(new WeakReference<>(bScoreEt), hasFocus, 3, persons);
                }
            });
            valueScoreEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    subscribeScoreInput(new WeakReference<>(valueScoreEt), hasFocus, 4, persons);
                }
            });

            // Each bind adds new click subscriptions; earlier ones end only when the holder of the
            // disposables disposes them.
            subscribeClick(bTv, position);
            subscribeClick(aTv, position);
            subscribeClick(valueTv, position);
        }
    }

    // type: 1 = count, 2 = A score, 3 = B score, 4 = op score
    private void subscribeScoreInput(final WeakReference<ExtendedEditText> scoreEt,
                                     boolean hasFocus,
                                     final int type,
                                     List<PrizeObjectInfo> persons) {
        // Each focus gain creates a new subscription. throttleLast keeps only the latest text from
        // each 150 ms window and delivers it on the main thread.
        if (hasFocus) {
            final List<PrizeObjectInfo> tempPersons = persons;
            io.reactivex.disposables.Disposable disposable = com.jakewharton.rxbinding2.widget.RxTextView.textChangeEvents(scoreEt.get())
                    .throttleLast(150, TimeUnit.MILLISECONDS)
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<com.jakewharton.rxbinding2.widget.TextViewTextChangeEvent>() {
                        @Override
                        public void accept(com.jakewharton.rxbinding2.widget.TextViewTextChangeEvent o) throws Exception {
                            String score = o.text().toString().trim();
                            int temp = 0;
                            // Blank or empty text counts as 0.
                            if (!score.equals("")) {
                                temp = Integer.parseInt(score);
                            }
                            boolean equal = false;
                            switch (type) {
                                case 2:
                                    if (position < tempPersons.size()) {
                                        // The typed magnitude is compared with the stored signed
                                        // value. When they differ, the entry is overwritten and
                                        // negated if the label is selected, e.g. "7" with "A-"
                                        // selected gives setAscore(-7).
                                        equal = temp == tempPersons.get(position).getAscore();
                                        if (!equal) {
                                            if (aTv.isSelected()) {
                                                tempPersons.get(position).setAscore(-temp);
                                            } else {
                                                tempPersons.get(position).setAscore(temp);
                                            }
                                        }
                                    }
                                    break;
                                case 3:
                                    if (position < tempPersons.size()) {
                                        equal = temp == tempPersons.get(position).getBscore();
                                        if (!equal) {
                                            if (bTv.isSelected()) {
                                                tempPersons.get(position).setBscore(-temp);
                                            } else {
                                                tempPersons.get(position).setBscore(temp);
                                            }
                                        }
                                    }
                                    break;
                                // Op score and count are only compared here and not written back;
                                // the listener receives the raw text.
                                case 4:
                                    if (position < tempPersons.size()) {
                                        equal = temp == tempPersons.get(position).getOpScore();
                                    }
                                    break;
                                case 1:
                                    if (position < tempPersons.size()) {
                                        equal = temp == tempPersons.get(position).getNum();
                                    }
                                    break;
                            }
                            // A change is reported only if the field still exists, still belongs
                            // to this row by its tag, and still has focus.
                            if (!equal
                                    && scoreEt.get() != null
                                    && scoreFilListener != null
                                    && (int) scoreEt.get().getTag() == position
                                    && scoreEt.get().hasFocus()) {
                                scoreFilListener.onScoreInput(scoreEt.get(), position, o.text().toString());
                            }
                        }
                    });
            if (compositeDisposable != null) {
                compositeDisposable.onCheckChanged(disposable, true);
            }
        } else {
            // On focus loss no subscription is made; the field only gets onFocusLost.
            if (scoreEt.get() != null) {
                scoreEt.get().onFocusLost();
            }
        }
    }

    /**
     * throttleFirst passes the first click of each window and drops the rest. The listener
     * receives the label and the position captured at bind time.
     */
    private void subscribeClick(View view, final int position) {
        final TextView textView = (TextView) view;
        textView.setTag(position);
        io.reactivex.disposables.Disposable disposable = com.jakewharton.rxbinding2.view.RxView.clicks(textView)
                .throttleFirst(300, TimeUnit.MICROSECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        if (titleClickListener != null) {
                            titleClickListener.onTitleClick(textView, position);
                        }
                    }
                });
        if (compositeDisposable != null) {
            compositeDisposable.onCheckChanged(disposable, true);
        }
    }
}

/*
 * Binds a PrizePerson row with A, B and value score edits and their labels, but with no piece
 * count and no totals. bindData fills the fields, tags each edit with the position, installs focus
 * listeners and subscribes to label clicks. Gaining focus starts a throttled text-change
 * subscription that reports text differing from the stored value to scoreFilterListener, and
 * losing focus calls onFocusLost. Subscriptions reach disposableManager only if it is set at that
 * moment, so setAdapterListener must come before bindData for the click subscriptions made there.
 */
package com.meltatec.enterprise.adapters.RvMultiViewHolder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jakewharton.rxbinding2.view.RxView;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.jakewharton.rxbinding2.widget.TextViewTextChangeEvent;
import com.meltatec.enterprise.CustomViews.ExtendedEditText;
import com.meltatec.enterprise.R;
import com.meltatec.enterprise.adapters.AddEventAdapter.EventCheckChangeListener;
import com.meltatec.enterprise.adapters.RecycleViewAdapter.BaseViewHolder;
import com.meltatec.framework.models.PrizePerson;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

/**
 * 不带计件的快速设置ViewHolder
 *
 */

public class QuickNoCountViewHolder extends BaseViewHolder<PrizePerson> {

    public TextView nameView;
    public ImageView deleteImage;
    public TextView bTypeView, aTypeView, valueView;
    public ExtendedEditText aScoreEdit, bScoreEdit, valueScoreEdit;
    /**
     * Receives each subscription through onCheckChanged(disposable, true). While it is null,
     * subscriptions go to no one.
     */
    private EventCheckChangeListener disposableManager;
    private OnScoreFilterListener scoreFilterListener;
    public LinearLayout nameLayout;
    private TitleClickListener onTitleClickChangeListener;
    /**
     * Position from the latest bindData call, read by the text-change consumers when an event
     * arrives rather than when they subscribed.
     */
    private int position = 0;

    public QuickNoCountViewHolder(View itemView) {
        super(itemView);
        nameView = itemView.findViewById(R.id.name_tv);
        deleteImage = itemView.findViewById(R.id.delete_img);
        bTypeView = itemView.findViewById(R.id.b_tv_qnc);
        aTypeView = itemView.findViewById(R.id.a_tv_qnc);
        valueView = itemView.findViewById(R.id.value_tv_qnc);
        bScoreEdit = itemView.findViewById(R.id.b_score_et_qnc);
        aScoreEdit = itemView.findViewById(R.id.a_score_et_qnc);
        valueScoreEdit = itemView.findViewById(R.id.value_score_et_qnc);
        nameLayout = itemView.findViewById(R.id.name_layout);
    }

    public void setOnTitleClickChangeListener(TitleClickListener onTitleClickChangeListener) {
        this.onTitleClickChangeListener = onTitleClickChangeListener;
    }

    public void setAdapterListener(EventCheckChangeListener disposableManager) {
        this.disposableManager = disposableManager;
    }

    public void setOnScoreFilListener(OnScoreFilterListener scoreFilterListener){
        this.scoreFilterListener = scoreFilterListener;
    }

    @Override
    public void bindData(Context context, final List<PrizePerson> list, final int position) {
        this.position = position;
        PrizePerson prizePerson = list.get(position);
        // A header row shows the quick_set string and keeps the delete icon's space with
        // INVISIBLE.
        if (prizePerson.isHeader()){
            nameView.setText(context.getResources().getString(R.string.quick_set));
            deleteImage.setVisibility(View.INVISIBLE);
        }else {
            nameView.setText(prizePerson.getEmployeeName());
            deleteImage.setVisibility(View.VISIBLE);
        }
        // The B score is shown as its absolute value with the cursor at the end, capped at index
        // 7. For example, 12345678 leaves the cursor after the seventh digit.
        if (Math.abs(prizePerson.getBscore())>=0){
            String bscore = String.valueOf(Math.abs(prizePerson.getBscore()));
            bScoreEdit.setText(bscore);
            int bscoreLength = bscore.length();
            if (bscoreLength>7){
                bscoreLength = 7;
            }
            bScoreEdit.setSelection(bscoreLength);
        }
        if (Math.abs(prizePerson.getAscore())>=0){
            String ascore = String.valueOf(Math.abs(prizePerson.getAscore()));
            aScoreEdit.setText(ascore);
            aScoreEdit.setSelection(ascore.length());
        }
        // A negative value score leaves the field's earlier text, which on a recycled holder is
        // the previous row's.
        if (prizePerson.getOpscore()>=0){
            String value  = String.valueOf(prizePerson.getOpscore());
            valueScoreEdit.setText(value);
            valueScoreEdit.setSelection(value.length());
        }
        // When a type flag is false, the label shows the minus form and is marked selected. When
        // it is true, the label shows the plus form and is unselected.
        if (prizePerson.isbScoreType()){
            bTypeView.setText("B+");
            bTypeView.setSelected(false);
        }else{
            bTypeView.setText("B-");
            bTypeView.setSelected(true);
        }
        if (prizePerson.isaScoreType()){
            aTypeView.setText("A+");
            aTypeView.setSelected(false);
        }else{
            aTypeView.setText("A-");
            aTypeView.setSelected(true);
        }
        // Optype 0 and 2 share the virtual label. A code outside 0 to 3 leaves valueView unchanged
        // from its previous bind.
        switch (prizePerson.getOptype()){
            case 0:
            case 2://虚拟
                valueView.setText(context.getResources().getString(R.string.virtual));
                valueView.setBackgroundResource(R.drawable.bg_value_void);
                break;
            case 1://真实
                valueView.setText(context.getResources().getString(R.string.real));
                valueView.setBackgroundResource(R.drawable.bg_value_real);
                break;
            case 3://生成
                valueView.setText(context.getResources().getString(R.string.gen));
                valueView.setBackgroundResource(R.drawable.bg_value_create);
                break;
        }
        // The text-change consumer reports only when an edit's tag equals the position field.
        aScoreEdit.setTag(position);
        bScoreEdit.setTag(position);
        valueScoreEdit.setTag(position);

        // These listeners replace any from an earlier bind. The number passed is the branch used
        // in observeFocusChange: 2 A score, 3 B score, 4 value score.
        aScoreEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                observeFocusChange(new WeakReference<ExtendedEditText>(aScoreEdit), hasFocus, 2, list);
            }
        });
        bScoreEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                observeFocusChange(new WeakReference<ExtendedEditText>(bScoreEdit), hasFocus, 3, list);
            }
        });
        valueScoreEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                observeFocusChange(new WeakReference<ExtendedEditText>(valueScoreEdit), hasFocus, 4, list);
            }
        });
        // Each click subscription captures this call's position.
        observeClick(aTypeView, position);
        observeClick(bTypeView, position);
        observeClick(valueView, position);
    }

    /**
     * Lets the first click through, drops clicks for the next 300 ms, and reports the label with
     * the captured position. onTitleClickChangeListener is read at click time.
     */
    private void observeClick(final View view, final int position){
        final TextView textView = (TextView)view;
        Disposable disposable = RxView.clicks(textView)
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object aFalse) throws Exception {
                        if (onTitleClickChangeListener!=null){
                            onTitleClickChangeListener.onTitleClick(textView, position);
                        }
                    }
                });
        if (disposableManager!=null){
            disposableManager.onCheckChanged(disposable, true);
        }
    }

    /**
     * On focus gain this subscribes to text changes and hands the subscription to
     * disposableManager if set. On focus loss it calls onFocusLost, if the reference still holds
     * the edit. type selects which stored value counts as unchanged.
     */
    private void observeFocusChange(final WeakReference<ExtendedEditText> editTextWeakReference, boolean isFocus, final int type, final List<PrizePerson> list){
        Disposable disposable;
        if (isFocus){
            // The observable emits the current text at subscribe, so one check runs as soon as
            // focus arrives. throttleLast keeps the newest change per 150 ms on the computation
            // scheduler, and observeOn brings delivery back to the main thread.
            disposable = RxTextView.textChangeEvents(editTextWeakReference.get()).
                    throttleLast(150, TimeUnit.MILLISECONDS)
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<TextViewTextChangeEvent>() {
                        @Override
                        public void accept(TextViewTextChangeEvent aFalse) throws Exception {
                            // The text is compared as a raw string, with no trim or parse. With a
                            // stored ascore of 5, "5" is unchanged, while "05", " 5" and "" all
                            // differ and are reported.
                            String text = aFalse.text().toString();
                            boolean isSame = false;
                            // A type other than 2, 3 or 4, or a position beyond the list, leaves
                            // isSame false.
                            switch (type){
                                case 2://A分
                                    if (position<list.size()){
                                        if (text.equals(String.valueOf(list.get(position).getAscore()))){
                                            isSame = true;
                                        }
                                    }
                                    break;
                                case 3://B分
                                    if (position<list.size()){
                                        if (text.equals(String.valueOf(list.get(position).getBscore()))){
                                            isSame = true;
                                        }
                                    }
                                    break;
                                case 4://价值分
                                    if (position<list.size()){
                                        if (text.equals(String.valueOf(list.get(position).getOpscore()))){
                                            isSame = true;
                                        }
                                    }
                                    break;
                            }
                            // Reports only while the edit still exists, has focus and is tagged
                            // with the current position, and only when a listener is set.
                            if (!isSame && editTextWeakReference.get() !=null && scoreFilterListener!=null&&
                                    (int)editTextWeakReference.get().getTag() == position&&
                                    editTextWeakReference.get().hasFocus()){
                                scoreFilterListener.onScoreFill(editTextWeakReference.get(),position, aFalse.text().toString());
                            }
                        }
                    });
            if (disposableManager!=null){
                disposableManager.onCheckChanged(disposable, true);
            }
        }else{
            if (editTextWeakReference.get()!=null){
                editTextWeakReference.get().onFocusLost();
            }
        }
    }
}

/*
 * Drives a RecyclerView grid for composing events: each NewEventInfo row spans the full width and
 * is followed by one-cell PrizePerson rows, whose view type depends on their quick and count
 * flags, and then a footer. Row holders report clicks and typed scores back into this adapter,
 * which updates the PrizePerson objects and asks the AddEventPresenter to add, remove or refresh
 * entries. A PrizePerson flagged as header sits right after its NewEventInfo, and edits made on it
 * are copied to every person the presenter holds for that event's key. Choosing people, auditors
 * and norms is handed off to other activities through Intents, with approver popups in between.
 */
package com.meltatec.enterprise.adapters.AddEventAdapter;

import io.reactivex.disposables.Disposable;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.PopupWindow;

import com.google.gson.Gson;
import com.meltatec.enterprise.Activitys.CompanySelcetActivity;
import com.meltatec.enterprise.Activitys.EventNormSelectActivity;
import com.meltatec.enterprise.Activitys.SelectAuditorActivity;
import com.meltatec.enterprise.CustomViews.ConfirmDialog;
import com.meltatec.enterprise.CustomViews.ApproverPickerPopup;
import com.meltatec.enterprise.R;
import com.meltatec.enterprise.adapters.RecycleViewAdapter.BaseRecycleAdapter;
import com.meltatec.enterprise.adapters.RecycleViewAdapter.BaseViewHolder;
import com.meltatec.enterprise.adapters.RecycleViewAdapter.RecycleViewListeners;
import com.meltatec.enterprise.adapters.RvMultiViewHolder.CountViewHolder;
import com.meltatec.enterprise.adapters.RvMultiViewHolder.NewEventViewHolder;
import com.meltatec.enterprise.adapters.RvMultiViewHolder.NoCountViewHolder;
import com.meltatec.enterprise.adapters.RvMultiViewHolder.QuickCountViewHolder;
import com.meltatec.enterprise.adapters.RvMultiViewHolder.QuickNoCountViewHolder;
import com.meltatec.enterprise.adapters.RvMultiViewHolder.ThemeEmptyViewHolder;
import com.meltatec.enterprise.adapters.RvMultiViewHolder.OnScoreFilterListener;
import com.meltatec.enterprise.adapters.RvMultiViewHolder.TitleClickListener;
import com.meltatec.enterprise.event.SpeAuditorEventInfo;
import com.meltatec.enterprise.utils.SelectedEmployeeCache;
import com.meltatec.framework.models.AppConstants;
import com.meltatec.framework.models.AuditorsList;
import com.meltatec.framework.models.NewEventInfo;
import com.meltatec.framework.models.PrizePerson;
import com.meltatec.framework.models.SelectorEmployeeInfo;
import com.qunyi.utils.ToastUtils;

import rx.functions.Func1;
import rx.Observer;
import rx.Subscriber;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own listener for the row holders: the check-change, score-filter and title-click
 * callbacks it implements are the ones the holders are wired to in bindItemViewHolder.
 */
public class AddEventExpandableGridAdapter extends BaseRecycleAdapter implements EventCheckChangeListener,
        OnScoreFilterListener, TitleClickListener {

    private Context context;
    /**
     * The event list given to the constructor and passed to setData; the approver popup code reads
     * and writes rows through this reference rather than through items.
     */
    private ArrayList<Object> events;
    private AdapterListener eventListener = null;
    private com.amulyakhare.textdrawable.util.ColorGenerator imageLoader;
    private com.amulyakhare.textdrawable.TextDrawable.IBuilder imageOptions;

    /**
     * Created on the first addListener call, so it stays null until a holder reports a
     * subscription.
     */
    public io.reactivex.disposables.CompositeDisposable listeners;
    /**
     * Told when a NewEventInfo row's quick switch is toggled; may be null, and each use checks for
     * that.
     */
    private EventItemCheckListener quickToggleListener;
    /**
     * Two popups are kept so the first-approver and auditor pickers each keep their own list,
     * selection and click listeners between openings.
     */
    private ApproverPickerPopup attenorDialog;
    private ApproverPickerPopup auditorDialog;
    /**
     * Owns the per-event person lists and does add, remove and refresh; the adapter calls it
     * instead of editing items directly for those operations.
     */
    private AddEventPresenter dataManager;

    /**
     * getItemViewType writes eventCount and quick as scratch values for the row it is classifying;
     * they hold only the last row checked.
     */
    boolean eventCount = false;
    boolean scoreFlag = false;
    boolean quick = false;
    /**
     * Persons of the event whose header row is being edited; reset at the start of each score or
     * click call and read by the callbacks those calls start.
     */
    List<PrizePerson> currentPersons = null;
    /**
     * Set from the id of the edited field by applyScoreInput (1 B score, 2 A score, 3 value score,
     * 4 count); an id that matches no case leaves the previous mode in place.
     */
    int scoreMode = 0;

    /**
     * The context must be an Activity, because both popups are built from it cast to Activity; a
     * non-Activity context throws ClassCastException here.
     */
    public AddEventExpandableGridAdapter(final Context context, ArrayList<Object> events, GridLayoutManager
            gridLayoutManager,  AdapterListener eventListener, EventItemCheckListener
            quickToggleListener, AddEventPresenter dataManager) {
        this.context = context;
        this.eventListener = eventListener;
        this.events = events;
        setData(events);
        // Enables a footer, so the adapter shows one more position than items holds, and
        // getItemViewType treats position items.size() as that footer.
        setHasFooter(true);
        final GridLayoutManager mGridLayoutManager = gridLayoutManager;
        // New-event rows take the whole row of the grid and every other position takes one cell,
        // so persons flow into columns under their event.
        mGridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return isNewEventPosition(position)
                        ? mGridLayoutManager.getSpanCount() : 1;
            }
        });

        this.dataManager = dataManager;

        this.quickToggleListener = quickToggleListener;
        imageLoader = com.amulyakhare.textdrawable.util.ColorGenerator.MATERIAL;
        // Letter badges are configured as round, bold, default typeface at size 30.
        imageOptions = com.amulyakhare.textdrawable.TextDrawable.builder().beginConfig().useFont(Typeface.DEFAULT).fontSize(30).bold().endConfig().round();
        attenorDialog = new ApproverPickerPopup((Activity) this.context);
        // The popup dims the window to alpha 0.3 when set up in showApproverPicker; dismissing it
        // restores full alpha.
        attenorDialog.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                attenorDialog.setBackgroundAlpha(1.0f);
            }
        });
        auditorDialog = new ApproverPickerPopup((Activity) this.context);
        auditorDialog.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                auditorDialog.setBackgroundAlpha(1.0f);
            }
        });
    }

    /**
     * The check state is ignored; only the subscription is kept so clearListeners can dispose it
     * later.
     */
    @Override
    public void onCheckChanged(final Disposable subscription,
                               boolean isChecked) {
        addListener(subscription);
    }

    /**
     * Tells the span lookup whether a grid position is a full-width event row, taking the header
     * and footer offsets into account.
     */
    private boolean isNewEventPosition(int position) {
        // With a header, position 0 is the header itself and data row n sits at grid position n +
        // 1, hence the index minus one.
        if (hasHeader()) {//add headView
            return position == 0 || items.get(position - 1) instanceof NewEventInfo;
        } else if (hasFooter()) {//add footView
            // With a footer the last grid position equals items.size() and has no item, so it is
            // reported as one cell instead of being read.
            if(position != items.size()) {
                return items.get(position) instanceof NewEventInfo;
            } else {
                return false;
            }
        } else {//没有上下拉view
            return items.get(position) instanceof NewEventInfo;
        }
    }

    @Override
    protected BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder mHolder = null;
        View view = null;
        switch (viewType) {
            case 1:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_add_prize_buckle,
                        parent, false);
                mHolder = new NewEventViewHolder(view);
                break;
            case 2:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_add_prize_buckle,
                        parent, false);
                mHolder = new NewEventViewHolder(view);
                break;
            case 3://快速有次数
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_quick_add_count_event,
                        parent, false);
                mHolder = new QuickCountViewHolder(view);
                break;
            case 4://快速无次数
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_quick_add_no_count,
                        parent, false);
                mHolder = new QuickNoCountViewHolder(view);
                break;
            case 5:// 有次数
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_add_count_event,
                        parent, false);
                mHolder = new CountViewHolder(view);
                break;
            case 6://无次数
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_add_no_count_event,
                        parent, false);
                mHolder = new NoCountViewHolder(view);
                break;
            // The footer is the view the base adapter already holds, wrapped in a holder rather
            // than inflated.
            case 7:
                view = getFooterView();
                mHolder = new ThemeEmptyViewHolder(view);
                break;
        }

        return mHolder;
    }

    @Override
    protected void bindItemViewHolder(RecyclerView.ViewHolder holder, final int position, Object item) {
        if (holder instanceof NewEventViewHolder) {//传入adapter，实现自己item中的viewclick事件
            ((NewEventViewHolder) holder).setAdapterListener(this);
            ((NewEventViewHolder) holder).bindData(context, items, position);
        } else if (holder instanceof NoCountViewHolder) {//传入adapter，实现自己item中的viewclick事件
            ((NoCountViewHolder) holder).setOnScoreFilListener(this);
            ((NoCountViewHolder) holder).setAdapterListener(this);
            ((NoCountViewHolder) holder).setOnTitleClickChangeListener(this);
            ((NoCountViewHolder) holder).bindData(context, items, position);
        } else if (holder instanceof CountViewHolder) {//传入adapter，实现自己item中的viewclick事件
            ((CountViewHolder) holder).setOnScoreFilListener(this);
            ((CountViewHolder) holder).setAdapterListener(this);
            ((CountViewHolder) holder).setOnTitleClickChangeListener(this);
            ((CountViewHolder) holder).bindData(context, items, position);
        } else if (holder instanceof QuickCountViewHolder) {//传入adapter，实现自己item中的viewclick事件
            ((QuickCountViewHolder) holder).setOnScoreFilListener(this);
            ((QuickCountViewHolder) holder).setAdapterListener(this);
            ((QuickCountViewHolder) holder).setOnTitleClickChangeListener(this);
            ((QuickCountViewHolder) holder).bindData(context, items, position);
        } else if (holder instanceof QuickNoCountViewHolder) {//传入adapter，实现自己item中的viewclick事件
            ((QuickNoCountViewHolder) holder).setOnScoreFilListener(this);
            ((QuickNoCountViewHolder) holder).setAdapterListener(this);
            ((QuickNoCountViewHolder) holder).setOnTitleClickChangeListener(this);
            ((QuickNoCountViewHolder) holder).bindData(context, items, position);
        } else if (holder instanceof NewEventViewHolder) {
            ((NewEventViewHolder) holder).setAdapterListener(this);
            ((NewEventViewHolder) holder).bindData(context, items, position);
        }


    }

    @Override
    public int getItemViewType(int position) {
        int type = 0;
        if (position == items.size()) {
            type = 7;
        } else if (items.get(position) instanceof NewEventInfo) {
            type = 2;
        } else if (items.get(position) instanceof PrizePerson) {
            eventCount = ((PrizePerson) items.get(position)).isEventCount();
            quick = ((PrizePerson) items.get(position)).isQuick();
            // Quick and counted gives 3, quick only 4, counted only 5, neither 6; for example
            // quick = false, eventCount = true gives 5.
            type = eventCount && quick ? 3 :
                    quick ? 4 :
                            (eventCount ? 5 : 6);
        }
        return type;
    }

    @Override
    protected void bindChildListeners(BaseViewHolder holder) {
        // The base class is called first so its own wiring is in place before the extra child
        // views are added.
        super.bindChildListeners(holder);

        boolean enableClick = false;

        if (holder instanceof NewEventViewHolder) {
            final NewEventViewHolder newEventHolder = (NewEventViewHolder) holder;
            childClickHelper.addClickView(newEventHolder.speFirstLayout);
            childClickHelper.addClickView(newEventHolder.speLastLayout);
            childClickHelper.addClickView(newEventHolder.delete);
            childClickHelper.addClickView(newEventHolder.addMe);
            childClickHelper.addClickView(newEventHolder.switchImg);
            childClickHelper.addClickView(newEventHolder.eventPath);
            childClickHelper.addClickView(newEventHolder.personSelect);

            // The index handed back is used directly on items, so it must be a data index pointing
            // at a NewEventInfo for every case below.
            childClickHelper.setOnChildItemClickListener(new RecycleViewListeners.ItemClickListener() {
                @Override
                public void onItemClick(View item, int index) {
                    switch (item.getId()) {
                        case R.id.speFirstLayout:
                            showApproverPicker(index, true);
                            break;
                        case R.id.speLastLayout:
                            showApproverPicker(index, false);
                            break;
                        case R.id.del_tv:
                            // Removal happens only after the user confirms, and goes through the
                            // presenter by event key rather than by list position.
                            new ConfirmDialog(context, R.style.dialog, context.getResources().getString(R.string.delete_event), new ConfirmDialog.ConfirmListener() {
                                @Override
                                public void onConfirm(Dialog dialog, boolean confirm) {
                                    if (confirm) {
                                        dataManager.removeEvent(((NewEventInfo) items.get(index)).getKey());
                                    }
                                }
                            }).show();
                            break;
                        case R.id.person_select_tv:
                            // People can only be picked once the event has a name; otherwise a
                            // hint toast is shown and nothing else happens.
                            NewEventInfo info = (NewEventInfo) items.get(index);
                            if (TextUtils.isEmpty(info.getEventName())) {//没填写事件名
                                ToastUtils.show(context.getApplicationContext(),
                                        context.getResources().getString(R.string.hint_add_event));
                            } else { // 选择人员
                                openCompanySelector(info);
                            }
                            break;
                        case R.id.event_path_tv:
                            NewEventInfo newEventInfo = (NewEventInfo) items.get(index);
                            Intent intent = new Intent(context, EventNormSelectActivity.class);
                            // Passes the event key, not the list index, under the extra named
                            // position, so the opened screen can find the event by key.
                            intent.putExtra("position", newEventInfo.getKey());
                            context.startActivity(intent);
                            break;
                        case R.id.switch_img:
                            // The image tag under image_tag holds the switch's checked state as a
                            // Boolean, so it must already be set when the view is clicked; each
                            // toggle flips the icon, the tag and the event's quick flag together.
                            if ((Boolean) newEventHolder.switchImg.getTag(R.id.image_tag)) {//正选中的
                                //让其否
                                newEventHolder.switchImg.setImageResource(R.mipmap.xuanze);
                                newEventHolder.switchImg.setTag(R.id.image_tag, false);
                                ((NewEventInfo) items.get(index)).setQuick(false);
                                if (quickToggleListener != null) {
                                    quickToggleListener.onItemChecked(((NewEventInfo) items.get(index)), false);
                                }

                            } else {
                                //让其选中
                                newEventHolder.switchImg.setImageResource(R.mipmap.xuanz_);
                                newEventHolder.switchImg.setTag(R.id.image_tag, true);

                                ((NewEventInfo) items.get(index)).setQuick(true);
                                if (quickToggleListener != null) {
                                    quickToggleListener.onItemChecked(((NewEventInfo) items.get(index)), true);
                                }
                            }
                            // A full refresh is done because the quick flag changes which view
                            // types the event's person rows map to.
                            notifyDataSetChanged();
                            break;
                        case R.id.add_me_iv:
                            // Adding the current user runs only while the add-me view is not
                            // selected, and, like person selection, needs an event name first.
                            if (!newEventHolder.addMe.isSelected()) {
                                NewEventInfo mInfo = (NewEventInfo) items.get(index);
                                if (TextUtils.isEmpty(mInfo.getEventName())) {
                                    ToastUtils.show(new WeakReference<>(context),
                                            context.getResources().getString(R.string
                                                    .hint_add_event));
                                } else {
                                    PrizePerson person = new PrizePerson();
                                    int bScoreMax = mInfo.getBscoreMax();
                                    int bScoreMin = mInfo.getBscoreMin();

                                    // B scoring is switched off when its range has no positive
                                    // side, for example bScoreMax 0 and bScoreMin -5.
                                    if (bScoreMax <= 0 && bScoreMin < 0) {//b分值被禁用
                                        person.setbScoreType(false);
                                    }

                                    int aScoreMax = mInfo.getAscoreMax();
                                    int aScoreMin = mInfo.getAscoreMin();

                                    // When A has no positive side, A is switched off, and B is
                                    // also switched off if either B bound is exactly zero; for
                                    // example aMax -2, aMin -4, bMax 0, bMin 3 turns off both.
                                    if (aScoreMax <= 0 && aScoreMin < 0) {//a分值不能启用
                                        if ((bScoreMax == 0 || bScoreMin == 0)) {//b分值也不能启用
                                            person.setbScoreType(false);
                                        }
                                        person.setaScoreType(false);
                                    }

                                    // A range with equal ends leaves no choice, so the score is
                                    // fixed to its absolute value; bMax = bMin = -3 stores 3.
                                    if (bScoreMax == bScoreMin) {
                                        person.setBscore(Math.abs(bScoreMax));
                                    }
                                    if (aScoreMax == aScoreMin) {
                                        person.setAscore(Math.abs(aScoreMax));
                                    }
                                    // The person added is the logged-in user, taken from
                                    // AppConstants.USERINFO, which must be set at this point.
                                    person.setId(AppConstants.USERINFO.getEmployeeId());
                                    person.setEmployeeName(AppConstants.USERINFO.getUserName());
                                    person.setEmpNum(AppConstants.USERINFO.getPersonCode());

                                    int opMax = mInfo.getOpscoreMax();
                                    int opMin = mInfo.getOpscoreMin();
                                    if (opMin == opMax) {
                                        person.setOpscore(Math.abs(opMax));
                                    }
                                    // The event's own quick flag is kept only when the A and value
                                    // ranges are all zero; any nonzero bound makes the new person
                                    // quick.
                                    if (aScoreMax == 0 && aScoreMin == 0 && opMax == 0
                                            && opMin == 0) {
                                        person.setQuick(mInfo.getQuick());
                                    } else {
                                        person.setQuick(true);
                                    }
                                    person.setEventCount(mInfo.getIscount());

                                    person.setKey(mInfo.getKey());
                                    // The person carries the event key so later removal and header
                                    // edits can find the right event.
                                    dataManager.addPerson(mInfo.getKey(), person);
                                }
                            }

                            break;
                    }
                }
            });
        } else if (holder instanceof CountViewHolder) {//有次数
            CountViewHolder countViewHolder = (CountViewHolder) holder;
            childClickHelper.addClickView(countViewHolder.deleteImage);
            enableClick = true;
        } else if (holder instanceof NoCountViewHolder) {//无次数
            NoCountViewHolder noCountViewHolder = (NoCountViewHolder) holder;
            childClickHelper.addClickView(noCountViewHolder.deleteImg);
            enableClick = true;
        } else if (holder instanceof QuickNoCountViewHolder) {//无次数快速
            QuickNoCountViewHolder quickNoCount = (QuickNoCountViewHolder) holder;
            childClickHelper.addClickView(quickNoCount.deleteImage);
            enableClick = true;
        } else if (holder instanceof QuickCountViewHolder) {//有次数快速
            QuickCountViewHolder quickCountViewHolder = (QuickCountViewHolder) holder;
            childClickHelper.addClickView(quickCountViewHolder.deleteImage);
            enableClick = true;
        }

        // Person rows only expose a delete view, so one shared listener removes the PrizePerson at
        // the clicked position through the presenter.
        if (enableClick) {
            childClickHelper.setOnChildItemClickListener(new RecycleViewListeners.ItemClickListener() {
                @Override
                public void onItemClick(View item, int position) {
                    PrizePerson person = (PrizePerson) items.get(position);
                    dataManager.removePerson(person.getKey(),person);
                }
            });
        }

    }

    /**
     * Converts the event's chosen persons into selector entries and opens the company selector
     * with them preselected; the list goes through SelectedEmployeeCache as JSON, not through the
     * Intent.
     */
    private void openCompanySelector(NewEventInfo newEventInfo) {
        final int key = newEventInfo.getKey();
        List<PrizePerson> persons = dataManager.getPersons(key);
        String name = dataManager.getSavedEventName(key);
        final List<SelectorEmployeeInfo> selectedList = new ArrayList<>();// 已选择的人

        // The map runs on an io thread and results arrive on the main thread, so onNext fills
        // selectedList before onCompleted reads it.
        rx.Observable.from(persons).map(new Func1() {
            @Override
            public Object call(Object obj) {
                PrizePerson prizePerson = (PrizePerson) obj;
                SelectorEmployeeInfo info = new SelectorEmployeeInfo();
                info.setId(prizePerson.getId());
                info.setName(prizePerson.getEmployeeName());
                info.setPersonCode(prizePerson.getEmpNum());
                return info;
            }
        }).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Observer() {
            @Override
            public void onCompleted() {
                final int currentPosition = key;
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                // Gson serialises the list built so far, which is complete once onCompleted runs;
                // an empty person list gives an empty JSON array and type false.
                String employeeList = new Gson().toJson(selectedList);
                SelectedEmployeeCache.getInstance().setSelectedJson(employeeList);
                bundle.putInt("position", currentPosition);

                bundle.putString("selectDepart", name);
                // Mode 4 and the event key under position are what the selector is given to tell
                // which event and flow the result belongs to.
                bundle.putInt("mode", 4);
                bundle.putBoolean("type", selectedList.size() > 0);

                intent.putExtras(bundle);
                intent.setClass(context, CompanySelcetActivity.class);
                context.startActivity(intent);
            }

            @Override
            public void onError(Throwable throwable) {
                ToastUtils.show(context.getApplicationContext(),
                        context.getResources().getString(R.string.error_conversions));
            }

            @Override
            public void onNext(Object obj) {
                SelectorEmployeeInfo info = (SelectorEmployeeInfo) obj;
                selectedList.add(info);
            }
        });

    }

    @Override
    public void onScoreTextChanged(View view, int position, String textContent) {
        applyScoreInput(view, position, textContent);
    }

    /**
     * Reads the edited field's id to pick scoreMode, then writes the parsed number into one
     * person, or into every person of the event when the edited row is the header.
     */
    private void applyScoreInput(View view, int position, String textContent) {
        currentPersons = null;
        switch (view.getId()) {
            case R.id.a_score_et_qc:
            case R.id.a_score_et_qnc:
                scoreMode = 2;
                break;
            case R.id.value_score_et_qnc:
            case R.id.value_score_et_qc:
                scoreMode = 3;
                break;
            case R.id.b_score_et_qnc:
            case R.id.b_score_et_qc:
            case R.id.b_score_et_c:
            case R.id.b_score_et_nc:
                scoreMode = 1;
                break;
            case R.id.countNum_et_c:
            case R.id.countNum_et_qc:
                scoreMode = 4;
                break;
        }
        // A position past the last item, such as the footer, changes nothing.
        if (position >= items.size()) { //超过了
        } else {
            PrizePerson person = (PrizePerson) items.get(position);
            // A header row is taken to follow its NewEventInfo directly, so position - 1 is cast
            // to NewEventInfo to get the key.
            if (person.isHeader()) {
                NewEventInfo info = (NewEventInfo) items.get(position - 1);
                currentPersons = dataManager.getPersons(info.getKey());
                // A one-element array so the map callback can report back whether the text was
                // empty; only non-empty input triggers a repaint.
                final boolean[] hasValue = new boolean[]{true};

                // The trampoline scheduler runs the map on the calling thread, while observeOn
                // posts onCompleted to the main thread afterwards.
                rx.Observable.just("").subscribeOn(rx.schedulers.Schedulers.trampoline()).map(new Func1() {
                    @Override
                    public Object call(Object obj) {
                        int score = 0;
                        // Empty text counts as 0; text that parseInt cannot read throws
                        // NumberFormatException inside map, which reaches the empty onError so no
                        // person is changed after that point.
                        if (!textContent.equals("")) {
                            score = Integer.parseInt(textContent);
                            hasValue[0] = true;
                        } else { //以空值结束
                            hasValue[0] = false;
                        }

                        for (int i = 0; i < currentPersons.size(); i++) {//设置分值 分类型被禁用
                            final PrizePerson p = currentPersons.get(i);
                            switch (scoreMode) {
                                case 1:
                                    if (score != p.getBscore()) {
                                        p.setBscore(score);
                                    }
                                    break;
                                case 2:
                                    if (score != p.getAscore()) {
                                        p.setAscore(score);
                                        // With a positive A-to-B multiple, the B score follows A:
                                        // multiple 2 and A score 3 set B to 6, and the product is
                                        // truncated to int.
                                        if (AppConstants.USERINFO.getAbmultiple() > 0) {
                                            p.setBscore((int) (AppConstants.USERINFO
                                                    .getAbmultiple() * score));
                                        }
                                    }
                                    break;
                                case 3:
                                    if (score != p.getOpscore()) {
                                        p.setOpscore(score);
                                    }
                                    break;
                                case 4:
                                    // A count of 0 is raised to 1, so clearing the count field
                                    // leaves each person with count 1.
                                    if (score == 0) {
                                        score = 1;
                                    }
                                    if (score != p.getNum()) {
                                        p.setNum(score);
                                    }
                                    break;
                            }
                            // The same object is put back at the same index, so the person list
                            // keeps its order and size.
                            currentPersons.set(i, p);
                        }
                        return obj;
                    }
                }).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Subscriber() {
                    @Override
                    public void onNext(Object obj) {
                    }

                    @Override
                    public void onError(Throwable throwable) {
                    }

                    @Override
                    public void onCompleted() {
                        // The repaint starts at the header position and covers as many rows as the
                        // event has persons.
                        if (hasValue[0]) {
                            notifyItemRangeChanged(position, currentPersons.size());
                        }
                    }
                });
            } else {
                // For a single person the change is written back into items; only a non-empty
                // value asks the presenter to refresh that row.
                if (!textContent.equals("")) {
                    int score = Integer.parseInt(textContent);
                    switch (scoreMode) {
                        case 1:
                            person.setBscore(score);
                            break;
                        case 2:
                            person.setAscore(score);
                            if (AppConstants.USERINFO.getAbmultiple() > 0) {
                                person.setBscore((int) (AppConstants.USERINFO.getAbmultiple() *
                                        score));
                            }
                            break;
                        case 3:
                            person.setOpscore(score);
                            break;
                        case 4:
                            if (score == 0) {
                                score = 1;
                            }
                            person.setNum(score);
                            break;
                    }
                    items.set(position, person);
                    dataManager.refreshItemAt(position);
                } else {//空值
                    // An empty field stores 0 for scores and 1 for count, without the presenter
                    // refresh done for typed numbers.
                    int score = 0;
                    switch (scoreMode) {
                        case 1:
                            person.setBscore(score);
                            break;
                        case 2:
                            person.setAscore(score);
                            if (AppConstants.USERINFO.getAbmultiple() > 0) {
                                person.setBscore((int) (AppConstants.USERINFO.getAbmultiple() *
                                        score));
                            }
                            break;
                        case 3:
                            person.setOpscore(score);
                            break;
                        case 4:
                            if (score == 0) {
                                score = 1;
                            }
                            person.setNum(score);
                            break;
                    }
                    items.set(position, person);
                }
            }
        }

    }

    @Override
    public void onChildClick(View view, int position) {
        currentPersons = null;
        switch (view.getId()) {
            case R.id.a_tv_qnc:
            case R.id.a_tv_qc:
                PrizePerson person1 = (PrizePerson) items.get(position);
                if (person1.isHeader()) {
                    NewEventInfo info = (NewEventInfo) items.get(position - 1);
                    currentPersons = dataManager.getPersons(info.getKey());
                    // The loop over the event's persons runs on an io thread; only the notify
                    // afterwards runs on the main thread.
                    rx.Observable.just("").subscribeOn(rx.schedulers.Schedulers.io()).map(s -> {
                        // The new state is the opposite of the header's current A state, so all
                        // persons end up equal even if they differed before.
                        Boolean selected = !((PrizePerson) items.get(position)).isaScoreType();
                        // set personInfoBean
                        for (int i = 0; i < currentPersons.size(); i++) {// 仅仅控制选中状态和可点击状态
                            currentPersons.get(i).setaScoreType(selected);
                            // With a positive A-to-B multiple, B is turned on or off together with
                            // A, since B is then derived from A.
                            if (AppConstants.USERINFO.getAbmultiple() > 0) {
                                currentPersons.get(i).setbScoreType(selected);
                            }
                        }
                        return s;
                    }).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe((rx.functions.Action1<String>) s -> {
                        notifyDataSetChanged();
                    });
                } else {
                    // A single row toggles its own A flag, and also its B flag when the multiple
                    // is positive.
                    if (person1.isaScoreType()) {//true
                        ((PrizePerson) items.get(position)).setaScoreType(false);
                        if (AppConstants.USERINFO.getAbmultiple() > 0) {
                            person1.setbScoreType(false);
                        }
                    } else {
                        ((PrizePerson) items.get(position)).setaScoreType(true);
                        if (AppConstants.USERINFO.getAbmultiple() > 0) {
                            ((PrizePerson) items.get(position)).setbScoreType(true);
                        }
                    }
                    items.set(position, person1);
                    notifyItemChanged(position);
                }
                break;
            case R.id.value_tv_qc:
            case R.id.value_tv_qnc:
                PrizePerson person2 = (PrizePerson) items.get(position);
                if (person2.isHeader()) {
                    NewEventInfo info = (NewEventInfo) items.get(position - 1);
                    currentPersons = dataManager.getPersons(info.getKey());
                    // The value type cycles 3 to 1 to 2 to 3, and 0 enters the cycle at 3; any
                    // other value is kept as it is.
                    rx.Observable.just("").map(s -> {
                        int type = person2.getOptype();
                        switch (type) {
                            case 0:
                            case 2:
                                type = 3;
                                break;
                            case 1:
                                type = 2;
                                break;
                            case 3:
                                type = 1;
                                break;
                        }
                        for (int i = 0; i < currentPersons.size(); i++) {
                            currentPersons.get(i).setOptype(type);
                        }
                        return s;
                    }).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new rx.functions.Action1() {
                        @Override
                        public void call(Object s) {
                            notifyDataSetChanged();
                        }
                    });
                } else {
                    int type = person2.getOptype();
                    switch (type) {
                        case 0:
                        case 2:
                            type = 3;
                            break;
                        case 1:
                            type = 2;
                            break;
                        case 3:
                            type = 1;
                            break;
                    }
                    ((PrizePerson) items.get(position)).setOptype(type);
                    notifyItemChanged(position);
                }

                break;
            case R.id.b_tv_nc:
            case R.id.b_tv_qnc:
            case R.id.b_tv_c:
            case R.id.b_tv_qc:
                // B is a plain on/off flag; the header case uses the opposite of the header's
                // state for all persons.
                PrizePerson person = (PrizePerson) items.get(position);
                if (person.isHeader()) {
                    NewEventInfo info = (NewEventInfo) items.get(position - 1);
                    currentPersons = dataManager.getPersons(info.getKey());
                    rx.Observable.just("").map(s -> {
                        Boolean selected = !person.isbScoreType();
                        for (int i = 0; i < currentPersons.size(); i++) {
                            currentPersons.get(i).setbScoreType(selected);
                        }
                        return s;
                    }).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe((rx.functions.Action1<String>) s -> {
                        // Only the header and the following rows, one per person of the event, are
                        // repainted.
                        notifyItemRangeChanged(position, currentPersons.size());
                    });
                } else {
                    if (person.isbScoreType()) {// if selected
                        ((PrizePerson) items.get(position)).setbScoreType(false);
                    } else {
                        ((PrizePerson) items.get(position)).setbScoreType(true);
                    }
                    notifyItemChanged(position);
                }
                break;
        }
    }

    /**
     * Subscriptions collected here are disposed together by clearListeners.
     */
    public void addListener(Disposable listener) {
        if (listeners == null) {
            listeners = new io.reactivex.disposables.CompositeDisposable();
        }
        listeners.add(listener);
    }

    /**
     * CompositeDisposable.clear disposes every held subscription but leaves the container usable
     * for later additions; nothing happens if none was ever added.
     */
    public void clearListeners() {
        if (listeners != null) {
            listeners.clear();
        }

    }

    /**
     * With auditorFirst true it prepares the first-approver popup; otherwise it computes the
     * event's auditor limits and either opens the auditor selector straight away or prepares the
     * auditor popup.
     */
    private void showApproverPicker(final int position, boolean auditorFirst) {
        final NewEventInfo info = (NewEventInfo) events.get(position);
        if (auditorFirst) {
            boolean isLock = info.isAttenLock();
            attenorDialog.setLocked(isLock);
            attenorDialog.setLimited(false);
            // The event's approver list must have at least one entry, since its first element is
            // read; the popup list is replaced only when that entry has an id.
            if (!TextUtils.isEmpty(info.getAttenorList().get(0).getId())) {
                attenorDialog.setAuditorList(info.getAttenorList());
            }
            // An already chosen approver is preselected, otherwise the selection is cleared with
            // -1.
            if (info.getSelectedAttenor() != null) {
                attenorDialog.setSelectedAuditor(info.getSelectedAttenor());
            } else {
                attenorDialog.setSelectedPosition(-1);
            }
            attenorDialog.setActivity(new WeakReference<Activity>((Activity) context));
            attenorDialog.setBackgroundAlpha(0.3f);
            // Tapping a list entry only marks it; nothing is stored on the event until confirm is
            // pressed.
            attenorDialog.setListItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    attenorDialog.setSelectedPosition(position);
                }
            });
            // Confirm stores the popup's selection on the event at the same position and refreshes
            // the whole list.
            attenorDialog.setConfirmBtnListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    AuditorsList auditors = attenorDialog.getSelectedAuditor();
                    NewEventInfo newEventInfo = (NewEventInfo) events.get(position);
                    newEventInfo.setSelectedAttenor(auditors);
                    events.set(position, newEventInfo);
                    notifyDataSetChanged();
                }
            });
            // Adding another approver opens SelectAuditorActivity with flag 0 and auditorType
            // true, passing the event's selected auditor id, if any, as ids, and closes the popup.
            attenorDialog.setAddOtherBtnListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setClass(context, SelectAuditorActivity.class);
                    if (info.getSelectedAuditor() != null) {
                        intent.putExtra("ids", info.getSelectedAuditor().getId());
                    }
                    intent.putExtra("flag", "0");
                    intent.putExtra("position", info.getKey());
                    intent.putExtra("isSpe", true);
                    intent.putExtra("auditorType", true);
                    context.startActivity(intent);
                    attenorDialog.dismiss();
                }
            });
            attenorDialog.setAddOtherDisabled(false);
        } else {
            // computeScores gives the limits for this event; isOver decides whether the auditor
            // choice is restricted and whether score limits are sent on.
            SpeAuditorEventInfo auditorEventInfo = dataManager.computeScores(info, position);
            boolean isLock = info.isAuditLock();
            // A locked event whose limits are exceeded skips the popup and goes straight to the
            // selector.
            if (isLock && auditorEventInfo.isOver()) {
                startAuditorSelect(info, auditorEventInfo);
            } else {
                // With no auditors to choose from there is nothing to show, so the selector is
                // opened directly.
                if (info.getAuditorList().size() == 0) {//不用弹框
                    startAuditorSelect(info, auditorEventInfo);
                } else {//根据锁定，弹框
                    auditorDialog.setLocked(isLock);
                    // The popup is limited whenever the limits are exceeded, and in that case the
                    // add-other button is disabled too.
                    auditorDialog.setLimited(auditorEventInfo.isOver());
                    if (!TextUtils.isEmpty(info.getAuditorList().get(0).getId())) {
                        auditorDialog.setAuditorList(info.getAuditorList());
                    }
                    if (info.getSelectedAuditor() != null) {
                        auditorDialog.setSelectedAuditor(info.getSelectedAuditor());
                    } else {
                        auditorDialog.setSelectedPosition(-1);
                    }

                    auditorDialog.setActivity(new WeakReference<Activity>((Activity) context));
                    auditorDialog.setBackgroundAlpha(0.3f);
                    auditorDialog.setListItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position1,
                                                long id) {
                            auditorDialog.setSelectedPosition(position1);
                        }
                    });
                    auditorDialog.setConfirmBtnListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            AuditorsList auditors = auditorDialog.getSelectedAuditor();
                            NewEventInfo newEventInfo = (NewEventInfo) events.get(position);
                            newEventInfo.setSelectedAuditor(auditors);
                            events.set(position, newEventInfo);
                            notifyDataSetChanged();
                        }
                    });

                    if (auditorEventInfo.isOver()) {
                        auditorDialog.setAddOtherDisabled(true);
                    } else {
                        auditorDialog.setAddOtherDisabled(false);
                    }

                    auditorDialog.setAddOtherBtnListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startAuditorSelect(info, auditorEventInfo);
                            auditorDialog.dismiss();
                        }
                    });
                }

            }
        }
    }

    /**
     * Opens SelectAuditorActivity for the second-level choice, passing the ids to show as chosen
     * and, when limits are exceeded, the score caps the chosen auditor must allow.
     */
    private void startAuditorSelect(NewEventInfo info, SpeAuditorEventInfo
            auditorEventInfo) {
        Intent intent = new Intent();
        intent.setClass(context, SelectAuditorActivity.class);
        StringBuilder sb = new StringBuilder();
        sb.setLength(0);
        // The ids string is the computed ids, then the current user's employee id when USERINFO is
        // set, then a comma and the selected approver's id when one exists.
        sb.append(auditorEventInfo.getIds());
        if (AppConstants.USERINFO != null) {
            sb.append(AppConstants.USERINFO.getEmployeeId());
        }
        if (info.getSelectedAttenor() != null) {
            sb.append(",");
            sb.append(info.getSelectedAttenor().getId());
        }
        String ids = sb.toString();
        // Caps are sent only when the limits are exceeded, and each of A, B and value is sent only
        // when computeScores marks it as needed; the value cap comes from getVMax.
        if (auditorEventInfo.isOver()) {
            if (auditorEventInfo.getNeedAArgs()) {
                intent.putExtra("amax", auditorEventInfo.getAMax());
            }
            if (auditorEventInfo.getNeedBArgs()) {
                intent.putExtra("bmax", auditorEventInfo.getBMax());
            }
            if (auditorEventInfo.getNeedOpArgs()) {
                intent.putExtra("opmax", auditorEventInfo.getVMax());
            }
        }
        // Flag 1, the event key under position and auditorType false tell the selector that the
        // result is the auditor for this event.
        intent.putExtra("ids", ids);
        intent.putExtra("flag", "1");
        intent.putExtra("position", info.getKey());
        intent.putExtra("isSpe", true);
        intent.putExtra("auditorType", false);
        context.startActivity(intent);
    }

}

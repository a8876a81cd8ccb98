/*
 * Sends award, deduction and draw decisions on a quantify record, and submits a full set of prize
 * records built from the screen's edits. Five request objects all report back to this presenter,
 * so onNext tells the responses apart by funcName and maps each path to a view callback.
 * submitPrizeRecords flattens the edited records into indexed form keys on an I/O thread. On the
 * main thread it then hands the finished map to submitPrize, which passes it to
 * ApiRequests.requestQuantifyChain together with three of the request objects.
 */
package com.meltatec.framework.presenter;

import com.meltatec.framework.api.ApiRequests;
import com.meltatec.framework.api.AwardSuggestionApi;
import com.meltatec.framework.api.DeductSuggestionApi;
import com.meltatec.framework.api.ParamsApi;
import com.meltatec.framework.api.RecordDetailApi;
import com.meltatec.framework.api.ResultChainApi;
import com.meltatec.framework.callback.ActionCallbacks;
import com.meltatec.framework.models.EventStandardInfo;
import com.meltatec.framework.models.PrizeObjectInfo;
import com.qunyi.utils.Logger;
import com.qunyi.utils.StringUtils;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.listener.HttpStringResultOnNextListener;

import rx.Observable;
import rx.Observer;
import rx.functions.Func1;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Presenter to submit prize results
 */
public class PrizeSubmitPresenter
        extends HttpStringResultOnNextListener
        implements ActionCallbacks.Tag {

    private RxAppCompatActivity activity;
    private AwardSuggestionApi standardRequest;
    private RecordDetailApi recordRequest;
    private DeductSuggestionApi eventPrizeRequest;
    private ParamsApi prizeRequest;
    private ResultChainApi employeeRequest;

    /**
     * Cleared by release. onNext and submitPrizeRecords call it directly, so release has to come
     * after the last of them.
     */
    private ActionCallbacks.Callback view;

    public PrizeSubmitPresenter(ActionCallbacks.Callback prizeCallback, WeakReference<RxAppCompatActivity> activityRef) {
        this.view = prizeCallback;
        this.activity = activityRef.get();
        this.view.setPresenter(this);
        this.standardRequest = new AwardSuggestionApi(this, activity);
        this.recordRequest = new RecordDetailApi(this, activity);
        this.eventPrizeRequest = new DeductSuggestionApi(this, activity);
        this.prizeRequest = new ParamsApi(this, activity);
        this.employeeRequest = new ResultChainApi(this, activity);
    }

    public void requestEventStandard(String id,String suggestion ,int attnPoint, int auPoint){
        ApiRequests.requestPassQuantify(standardRequest, id,suggestion ,attnPoint, auPoint);
    }

    public void requestEventPrize(String id,String suggestion ,int attnPoint, int auPoint){
        ApiRequests.requestRejectQuantify(eventPrizeRequest, id,suggestion ,attnPoint, auPoint);
    }

    public void requestPrizeRecord(String id){
        ApiRequests.requestDrawQuantify(recordRequest, id);
    }

    /**
     * Called from the completion of submitPrizeRecords with the built map; the three request
     * objects passed on all use this presenter as their listener.
     */
    public void submitPrize(HashMap<String, Object> hashMap, String submitBy,String submitJson, int code,int status){
        ApiRequests.requestQuantifyChain(prizeRequest,standardRequest,employeeRequest,hashMap, submitBy, submitJson, code, status);
    }

    @Override
    public void onNext(JSONObject resultObj, String funcName) throws JSONException {
        Logger.log("devlog onsuccesss " + "aaaaaa");
        // A null funcName, or one that matches none of the three paths, is ignored.
        if (funcName != null) {
            Logger.log("devlog onsuccesss " + "bbbbbb method is " + funcName);
            if (funcName.equals(ApiRequests.quantifyPassPath)) {
                view.showStart();
            } else if (funcName.equals(ApiRequests.quantifyDrawPath)){
                view.showCancel();
            } else if (funcName.equals(ApiRequests.quantifyRejectPath)) {
                view.showFinish();
            }
        }

    }

    /**
     * submit prize
     * */
    public void submitPrizeRecords(final String orderId,
                                   final Map<Integer, List<PrizeObjectInfo>> updated,
                                   final Map<String, EventStandardInfo> eventMap,
                                   final String approval,
                                   final int status,
                                   final int timer){
        // The view is called synchronously on the calling thread, before the parameter map is
        // built.
        view.onStart2();
        // The map is filled inside map on an I/O thread and read in onCompleted on the main
        // thread; the Observable runs these two steps in sequence.
        final HashMap<String, Object> params = new HashMap<>();

        // builds the request parameters off the main thread, then submits them
        Observable.just("").map(new Func1<String, Object>() {
            @Override
            public Object call(String s) {
                // i counts the groups written so far and numbers them in the iteration order of
                // updated's keys, which is whatever order that Map gives.
                int i = 0;
                //orderId
                params.put("entity.id", orderId);

                for (Integer listLeft: updated.keySet()) {

                    List<PrizeObjectInfo> eventRecordLs = updated.get(listLeft);
                    // Each key in updated needs a matching entry in eventMap, since getId and
                    // isPrize are called on it directly; key 7 looks up "event_7".
                    EventStandardInfo eventMapLT = eventMap.get("event_" + listLeft);
                    String eventLsName = "eventLs[" + i + "]";
                    // sort is one-based while the key index is zero-based: the first group gets
                    // eventLs[0].sort = 1.
                    params.put(eventLsName + ".sort", i + 1);

                    // Group-level fields are read from the first record only, so each list needs
                    // at least one record or get(0) throws.
                    params.put(eventLsName + ".normId", StringUtils.nullToEmpty(eventRecordLs.get(0).getNormId()));
                    params.put(eventLsName + ".normName", StringUtils.nullToEmpty(eventRecordLs.get(0).getNormName()));
                    params.put(eventLsName + ".typeId", StringUtils.nullToEmpty(eventRecordLs.get(0).getTypeId()));
                    params.put(eventLsName + ".typeName", StringUtils.nullToEmpty(eventRecordLs.get(0).getTypeName()));
                    params.put(eventLsName + ".eventId", eventMapLT.getId());
                    params.put(eventLsName + ".eventName", StringUtils.nullToEmpty(eventRecordLs.get(0).getEventName()));
                    params.put(eventLsName + ".isEventCount", eventRecordLs.get(0).isEventCount());

                    params.put(eventLsName + ".isEventPrize", eventMapLT.isPrize());

                    params.put(eventLsName + ".attnIds", StringUtils.nullToEmpty(eventRecordLs.get(0).getAttnEmployeeId()));
                    params.put(eventLsName + ".attnNames", StringUtils.nullToEmpty(eventRecordLs.get(0).getAttnFullName()));
                    params.put(eventLsName + ".attnCodes", StringUtils.nullToEmpty(eventRecordLs.get(0).getAttnEmpNum()));

                    params.put(eventLsName + ".auditIds", StringUtils.nullToEmpty(eventRecordLs.get(0).getAuditEmployeeId()));
                    params.put(eventLsName + ".auditNames", StringUtils.nullToEmpty(eventRecordLs.get(0).getAuditFullName()));
                    params.put(eventLsName + ".auditCodes", StringUtils.nullToEmpty(eventRecordLs.get(0).getAuditEmpNum()));

                    params.put(eventLsName + ".des", StringUtils.nullToEmpty(eventRecordLs.get(0).getDescr()));

                    for (int j = 0; j < eventRecordLs.size(); j++) {

                        PrizeObjectInfo emo = eventRecordLs.get(j);

                        //Record List
                        String recordLsName = eventLsName + ".record[" + j + "]";
                        params.put(recordLsName + ".employeeId", emo.getEmployeeId());
                        // recordId is sent only for records whose id StringUtils.isEmpty does not
                        // treat as empty.
                        if (!StringUtils.isEmpty(emo.getId())) {
                            params.put(recordLsName + ".recordId", emo.getId());
                        }
                        params.put(recordLsName + ".empNum", emo.getEmpNum());
                        params.put(recordLsName + ".name", emo.getName());
                        params.put(recordLsName + ".num", emo.getNum());

                        //ascore
                        params.put(recordLsName + ".ascoreType", emo.getAscore() > 0 ? 1 : 0);
                        params.put(recordLsName + ".ascore", Math.abs(emo.getAscore()));

                        //bscore
                        params.put(recordLsName + ".bscoreType", emo.getBscore() > 0 ? 1 : 0);
                        params.put(recordLsName + ".bscore", Math.abs(emo.getBscore()));

                        params.put(recordLsName + ".opType", emo.getOpType());
                        params.put(recordLsName + ".opScore", emo.getOpScore());

                        params.put(recordLsName + ".isPrize", emo.isPrize());

                    }
                    i++;
                }

                // The return value is unused; the work is the side effect on params, and the
                // single emission lets onCompleted follow.
                return null;
            }
        }).subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onCompleted() {
                        view.onError2();
                        submitPrize(params, orderId, approval, status, timer);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.log("onerror :" + e.toString());
                    }

                    @Override
                    public void onNext(Object o) {

                    }
                });
    }

    public void release(){
        view = null;
        standardRequest = null;
        recordRequest = null;
        eventPrizeRequest = null;
    }
}

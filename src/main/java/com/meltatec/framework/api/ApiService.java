/*
 * Declares the backend calls as a Retrofit interface. Each method is bound to one relative path
 * under the Retrofit base URL and returns an RxJava Observable typed to emit the response as a
 * String. Arguments travel in one of three ways: as URL-encoded form fields (from a map or from
 * single @Field values), as query parameters for the one GET, or as a prebuilt RequestBody.
 * Request classes such as ParamsApi, PersonListApi, ReportViewApi and TaskEmpCheckApi call
 * retrofit.create on this interface, fill a map, and return the Observable of one method. No HTTP
 * traffic happens until that Observable is subscribed.
 */
package com.meltatec.framework.api;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

public interface ApiService {

    @FormUrlEncoded
    @Headers("Content-Type: application/x-www-form-urlencoded")
    @POST("reportAction!to_reportView.action")
    Observable<String> reportView(@FieldMap HashMap<String, Object> map);

    @FormUrlEncoded
    @Headers("Content-Type: application/x-www-form-urlencoded")
    @POST("reportAction!to_reportIntegralRank.action")
    Observable<String> reportIntegralRank(@FieldMap HashMap<String, Object> map);

    @POST("integralQuantifyAction!to_myIntegral.action")
    @FormUrlEncoded
    Observable<String> myIntegral(@FieldMap HashMap<String, Object> map);

    @POST("integralQuantifyAction!to_myOp.action")
    @FormUrlEncoded
    Observable<String> myOp(@FieldMap HashMap<String, Object> map);

    @POST("integralQuantifyAction!to_myIntegralQuantifyRecord.action")
    @FormUrlEncoded
    Observable<String> myIntegralQuantifyRecord(@FieldMap HashMap<String, Object> map);

    @POST("intDafScoreAction!to_otherScores.action")
    @FormUrlEncoded
    Observable<String> otherScores(@FieldMap HashMap<String, Object> map);

    /**
     * Declared with Map rather than HashMap, so any Map implementation is accepted. Fields are
     * written in the map's iteration order, so a LinkedHashMap keeps insertion order and a HashMap
     * does not.
     */
    @POST("integralQuantifyAction!to_myOpIframe.action")
    @FormUrlEncoded
    Observable<String> myOpIframe(@FieldMap Map<String, Object> map);

    @POST("userMonthRankAction!to_getTotalBscoreLs.action")
    @FormUrlEncoded
    Observable<String> totalBscoreList(@FieldMap Map<String, Object> map);

    @POST("indexAction!to_checkSignInfo_app.action")
    @FormUrlEncoded
    Observable<String> checkSignInfo(@FieldMap HashMap<String, Object> map);

    @POST("indexAction!do_saveSignInfo.action")
    @FormUrlEncoded
    Observable<String> saveSignInfo(@FieldMap HashMap<String, Object> map);

    @POST("indexAction!to_signInfoList.action")
    @FormUrlEncoded
    Observable<String> signInfoList(@FieldMap HashMap<String, Object> map);

    @POST("personAction!to_view.action")
    @FormUrlEncoded
    Observable<String> personView(@FieldMap HashMap<String, Object> map);

    @POST("personAction!do_save_app.action")
    @FormUrlEncoded
    Observable<String> savePersonApp(@FieldMap HashMap<String, Object> map);

    @POST("userLoginAction!do_loginoff.action")
    @FormUrlEncoded
    Observable<String> logoff(@FieldMap HashMap<String, Object> map);

    @POST("userAction!do_modifyPassword.action")
    @FormUrlEncoded
    Observable<String> modifyPassword(@FieldMap HashMap<String, Object> map);

    @POST("pushMessageAction!to_list.action")
    @Headers("Content-Type: application/x-www-form-urlencoded")
    @FormUrlEncoded
    Observable<String> pushMessageList(@FieldMap HashMap<String, Object> map);

    @GET("pushServer/pushResult")
    @Headers("Content-Type: application/x-www-form-urlencoded")
    Observable<String> pushResult(@QueryMap HashMap<String, Object> map);

    @POST("menuAction!to_menuListByApp.action")
    @Headers("Content-Type: application/x-www-form-urlencoded")
    @FormUrlEncoded
    Observable<String> menuListByApp(@FieldMap Map<String, Object> map);

    @POST("awardCutTaskAction!to_getTaskRecordGraphical.action")
    @Headers("Content-Type: application/x-www-form-urlencoded")
    @FormUrlEncoded
    Observable<String> taskRecordGraphical(@FieldMap HashMap<String, Object> map);

    @POST("awardCutTaskPerRelatedAction!to_awardCutTaskList.action")
    @Headers("Content-Type: application/x-www-form-urlencoded")
    @FormUrlEncoded
    Observable<String> awardCutTaskList(@FieldMap HashMap<String, Object> map);

    @POST("awardCutTaskAction!to_getTaskRecordList.action")
    @Headers("Content-Type: application/x-www-form-urlencoded")
    @FormUrlEncoded
    Observable<String> taskRecordList(@FieldMap Map<String, Object> map);

    /**
     * TaskEmpCheckApi calls this with entity.employeeId, taken from the stored user info, and with
     * entity.queryTime.
     */
    @POST("awardCutTaskPerRelatedAction!to_getTaskEmpCheck.action")
    @Headers("Content-Type: application/x-www-form-urlencoded")
    @FormUrlEncoded
    Observable<String> taskEmpCheck(@FieldMap HashMap<String, Object> map);

    @POST("awardCutTaskPerRelatedAction!to_getTaskEmpDetailsApp.action")
    @Headers("Content-Type: application/x-www-form-urlencoded")
    @FormUrlEncoded
    Observable<String> taskEmpDetailsApp(@FieldMap HashMap<String, Object> map);

    /**
     * 新建BCU任务
     */
    @POST("taskHallAction!do_add.action")
    @FormUrlEncoded
    Observable<String> addTask(@FieldMap HashMap<String, Object> map);

    /**
     * 查看BCU任务详情
     */
    @POST("taskHallAction!to_taskDetails.action")
    @FormUrlEncoded
    Observable<String> taskDetails(@FieldMap HashMap<String, Object> map);

    /**
     * BCU任务查阅列表
     */
    @POST("taskHallEmployeeAction!to_taskReadList.action")
    @FormUrlEncoded
    Observable<String> taskReadList(@FieldMap HashMap<String, Object> map);

    /**
     * BCU任务红点
     */
    @Headers("Content-Type: application/x-www-form-urlencoded")
    @POST("taskHall/bubblesRemindTHNoRead.do")
    Observable<String> countUnreadTaskHall();

    @Headers("Content-Type: application/x-www-form-urlencoded")
    @FormUrlEncoded
    @POST("oauth/check_token")
    Observable<String> checkToken(@Field("token") String token);

    /**
     * refreshToken and passwordToken post to the same oauth/token path and differ only in the
     * fields they carry. This one sends grant_type and refresh_token; the next sends grant_type,
     * username and password. The grant_type text always comes from the caller.
     */
    @Headers("Content-Type: application/x-www-form-urlencoded")
    @FormUrlEncoded
    @POST("oauth/token")
    Observable<String> refreshToken(@Field("grant_type") String grantType, @Field("refresh_token") String refreshToken);
    /**
     * As with checkToken, any null argument here is dropped from the form instead of being sent as
     * an empty value.
     */
    @Headers("Content-Type: application/x-www-form-urlencoded")
    @FormUrlEncoded
    @POST("oauth/token")
    Observable<String> passwordToken(@Field("grant_type") String grantType, @Field("username") String username, @Field("password") String password);


    @POST("integralQuantifyAction!to_myCreateList.action")
    @Headers("Content-Type: application/x-www-form-urlencoded")
    @FormUrlEncoded
    Observable<String> myCreateList(@FieldMap Map<String, Object> map);


    @POST("points/intNewAwardCutTaskAppController/getAwardCutTaskApp")
    @Headers("Content-Type: application/x-www-form-urlencoded")
    Observable<String> awardCutTaskApp(@Body RequestBody params);

    /**
     * BCU任务查阅列表Plus
     */
    @POST("taskHallEmployeeAction!to_taskReadList.action")
    @FormUrlEncoded
    Observable<String> taskReadListAll(@FieldMap HashMap<String, Object> map);

    /**
     * BCU任务模块任务大厅页面
     */
    @POST("taskHallAction!to_taskHallAll.action")
    @FormUrlEncoded
    Observable<String> taskHallAll(@FieldMap HashMap<String, Object> map);

    /**
     * BCU任务模块新建POP页面
     */
    @POST("taskHallAction!to_taskHallAdd_APP.action")
    @FormUrlEncoded
    Observable<String> taskHallAdd(@FieldMap HashMap<String, Object> map);

    /**
     * BCU任务模块验证页面
     */
    @POST("taskHallAction!to_taskHallCheck.action")
    @FormUrlEncoded
    Observable<String> taskHallCheck(@FieldMap HashMap<String, Object> map);

    /**
     * BCU任务点击参与、已阅的接口
     */
    @Headers("Content-Type: application/x-www-form-urlencoded")
    @POST("taskHallEmployeeAction!do_signUpOrRead.action")
    @FormUrlEncoded
    Observable<String> signUpOrRead(@FieldMap HashMap<String, Object> map);

    /**
     * BCU任务通过
     */
    @POST("taskHallAction!do_pass.action")
    @FormUrlEncoded
    Observable<String> passTask(@FieldMap HashMap<String, Object> map);

    /**
     * BCU任务拒绝
     */
    @POST("taskHallAction!do_reject.action")
    @FormUrlEncoded
    Observable<String> rejectTask(@FieldMap HashMap<String, Object> map);

    /**
     * BCU任务撤回
     */
    @POST("taskHallAction!do_withdraw_myCheck.action")
    @FormUrlEncoded
    Observable<String> withdrawMyCheck(@FieldMap HashMap<String, Object> map);

    /**
     * BCU任务提交
     */
    @POST("taskHallAction!do_submit.action")
    @FormUrlEncoded
    Observable<String> submitTask(@FieldMap HashMap<String, Object> map);

    @POST("taskHallAction!do_deleteTask.action")
    @FormUrlEncoded
    Observable<String> deleteTask(@FieldMap HashMap<String, Object> map);

    @POST("taskHallAction!to_taskHallAll_isSignUp.action")
    @FormUrlEncoded
    Observable<String> taskHallAllIsSignUp(@FieldMap HashMap<String, Object> map);

    /**
     * 任务管理列表 进行中
     */
    @POST("taskHallAction!to_taskHallAdd_haveInHand.action")
    @FormUrlEncoded
    Observable<String> taskHallAddHaveInHand(@FieldMap Map<String, Object> map);

    /**
     * 任务管理列表 审核中
     */
    @POST("taskHallAction!to_taskHallAdd_Audit.action")
    @FormUrlEncoded
    Observable<String> taskHallAddAudit(@FieldMap Map<String, Object> map);

    /**
     * 我的任务列表 我参与的
     */
    @POST("taskHallAction!to_myTask_Participates.action")
    @FormUrlEncoded
    Observable<String> myTaskParticipates(@FieldMap HashMap<String, Object> map);


    /**
     * 我的任务列表 我关注及待办的
     */
    @POST("taskHallAction!to_myTask_Conscientious.action")
    @FormUrlEncoded
    Observable<String> myTaskConscientious(@FieldMap HashMap<String, Object> map);

    /**
     * 任务报名列表
     */
    @POST("taskHallEmployeeAction!to_taskSignUpList.action")
    @FormUrlEncoded
    Observable<String> taskSignUpList(@FieldMap HashMap<String, Object> map);

    /**
     * 任务报名列表
     */
    @POST("taskHallEmployeeAction!to_taskSignUpList.action")
    @FormUrlEncoded
    Observable<String> taskSignUpListAll(@FieldMap Map<String, Object> map);

    /*
     *任务大厅（新建界面）
     */
    @POST("taskHallAction!do_add.action")
    @FormUrlEncoded
    Observable<String> addTaskAlt(@FieldMap Map<String, Object> map);

    /**
     * 任务hall
     */
    @POST("taskHallAction!to_taskHallCheck_Task.action")
    @FormUrlEncoded
    Observable<String> taskHallCheckTask(@FieldMap HashMap<String, Object> map);

    //BCU
    @POST("taskHallAction!do_saveIsSignup.action")
    @FormUrlEncoded
    Observable<String> saveIsSignup(@FieldMap Map<String, Object> map);

    /**
     * Same path, HTTP method and parameter type as saveIsSignup, so the two produce identical
     * requests for the same map.
     */
    @POST("taskHallAction!do_saveIsSignup.action")
    @FormUrlEncoded
    Observable<String> saveIsSignupAlt(@FieldMap Map<String, Object> map);


    /**
     * Posts to the same path as submitQuantifyPersonal. The only difference is that this one
     * accepts any Map, while submitQuantifyPersonal requires a HashMap.
     */
    @POST("integralQuantifyAction!do_submitQuantify.action")
    @Headers("Content-Type: application/x-www-form-urlencoded")
    @FormUrlEncoded
    Observable<String> submitQuantify(@FieldMap Map<String, Object> map);

    //    消息通知接口
    @POST("sysPlatformNoticeAction!to_getPublish.action")
    @Headers("Content-Type: application/x-www-form-urlencoded")
    @FormUrlEncoded
    Observable<String> publishNotice(@FieldMap HashMap<String, Object> map);

    /**
     * 首页小红点
     */
    @POST("taskHall/bubblesRemindNum.do")
    @Headers("Content-Type: application/x-www-form-urlencoded")
    @FormUrlEncoded
    Observable<String> bubblesRemindNum(@FieldMap HashMap<String, Object> map);

    /**
     * 催办推送
     */
    @POST("integralQuantifyAction!to_urgePush.action")
    @Headers("Content-Type: application/x-www-form-urlencoded")
    @FormUrlEncoded
    Observable<String> urgePush(@FieldMap Map<String, Object> map);

    /**
     * 用ssoid登录
     */
    @POST("userLoginAction!do_login_sso.action")
    @Headers("Content-Type: application/x-www-form-urlencoded")
    @FormUrlEncoded
    Observable<String> loginSso(@FieldMap HashMap<String, Object> map);

    /**
     * 我的任务红点
     */
    @POST("taskHall/bubblesRemindMyTask.do")
    @Headers("Content-Type: application/x-www-form-urlencoded")
    Observable<String> bubblesRemindMyTask();

    //    参与次加分
    @POST("integralQuantifyRecordAction!to_integralQuantifyPartake.action")
    @Headers("Content-Type: application/x-www-form-urlencoded")
    @FormUrlEncoded
    Observable<String> integralPartake(@FieldMap HashMap<String, Object> map);


    /**
     * Follows the raw-body pattern of awardCutTaskApp. The caller builds the RequestBody, and the
     * header value replaces its media type.
     */
    @POST("points/intNewAwardCutTaskAppController/dayBTotalAwardCutScorceApp")
    @Headers("Content-Type: application/x-www-form-urlencoded")
    Observable<String> dayBTotalAwardCutScore(@Body RequestBody requestBody);


    //积分草稿箱
    @POST("integral/getIntegralByDraftList.do")
    @Headers("Content-Type: application/x-www-form-urlencoded")
    @FormUrlEncoded
    Observable<String> integralDraftList(@FieldMap HashMap<String, Object> map);
    //我的审核

    @POST("points/intNewAwardCutTaskAppController/myCkeckDetailApp")
    @Headers("Content-Type: application/x-www-form-urlencoded")
    Observable<String> myCheckDetail(@Body RequestBody requestBody);


    @POST("integral/doSubmitIntegralByDraft.do")
    @Headers("Content-Type: application/x-www-form-urlencoded")
    @FormUrlEncoded
    Observable<String> submitIntegralByDraft(@FieldMap HashMap<String, Object> map);


    @POST("points/intNewAwardCutTaskAppController/rewardNumStatisticsApp")
    @Headers("Content-Type: application/x-www-form-urlencoded")
    Observable<String> rewardNumStatistics(@Body RequestBody params);

    /**
     * 批量刪除
     */
    @POST("integralQuantifyAction!do_deleteBatch.action")
    @Headers("Content-Type: application/x-www-form-urlencoded")
    @FormUrlEncoded
    Observable<String> deleteBatch(@FieldMap HashMap<String, Object> map);

    /**
     * 建线组织查询奖惩申请模块比例
     */
    @POST("points/intNewAwardCutTaskAppController/awardCutRatioApp")
    @Headers("Content-Type: application/x-www-form-urlencoded")
    Observable<String> awardCutRatio(@Body RequestBody params);


    @POST("integralQuantifyAction!to_myCheck.action")
    @FormUrlEncoded
    Observable<String> myCheck(@FieldMap HashMap<String, Object> map);

    /**
     * BCU任务修改
     */
    @POST("taskHall/rewardHallApp/update")
    @Headers("Content-Type: application/x-www-form-urlencoded")
    Observable<String> rewardHallUpdate(@Body RequestBody requestBody);


    @POST("integralQuantifyAction!do_passQuantify.action")
    @FormUrlEncoded
    Observable<String> passQuantify(@FieldMap HashMap<String, Object> map);

    @POST("integralQuantifyAction!do_rejectQuantify.action")
    @FormUrlEncoded
    Observable<String> rejectQuantify(@FieldMap HashMap<String, Object> map);

    /**
     * drawQuantify and drawQuantifyAlt share this path and both send the map as form fields.
     * drawQuantifyAlt only adds the explicit Content-Type header, which matches the one form
     * encoding already gives.
     */
    @POST("integralQuantifyAction!do_drawQuantify.action")
    @FormUrlEncoded
    Observable<String> drawQuantify(@FieldMap HashMap<String, Object> map);


    @POST("integralQuantifyAction!to_quantifyDetail_app.action")
    @Headers("Content-Type: application/x-www-form-urlencoded")
    @FormUrlEncoded
    Observable<String> quantifyDetailApp(@FieldMap HashMap<String, Object> map);

    /**
     * PersonListApi calls this with the fixed fields a, b, op, pageFlag and parent, the two
     * pagination fields, and personName and neIds only when they are set.
     */
    @POST("personAction!to_listCheckAll.action")
    @Headers("Content-Type: application/x-www-form-urlencoded")
    @FormUrlEncoded
    Observable<String> listCheckAll(@FieldMap HashMap<String, Object> map);

    @POST("eventAction!do_saveTmpEvent.action")
    @Headers("Content-Type: application/x-www-form-urlencoded")
    @FormUrlEncoded
    Observable<String> saveTmpEvent(@FieldMap HashMap<String, Object> map);

    @POST("departmentAction!to_DepartmentTree.action")
    @Headers("Content-Type: application/x-www-form-urlencoded")
    @FormUrlEncoded
    Observable<String> departmentTree(@FieldMap HashMap<String, Object> map);

    @POST("departmentAction!to_treeList.action")
    @Headers("Content-Type: application/x-www-form-urlencoded")
    @FormUrlEncoded
    Observable<String> departmentTreeList(@FieldMap HashMap<String, Object> map);

    @POST("personAction!to_listAll.action")
    @Headers("Content-Type: application/x-www-form-urlencoded")
    @FormUrlEncoded
    Observable<String> listAll(@FieldMap HashMap<String, Object> map);

    /**
     * Same path as submitQuantify, declared with HashMap. Either method sends the entries as form
     * fields in the map's iteration order.
     */
    @POST("integralQuantifyAction!do_submitQuantify.action")
    @Headers("Content-Type: application/x-www-form-urlencoded")
    @FormUrlEncoded
    Observable<String> submitQuantifyPersonal(@FieldMap HashMap<String, Object> map);

    @POST("integralQuantifyAction!do_deleteQuantify.action")
    @Headers("Content-Type: application/x-www-form-urlencoded")
    @FormUrlEncoded
    Observable<String> deleteQuantify(@FieldMap HashMap<String, Object> map);

    @POST("integralQuantifyAction!do_submitQuantifyById.action")
    @Headers("Content-Type: application/x-www-form-urlencoded")
    @FormUrlEncoded
    Observable<String> submitQuantifyById(@FieldMap HashMap<String, Object> map);

    @POST("integralQuantifyAction!do_drawQuantify.action")
    @Headers("Content-Type: application/x-www-form-urlencoded")
    @FormUrlEncoded
    Observable<String> drawQuantifyAlt(@FieldMap HashMap<String, Object> map);

    @POST("eventTypeNormAction!to_treeList.action")
    @Headers("Content-Type: application/x-www-form-urlencoded")
    @FormUrlEncoded
    Observable<String> eventTypeNormTree(@FieldMap HashMap<String, Object> map);

    @POST("eventTypeAction!to_treeList.action")
    @Headers("Content-Type: application/x-www-form-urlencoded")
    @FormUrlEncoded
    Observable<String> eventTypeTree(@FieldMap HashMap<String, Object> map);

    @POST("eventAction!to_listAll.action")
    @Headers("Content-Type: application/x-www-form-urlencoded")
    @FormUrlEncoded
    Observable<String> eventListAll(@FieldMap HashMap<String, Object> map);

    /**
     * ParamsApi calls this after putting actionType=json and the current locale into the caller's
     * map. Any existing values under those two keys are overwritten.
     */
    @POST("integralQuantifyAction!do_addQuantify_next.action")
    @Headers("Content-Type: application/x-www-form-urlencoded")
    @FormUrlEncoded
    Observable<String> addQuantifyNext(@FieldMap HashMap<String, Object> map);

    @POST("integralPrizeAction!to_myPrizes.action")
    @Headers("Content-Type: application/x-www-form-urlencoded")
    @FormUrlEncoded
    Observable<String> myPrizes(@FieldMap HashMap<String, Object> map);

    @POST("userMonthRankAction!to_getCurUserScore.action")
    @Headers("Content-Type: application/x-www-form-urlencoded")
    @FormUrlEncoded
    Observable<String> curUserScore(@FieldMap HashMap<String, Object> map);

    @Headers("Content-Type: application/x-www-form-urlencoded")
    @POST("reportAction!to_listMyReport.action")
    @FormUrlEncoded
    Observable<String> listMyReport(@FieldMap HashMap<String, Object> map);
}

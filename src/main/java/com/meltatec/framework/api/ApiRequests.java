/*
 * Static helpers that each send one server call. Every method takes a request object the caller
 * already created and copies the arguments onto it, through setters or public fields. It then sets
 * the relative server path with setMethod and hands the object to the HttpManager singleton. This
 * class keeps no state of its own: the request object carries everything, so a reused object keeps
 * any field that a later method leaves unset. Only requestOauthToken changes the base URL and
 * sends through performRequest; every other method uses request(api).
 */
package com.meltatec.framework.api;

import com.meltatec.framework.models.AuditorsList;
import com.meltatec.framework.models.TaskHallEmpInfo;
import com.qunyi.sdk.SdkConfig;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.http.HttpManager;

import java.util.HashMap;
import java.util.List;

/**
 * 所有请求的入口：设置参数、设置 method 标记，然后发送
 */
public class ApiRequests {
    /**
     * Public path constants. Within this class each one is passed to setMethod, and
     * personCheckListAllPath, quantifyPassPath and quantifyDrawPath are each used by two methods.
     */
    public static final String menuListPath = "menuAction!to_menuListByApp.action";
    public static final String personCheckListAllPath = "personAction!to_listCheckAll.action";
    public static final String quantifyMyCreateListPath = "integralQuantifyAction!to_myCreateList.action";
    public static final String integralDraftListPath = "integral/getIntegralByDraftList.do";
    public static final String quantifyMyCheckPath = "integralQuantifyAction!to_myCheck.action";
    public static final String quantifyDetailPath = "integralQuantifyAction!to_quantifyDetail_app.action";
    public static final String quantifyAddNextPath = "integralQuantifyAction!do_addQuantify_next.action";
    public static final String quantifySubmitByIdPath = "integralQuantifyAction!do_submitQuantify.action";
    public static final String quantifyPassPath = "integralQuantifyAction!do_passQuantify.action";
    public static final String quantifyRejectPath = "integralQuantifyAction!do_rejectQuantify.action";
    public static final String quantifyDrawPath = "integralQuantifyAction!do_drawQuantify.action";
    public static final String myPrizesPath = "integralPrizeAction!to_myPrizes.action";

    // 登录、菜单、账号
    public static void requestOauthToken(LoginRequest api, String account, String password, String companyCode) {
        api.setUsername(account);
        api.setPassword(password);
        // Only login overrides the base URL, pointing it at the auth server from SdkConfig; every
        // other method keeps whatever base URL its request object already has.
        api.setBaseUrl(SdkConfig.authBaseUrl);
        // This path is relative to the auth base URL set just above. Unlike every other method
        // here, the request then goes out through performRequest with a fresh empty map instead of
        // request(api).
        api.setMethod("oauth/token");
        // 取令牌本身不能等令牌校验；带上客户端凭据(Authorization)
        HttpManager.getInstance().performRequest(api, new HashMap<String, String>());
    }

    public static void requestSsoLogin(UserTokenApi api, String userId, String token) {
        api.setUserId(userId);
        api.setMethod("userLoginAction!do_login_sso.action");
        HttpManager.getInstance().request(api);
    }

    public static void requestMenuList(SimpleListApi api) {
        // Only the path is set; anything else the menu call needs must already be on api.
        api.setMethod(menuListPath);
        HttpManager.getInstance().request(api);
    }

    public static void requestLogoff(DefaultListQuery api) {
        api.setMethod("userLoginAction!do_loginoff.action");
        HttpManager.getInstance().request(api);
    }

    /**
     * The three passwords are copied as given; newPwd and rePwd are not compared here.
     */
    public static void requestModifyPassword(ChangePasswordApi api, String userId, String oldPwd, String newPwd, String rePwd) {
        api.setUserId(userId);
        api.setOldPwd(oldPwd);
        api.setNewPwd(newPwd);
        api.setRePwd(rePwd);
        api.setMethod("userAction!do_modifyPassword.action");
        HttpManager.getInstance().request(api);
    }

    // 人员与部门
    public static void requestPersonView(EntityDetailQuery api, String id) {
        // The person id goes into the entityId field, as in the other single-record lookups and
        // actions below.
        api.setEntityId(id);
        api.setMethod("personAction!to_view.action");
        HttpManager.getInstance().request(api);
    }

    /**
     * Only userId and these four profile values are sent; a null argument is copied onto the
     * request as null.
     */
    public static void requestSavePerson(UpdateProfileApi api, String userId, String gender, String cellNumber, String email, String sceneName) {
        api.setUserId(userId);
        api.setGender(gender);
        api.setCellNumber(cellNumber);
        api.setEmail(email);
        api.setSceneName(sceneName);
        api.setMethod("personAction!do_save_app.action");
        HttpManager.getInstance().request(api);
    }

    public static void requestDepartmentTree(ListAllApi api) {
        api.setMethod("departmentAction!to_DepartmentTree.action");
        HttpManager.getInstance().request(api);
    }

    /**
     * parentId picks whose child departments are listed, whereas requestDepartmentTree sets no
     * arguments at all.
     */
    public static void requestDepartmentList(ChildrenApi api, String parentId) {
        api.setParentId(parentId);
        api.setMethod("departmentAction!to_treeList.action");
        HttpManager.getInstance().request(api);
    }

    /**
     * neIds is passed through as one string; this class never splits or joins it.
     */
    public static void requestPersonList(PersonSearchApi api, String department, String parent, String personName, String neIds) {
        api.setDepartment(department);
        api.setParent(parent);
        api.setPersonName(personName);
        api.setNeIds(neIds);
        api.setMethod("personAction!to_listAll.action");
        HttpManager.getInstance().request(api);
    }

    /**
     * Paging is written straight into the public pageNo and pageSize fields, while the task-hall
     * list requests below go through setPageNo and setPageSize.
     */
    public static void requestCheckAllList(PersonListApi api, String neIds, String personName, int count, int pageNo, int pageSize) {
        api.setNeIds(neIds);
        api.setPersonName(personName);
        api.setCount(count);
        api.pageNo = pageNo;
        api.pageSize = pageSize;
        api.setMethod(personCheckListAllPath);
        HttpManager.getInstance().request(api);
    }

    /**
     * Same path as requestCheckAllList, but on a different request type that carries levelA,
     * levelB, operation and flag instead of count.
     */
    public static void requestCheckAllListPaged(NeIdsPageApi api, int levelA, int levelB, int operation, String neIds, String personName, int flag, int pageNo, int pageSize) {
        api.setLevelA(levelA);
        api.setLevelB(levelB);
        api.setOperation(operation);
        api.setNeIds(neIds);
        api.setPersonName(personName);
        api.setFlag(flag);
        api.pageNo = pageNo;
        api.pageSize = pageSize;
        api.setMethod(personCheckListAllPath);
        HttpManager.getInstance().request(api);
    }

    // 签到
    public static void requestCheckSignInfo(EmployeeCompanyApi api, String companyId, String employeeId) {
        // companyId and employeeId come from the caller on every call; nothing here reads them
        // from a session.
        api.setCompanyId(companyId);
        api.setEmployeeId(employeeId);
        api.setMethod("indexAction!to_checkSignInfo_app.action");
        HttpManager.getInstance().request(api);
    }

    /**
     * Only the path is set, so the sign-in data must already be on api before this call.
     */
    public static void requestSaveSignInfo(ListApi api) {
        api.setMethod("indexAction!do_saveSignInfo.action");
        HttpManager.getInstance().request(api);
    }

    /**
     * signMonth is sent in whatever format the caller built; no date handling happens here.
     */
    public static void requestSignInfoList(SignRecordApi api, String companyId, String employeeId, String signMonth) {
        api.setCompanyId(companyId);
        api.setEmployeeId(employeeId);
        api.setSignMonth(signMonth);
        api.setMethod("indexAction!to_signInfoList.action");
        HttpManager.getInstance().request(api);
    }

    // 消息、公告、红点
    public static void requestPushResult(UserPageListApi api, int pageNum, int pageSize) {
        // This request names its page field pageNum, not pageNo like the other paged calls in this
        // class.
        api.pageNum = pageNum;
        api.pageSize = pageSize;
        api.setMethod("pushServer/pushResult");
        HttpManager.getInstance().request(api);
    }

    public static void requestPublishNotices(LocaleConfigApi api) {
        api.setMethod("sysPlatformNoticeAction!to_getPublish.action");
        HttpManager.getInstance().request(api);
    }

    public static void requestBubbleNum(LocaleOnlyApi api) {
        // The three bubble counters use .do paths under taskHall. Each has its own request type
        // and sets nothing but the path.
        api.setMethod("taskHall/bubblesRemindNum.do");
        HttpManager.getInstance().request(api);
    }

    public static void requestBubbleNoRead(DefaultFetchApi api) {
        api.setMethod("taskHall/bubblesRemindTHNoRead.do");
        HttpManager.getInstance().request(api);
    }

    public static void requestBubbleMyTask(SimpleGetApi api) {
        api.setMethod("taskHall/bubblesRemindMyTask.do");
        HttpManager.getInstance().request(api);
    }

    // 任务大厅
    public static void requestAddTask(TaskSubmitRequest api, String entityId, String taskName, String remarks, String endDate, String taskType,
                                      String attnEmployeeId, String attnEmpNum, String attnFullName,
                                      String auditEmployeeId, String auditEmpNum, String auditFullName,
                                      int readPoints, int unreadPoints, String pushType, String attnOpinion) {
        // entityId and the read/unread points are specific to this variant; requestAddTaskRelease
        // takes taskId plus sign-up and points-limit values instead.
        api.setEntityId(entityId);
        api.setTaskName(taskName);
        api.setRemarks(remarks);
        api.setEndDate(endDate);
        api.setTaskType(taskType);
        api.setAttnEmployeeId(attnEmployeeId);
        api.setAttnEmpNum(attnEmpNum);
        api.setAttnFullName(attnFullName);
        api.setAuditEmployeeId(auditEmployeeId);
        api.setAuditEmpNum(auditEmpNum);
        api.setAuditFullName(auditFullName);
        api.setReadPoints(readPoints);
        api.setUnreadPoints(unreadPoints);
        api.setPushType(pushType);
        api.setAttnOpinion(attnOpinion);
        // Same path as requestAddTaskRelease; the server path matches, and only the request type
        // and the fields carried differ.
        api.setMethod("taskHallAction!do_add.action");
        HttpManager.getInstance().request(api);
    }

    public static void requestAddTaskRelease(TaskHallSaveApi api, String taskId, String taskName, String remarks, String endDate, String taskType,
                                             String signupEndDate, int signupPoints, String kfType, int dzPoints, int pointsLimit,
                                             String attnEmployeeId, String attnEmpNum, String attnFullName,
                                             String auditEmployeeId, String auditEmpNum, String auditFullName,
                                             List<TaskHallEmpInfo> employees, String pushType, String attnOpinion) {
        api.setTaskId(taskId);
        api.setTaskName(taskName);
        api.setRemarks(remarks);
        api.setEndDate(endDate);
        api.setTaskType(taskType);
        api.setSignupEndDate(signupEndDate);
        api.setSignupPoints(signupPoints);
        api.setKfType(kfType);
        api.setDzPoints(dzPoints);
        api.setPointsLimit(pointsLimit);
        api.setAttnEmployeeId(attnEmployeeId);
        api.setAttnEmpNum(attnEmpNum);
        api.setAttnFullName(attnFullName);
        api.setAuditEmployeeId(auditEmployeeId);
        api.setAuditEmpNum(auditEmpNum);
        api.setAuditFullName(auditFullName);
        // The caller's employee list goes to setEmployees as is; building TaskHallEmpInfo entries
        // happens before this call.
        api.setEmployees(employees);
        api.setPushType(pushType);
        api.setAttnOpinion(attnOpinion);
        api.setMethod("taskHallAction!do_add.action");
        HttpManager.getInstance().request(api);
    }

    /** 编辑公告后提交：pushIds 为 "person_<id>,depart_<id>," 形式的推送范围 */
    public static void requestRewardHallUpdate(TaskSubmitApi api, String taskId, String employeeId, String taskName, String remarks, String endDate,
                                               int readPoints, int unReadPoints, String pushIds, String attnEmpId, String auditEmpId) {
        // Fields are assigned directly on the public members of TaskSubmitApi instead of through
        // setters.
        api.taskId = taskId;
        api.employeeId = employeeId;
        api.taskName = taskName;
        api.remarks = remarks;
        api.endDate = endDate;
        api.readPoints = readPoints;
        api.unReadPoints = unReadPoints;
        // Both lists are replaced on each call, so a reused request object does not keep ids from
        // an earlier update.
        api.pushEmpList = new java.util.ArrayList<>();
        api.pushOrgList = new java.util.ArrayList<>();
        // split drops trailing empty strings, so the last comma adds nothing. For example,
        // "person_12,depart_3," gives pushEmpList ["12"] and pushOrgList ["3"]. A null pushIds
        // throws NullPointerException. An empty string yields one empty token and leaves both
        // lists empty.
        for (String id : pushIds.split(",")) {
            // Tokens with neither prefix, including empty ones from ",,", are dropped silently.
            if (id.startsWith("person_")) {
                // Only the prefix is cut off; whatever follows it becomes the id.
                api.pushEmpList.add(id.substring("person_".length()));
            } else if (id.startsWith("depart_")) {
                api.pushOrgList.add(id.substring("depart_".length()));
            }
        }
        api.attnEmpId = attnEmpId;
        api.auditEmpId = auditEmpId;
        api.setMethod("taskHall/rewardHallApp/update");
        HttpManager.getInstance().request(api);
    }

    public static void requestTaskDetails(IdDetailApi api, String id) {
        api.setEntityId(id);
        api.setMethod("taskHallAction!to_taskDetails.action");
        HttpManager.getInstance().request(api);
    }

    public static void requestTaskReadList(TaskDetailQuery api, int pageNo, int pageSize, String taskId, String checkFlg) {
        api.setPageNo(pageNo);
        api.setPageSize(pageSize);
        api.setTaskId(taskId);
        api.setCheckFlg(checkFlg);
        api.setMethod("taskHallEmployeeAction!to_taskReadList.actio");
        HttpManager.getInstance().request(api);
    }

    public static void requestTaskReadListSimple(TaskCheckQuery api, int pageNo, int pageSize, String taskId, String checkFlg) {
        api.setPageNo(pageNo);
        api.setPageSize(pageSize);
        api.setTaskId(taskId);
        api.setCheckFlg(checkFlg);
        api.setMethod("taskHallEmployeeAction!to_taskReadList.action");
        HttpManager.getInstance().request(api);
    }

    /**
     * Paging and filters go through setters, but the date range is written to the public startDate
     * and endDate fields.
     */
    public static void requestTaskHallAll(TaskPageApi api, int pageNo, int pageSize, String taskType, String checkFlag, String startDate, String endDate) {
        api.setPageNo(pageNo);
        api.setPageSize(pageSize);
        api.setTaskType(taskType);
        api.setCheckFlag(checkFlag);
        api.startDate = startDate;
        api.endDate = endDate;
        api.setMethod("taskHallAction!to_taskHallAll.action");
        HttpManager.getInstance().request(api);
    }

    /**
     * Unlike requestTaskHallAll, no taskType or check flag is sent, only paging and the date
     * range.
     */
    public static void requestTaskHallAllSignUp(SignupListApi api, int pageNo, int pageSize, String startDate, String endDate) {
        api.setPageNo(pageNo);
        api.setPageSize(pageSize);
        api.startDate = startDate;
        api.endDate = endDate;
        api.setMethod("taskHallAction!to_taskHallAll_isSignUp.action");
        HttpManager.getInstance().request(api);
    }

    /**
     * This list filters on status, whereas requestTaskHallAll filters on checkFlag; the argument
     * lists look alike but fill different fields.
     */
    public static void requestTaskHallAdd(TaskListQuery api, int pageNo, int pageSize, String taskType, String status, String startDate, String endDate) {
        api.setPageNo(pageNo);
        api.setPageSize(pageSize);
        api.setTaskType(taskType);
        api.setStatus(status);
        api.startDate = startDate;
        api.endDate = endDate;
        api.setMethod("taskHallAction!to_taskHallAdd_APP.action");
        HttpManager.getInstance().request(api);
    }

    /**
     * The end-date range is split into endDateMin and endDateMax; a null bound is copied through
     * as null.
     */
    public static void requestTaskHallCheck(TaskSearchQuery api, int pageNo, int pageSize, String checkFlg, String status, String taskType,
                                            String endDateMin, String endDateMax, String taskName) {
        api.setPageNo(pageNo);
        api.setPageSize(pageSize);
        api.setCheckFlg(checkFlg);
        api.setStatus(status);
        api.setTaskType(taskType);
        api.setEndDateMin(endDateMin);
        api.setEndDateMax(endDateMax);
        api.setTaskName(taskName);
        api.setMethod("taskHallAction!to_taskHallCheck.action");
        HttpManager.getInstance().request(api);
    }

    /**
     * Takes the same filters as requestTaskHallCheck except taskType, but puts checkFlg and status
     * first and paging after them, so a caller switching between the two must reorder arguments.
     */
    public static void requestTaskHallCheckTask(TaskListApi api, String checkFlg, String status, int pageNo, int pageSize,
                                                String endDateMin, String endDateMax, String taskName) {
        api.setCheckFlg(checkFlg);
        api.setStatus(status);
        api.setPageNo(pageNo);
        api.setPageSize(pageSize);
        api.setEndDateMin(endDateMin);
        api.setEndDateMax(endDateMax);
        api.setTaskName(taskName);
        api.setMethod("taskHallAction!to_taskHallCheck_Task.action");
        HttpManager.getInstance().request(api);
    }

    /**
     * This call only sends the id and remarks; nothing here chooses between sign-up and read.
     */
    public static void requestSignUpOrRead(EntityRemarkApi api, String id, String remarks) {
        api.setEntityId(id);
        api.setRemarks(remarks);
        api.setMethod("taskHallEmployeeAction!do_signUpOrRead.action");
        HttpManager.getInstance().request(api);
    }

    /**
     * Pass and reject send the same three values, entityId, suggestion and remark, on different
     * request types; only the path differs.
     */
    public static void requestPassTask(SuggestionDetailApi api, String id, String suggestion, String remark) {
        api.setEntityId(id);
        api.setSuggestion(suggestion);
        api.setRemark(remark);
        api.setMethod("taskHallAction!do_pass.action");
        HttpManager.getInstance().request(api);
    }

    public static void requestRejectTask(SuggestionWithIdApi api, String id, String suggestion, String remark) {
        api.setEntityId(id);
        api.setSuggestion(suggestion);
        api.setRemark(remark);
        api.setMethod("taskHallAction!do_reject.action");
        HttpManager.getInstance().request(api);
    }

    public static void requestWithdrawTask(IdOnlyApi api, String id) {
        api.setEntityId(id);
        api.setMethod("taskHallAction!do_withdraw_myCheck.action");
        HttpManager.getInstance().request(api);
    }

    /**
     * Submit carries a suggestion but no remark, unlike the pass and reject calls above.
     */
    public static void requestSubmitTask(IdSuggestionApi api, String id, String suggestion) {
        api.setEntityId(id);
        api.setSuggestion(suggestion);
        api.setMethod("taskHallAction!do_submit.action");
        HttpManager.getInstance().request(api);
    }

    public static void requestDeleteTask(IdFetchApi api, String id) {
        api.setEntityId(id);
        api.setMethod("taskHallAction!do_deleteTask.action");
        HttpManager.getInstance().request(api);
    }

    /**
     * The in-hand and audit lists write their date bounds into minDate and maxDate, unlike the
     * startDate and endDate fields used by requestTaskHallAdd.
     */
    public static void requestTaskHallAddInHand(TaskPageAltApi api, int pageNo, int pageSize, String taskType, String status, String minDate, String maxDate) {
        api.setPageNo(pageNo);
        api.setPageSize(pageSize);
        api.setTaskType(taskType);
        api.setStatus(status);
        api.minDate = minDate;
        api.maxDate = maxDate;
        api.setMethod("taskHallAction!to_taskHallAdd_haveInHand.action");
        HttpManager.getInstance().request(api);
    }

    /**
     * Same arguments as requestTaskHallAddInHand; only the request type and path differ.
     */
    public static void requestTaskHallAddAudit(TaskPageApi2 api, int pageNo, int pageSize, String taskType, String status, String minDate, String maxDate) {
        api.setPageNo(pageNo);
        api.setPageSize(pageSize);
        api.setTaskType(taskType);
        api.setStatus(status);
        api.minDate = minDate;
        api.maxDate = maxDate;
        api.setMethod("taskHallAction!to_taskHallAdd_Audit.action");
        HttpManager.getInstance().request(api);
    }

    /**
     * Despite the method names, this one requests to_myTask_Participates and the next requests
     * to_myTask_Conscientious; the two differ only in request type and path.
     */
    public static void requestMyTaskRelease(TaskTypeListApi api, int pageNo, int pageSize, String taskType, String status, String startDate, String endDate) {
        api.setPageNo(pageNo);
        api.setPageSize(pageSize);
        api.setTaskType(taskType);
        api.setStatus(status);
        api.startDate = startDate;
        api.endDate = endDate;
        api.setMethod("taskHallAction!to_myTask_Participates.action");
        HttpManager.getInstance().request(api);
    }

    public static void requestMyTaskReleaseRefresh(CreateDateTaskApi api, int pageNo, int pageSize, String taskType, String status, String startDate, String endDate) {
        api.setPageNo(pageNo);
        api.setPageSize(pageSize);
        api.setTaskType(taskType);
        api.setStatus(status);
        api.startDate = startDate;
        api.endDate = endDate;
        api.setMethod("taskHallAction!to_myTask_Conscientious.action");
        HttpManager.getInstance().request(api);
    }

    /**
     * Here taskId comes before the paging arguments, the reverse of the order in
     * requestTaskReadList.
     */
    public static void requestJoinEmpPage(TaskDetailApi api, String taskId, int pageNo, int pageSize, String checkFlg) {
        api.setTaskId(taskId);
        api.setPageNo(pageNo);
        api.setPageSize(pageSize);
        api.setCheckFlg(checkFlg);
        api.setMethod("taskHall/taskReleaseApp/joinEmpPage");
        HttpManager.getInstance().request(api);
    }

    /**
     * Same argument shape as requestJoinEmpPage, aimed at the signUpEmpPage path.
     */
    public static void requestSignUpEmpPage(TaskCheckListApi api, String taskId, int pageNo, int pageSize, String checkFlg) {
        api.setTaskId(taskId);
        api.setPageNo(pageNo);
        api.setPageSize(pageSize);
        api.setCheckFlg(checkFlg);
        api.setMethod("taskHall/taskReleaseApp/signUpEmpPage");
        HttpManager.getInstance().request(api);
    }

    /**
     * empAddList and empDelList are single strings; any joining of ids into them happens before
     * this call.
     */
    public static void requestInsertSignup(EmpAddDelApi api, String recordId, String empAddList, String empDelList) {
        api.setRecordId(recordId);
        api.setEmpAddList(empAddList);
        api.setEmpDelList(empDelList);
        api.setMethod("taskHall/taskReleaseApp/insertIsSignup");
        HttpManager.getInstance().request(api);
    }

    // 奖扣（积分量化）
    public static void requestMyCreateList(QuantifySearchApi api, int pageNo, int pageSize, String dateMin, String dateMax, int status, String quantifyName) {
        api.setPageNo(pageNo);
        api.setPageSize(pageSize);
        api.setDateMin(dateMin);
        api.setDateMax(dateMax);
        api.setStatus(status);
        api.setQuantifyName(quantifyName);
        api.setMethod(quantifyMyCreateListPath);
        HttpManager.getInstance().request(api);
    }

    public static void requestIntegralDraftList(ModeQueryApi api, int pageNo, int pageSize) {
        // ModeQueryApi is shared by the draft list, draft submit and batch delete calls. queryType
        // 1, 2 or 3 is set first to tell them apart, and each call sets only its own fields.
        api.queryType = 1;
        api.pageNo = pageNo;
        api.pageSize = pageSize;
        api.setMethod(integralDraftListPath);
        HttpManager.getInstance().request(api);
    }

    public static void requestSubmitDraft(ModeQueryApi api, HashMap<String, Object> params) {
        api.queryType = 2;
        // params is assigned by reference, and pageNo, pageSize and ids on a reused instance keep
        // whatever an earlier call put there.
        api.params = params;
        api.setMethod("integral/doSubmitIntegralByDraft.do");
        HttpManager.getInstance().request(api);
    }

    public static void requestDeleteBatch(ModeQueryApi api, String ids) {
        api.queryType = 3;
        // ids is one string, not a list; params and paging on the instance are left as they were.
        api.ids = ids;
        api.setMethod("integralQuantifyAction!do_deleteBatch.action");
        HttpManager.getInstance().request(api);
    }

    public static void requestCheckQuantify(QuantifyListApi api, int pageNo, int pageSize, String statusTitle, String status,
                                            String startDate, String endDate, String quantifyName) {
        // Dates here go into startDate and endDate, and both statusTitle and status are sent.
        api.setPageNo(pageNo);
        api.setPageSize(pageSize);
        api.setStatusTitle(statusTitle);
        api.setStatus(status);
        api.setStartDate(startDate);
        api.setEndDate(endDate);
        api.setQuantifyName(quantifyName);
        api.setMethod(quantifyMyCheckPath);
        HttpManager.getInstance().request(api);
    }

    public static void requestQuantifyDetail(EntityIdQuery api, String id) {
        api.setEntityId(id);
        api.setMethod(quantifyDetailPath);
        HttpManager.getInstance().request(api);
    }

    public static void requestAddQuantifyNext(ParamsApi api, HashMap<String, Object> params) {
        // The caller-built map goes to setParams unchanged; its keys are not checked here.
        api.setParams(params);
        api.setMethod(quantifyAddNextPath);
        HttpManager.getInstance().request(api);
    }

    /** 先保存明细，成功（code 200）后再通过 */
    public static void requestQuantifyChain(ParamsApi saveApi, AwardSuggestionApi passApi, ResultChainApi api, HashMap<String, Object> params,
                                            String recordId, String suggestion, int createEmpAward, int attnEmpAward) {
        saveApi.setParams(params);
        // recordId, suggestion and the two award values are the same ones requestPassQuantify
        // sends on its own.
        passApi.setRecordId(recordId);
        passApi.setSuggestion(suggestion);
        passApi.setCreateEmpAward(createEmpAward);
        passApi.setAttnEmpAward(attnEmpAward);
        // Only the outer api goes to HttpManager. saveApi and passApi reach it through setService
        // and setResultMapper, and neither gets a path in this method.
        api.setService(saveApi);
        api.setResultMapper(passApi);
        // The outer request carries the pass path, the same one requestPassQuantify uses.
        api.setMethod(quantifyPassPath);
        HttpManager.getInstance().request(api);
    }

    public static void requestSubmitQuantify(AuditSubmitApi api, String entityId, String quantifyName, AuditorsList attnEmployee, AuditorsList auditEmployee,
                                             String remark, String quantifyDate, String attnOpinion, boolean skipAuditors,
                                             String copyEmpId, String copyEmpNum, String copyEmpName) {
        api.setEntityId(entityId);
        api.setQuantifyName(quantifyName);
        api.setAttnEmployee(attnEmployee);
        api.setAuditEmployee(auditEmployee);
        api.setRemark(remark);
        api.setQuantifyDate(quantifyDate);
        api.setAttnOpinion(attnOpinion);
        // skipAuditors is sent alongside both auditor objects; they are set even when it is true.
        api.setSkipAuditors(skipAuditors);
        api.setCopyEmpId(copyEmpId);
        api.setCopyEmpNum(copyEmpNum);
        api.setCopyEmpName(copyEmpName);
        api.setMethod(quantifySubmitByIdPath);
        HttpManager.getInstance().request(api);
    }

    public static void requestInsertQuantify(QuantifySaveApi api, String recordId, String quantifyName, AuditorsList attnEmployee, AuditorsList auditEmployee,
                                             String remark, String quantifyDate, String attnOpinion, String taskHall) {
        // Like requestSubmitQuantify, but keyed by recordId with a taskHall value and without the
        // copy-to fields or skip flag, and sent to a taskHall path.
        api.setRecordId(recordId);
        api.setQuantifyName(quantifyName);
        api.setAttnEmployee(attnEmployee);
        api.setAuditEmployee(auditEmployee);
        api.setRemark(remark);
        api.setQuantifyDate(quantifyDate);
        api.setAttnOpinion(attnOpinion);
        api.setTaskHall(taskHall);
        api.setMethod("taskHall/checkApp/insertQuantify");
        HttpManager.getInstance().request(api);
    }

    public static void requestSubmitQuantifyById(OpinionSubmit api, String id, String opinion) {
        api.setEntityId(id);
        api.setOpinion(opinion);
        // Submits an existing record by id with an opinion, whereas requestSubmitQuantify sends
        // the whole form.
        api.setMethod("integralQuantifyAction!do_submitQuantifyById.action");
        HttpManager.getInstance().request(api);
    }

    public static void requestPassQuantify(AwardSuggestionApi api, String id, String suggestion, int createEmpAward, int attnEmpAward) {
        // The two award ints are passed unchanged; requestRejectQuantify sends deduct values in
        // the same positions.
        api.setRecordId(id);
        api.setSuggestion(suggestion);
        api.setCreateEmpAward(createEmpAward);
        api.setAttnEmpAward(attnEmpAward);
        api.setMethod(quantifyPassPath);
        HttpManager.getInstance().request(api);
    }

    public static void requestRejectQuantify(DeductSuggestionApi api, String id, String suggestion, int createEmpDeduct, int attnEmpDeduct) {
        api.setRecordId(id);
        api.setSuggestion(suggestion);
        api.setCreateEmpDeduct(createEmpDeduct);
        api.setAttnEmpDeduct(attnEmpDeduct);
        api.setMethod(quantifyRejectPath);
        HttpManager.getInstance().request(api);
    }

    public static void requestDrawQuantify(RecordDetailApi api, String id) {
        // requestDrawAward below uses the same path but sets entityId instead of recordId.
        api.setRecordId(id);
        api.setMethod(quantifyDrawPath);
        HttpManager.getInstance().request(api);
    }

    public static void requestDrawAward(TimedEntityDetailQuery api, String id) {
        api.setEntityId(id);
        api.setMethod(quantifyDrawPath);
        HttpManager.getInstance().request(api);
    }

    public static void requestDeleteQuantify(EntityStatusUpdate api, String id, String status) {
        api.setEntityId(id);
        // status goes out with the delete; its value is not checked in this class.
        api.setStatus(status);
        api.setMethod("integralQuantifyAction!do_deleteQuantify.action");
        HttpManager.getInstance().request(api);
    }

    public static void requestUrgePush(TaskIdQueryApi api, String id) {
        // Urging puts the id into recordId, as pass, reject and draw do.
        api.setRecordId(id);
        api.setMethod("integralQuantifyAction!to_urgePush.action");
        HttpManager.getInstance().request(api);
    }

    public static void requestPartakeRecords(EventQueryApi api, int pageNo, int pageSize, String dateMinStart, String dateMaxStart,
                                             int status, String eventName, String normId) {
        // dateMinStart and dateMaxStart bound the range, and status is an int passed unchanged.
        api.setPageNo(pageNo);
        api.setPageSize(pageSize);
        api.setDateMinStart(dateMinStart);
        api.setDateMaxStart(dateMaxStart);
        api.setStatus(status);
        api.setEventName(eventName);
        api.setNormId(normId);
        api.setMethod("integralQuantifyRecordAction!to_integralQuantifyPartake.action");
        HttpManager.getInstance().request(api);
    }

    public static void requestMyQuantifyRecords(MonthlyPageApi api, String month, int pageNo, int pageSize) {
        api.setMonth(month);
        api.setPageNo(pageNo);
        api.setPageSize(pageSize);
        api.setMethod("integralQuantifyAction!to_myIntegralQuantifyRecord.action");
        HttpManager.getInstance().request(api);
    }

    public static void requestMyOperationsFrame(MonthOpRecordApi api, String month, String normId, int opType, int pageNo, int pageSize) {
        // Values are written to public fields of MonthOpRecordApi; opType is an int passed
        // unchanged.
        api.month = month;
        api.normId = normId;
        api.opType = opType;
        api.pageNo = pageNo;
        api.pageSize = pageSize;
        api.setMethod("integralQuantifyAction!to_myOpIframe.action");
        HttpManager.getInstance().request(api);
    }

    // 事件准则、类型、事件
    public static void requestEventTypeTree(BaseListApi api) {
        // Only the path is set; the norm tree call needs no arguments.
        api.setMethod("eventTypeNormAction!to_treeList.action");
        HttpManager.getInstance().request(api);
    }

    public static void requestEventTypeList(NormQueryApi api, String normId, String queryName, int pageNo, int pageSize) {
        api.setNormId(normId);
        api.setQueryName(queryName);
        api.setMethod("eventTypeAction!to_treeList.action");
        HttpManager.getInstance().request(api);
    }

    public static void requestEventList(EventQueryApi2 api, String normId, String typeId, String eventName) {
        // The argument order here is normId, typeId, eventName, but requestEventListWithFlag takes
        // eventName, normId, typeId, although both fill the same fields and use the same path.
        // withParent is not set here, so a reused request keeps its earlier value.
        api.setEventName(eventName);
        api.setNormId(normId);
        api.setTypeId(typeId);
        api.setMethod("eventAction!to_list.action");
        HttpManager.getInstance().request(api);
    }

    public static void requestEventListWithFlag(EventQueryApi2 api, String eventName, String normId, String typeId, boolean withParent) {
        api.setEventName(eventName);
        api.setNormId(normId);
        api.setTypeId(typeId);
        api.setWithParent(withParent);
        api.setMethod("eventAction!to_list.action");
        HttpManager.getInstance().request(api);
    }

    public static void requestSaveTmpEvent(EventRecordQuery api, String eventName, String typeId, String normId) {
        // Sends the event name with the type and norm it belongs to; nothing here checks that they
        // match.
        api.setEventName(eventName);
        api.setTypeId(typeId);
        api.setNormId(normId);
        api.setMethod("eventAction!do_saveTmpEvent.action");
        HttpManager.getInstance().request(api);
    }

    // 积分、排名、奖品
    public static void requestMyIntegral(MonthApi api, String month) {
        api.setMonth(month);
        api.setMethod("integralQuantifyAction!to_myIntegral.action");
        HttpManager.getInstance().request(api);
    }

    public static void requestMyOperations(OptionalMonthApi api, String month) {
        // Both month calls above and below pass month as the caller formatted it.
        api.setMonth(month);
        api.setMethod("integralQuantifyAction!to_myOp.action");
        HttpManager.getInstance().request(api);
    }

    public static void requestOtherScores(AttendanceRecordQuery api, String recordDate) {
        // recordDate is a string sent as given.
        api.setRecordDate(recordDate);
        api.setMethod("intDafScoreAction!to_otherScores.action");
        HttpManager.getInstance().request(api);
    }

    public static void requestTotalScoreList(DefaultListApi api) {
        // No arguments; only the path is set.
        api.setMethod("userMonthRankAction!to_getTotalBscoreLs.action");
        HttpManager.getInstance().request(api);
    }

    public static void requestCurrentUserScore(MonthQueryApi api, String month) {
        // month selects the period for the current user's score.
        api.setMonth(month);
        api.setMethod("userMonthRankAction!to_getCurUserScore.action");
        HttpManager.getInstance().request(api);
    }

    public static void requestMyReportList(LocaleApi api) {
        api.setMethod("reportAction!to_listMyReport.action");
        HttpManager.getInstance().request(api);
    }

    public static void requestReportView(ReportViewApi api, String entityId, String month, String startDate, String endDate) {
        // requestIntegralRankReport below sends these same four values plus groupId to a different
        // path.
        api.setEntityId(entityId);
        api.setMonth(month);
        api.setStartDate(startDate);
        api.setEndDate(endDate);
        api.setMethod("reportAction!to_reportView.action");
        HttpManager.getInstance().request(api);
    }

    public static void requestIntegralRankReport(GroupStatisticsApi api, String entityId, String month, String startDate, String endDate, String groupId) {
        api.setEntityId(entityId);
        api.setMonth(month);
        api.setStartDate(startDate);
        api.setEndDate(endDate);
        api.setGroupId(groupId);
        api.setMethod("reportAction!to_reportIntegralRank.action");
        HttpManager.getInstance().request(api);
    }

    public static void requestPrizeList(PrintListApi api) {
        // Only the prize path is set; the list call takes no filters.
        api.setMethod(myPrizesPath);
        HttpManager.getInstance().request(api);
    }

    // 奖扣任务与绩效统计
    public static void requestAwardCutTask(EmployeeTimeApi api, String companyId, String employeeId, String khTime) {
        // companyId and employeeId are set on every call, and khTime is passed as given.
        api.setCompanyId(companyId);
        api.setEmployeeId(employeeId);
        api.setKhTime(khTime);
        api.setMethod("points/intNewAwardCutTaskAppController/getAwardCutTaskApp");
        HttpManager.getInstance().request(api);
    }

    public static void requestDayAwardCut(EmployeeMonthApi api, String companyId, String employeeId, String monthStart) {
        // monthStart is a string in the caller's format.
        api.setCompanyId(companyId);
        api.setEmployeeId(employeeId);
        api.setMonthStart(monthStart);
        api.setMethod("points/intNewAwardCutTaskAppController/dayBTotalAwardCutScorceApp");
        HttpManager.getInstance().request(api);
    }

    public static void requestMyCheckDetail(DateRangePageApi api, String companyId, String employeeId, String startDate, String endDate, int pageNo, int pageSize) {
        // Paging goes through setters here, after the date range.
        api.setCompanyId(companyId);
        api.setEmployeeId(employeeId);
        api.setStartDate(startDate);
        api.setEndDate(endDate);
        api.setPageNo(pageNo);
        api.setPageSize(pageSize);
        api.setMethod("points/intNewAwardCutTaskAppController/myCkeckDetailApp");
        HttpManager.getInstance().request(api);
    }

    public static void requestRewardNumStatistics(MonthlyStatsSubmit api, String employeeId, String monthStart, String monthOrStage) {
        // This call and requestAwardCutRatio take the same three arguments and differ only in
        // request type and path.
        api.setEmployeeId(employeeId);
        api.setMonthStart(monthStart);
        api.setMonthOrStage(monthOrStage);
        api.setMethod("points/intNewAwardCutTaskAppController/rewardNumStatisticsApp");
        HttpManager.getInstance().request(api);
    }

    public static void requestAwardCutRatio(MonthlyStatsPost api, String employeeId, String monthStart, String monthOrStage) {
        api.setEmployeeId(employeeId);
        api.setMonthStart(monthStart);
        api.setMonthOrStage(monthOrStage);
        api.setMethod("points/intNewAwardCutTaskAppController/awardCutRatioApp");
        HttpManager.getInstance().request(api);
    }

    public static void requestTaskRecordGraph(TaskScheduleApi api, String employeeId, String taskTime, int graphical, int taskWeek) {
        // graphical and taskWeek are ints passed unchanged.
        api.setTaskTime(taskTime);
        api.setGraphical(graphical);
        api.setTaskWeek(taskWeek);
        api.setMethod("awardCutTaskAction!to_getTaskRecordGraphical.action");
        HttpManager.getInstance().request(api);
    }

    public static void requestTaskRecordList(TaskTimeListApi api, String taskTime, int pageSize, int pageNo, int graphical, int taskType, int taskWeek) {
        // The argument order puts pageSize before pageNo, and so does requestAwardCutTaskList.
        api.setTaskTime(taskTime);
        api.setPageSize(pageSize);
        api.setPageNo(pageNo);
        api.setGraphical(graphical);
        api.setTaskType(taskType);
        api.setTaskWeek(taskWeek);
        api.setMethod("awardCutTaskAction!to_getTaskRecordList.action");
        HttpManager.getInstance().request(api);
    }

    public static void requestAwardCutTaskList(QueryTimeApi api, String companyId, String employeeId, String queryTime, int pageSize, int pageNo) {
        // Paging here is written into public fields, while queryTime goes through a setter.
        api.setQueryTime(queryTime);
        api.pageSize = pageSize;
        api.pageNo = pageNo;
        api.setMethod("awardCutTaskPerRelatedAction!to_awardCutTaskList.action");
        HttpManager.getInstance().request(api);
    }

    public static void requestTaskEmpCheck(TaskEmpCheckApi api, String queryTime) {
        // Only queryTime is sent for the employee check.
        api.setQueryTime(queryTime);
        api.setMethod("awardCutTaskPerRelatedAction!to_getTaskEmpCheck.action");
        HttpManager.getInstance().request(api);
    }

    public static void requestTaskEmpDetails(EmployeeTimeQuery api, String employeeId, String queryTime) {
        // employeeId picks whose details are fetched for queryTime.
        api.setEmployeeId(employeeId);
        api.setQueryTime(queryTime);
        api.setMethod("awardCutTaskPerRelatedAction!to_getTaskEmpDetailsApp.action");
        HttpManager.getInstance().request(api);
    }
}

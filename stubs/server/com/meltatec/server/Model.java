// Stand-in for the app's backend: the entities of the in-memory store (field names follow the app's Kotlin models).
package com.meltatec.server;

import java.util.ArrayList;
import java.util.List;

/**
 * The stored entities. Field names are the ones the app reads (models/*.kt, notes/api.md §K), so a handler
 * can often hand an entity (or a projection of it) to Gson as it is. Dates and times are text
 * "yyyy-MM-dd HH:mm:ss" (dates alone "yyyy-MM-dd"); ids are strings. Everything is mutated only while
 * holding the Store's lock.
 */
public final class Model {
    private Model() {
    }

    /** What seed.json holds; the Store keeps one of these. */
    public static class Data {
        public List<Company> companies = new ArrayList<>();
        public List<Department> departments = new ArrayList<>();
        public List<Employee> employees = new ArrayList<>();
        public List<SystemNotice> systemNotices = new ArrayList<>();
        public List<PushMessage> pushMessages = new ArrayList<>();
        public List<WebPage> webPages = new ArrayList<>();
        public List<Quantify> quantifies = new ArrayList<>();
        public List<QuantifyRecord> quantifyRecords = new ArrayList<>();
        public List<FixedScore> fixedScores = new ArrayList<>();
        public List<IntDafScore> intDafScores = new ArrayList<>();
        public List<IntDafDuty> intDafDuties = new ArrayList<>();
        public List<TaskScore> taskScores = new ArrayList<>();
        public List<Prize> prizes = new ArrayList<>();
        public List<SignSetting> signSettings = new ArrayList<>();
        public List<SignIn> signIns = new ArrayList<>();
        public List<QuantifyStep> quantifySteps = new ArrayList<>();
        public List<Event> events = new ArrayList<>();
        public List<Norm> norms = new ArrayList<>();
        public List<EventType> eventTypes = new ArrayList<>();
        public List<TaskHallItem> taskHallItems = new ArrayList<>();
        public List<TaskHallEmployee> taskHallEmployees = new ArrayList<>();
        public List<TaskTarget> taskTargets = new ArrayList<>();
        public List<Report> reports = new ArrayList<>();
    }

    public static class Company {
        public String id;
        public String companyCode;
        public String name;
        public String appCode;
        public String serverId;
        public String companyEndDate;
        /** UserInfoLogin.customnote */
        public String customnote = "";
        public List<CappLs> cappLs = new ArrayList<>();
    }

    /** models/CappLs.kt */
    public static class CappLs {
        public String appCode;
        public String appName;
        public int payStatus;
    }

    /** A department tree node (parentId "" = root), with the department's first reviewer (attn) and final reviewer (audit). */
    public static class Department {
        public String id;
        public String companyId;
        public String parentId = "";
        public String name;
        public String code;
        public String attnEmployeeId = "";
        public String auditEmployeeId = "";
    }

    /** A person with a login. employeeId is the HR person id, userId the login account id (the token's user_id). */
    public static class Employee {
        public String employeeId;
        public String userId;
        public String userCenterId;
        public String fromClientId;
        public String loginName;
        public String password;
        public String companyId;
        public String departmentId;
        public String name;
        public String personCode;
        /** "man" / "woman" */
        public String gender;
        /** "0" staff; "1"/"2" accounts the app refuses */
        public String userType = "0";
        public String cellNumber = "";
        public String email = "";
        public String addDate = "";
        public double workingAgeBscore;
        public double baseBscore;
        public double aScore;
        public double bScore;
        public double opScore;
        public int attendance;
        public int atteninit;
        public int information;
        public String isrank = "1";
        public double abmultiple;
        public int helpInit;
        /** PrivilegesInfo: the most A/B/OP score this person may grant as an auditor */
        public Privileges privileges = new Privileges();
        public Menu menu = new Menu();
    }

    /** models/PrivilegesInfo */
    public static class Privileges {
        public int ascore;
        public int bscore;
        public int opscore;
    }

    /** models/MenuListMode.kt: the menus this person may open */
    public static class Menu {
        public boolean attendance;
        public boolean myIntegral;
        public boolean myRank;
        public boolean integral;
        public boolean myCheck;
        public boolean myPrize;
        public boolean myTaskAward;
        public boolean taskhall;
    }

    /** A platform notice shown in a dialog on the main screen (SystemNoticeModel); only published ones are listed. */
    public static class SystemNotice {
        public String id;
        public String mark;
        /** "0" = show */
        public String noticeStatus = "0";
        public String noticeTitle;
        public String noticeContent;
        public boolean published = true;
        public String publishTime;
    }

    /** models/PushMessage.kt, plus the recipient (userCenterId) and the sending client (fromClientId). */
    public static class PushMessage {
        public String id;
        public String userCenterId;
        public String fromClientId;
        public String title;
        public String msgText;
        /** as FragmentPushMessage/MessageAdapter route it: 0/1 award-deduction to review, 2/3/18 reviewed, 4 copied,
         * 5-9/14 task, 10/13 task-hall notice, 11/12 notice review, 15 daily summary, 16/19-26 settlement/alarm, 27/28 sign-in */
        public int msgType;
        public String createTime;
        /** the id the message opens (quantify id, task id, notice id) */
        public String msgPayload = "";
    }

    /** A web page the messages link to (WebViewActivity), at path under /web/. */
    public static class WebPage {
        public String path;
        public String title;
        public String body;
    }

    /**
     * A reward/deduction sheet ("quantify", ThemeInfo / MyAuditInfo / BuckleAwardInfo1). status "0" draft, "1" awaiting the
     * first reviewer (attn), "2" awaiting the final reviewer (audit), "3" passed; operate 0 sent, 1 returned, 2 withdrawn.
     */
    public static class Quantify {
        public String id;
        public String companyId;
        public String quantifyName;
        public String quantifyDate;
        public String remark = "";
        public String status = "0";
        public int operate;
        public int source;
        public String createDate;
        public String lastEditDate;
        public String createPersonID;
        public String createEmpNum;
        public String createFullName;
        public String createUserName;
        public String createDepartmentId;
        public String attnEmployeeId = "";
        public String attnEmpNum = "";
        public String attnFullName = "";
        public String attnOpinion = "";
        public String attnTime = "";
        public String auditEmployeeId = "";
        public String auditEmpNum = "";
        public String auditFullName = "";
        public String auditOpinion = "";
        public String auditTime = "";
        public String checkOpinion = "";
        public String suggestion = "";
        public String copySomeoneEmpId = "";
        public String copySomeoneEmpName = "";
        public String copySomeoneEmpNum = "";
        public int createEmpAward;
        public int createEmpDeduct;
        public int attnEmpAward;
        public int attnEmpDeduct;
        public int isModify;
        /** "1" = deleted */
        public String delFlag = "0";
    }

    /** One employee's line on a quantify sheet (PrizeObjectInfo): an event with signed A/B scores and an OP score. */
    public static class QuantifyRecord {
        public String id;
        public String quantifyId;
        public int sort;
        public String normId;
        public String normName;
        public String typeId;
        public String typeName;
        public String eventId;
        public String eventName;
        public String descr = "";
        public int isEventCount = 1;
        public int isEventPrize;
        public String employeeId;
        public String empNum;
        public String name;
        public int num = 1;
        public int ascore;
        public int bscore;
        /** 1 real, 2 virtual, 3 gen */
        public int opType;
        public int opScore;
        public int isPrize;
        public String recordDate;
        public String createDate;
    }

    /** One action taken on a quantify sheet (its history): action submit/delete/edit/urge/recall/pass/reject. */
    public static class QuantifyStep {
        public String id;
        public String quantifyId;
        public String employeeId;
        public String name;
        public String action;
        public String fromStatus;
        public String toStatus;
        public String opinion = "";
        public String time;
    }

    /** An event of the catalogue (EventStandardInfo): its score ranges, whether it counts and prizes, its norm and type. */
    public static class Event {
        public String id;
        public String companyId;
        public String normId;
        public String typeId;
        public String eventName;
        public String eventTypeName;
        public String remarks = "";
        /** "0" an event of the catalogue, "1" a temporary event saved from a search */
        public String flag = "0";
        public int ascoreMin;
        public int ascoreMax;
        public int bscoreMin;
        public int bscoreMax;
        public int opscoreMin;
        public int opscoreMax;
        public int audit;
        public int isCount = 1;
        public int isPrize;
    }

    /** An event norm, the first level of the event catalogue (EventNormInfo). */
    public static class Norm {
        public String id;
        public String companyId;
        public String name;
    }

    /** An event type under a norm, the second level of the event catalogue (EventTypeDetail). */
    public static class EventType {
        public String id;
        public String companyId;
        public String normId;
        public String typeName;
    }

    /**
     * A task-hall item (NoticeDetailInfo and its list projections). taskType "1"/"2" task, "3" notice.
     * status "0" draft, "1" awaiting attn, "2" awaiting audit, "3" open for sign-up (task) / published (notice),
     * "4" in progress, "5" finished; operate "0" sent, "1" returned, "2" withdrawn.
     * A notice goes to pushEmpIds and to everyone in pushOrgIds (sub-departments included).
     */
    public static class TaskHallItem {
        public String id;
        public String companyId;
        public String taskType;
        public String taskName;
        public String remarks = "";
        public String status = "0";
        public String operate = "0";
        public String startDate = "";
        public String endDate = "";
        public String createDate;
        public String createPersonID;
        public String createFullName;
        public String attnEmployeeId = "";
        public String attnEmpNum = "";
        public String attnFullName = "";
        public String attnTime = "";
        public String attnOpinion = "";
        public String auditEmployeeId = "";
        public String auditEmpNum = "";
        public String auditFullName = "";
        public String auditTime = "";
        public String auditOpinion = "";
        /** "0" everyone in the company, "1" pushEmpIds and pushOrgIds */
        public String pushType = "1";
        public int readPoints;
        public int unreadPoints;
        public int signupPoints;
        public String signupEndDate = "";
        public int kfType;
        public int dzPoints;
        public int pointsLimit;
        public int fbkfPoints;
        public int createPoints;
        public List<String> pushEmpIds = new ArrayList<>();
        public List<String> pushOrgIds = new ArrayList<>();
    }

    /**
     * An employee's row on a task-hall item (TaskHallEmpInfo / JoinEmpMode / ReadPersonInfo): on a task, a participant
     * (flag "1" = the responsible person, isSignup "1" = signed up); on a notice, a read receipt (createTime = read time).
     */
    public static class TaskHallEmployee {
        public String id;
        public String taskId;
        public String empId;
        public String empNum;
        public String empName;
        public String flag = "0";
        public String isSignup = "0";
        /** on a task, "0" a sign-up its person in charge has not chosen yet (TaskPeopleHandlers) */
        public String checkFlg = "1";
        public String remarks = "";
        public String createTime;
    }

    /**
     * A ranking report (RankScoreItemModel [id, name, reportType]) over groups of departments (each with its
     * sub-departments). reportType "3" ranks the groups themselves by their members' average score; any other type
     * ranks the people within one group.
     */
    public static class Report {
        public String id;
        public String companyId;
        public String name;
        public String reportType = "1";
        public List<String> groupIds = new ArrayList<>();
    }

    /**
     * An employee's award/deduction task: B points to award (awardTarget) and to deduct (cutTarget) per stage
     * (awardCutCycle "1", the stages being days 1-7, 8-14, 15-21, 22-end) or per month ("3"); person-times
     * (pointTarget) per day (onePointCycle "0"), stage ("1") or month ("3"); the least deduction ratio in percent
     * of the award (cutScale). A month is settled on day finallyDay of the next month.
     */
    public static class TaskTarget {
        public String employeeId;
        public String awardCutCycle = "3";
        public int awardTarget;
        public int cutTarget;
        public String onePointCycle = "3";
        public int pointTarget;
        public int cutScale;
        public String finallyDay = "10";
    }

    /** A fixed monthly points item of an employee (FixedScoreListInfo): its standard and the points earned; month "yyyyMM". */
    public static class FixedScore {
        public String id;
        public String employeeId;
        public String month;
        public String fixedName;
        public double fixedScore;
        public double actualScore;
    }

    /** An employee's attendance month (IntDafScore): days, leave, absence, overtime hours and sales with their points; month "yyyyMM". */
    public static class IntDafScore {
        public String id;
        public String employeeId;
        public String month;
        public double planDays;
        public double actualDays;
        public double sickLeaveDays;
        public double otherLeaveDays;
        public double absenceDays;
        public double overtime;
        public double overtimeScore;
        public double marketingAmount;
        public double marketingScore;
    }

    /**
     * A company's attendance rule (IntDafDuty), in points: fullAtt for a month without leave or absence, lessOff per day worked
     * beyond the plan, sickLeave / otherLeave / multiOff off per day of sick leave / other leave / absence; and what one unit of
     * real / virtual / generated output value is worth.
     */
    public static class IntDafDuty {
        public String id;
        public String companyId;
        public String dutyName;
        public double fullAtt;
        public double lessOff;
        public double sickLeave;
        public double otherLeave;
        public double multiOff;
        public double opRealRate;
        public double opVirtualRate;
        public double opGenRate;
    }

    /** An employee's settled award/deduction task for a month "yyyyMM" (IntegralTaskInfo): the points each unmet part cost. */
    public static class TaskScore {
        public String employeeId;
        public String month;
        public int taskRealAwardScore;
        public int taskRealCutScore;
        public int taskOnePointScore;
        public int taskCutScaleScore;
    }

    /** A lottery ticket (ListPrizeInfo) won by a record line (QuantifyRecord id recordId); isPrint 1 once printed. */
    public static class Prize {
        public String id;
        public String recordId;
        public int isPrint;
        public int isPrintNum;
        public String createDate;
    }

    /** A company's daily sign-in: allowed from timeStart to timeEnd ("HH:mm"), worth signScore points; not enabled = not set up. */
    public static class SignSetting {
        public String companyId;
        public boolean enabled = true;
        public String timeStart;
        public String timeEnd;
        public int signScore;
    }

    /** One sign-in of an employee (SignDate) and the points it earned. */
    public static class SignIn {
        public String id;
        public String employeeId;
        public String signDate;
        public int signScore;
    }

    /** models/Pagination.kt */
    public static class Pagination {
        public int pageCount;
        public int pageNo;
        public int pageSize;
        public int totalRows;

        public static Pagination of(int totalRows, int pageNo, int pageSize) {
            Pagination p = new Pagination();
            p.totalRows = totalRows;
            p.pageNo = pageNo;
            p.pageSize = pageSize;
            p.pageCount = pageSize <= 0 ? (totalRows > 0 ? 1 : 0) : (totalRows + pageSize - 1) / pageSize;
            return p;
        }
    }

    /** models/AuditNumMode.kt */
    public static class AuditCounts {
        public int checkNum;
        public int noticeCheckNum;
        public int taskCheckNum;
    }

    /** bubblesRemindMyTask's dataobj.other */
    public static class MyTaskCounts {
        public int myTaskConscientiousNum;
        public int myTaskParticipatesNum;
    }

    /** An issued OAuth token pair (not seeded). Times are epoch milliseconds. */
    public static class Token {
        public String accessToken;
        public String refreshToken;
        public String employeeId;
        public String clientId;
        public long expiresAt;
        public long refreshExpiresAt;
    }
}

// Stand-in for the app's backend: the in-memory store, seeded from seed.json, with tokens, sessions and counts.
package com.meltatec.server;

import com.google.gson.Gson;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * All server state. Every public method is synchronized on the store; the server also runs each handler while
 * holding this lock, so a handler may read and change the entities (found through the finders) directly.
 * Lists returned by the list methods are copies.
 */
public class Store {
    private static final Pattern MONTH = Pattern.compile("(\"month\": *\")(\\d{6})\"");
    private static final Pattern DATE = Pattern.compile("(?<!\\d)\\d{4}-\\d{2}-\\d{2}(?!\\d)");
    private final Model.Data data;
    private final Map<String, Model.Token> byAccess = new HashMap<>();
    private final Map<String, Model.Token> byRefresh = new HashMap<>();
    private final Map<String, String> sessions = new HashMap<>();
    private final Map<String, String> sessionTokens = new HashMap<>();
    private final AtomicLong ids = new AtomicLong(100000);
    private long tokenLifetimeSeconds = 7200;
    private long refreshTokenLifetimeSeconds = 30L * 24 * 3600;
    private String[] downTime;
    private String serverUrl = "";

    /** A store holding the data of the classpath resource /seed.json. */
    public Store() {
        this(loadSeed());
    }

    public Store(Model.Data data) {
        this.data = data;
    }

    private static Model.Data loadSeed() {
        InputStream in = Store.class.getResourceAsStream("/seed.json");
        if (in == null) {
            throw new IllegalStateException("classpath resource /seed.json is missing");
        }
        try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return new Gson().fromJson(followToday(new java.util.Scanner(reader).useDelimiter("\\A").next()), Model.Data.class);
        } catch (java.io.IOException e) {
            throw new IllegalStateException("cannot read /seed.json", e);
        }
    }

    /**
     * Moves every date of the seed ("yyyy-MM-dd..." and the months "month": "yyyyMM") by the same whole number of months,
     * so that the seed's newest month (its newest "month") becomes this month; days are kept, clamped to the month's length.
     */
    static String followToday(String json) {
        DateTimeFormatter yyyyMM = DateTimeFormatter.ofPattern("uuuuMM");
        YearMonth newest = null;
        Matcher m = MONTH.matcher(json);
        while (m.find()) {
            YearMonth month = YearMonth.parse(m.group(2), yyyyMM);
            newest = newest == null || month.isAfter(newest) ? month : newest;
        }
        long shift = newest == null ? 0 : newest.until(YearMonth.now(), ChronoUnit.MONTHS);
        StringBuffer months = new StringBuffer();
        for (m.reset(); m.find(); ) {
            m.appendReplacement(months, m.group(1) + YearMonth.parse(m.group(2), yyyyMM).plusMonths(shift).format(yyyyMM) + "\"");
        }
        StringBuffer out = new StringBuffer();
        for (m = DATE.matcher(m.appendTail(months)); m.find(); ) {
            m.appendReplacement(out, LocalDate.parse(m.group()).plusMonths(shift).toString());
        }
        return m.appendTail(out).toString();
    }

    // ---------------------------------------------------------------- settings

    public synchronized long getTokenLifetimeSeconds() {
        return tokenLifetimeSeconds;
    }

    /** Lifetime of access tokens issued from now on (default 7200 s). */
    public synchronized void setTokenLifetimeSeconds(long seconds) {
        tokenLifetimeSeconds = seconds;
    }

    /** Lifetime of refresh tokens issued from now on (default 30 days). */
    public synchronized void setRefreshTokenLifetimeSeconds(long seconds) {
        refreshTokenLifetimeSeconds = seconds;
    }

    /** Maintenance: while set, /web, /auth/oauth/token and /auth/oauth/check_token answer {"code":40001,"msg":[title, salutation, body, signature, time]}. */
    public synchronized void setDownTime(String[] fiveStrings) {
        if (fiveStrings == null || fiveStrings.length != 5) {
            throw new IllegalArgumentException("down time needs five strings: title, salutation, body, signature, time");
        }
        downTime = fiveStrings.clone();
    }

    public synchronized void clearDownTime() {
        downTime = null;
    }

    /** The down-time message, or null when the service is up. */
    public synchronized String[] getDownTime() {
        return downTime == null ? null : downTime.clone();
    }

    /** The business server's base URL handed out as server_url (set by the server that serves this store). */
    public synchronized String getServerUrl() {
        return serverUrl;
    }

    public synchronized void setServerUrl(String serverUrl) {
        this.serverUrl = serverUrl;
    }

    // ---------------------------------------------------------------- helpers

    /** A new unique id. */
    public String newId() {
        return String.valueOf(ids.incrementAndGet());
    }

    /** Now as "yyyy-MM-dd HH:mm:ss". */
    public static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** Page pageNo (from 1) of pageSize rows; pageSize <= 0 means all rows. */
    public static <T> List<T> slice(List<T> rows, int pageNo, int pageSize) {
        if (pageSize <= 0) {
            return new ArrayList<>(rows);
        }
        int from = (Math.max(pageNo, 1) - 1) * pageSize;
        if (from >= rows.size()) {
            return new ArrayList<>();
        }
        return new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + pageSize)));
    }

    // ---------------------------------------------------------------- people

    public synchronized List<Model.Employee> employees() {
        return new ArrayList<>(data.employees);
    }

    public synchronized List<Model.Department> departments() {
        return new ArrayList<>(data.departments);
    }

    public synchronized Model.Company findCompany(String companyId) {
        for (Model.Company c : data.companies) {
            if (c.id.equals(companyId)) {
                return c;
            }
        }
        return null;
    }

    public synchronized Model.Department findDepartment(String departmentId) {
        for (Model.Department d : data.departments) {
            if (d.id.equals(departmentId)) {
                return d;
            }
        }
        return null;
    }

    public synchronized Model.Employee findEmployee(String employeeId) {
        for (Model.Employee e : data.employees) {
            if (e.employeeId.equals(employeeId)) {
                return e;
            }
        }
        return null;
    }

    /** By login account id (the token's user_id, UserInfoLogin.userId). */
    public synchronized Model.Employee findEmployeeByUserId(String userId) {
        for (Model.Employee e : data.employees) {
            if (e.userId.equals(userId)) {
                return e;
            }
        }
        return null;
    }

    public synchronized Model.Employee findEmployeeByLogin(String loginName) {
        for (Model.Employee e : data.employees) {
            if (e.loginName.equals(loginName)) {
                return e;
            }
        }
        return null;
    }

    /** True when the employee's department is departmentId or lies below it. */
    public synchronized boolean inDepartment(Model.Employee e, String departmentId) {
        Set<String> seen = new HashSet<>();
        for (Model.Department d = findDepartment(e.departmentId); d != null && seen.add(d.id); d = findDepartment(d.parentId)) {
            if (d.id.equals(departmentId)) {
                return true;
            }
        }
        return false;
    }

    /** The login reply's dataobj.obj: every UserInfoLogin field plus customnote. */
    public synchronized Map<String, Object> userInfoLogin(Model.Employee e, String token) {
        Model.Company c = findCompany(e.companyId);
        Model.Department d = findDepartment(e.departmentId);
        Model.Employee attn = d == null ? null : findEmployee(d.attnEmployeeId);
        Model.Employee audit = d == null ? null : findEmployee(d.auditEmployeeId);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("customnote", c == null ? "" : c.customnote);
        m.put("token", token);
        m.put("userId", e.userId);
        m.put("userCenterId", e.userCenterId);
        m.put("userName", e.name);
        m.put("companyCode", c == null ? "" : c.companyCode);
        m.put("appCode", c == null ? "" : c.appCode);
        m.put("employeeId", e.employeeId);
        m.put("companyId", e.companyId);
        m.put("userType", e.userType);
        m.put("gender", e.gender);
        m.put("workingAgeBscore", e.workingAgeBscore);
        m.put("baseBscore", e.baseBscore);
        m.put("departmentName", d == null ? "" : d.name);
        m.put("bScore", e.bScore);
        m.put("opScore", e.opScore);
        m.put("aScore", e.aScore);
        m.put("attendance", e.attendance);
        m.put("atteninit", e.atteninit);
        m.put("information", e.information);
        m.put("departmentAuditId", audit == null ? "" : audit.employeeId);
        m.put("departmentAttnId", attn == null ? "" : attn.employeeId);
        m.put("companyEndDate", c == null ? "" : c.companyEndDate);
        m.put("departmentAttnName", attn == null ? "" : attn.name);
        m.put("departmentAuditName", audit == null ? "" : audit.name);
        m.put("departmentAttnCode", attn == null ? "" : attn.personCode);
        m.put("departmentAuditCode", audit == null ? "" : audit.personCode);
        m.put("personCode", e.personCode);
        m.put("fromClientId", e.fromClientId);
        m.put("isrank", e.isrank);
        m.put("abmultiple", e.abmultiple);
        m.put("helpInit", e.helpInit);
        m.put("cappLs", c == null ? new ArrayList<Model.CappLs>() : c.cappLs);
        return m;
    }

    // ---------------------------------------------------------------- tokens and sessions

    /** Issues a new token pair for the employee (password grant). */
    public synchronized Model.Token issueToken(Model.Employee e, String clientId) {
        Model.Token t = new Model.Token();
        t.accessToken = UUID.randomUUID().toString();
        t.refreshToken = UUID.randomUUID().toString();
        t.employeeId = e.employeeId;
        t.clientId = clientId;
        long now = System.currentTimeMillis();
        t.expiresAt = now + tokenLifetimeSeconds * 1000;
        t.refreshExpiresAt = now + refreshTokenLifetimeSeconds * 1000;
        byAccess.put(t.accessToken, t);
        byRefresh.put(t.refreshToken, t);
        return t;
    }

    /** Rotates both tokens of a known, unexpired refresh token; null when the refresh token is not valid. */
    public synchronized Model.Token refresh(String refreshToken, String clientId) {
        Model.Token old = refreshToken == null ? null : byRefresh.get(refreshToken);
        if (old == null || old.refreshExpiresAt <= System.currentTimeMillis()) {
            return null;
        }
        revoke(old);
        Model.Employee e = findEmployee(old.employeeId);
        return e == null ? null : issueToken(e, clientId);
    }

    /** The token whose access token this is, if it has not expired; else null. */
    public synchronized Model.Token validAccessToken(String accessToken) {
        Model.Token t = accessToken == null ? null : byAccess.get(accessToken);
        return t != null && t.expiresAt > System.currentTimeMillis() ? t : null;
    }

    /** The token whose access token this is, expired or not; null when unknown. */
    public synchronized Model.Token findAccessToken(String accessToken) {
        return accessToken == null ? null : byAccess.get(accessToken);
    }

    public synchronized void revoke(Model.Token t) {
        byAccess.remove(t.accessToken);
        byRefresh.remove(t.refreshToken);
    }

    /** Opens a session for the employee, logged in with accessToken; returns its JSESSIONID. */
    public synchronized String openSession(String employeeId, String accessToken) {
        String id = UUID.randomUUID().toString().replace("-", "").toUpperCase();
        sessions.put(id, employeeId);
        sessionTokens.put(id, accessToken);
        return id;
    }

    /** The employee a JSESSIONID belongs to, or null. */
    public synchronized Model.Employee sessionEmployee(String sessionId) {
        String employeeId = sessionId == null ? null : sessions.get(sessionId);
        return employeeId == null ? null : findEmployee(employeeId);
    }

    /** Ends the session and revokes the access token it was opened with (logoff). */
    public synchronized void closeSession(String sessionId) {
        if (sessionId != null) {
            sessions.remove(sessionId);
            Model.Token t = findAccessToken(sessionTokens.remove(sessionId));
            if (t != null) {
                revoke(t);
            }
        }
    }

    // ---------------------------------------------------------------- notices and messages

    public synchronized List<Model.SystemNotice> systemNotices() {
        return new ArrayList<>(data.systemNotices);
    }

    public synchronized void addSystemNotice(Model.SystemNotice n) {
        data.systemNotices.add(n);
    }

    /** Published system notices, newest first. */
    public synchronized List<Model.SystemNotice> publishedNotices() {
        List<Model.SystemNotice> out = new ArrayList<>();
        for (Model.SystemNotice n : data.systemNotices) {
            if (n.published) {
                out.add(n);
            }
        }
        Collections.sort(out, new Comparator<Model.SystemNotice>() {
            @Override
            public int compare(Model.SystemNotice a, Model.SystemNotice b) {
                return String.valueOf(b.publishTime).compareTo(String.valueOf(a.publishTime));
            }
        });
        return out;
    }

    public synchronized List<Model.PushMessage> pushMessages() {
        return new ArrayList<>(data.pushMessages);
    }

    public synchronized void addPushMessage(Model.PushMessage m) {
        data.pushMessages.add(m);
    }

    /** A push message, sent now, to an employee's user and client (none when employeeId is empty or unknown). */
    public synchronized void pushTo(String employeeId, int msgType, String title, String text, String payload) {
        Model.Employee to = findEmployee(employeeId);
        if (to == null) {
            return;
        }
        Model.PushMessage m = new Model.PushMessage();
        m.id = newId();
        m.userCenterId = to.userCenterId;
        m.fromClientId = to.fromClientId;
        m.msgType = msgType;
        m.title = title;
        m.msgText = text;
        m.createTime = now();
        m.msgPayload = payload;
        addPushMessage(m);
    }

    /** The stored web page at this path under /web/, or null. */
    public synchronized Model.WebPage findWebPage(String path) {
        for (Model.WebPage p : data.webPages) {
            if (p.path.equals(path)) {
                return p;
            }
        }
        return null;
    }

    /** The messages to userCenterId sent by one of the clients (all clients when clientIds is null), newest first. */
    public synchronized List<Model.PushMessage> pushMessagesFor(String userCenterId, Set<String> clientIds) {
        List<Model.PushMessage> out = new ArrayList<>();
        for (Model.PushMessage m : data.pushMessages) {
            if (m.userCenterId.equals(userCenterId) && (clientIds == null || clientIds.contains(m.fromClientId))) {
                out.add(m);
            }
        }
        Collections.sort(out, new Comparator<Model.PushMessage>() {
            @Override
            public int compare(Model.PushMessage a, Model.PushMessage b) {
                return String.valueOf(b.createTime).compareTo(String.valueOf(a.createTime));
            }
        });
        return out;
    }

    // ---------------------------------------------------------------- quantify sheets and task hall

    public synchronized List<Model.Quantify> quantifies() {
        return new ArrayList<>(data.quantifies);
    }

    public synchronized Model.Quantify findQuantify(String id) {
        for (Model.Quantify q : data.quantifies) {
            if (q.id.equals(id)) {
                return q;
            }
        }
        return null;
    }

    public synchronized void addQuantify(Model.Quantify q) {
        data.quantifies.add(q);
    }

    public synchronized List<Model.QuantifyRecord> quantifyRecords(String quantifyId) {
        List<Model.QuantifyRecord> out = new ArrayList<>();
        for (Model.QuantifyRecord r : data.quantifyRecords) {
            if (quantifyId == null || r.quantifyId.equals(quantifyId)) {
                out.add(r);
            }
        }
        return out;
    }

    public synchronized void addQuantifyRecord(Model.QuantifyRecord r) {
        data.quantifyRecords.add(r);
    }

    /** Replaces every line of a quantify sheet with these. */
    public synchronized void replaceQuantifyRecords(String quantifyId, List<Model.QuantifyRecord> lines) {
        data.quantifyRecords.removeIf(r -> r.quantifyId.equals(quantifyId));
        data.quantifyRecords.addAll(lines);
    }

    /** The history of a quantify sheet, oldest first; every sheet's when quantifyId is null. */
    public synchronized List<Model.QuantifyStep> quantifySteps(String quantifyId) {
        List<Model.QuantifyStep> out = new ArrayList<>();
        for (Model.QuantifyStep s : data.quantifySteps) {
            if (quantifyId == null || s.quantifyId.equals(quantifyId)) {
                out.add(s);
            }
        }
        return out;
    }

    public synchronized void addQuantifyStep(Model.QuantifyStep s) {
        data.quantifySteps.add(s);
    }

    public synchronized List<Model.Event> events() {
        return new ArrayList<>(data.events);
    }

    public synchronized void addEvent(Model.Event e) {
        data.events.add(e);
    }

    public synchronized List<Model.Norm> norms() {
        return new ArrayList<>(data.norms);
    }

    public synchronized List<Model.EventType> eventTypes() {
        return new ArrayList<>(data.eventTypes);
    }

    public synchronized Model.Event findEvent(String id) {
        for (Model.Event e : data.events) {
            if (e.id.equals(id)) {
                return e;
            }
        }
        return null;
    }

    public synchronized List<Model.TaskHallItem> taskHallItems() {
        return new ArrayList<>(data.taskHallItems);
    }

    public synchronized Model.TaskHallItem findTaskHallItem(String id) {
        for (Model.TaskHallItem t : data.taskHallItems) {
            if (t.id.equals(id)) {
                return t;
            }
        }
        return null;
    }

    public synchronized void addTaskHallItem(Model.TaskHallItem t) {
        data.taskHallItems.add(t);
    }

    /** Removes a task-hall item and its employee rows. */
    public synchronized void removeTaskHallItem(String id) {
        data.taskHallItems.remove(findTaskHallItem(id));
        data.taskHallEmployees.removeIf(r -> r.taskId.equals(id));
    }

    /** The employee rows (participants / read receipts) of a task-hall item; all rows when taskId is null. */
    public synchronized List<Model.TaskHallEmployee> taskHallEmployees(String taskId) {
        List<Model.TaskHallEmployee> out = new ArrayList<>();
        for (Model.TaskHallEmployee r : data.taskHallEmployees) {
            if (taskId == null || r.taskId.equals(taskId)) {
                out.add(r);
            }
        }
        return out;
    }

    public synchronized void addTaskHallEmployee(Model.TaskHallEmployee r) {
        data.taskHallEmployees.add(r);
    }

    /** Removes the employee rows of a task-hall item. */
    public synchronized void removeTaskHallEmployees(String taskId) {
        data.taskHallEmployees.removeIf(r -> r.taskId.equals(taskId));
    }

    /** The employees a notice goes to: everyone in its company (pushType "0"), else pushEmpIds plus everyone in pushOrgIds or below. */
    public synchronized boolean isRecipient(Model.TaskHallItem t, Model.Employee e) {
        if (t.pushEmpIds.contains(e.employeeId) || ("0".equals(t.pushType) && e.companyId.equals(t.companyId))) {
            return true;
        }
        for (String org : t.pushOrgIds) {
            if (inDepartment(e, org)) {
                return true;
            }
        }
        return false;
    }

    public synchronized boolean hasRead(Model.TaskHallItem t, String employeeId) {
        for (Model.TaskHallEmployee r : data.taskHallEmployees) {
            if (r.taskId.equals(t.id) && r.empId.equals(employeeId)) {
                return true;
            }
        }
        return false;
    }

    public synchronized List<Model.Report> reports() {
        return new ArrayList<>(data.reports);
    }

    /** The award/deduction task of an employee, or null when the employee has none. */
    public synchronized Model.TaskTarget findTaskTarget(String employeeId) {
        for (Model.TaskTarget t : data.taskTargets) {
            if (t.employeeId.equals(employeeId)) {
                return t;
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- points: fixed and other scores, task results, lottery tickets, sign-in

    public synchronized List<Model.FixedScore> fixedScores() {
        return new ArrayList<>(data.fixedScores);
    }

    public synchronized List<Model.IntDafScore> intDafScores() {
        return new ArrayList<>(data.intDafScores);
    }

    /** The company's attendance rule, or null. */
    public synchronized Model.IntDafDuty findIntDafDuty(String companyId) {
        for (Model.IntDafDuty d : data.intDafDuties) {
            if (d.companyId.equals(companyId)) {
                return d;
            }
        }
        return null;
    }

    public synchronized List<Model.TaskScore> taskScores() {
        return new ArrayList<>(data.taskScores);
    }

    public synchronized List<Model.Prize> prizes() {
        return new ArrayList<>(data.prizes);
    }

    /** The company's sign-in setting, or null. */
    public synchronized Model.SignSetting findSignSetting(String companyId) {
        for (Model.SignSetting s : data.signSettings) {
            if (s.companyId.equals(companyId)) {
                return s;
            }
        }
        return null;
    }

    public synchronized List<Model.SignIn> signIns() {
        return new ArrayList<>(data.signIns);
    }

    public synchronized void addSignIn(Model.SignIn s) {
        data.signIns.add(s);
    }

    // ---------------------------------------------------------------- badge counts

    private static boolean isNotice(Model.TaskHallItem t) {
        return "3".equals(t.taskType);
    }

    /** What waits for this employee's review: quantify sheets, notices, tasks. */
    public synchronized Model.AuditCounts auditCounts(String employeeId) {
        Model.AuditCounts c = new Model.AuditCounts();
        for (Model.Quantify q : data.quantifies) {
            if (!"1".equals(q.delFlag) && QuantifyHandlers.awaits(q, employeeId)) {
                c.checkNum++;
            }
        }
        for (Model.TaskHallItem t : data.taskHallItems) {
            if (TaskHallHandlers.awaits(t, employeeId)) {
                if (isNotice(t)) {
                    c.noticeCheckNum++;
                } else {
                    c.taskCheckNum++;
                }
            }
        }
        return c;
    }

    /** Published notices addressed to this employee that the employee has not read. */
    public synchronized int unreadNoticeCount(String employeeId) {
        Model.Employee e = findEmployee(employeeId);
        int n = 0;
        for (Model.TaskHallItem t : data.taskHallItems) {
            if (e != null && isNotice(t) && "3".equals(t.status) && isRecipient(t, e) && !hasRead(t, employeeId)) {
                n++;
            }
        }
        return n;
    }

    /** Open tasks (status "3" sign-up or "4" in progress) this employee is responsible for / signed up for. */
    public synchronized Model.MyTaskCounts myTaskCounts(String employeeId) {
        Model.MyTaskCounts c = new Model.MyTaskCounts();
        for (Model.TaskHallItem t : data.taskHallItems) {
            if (isNotice(t) || !("3".equals(t.status) || "4".equals(t.status))) {
                continue;
            }
            boolean responsible = false;
            boolean signedUp = false;
            for (Model.TaskHallEmployee r : data.taskHallEmployees) {
                if (r.taskId.equals(t.id) && r.empId.equals(employeeId)) {
                    responsible |= "1".equals(r.flag);
                    signedUp |= "1".equals(r.isSignup);
                }
            }
            if (responsible) {
                c.myTaskConscientiousNum++;
            }
            if (signedUp) {
                c.myTaskParticipatesNum++;
            }
        }
        return c;
    }
}

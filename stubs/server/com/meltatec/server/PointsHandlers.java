// Stand-in for the app's backend: my points and value by month, total points, lottery tickets and the daily sign-in.
package com.meltatec.server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

/**
 * integralQuantifyAction!to_myIntegral / to_myOp / to_myIntegralQuantifyRecord / to_myOpIframe, intDafScoreAction!to_otherScores,
 * userMonthRankAction!to_getTotalBscoreLs, integralPrizeAction!to_myPrizes and indexAction's sign-in calls, all for the caller.
 * Months are "yyyyMM" ("yyyy-MM" is read too). A month's points, summed from the stored data:
 * daily = the signed B score of the caller's lines on passed sheets (status "3", not deleted) dated in the month, times num
 * when the line counts (isEventCount 1); fixed = the actual points of the fixed items; other = attendance (by the company's
 * IntDafDuty rule) + overtime + sales points + output value (sum of opScore by opType 1 real / 2 virtual / 3 generated) times
 * the rule's rate; sign-in = the points of the month's sign-ins; task = the settled task results. Their sum is the month's total.
 */
final class PointsHandlers {
    private PointsHandlers() {
    }

    /** MonthIntegralInfo of one employee and month. */
    static final class Month {
        String employeeId;
        String empNum;
        String name;
        String department;
        int year;
        int month;
        String searchMonth;
        double aReward;
        double aDeduct;
        double ascoreMonth;
        double bReward;
        double bDeduct;
        double bscoreMonth;
        double opReal;
        double opVirtual;
        double opGen;
        double opRealToBscore;
        double opVirtualToBscore;
        double opGenToBscore;
        double opToBscore;
        double fixedBscore;
        double attendanceBscore;
        double overtimeToBscore;
        double marketingToBscore;
        double signinAwardBscore;
        double taskBscore;
        double baseBscore;
        double workingAgeBscore;
        double totalBscore;
        transient double otherScore;
        transient boolean taskFlag;
        transient int taskRealAward;
        transient int taskRealCut;
        transient int taskOnePoint;
        transient int taskCutScale;
        transient List<Model.FixedScore> fixed = new ArrayList<>();
        transient Model.IntDafScore attendance;
    }

    // ---------------------------------------------------------------- endpoints

    /**
     * dataobj.obj = {bReward, bDeduct, taskfalg, task*ScoreTotal, dailyAward, otherScore, userMonthRankChart (Month),
     * ljRank [ranked people, the caller's place by month total], cfgFixedPoint [FixedScoreListInfo]}.
     */
    static Reply myIntegral(Req req) {
        String month = month(req.param("month"));
        Month m = month(req.store(), req.caller(), month);
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("bReward", Math.round(m.bReward));
        o.put("bDeduct", Math.round(m.bDeduct));
        o.put("taskfalg", m.taskFlag);
        o.put("taskCutScaleScoreTotal", m.taskCutScale);
        o.put("taskOnePointScoreTotal", m.taskOnePoint);
        o.put("taskRealAwardScoreTotal", m.taskRealAward);
        o.put("taskRealCutScoreTotal", m.taskRealCut);
        o.put("taskRealScoreTotal", Math.round(m.taskBscore));
        o.put("dailyAward", Math.round(m.bscoreMonth));
        o.put("otherScore", Math.round(m.otherScore));
        o.put("userMonthRankChart", m);
        o.put("ljRank", rank(req.store(), req.caller(), month));
        List<Map<String, Object>> fixed = new ArrayList<>();
        for (Model.FixedScore f : m.fixed) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("id", f.id);
            row.put("fixedName", f.fixedName);
            row.put("fixedScore", f.fixedScore);
            row.put("actualScore", f.actualScore);
            fixed.add(row);
        }
        o.put("cfgFixedPoint", fixed);
        return Reply.ok().obj(o);
    }

    /** dataobj.obj = MonthValueInfo {dafScores (the month's attendance), UserMonthRank (Month)}; this month when none is asked. */
    static Reply myOp(Req req) {
        Month m = month(req.store(), req.caller(), month(req.param("month")));
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("dafScores", m.attendance);
        o.put("UserMonthRank", m);
        return Reply.ok().obj(o);
    }

    /** dataobj.obj = {resultList: the month's award and deduction lines (EventListInfo), newest first, paged; pagination}. */
    static Reply myQuantifyRecords(Req req) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Model.QuantifyRecord r : lines(req.store(), req.caller().employeeId, month(req.param("month")))) {
            rows.add(eventInfo(req.store(), r));
        }
        return Reply.ok().obj(page(req, rows, "resultList"));
    }

    /** dataobj.obj = {RESULT_LIST: the month's value lines (opScore not 0) of opType and normId when given, paged; pagination}. */
    static Reply myOpIframe(Req req) {
        String opType = req.param("opType");
        String normId = req.param("normId");
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Model.QuantifyRecord r : lines(req.store(), req.caller().employeeId, month(req.param("month")))) {
            if (r.opScore != 0 && (opType == null || opType.equals(String.valueOf(r.opType)))
                    && (normId == null || normId.equals(r.normId))) {
                rows.add(eventInfo(req.store(), r));
            }
        }
        return Reply.ok().obj(page(req, rows, "RESULT_LIST"));
    }

    /** dataobj.obj = OtherIntegral {intDafDuty (the company's rule), intDafScore (the month's attendance), userMonthRank}. */
    static Reply otherScores(Req req) {
        Month m = month(req.store(), req.caller(), month(req.param("recordDate")));
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("intDafDuty", req.store().findIntDafDuty(req.caller().companyId));
        o.put("intDafScore", m.attendance);
        o.put("userMonthRank", m);
        return Reply.ok().obj(o);
    }

    /**
     * dataobj.resultlist = TotalIntegralListInfo per month with any points, newest first: the month's total as bscoreMonth, its
     * award and deduction B scores, and totalBscore = base + seniority points + the month totals up to that month.
     */
    static Reply totalScoreList(Req req) {
        Store store = req.store();
        Model.Employee e = req.caller();
        TreeSet<String> months = new TreeSet<>();
        for (Model.QuantifyRecord r : lines(store, e.employeeId, null)) {
            months.add(monthOf(r.recordDate));
        }
        for (Model.FixedScore f : store.fixedScores()) {
            if (f.employeeId.equals(e.employeeId)) {
                months.add(f.month);
            }
        }
        for (Model.IntDafScore a : store.intDafScores()) {
            if (a.employeeId.equals(e.employeeId)) {
                months.add(a.month);
            }
        }
        for (Model.TaskScore t : store.taskScores()) {
            if (t.employeeId.equals(e.employeeId)) {
                months.add(t.month);
            }
        }
        for (Model.SignIn s : store.signIns()) {
            if (s.employeeId.equals(e.employeeId)) {
                months.add(monthOf(s.signDate));
            }
        }
        double total = e.baseBscore + e.workingAgeBscore;
        List<Map<String, Object>> rows = new ArrayList<>();
        for (String month : months) {
            Month m = month(store, e, month);
            total += m.totalBscore;
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("year", m.year);
            row.put("month", m.month);
            row.put("totalBscore", total);
            row.put("ascoreMonth", m.ascoreMonth);
            row.put("aReward", m.aReward);
            row.put("aDeduct", m.aDeduct);
            row.put("bscoreMonth", m.totalBscore);
            row.put("bReward", m.bReward);
            row.put("bDeduct", m.bDeduct);
            row.put("attnAwardBscore", m.attendanceBscore);
            row.put("signinAwardBscore", m.signinAwardBscore);
            row.put("baseBscore", e.baseBscore);
            row.put("workingAgeBscore", e.workingAgeBscore);
            rows.add(0, row);
        }
        return Reply.ok().resultlist(rows);
    }

    /** dataobj.resultlist = the caller's lottery tickets (ListPrizeInfo) with isPrint as asked, newest first; pagination. */
    static Reply myPrizes(Req req) {
        Store store = req.store();
        String isPrint = req.param("entity.isPrint");
        List<Model.Prize> prizes = store.prizes();
        Collections.sort(prizes, new Comparator<Model.Prize>() {
            @Override
            public int compare(Model.Prize a, Model.Prize b) {
                return b.createDate.compareTo(a.createDate);
            }
        });
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Model.Prize p : prizes) {
            Model.QuantifyRecord r = findLine(store, p.recordId);
            Model.Quantify q = r == null ? null : store.findQuantify(r.quantifyId);
            if (q == null || "1".equals(q.delFlag) || !r.employeeId.equals(req.caller().employeeId)
                    || (isPrint != null && !isPrint.equals(String.valueOf(p.isPrint)))) {
                continue;
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", p.id);
            m.put("companyId", q.companyId);
            m.put("quantifyId", q.id);
            m.put("quantifyName", q.quantifyName);
            m.put("quantifyDate", q.quantifyDate);
            m.put("createEmployeeId", q.createPersonID);
            m.put("createPersonID", q.createPersonID);
            m.put("createEmpNum", q.createEmpNum);
            m.put("createUserName", q.createUserName);
            m.put("createFullName", q.createFullName);
            m.put("departmentId", q.createDepartmentId);
            m.put("attnEmployeeId", q.attnEmployeeId);
            m.put("attnEmpNum", q.attnEmpNum);
            m.put("attnFullName", q.attnFullName);
            m.put("auditEmployeeId", q.auditEmployeeId);
            m.put("auditEmpNum", q.auditEmpNum);
            m.put("auditFullName", q.auditFullName);
            m.put("employeeId", r.employeeId);
            m.put("empNum", r.empNum);
            m.put("name", r.name);
            m.put("eventId", r.eventId);
            m.put("eventName", r.eventName);
            m.put("descr", r.descr);
            m.put("normId", r.normId);
            m.put("normName", r.normName);
            m.put("typeId", r.typeId);
            m.put("typeName", r.typeName);
            m.put("num", r.num);
            m.put("bscore", (int) times(r, r.bscore));
            m.put("isPrize", r.isPrize);
            m.put("isPrint", p.isPrint);
            m.put("isPrintNum", p.isPrintNum);
            m.put("noPrintNum", p.isPrint == 0 ? 1 : 0);
            m.put("createDate", p.createDate);
            rows.add(m);
        }
        boolean all = "true".equals(req.param("pagination.all"));
        return Reply.ok().page(rows, all ? 1 : req.intParam("pagination.pageNo", 1), all ? 0 : req.intParam("pagination.pageSize", 20));
    }

    /**
     * Code 201 when the caller's company has no (enabled) sign-in; else dataobj.obj = signStatusInfo {signFlag (1 = signed
     * today), signDate (sign-ins this month), timeStart, signTimeEnd, signScore}.
     */
    static Reply checkSignInfo(Req req) {
        Model.SignSetting s = signSetting(req);
        if (s == null) {
            return Reply.code(201, "sign-in has not been set up");
        }
        String today = Store.now().substring(0, 10);
        int flag = 0;
        int count = 0;
        for (Model.SignIn in : signIns(req, monthOf(today))) {
            count++;
            if (in.signDate.startsWith(today)) {
                flag = 1;
            }
        }
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("signFlag", flag);
        o.put("signDate", count);
        o.put("timeStart", s.timeStart);
        o.put("signTimeEnd", s.timeEnd);
        o.put("signScore", s.signScore);
        return Reply.ok().obj(o);
    }

    /** Signs the caller in now: 201 when not set up, 202 outside timeStart..timeEnd or when already signed in today. */
    static Reply saveSignInfo(Req req) {
        Model.SignSetting s = signSetting(req);
        if (s == null) {
            return Reply.code(201, "sign-in has not been set up");
        }
        String now = Store.now();
        String time = now.substring(11, 16);
        if (time.compareTo(s.timeStart) < 0 || time.compareTo(s.timeEnd) > 0) {
            return Reply.code(202, "Sign in between " + s.timeStart + " and " + s.timeEnd);
        }
        for (Model.SignIn in : signIns(req, monthOf(now))) {
            if (in.signDate.startsWith(now.substring(0, 10))) {
                return Reply.code(202, "You have already signed in today");
            }
        }
        Model.SignIn in = new Model.SignIn();
        in.id = req.store().newId();
        in.employeeId = req.caller().employeeId;
        in.signDate = now;
        in.signScore = s.signScore;
        req.store().addSignIn(in);
        return Reply.ok();
    }

    /** dataobj.resultlist = the caller's sign-ins [{signDate}] in entity.signMonth; dataobj.obj = {signCountNum, signCountScore}. */
    static Reply signInfoList(Req req) {
        List<Map<String, Object>> rows = new ArrayList<>();
        int score = 0;
        for (Model.SignIn in : signIns(req, month(req.param("entity.signMonth")))) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("signDate", in.signDate);
            rows.add(m);
            score += in.signScore;
        }
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("signCountNum", rows.size());
        o.put("signCountScore", score);
        return Reply.ok().obj(o).resultlist(rows);
    }

    // ---------------------------------------------------------------- sums

    /** The employee's points of a month "yyyyMM". */
    static Month month(Store store, Model.Employee e, String month) {
        Month m = new Month();
        Model.Department d = store.findDepartment(e.departmentId);
        m.employeeId = e.employeeId;
        m.empNum = e.personCode;
        m.name = e.name;
        m.department = d == null ? "" : d.name;
        m.year = Integer.parseInt(month.substring(0, 4));
        m.month = Integer.parseInt(month.substring(4, 6));
        m.searchMonth = month;
        m.baseBscore = e.baseBscore;
        m.workingAgeBscore = e.workingAgeBscore;
        for (Model.QuantifyRecord r : lines(store, e.employeeId, month)) {
            double a = times(r, r.ascore);
            double b = times(r, r.bscore);
            double op = times(r, r.opScore);
            if (a > 0) {
                m.aReward += a;
            } else {
                m.aDeduct += a;
            }
            if (b > 0) {
                m.bReward += b;
            } else {
                m.bDeduct += b;
            }
            if (r.opType == 1) {
                m.opReal += op;
            } else if (r.opType == 2) {
                m.opVirtual += op;
            } else if (r.opType == 3) {
                m.opGen += op;
            }
        }
        m.ascoreMonth = m.aReward + m.aDeduct;
        m.bscoreMonth = m.bReward + m.bDeduct;
        Model.IntDafDuty rule = store.findIntDafDuty(e.companyId);
        if (rule != null) {
            m.opRealToBscore = m.opReal * rule.opRealRate;
            m.opVirtualToBscore = m.opVirtual * rule.opVirtualRate;
            m.opGenToBscore = m.opGen * rule.opGenRate;
            m.opToBscore = m.opRealToBscore + m.opVirtualToBscore + m.opGenToBscore;
        }
        for (Model.FixedScore f : store.fixedScores()) {
            if (f.employeeId.equals(e.employeeId) && f.month.equals(month)) {
                m.fixed.add(f);
                m.fixedBscore += f.actualScore;
            }
        }
        for (Model.IntDafScore a : store.intDafScores()) {
            if (a.employeeId.equals(e.employeeId) && a.month.equals(month)) {
                m.attendance = a;
                m.overtimeToBscore = a.overtimeScore;
                m.marketingToBscore = a.marketingScore;
                if (rule != null) {
                    boolean full = a.sickLeaveDays == 0 && a.otherLeaveDays == 0 && a.absenceDays == 0;
                    m.attendanceBscore = (full ? rule.fullAtt : 0) + rule.lessOff * Math.max(0, a.actualDays - a.planDays)
                            - rule.sickLeave * a.sickLeaveDays - rule.otherLeave * a.otherLeaveDays - rule.multiOff * a.absenceDays;
                }
            }
        }
        m.otherScore = m.attendanceBscore + m.overtimeToBscore + m.marketingToBscore + m.opToBscore;
        for (Model.SignIn s : store.signIns()) {
            if (s.employeeId.equals(e.employeeId) && monthOf(s.signDate).equals(month)) {
                m.signinAwardBscore += s.signScore;
            }
        }
        for (Model.TaskScore t : store.taskScores()) {
            if (t.employeeId.equals(e.employeeId) && t.month.equals(month)) {
                m.taskFlag = true;
                m.taskRealAward += t.taskRealAwardScore;
                m.taskRealCut += t.taskRealCutScore;
                m.taskOnePoint += t.taskOnePointScore;
                m.taskCutScale += t.taskCutScaleScore;
            }
        }
        m.taskBscore = m.taskRealAward + m.taskRealCut + m.taskOnePoint + m.taskCutScale;
        m.totalBscore = m.bscoreMonth + m.fixedBscore + m.otherScore + m.signinAwardBscore + m.taskBscore;
        return m;
    }

    /** [ranked people of the company (isrank "1"), the employee's place among them by month total; equal totals share a place]. */
    static int[] rank(Store store, Model.Employee e, String month) {
        double mine = month(store, e, month).totalBscore;
        int people = 0;
        int better = 0;
        for (Model.Employee other : store.employees()) {
            if ("1".equals(other.isrank) && other.companyId.equals(e.companyId)) {
                people++;
                if (month(store, other, month).totalBscore > mine) {
                    better++;
                }
            }
        }
        return new int[]{people, better + 1};
    }

    /** The employee's lines on passed, undeleted sheets dated in month (every month when null), newest first. */
    static List<Model.QuantifyRecord> lines(Store store, String employeeId, String month) {
        List<Model.QuantifyRecord> out = new ArrayList<>();
        for (Model.QuantifyRecord r : store.quantifyRecords(null)) {
            Model.Quantify q = store.findQuantify(r.quantifyId);
            if (q != null && "3".equals(q.status) && !"1".equals(q.delFlag) && employeeId.equals(r.employeeId)
                    && r.recordDate != null && (month == null || monthOf(r.recordDate).equals(month))) {
                out.add(r);
            }
        }
        Collections.sort(out, new Comparator<Model.QuantifyRecord>() {
            @Override
            public int compare(Model.QuantifyRecord a, Model.QuantifyRecord b) {
                return b.recordDate.compareTo(a.recordDate);
            }
        });
        return out;
    }

    /** A line's score: times num when the line counts (isEventCount 1), as the app shows it. */
    static double times(Model.QuantifyRecord r, int score) {
        return r.isEventCount == 0 ? score : score * r.num;
    }

    // ---------------------------------------------------------------- helpers

    private static Model.QuantifyRecord findLine(Store store, String id) {
        for (Model.QuantifyRecord r : store.quantifyRecords(null)) {
            if (r.id.equals(id)) {
                return r;
            }
        }
        return null;
    }

    /** EventListInfo: the line and its sheet as QuantifyMode. */
    private static Map<String, Object> eventInfo(Store store, Model.QuantifyRecord r) {
        Model.Quantify q = store.findQuantify(r.quantifyId);
        Map<String, Object> sheet = new LinkedHashMap<>();
        sheet.put("quantifyName", q.quantifyName);
        sheet.put("createUserName", q.createUserName);
        sheet.put("attnFullName", q.attnFullName);
        sheet.put("auditFullName", q.auditFullName);
        sheet.put("remark", q.remark);
        sheet.put("copySomeoneEmpId", q.copySomeoneEmpId);
        sheet.put("copySomeoneEmpName", q.copySomeoneEmpName);
        sheet.put("copySomeoneEmpNum", q.copySomeoneEmpNum);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("eventName", r.eventName);
        m.put("descr", r.descr);
        m.put("normId", r.normId);
        m.put("recordDate", r.recordDate);
        m.put("isEventCount", r.isEventCount);
        m.put("num", r.num);
        m.put("ascore", r.ascore);
        m.put("bscore", r.bscore);
        m.put("opScore", r.opScore);
        m.put("opType", r.opType);
        m.put("quantify", sheet);
        return m;
    }

    /** {listKey: page pagination.pageNo of pagination.pageSize rows, pagination}. */
    private static Map<String, Object> page(Req req, List<Map<String, Object>> rows, String listKey) {
        int pageNo = req.intParam("pagination.pageNo", 1);
        int pageSize = req.intParam("pagination.pageSize", 20);
        Map<String, Object> o = new LinkedHashMap<>();
        o.put(listKey, Store.slice(rows, pageNo, pageSize));
        o.put("pagination", Model.Pagination.of(rows.size(), pageNo, pageSize));
        return o;
    }

    private static Model.SignSetting signSetting(Req req) {
        Model.SignSetting s = req.store().findSignSetting(req.caller().companyId);
        return s == null || !s.enabled ? null : s;
    }

    /** The caller's sign-ins in month "yyyyMM", oldest first. */
    private static List<Model.SignIn> signIns(Req req, String month) {
        List<Model.SignIn> out = new ArrayList<>();
        for (Model.SignIn s : req.store().signIns()) {
            if (s.employeeId.equals(req.caller().employeeId) && monthOf(s.signDate).equals(month)) {
                out.add(s);
            }
        }
        return out;
    }

    /** "yyyyMM" of a month given as "yyyyMM" or "yyyy-MM"; this month when absent. */
    private static String month(String month) {
        if (month == null || month.trim().isEmpty()) {
            return new SimpleDateFormat("yyyyMM").format(new Date());
        }
        return month.replace("-", "").trim().substring(0, 6);
    }

    /** "yyyyMM" of a date "yyyy-MM-dd...". */
    private static String monthOf(String date) {
        return date.substring(0, 4) + date.substring(5, 7);
    }
}

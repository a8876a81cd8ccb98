// Stand-in for the app's backend: award/deduction task targets and the first reviewer's statistics.
package com.meltatec.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * awardCutTaskAction / awardCutTaskPerRelatedAction (form calls) and points/intNewAwardCutTaskAppController (JSON
 * bodies labelled as form data; replies {"code","msg","dataObj"[, "hasMore"]}).
 * An employee's records are the lines of the passed, undeleted sheets the employee approved as first reviewer, each
 * dated by its recordDate: a line gives bscore x num points (an award when positive, a deduction when negative) and one
 * person-time. Targets come from the stored TaskTarget; a shortfall costs one point per missing point or person-time.
 */
final class TargetHandlers {
    private TargetHandlers() {
    }

    // ---------------------------------------------------------------- periods and sums

    /** Award points (> 0), deduction points (<= 0) and person-times of some records. */
    static final class Sums {
        int award;
        int cut;
        int num;

        void add(Model.QuantifyRecord r) {
            int v = r.bscore * r.num;
            if (v > 0) {
                award += v;
            } else {
                cut += v;
            }
            num++;
        }

        /** The deduction ratio in percent of the award, 0 without an award. */
        float ratio() {
            return award == 0 ? 0f : Math.abs(cut) * 100f / award;
        }
    }

    /** "yyyyMMdd" of a record. */
    static String dayKey(Model.QuantifyRecord r) {
        return digits(r.recordDate).substring(0, 8);
    }

    static String digits(String s) {
        return s == null ? "" : s.replaceAll("[^0-9]", "");
    }

    /** The stage (1-4) of a day of the month: 1-7, 8-14, 15-21, 22-end. */
    static int stage(int day) {
        return Math.min(4, (day - 1) / 7 + 1);
    }

    /**
     * Whether a day "yyyyMMdd" lies in the period: graphical 0 the day time, 1 stage week (1-4, or the whole month when
     * week < 1) of the month of time, 2 the month "yyyyMM", 3 the year "yyyy".
     */
    static boolean inPeriod(String day, int graphical, String time, int week) {
        if (graphical == 1) {
            return day.startsWith(time.substring(0, 6)) && (week < 1 || stage(Integer.parseInt(day.substring(6))) == week);
        }
        return day.startsWith(time);
    }

    /** The records of the employee (see the class comment), newest first. */
    static List<Model.QuantifyRecord> records(Store store, String employeeId) {
        Set<String> sheets = new HashSet<>();
        for (Model.Quantify q : store.quantifies()) {
            if ("3".equals(q.status) && !"1".equals(q.delFlag) && employeeId.equals(q.attnEmployeeId)) {
                sheets.add(q.id);
            }
        }
        List<Model.QuantifyRecord> out = new ArrayList<>();
        for (Model.QuantifyRecord r : store.quantifyRecords(null)) {
            if (sheets.contains(r.quantifyId)) {
                out.add(r);
            }
        }
        Collections.sort(out, new Comparator<Model.QuantifyRecord>() {
            @Override
            public int compare(Model.QuantifyRecord a, Model.QuantifyRecord b) {
                int c = String.valueOf(b.recordDate).compareTo(String.valueOf(a.recordDate));
                return c != 0 ? c : a.id.compareTo(b.id);
            }
        });
        return out;
    }

    static Sums sum(List<Model.QuantifyRecord> records, int graphical, String time, int week) {
        Sums s = new Sums();
        for (Model.QuantifyRecord r : records) {
            if (inPeriod(dayKey(r), graphical, time, week)) {
                s.add(r);
            }
        }
        return s;
    }

    static String percent(float ratio) {
        return String.format(Locale.ROOT, "%.1f%%", ratio);
    }

    // ---------------------------------------------------------------- a month against the targets

    /** One employee's month measured against the task targets. */
    static final class Progress {
        final Model.TaskTarget target;
        final Sums month;
        final Sums[] stages = new Sums[4];
        final boolean settled;
        int stagesBegun;
        int daysCounted;
        int doneDays;
        int dayShortfall;
        int awardShortfall;
        int cutShortfall;
        int pointShortfall;
        int ratioShortfall;
        final int[] stageAwardShortfall = new int[4];
        final int[] stageCutShortfall = new int[4];
        final int[] stagePointShortfall = new int[4];

        /** month "yyyyMM"; only the stages and days that have begun by today count towards a shortfall. */
        Progress(Model.TaskTarget target, List<Model.QuantifyRecord> records, String month) {
            this.target = target;
            this.month = sum(records, 2, month, 0);
            YearMonth ym = YearMonth.of(Integer.parseInt(month.substring(0, 4)), Integer.parseInt(month.substring(4, 6)));
            LocalDate today = LocalDate.now();
            int finallyDay = Integer.parseInt(target.finallyDay.isEmpty() ? "10" : target.finallyDay);
            settled = !today.isBefore(ym.plusMonths(1).atDay(Math.min(finallyDay, ym.plusMonths(1).lengthOfMonth())));
            YearMonth now = YearMonth.from(today);
            daysCounted = ym.isBefore(now) ? ym.lengthOfMonth() : ym.equals(now) ? today.getDayOfMonth() : 0;
            stagesBegun = daysCounted == 0 ? 0 : stage(daysCounted);
            for (int w = 0; w < 4; w++) {
                stages[w] = sum(records, 1, month, w + 1);
                if (w < stagesBegun) {
                    stageAwardShortfall[w] = Math.max(0, target.awardTarget - stages[w].award);
                    stageCutShortfall[w] = Math.max(0, target.cutTarget - Math.abs(stages[w].cut));
                    stagePointShortfall[w] = Math.max(0, target.pointTarget - stages[w].num);
                }
            }
            boolean begun = daysCounted > 0;
            if ("1".equals(target.awardCutCycle)) {
                for (int w = 0; w < 4; w++) {
                    awardShortfall += stageAwardShortfall[w];
                    cutShortfall += stageCutShortfall[w];
                }
            } else if (begun) {
                awardShortfall = Math.max(0, target.awardTarget - this.month.award);
                cutShortfall = Math.max(0, target.cutTarget - Math.abs(this.month.cut));
            }
            if ("0".equals(target.onePointCycle)) {
                for (int d = 1; d <= daysCounted; d++) {
                    int n = sum(records, 0, month + (d < 10 ? "0" : "") + d, 0).num;
                    if (n >= target.pointTarget) {
                        doneDays++;
                    } else {
                        dayShortfall += target.pointTarget - n;
                    }
                }
                pointShortfall = dayShortfall;
            } else if ("1".equals(target.onePointCycle)) {
                for (int w = 0; w < 4; w++) {
                    pointShortfall += stagePointShortfall[w];
                }
            } else if (begun) {
                pointShortfall = Math.max(0, target.pointTarget - this.month.num);
            }
            if (begun && this.month.ratio() < target.cutScale) {
                int needed = (int) Math.ceil(this.month.award * target.cutScale / 100.0);
                ratioShortfall = Math.max(0, needed - Math.abs(this.month.cut));
            }
        }

        int totalShortfall() {
            return awardShortfall + cutShortfall + pointShortfall + ratioShortfall;
        }

        /** The latest stage that has begun (0-3), the last one for a past month. */
        Sums currentStage() {
            return stages[Math.max(0, stagesBegun - 1)];
        }
    }

    /** The employee of a JSON call: "employeeId" holds the login user id (USERINFO.userId) or an employee id. */
    static Model.Employee employee(Req req, String id) {
        Model.Employee e = id == null ? null : req.store().findEmployeeByUserId(id);
        if (e == null && id != null) {
            e = req.store().findEmployee(id);
        }
        return e == null ? req.caller() : e;
    }

    static Model.Employee employee(Req req) {
        Model.Employee e = req.store().findEmployee(req.param("entity.employeeId", ""));
        return e == null ? req.caller() : e;
    }

    static String month(String time) {
        String d = digits(time);
        return d.length() >= 6 ? d.substring(0, 6) : YearMonth.now().toString().replace("-", "");
    }

    // ---------------------------------------------------------------- awardCutTaskPerRelatedAction

    /** to_getTaskEmpCheck: dataobj.obj = whether the employee has an award/deduction task. */
    static Reply taskEmpCheck(Req req) {
        return Reply.ok().obj(req.store().findTaskTarget(employee(req).employeeId) != null);
    }

    /** to_getTaskEmpDetailsApp (entity.employeeId, entity.queryTime "yyyyMM" or "yyyy-MM"): dataobj.obj = PersonPrizeBuckleTask. */
    static Reply taskEmpDetails(Req req) {
        Model.Employee e = employee(req);
        Model.TaskTarget t = req.store().findTaskTarget(e.employeeId);
        if (t == null) {
            return Reply.code(202, "No award/deduction task");
        }
        Progress p = new Progress(t, records(req.store(), e.employeeId), month(req.param("entity.queryTime")));
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("awardCutCycleAwCu", t.awardCutCycle);
        m.put("onePointCycle", t.onePointCycle);
        m.put("finallyDay", t.finallyDay);
        m.put("settlement", p.settled);
        m.put("targetBscoreAward", t.awardTarget);
        m.put("targetBscoreCut", t.cutTarget);
        m.put("pointTarget", t.pointTarget);
        m.put("targetCutScale", t.cutScale);
        String[] names = {"First", "Second", "Third", "Fourth"};
        boolean stageCycle = "1".equals(t.awardCutCycle);
        for (int w = 0; w < 4; w++) {
            m.put("real" + names[w] + "WeekAward", p.stages[w].award);
            m.put("real" + names[w] + "WeekCut", Math.abs(p.stages[w].cut));
            m.put("preCut" + names[w] + "WeekAward", stageCycle ? p.stageAwardShortfall[w] : 0);
            m.put("preCut" + names[w] + "WeekCut", stageCycle ? p.stageCutShortfall[w] : 0);
            m.put(names[w].toLowerCase(Locale.ROOT) + "PointWeek", p.stages[w].num);
            m.put("preCut" + names[w] + "WeekPoint", "1".equals(t.onePointCycle) ? p.stagePointShortfall[w] : 0);
        }
        m.put("realBscoreMonthAward", p.month.award);
        m.put("realBscoreMonthCut", Math.abs(p.month.cut));
        m.put("preCutMonthAward", stageCycle ? 0 : p.awardShortfall);
        m.put("preCutMonthCut", stageCycle ? 0 : p.cutShortfall);
        m.put("totalPreCutAward", p.awardShortfall);
        m.put("totalPreCutCut", p.cutShortfall);
        m.put("totalPointNum", p.month.num);
        m.put("totalPreCutEmp", p.pointShortfall);
        m.put("doneDay", p.doneDays);
        m.put("undoneDay", "0".equals(t.onePointCycle) ? p.daysCounted - p.doneDays : 0);
        m.put("undownDayPiontCut", p.dayShortfall);
        m.put("completionCutScale", p.month.ratio());
        m.put("preCutScale", p.ratioShortfall);
        m.put("totalEstimateCut", p.totalShortfall());
        m.put("totalRealCut", p.settled ? p.totalShortfall() : 0);
        return Reply.ok().obj(m);
    }

    /**
     * to_awardCutTaskList (entity.queryTime, pagination.*): dataobj.resultlist = ManagerCheckInfo of each employee with a
     * task whose department has the caller as first or final reviewer; all rows when pagination.all is true.
     */
    static Reply awardCutTaskList(Req req) {
        Store store = req.store();
        String month = month(req.param("entity.queryTime"));
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Model.Employee e : store.employees()) {
            Model.TaskTarget t = store.findTaskTarget(e.employeeId);
            Model.Department d = store.findDepartment(e.departmentId);
            String me = req.caller().employeeId;
            if (t == null || d == null || !(me.equals(d.attnEmployeeId) || me.equals(d.auditEmployeeId))) {
                continue;
            }
            Progress p = new Progress(t, records(store, e.employeeId), month);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("personName", e.name);
            m.put("departmentName", d.name);
            m.put("awardCutCycle", t.awardCutCycle);
            m.put("onePointCycle", t.onePointCycle);
            m.put("awardBscore", t.awardTarget);
            m.put("cutBscore", t.cutTarget);
            m.put("awardCutOnePoint", t.pointTarget);
            m.put("cutScale", t.cutScale);
            m.put("completedAwardTarget", p.month.award);
            m.put("completedCutTarget", Math.abs(p.month.cut));
            m.put("completedTarget", p.month.num);
            m.put("completedWeekAwardTarget", p.currentStage().award);
            m.put("completedWeekCutTarget", Math.abs(p.currentStage().cut));
            m.put("completedWeekTarget", p.currentStage().num);
            m.put("completedDayTarget", p.doneDays);
            m.put("totalAwardDeductScore", p.awardShortfall);
            m.put("totalCutDeductScore", p.cutShortfall);
            m.put("totalOnePointDeductScore", p.pointShortfall);
            m.put("totalCutScaleScore", p.ratioShortfall);
            m.put("realcompletedScore", p.totalShortfall());
            m.put("totalRealComplete", p.settled ? p.totalShortfall() : 0);
            m.put("settlement", p.settled);
            rows.add(m);
        }
        boolean all = "true".equals(req.param("pagination.all"));
        return Reply.ok().page(rows, req.intParam("pagination.pageNo", 1), all ? 0 : req.intParam("pagination.pageSize", 20));
    }

    // ---------------------------------------------------------------- awardCutTaskAction

    static int graphical(Req req) {
        return req.intParam("entity.graphical", 0);
    }

    /**
     * to_getTaskRecordGraphical (entity.employeeId, entity.graphical, entity.taskTime[, entity.taskWeek]):
     * dataobj.resultlist = PrizeBuckleItem per day of the month of a day (0), per stage of a month (1), per month of a
     * year (2), per year of the five ending at a year (3); dataobj.obj = PrizeBuckleTaskTarget.
     */
    static Reply taskRecordGraphical(Req req) {
        Model.Employee e = employee(req);
        List<Model.QuantifyRecord> records = records(req.store(), e.employeeId);
        String time = digits(req.param("entity.taskTime"));
        int graphical = graphical(req);
        int year = Integer.parseInt(time.substring(0, 4));
        List<Map<String, Object>> items = new ArrayList<>();
        if (graphical == 0 || graphical == 1) {
            YearMonth ym = YearMonth.of(year, Integer.parseInt(time.substring(4, 6)));
            String month = time.substring(0, 6);
            int n = graphical == 0 ? ym.lengthOfMonth() : 4;
            for (int i = 1; i <= n; i++) {
                int firstDay = graphical == 0 ? i : (i - 1) * 7 + 1;
                String day = month + (firstDay < 10 ? "0" : "") + firstDay;
                Sums s = graphical == 0 ? sum(records, 0, day, 0) : sum(records, 1, month, i);
                items.add(item(s, day, month, String.valueOf(year)));
            }
        } else if (graphical == 2) {
            for (int m = 1; m <= 12; m++) {
                String month = year + (m < 10 ? "0" : "") + m;
                items.add(item(sum(records, 2, month, 0), "", month, String.valueOf(year)));
            }
        } else {
            for (int y = year - 4; y <= year; y++) {
                items.add(item(sum(records, 3, String.valueOf(y), 0), "", "", String.valueOf(y)));
            }
        }
        Model.TaskTarget t = req.store().findTaskTarget(e.employeeId);
        Map<String, Object> target = new LinkedHashMap<>();
        target.put("awardSystem", t == null ? 0 : t.awardTarget);
        target.put("awardCutOnePointSystem", t == null ? 0 : t.pointTarget);
        target.put("cutScale", t == null ? 0 : t.cutScale);
        target.put("cutBscoreSysTem", t == null ? 0 : t.cutTarget);
        return Reply.ok().resultlist(items).obj(target);
    }

    private static Map<String, Object> item(Sums s, String day, String month, String year) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("totalBReward", s.award);
        m.put("totalBDeduct", s.cut);
        m.put("totalNum", s.num);
        m.put("day", day);
        m.put("month", month);
        m.put("year", year);
        return m;
    }

    /**
     * to_getTaskRecordList (entity.employeeId, entity.taskTime, entity.graphical[, entity.taskType 0 award / 1 deduction]
     * [, entity.taskWeek], pagination.pageNo/pageSize): a page of RatioDetailItem {bscore, name, eventName, quantify} and
     * dataobj.obj = RatioDetailHeader {award, cut, num} of the whole period.
     */
    static Reply taskRecordList(Req req) {
        Store store = req.store();
        List<Model.QuantifyRecord> records = records(store, employee(req).employeeId);
        String time = digits(req.param("entity.taskTime"));
        int graphical = graphical(req);
        int week = req.intParam("entity.taskWeek", -1);
        int taskType = req.intParam("entity.taskType", -1);
        Sums header = new Sums();
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Model.QuantifyRecord r : records) {
            if (!inPeriod(dayKey(r), graphical, time, week)) {
                continue;
            }
            header.add(r);
            int v = r.bscore * r.num;
            if ((taskType == 0 && v <= 0) || (taskType == 1 && v >= 0)) {
                continue;
            }
            Model.Quantify q = store.findQuantify(r.quantifyId);
            Map<String, Object> quantify = new LinkedHashMap<>();
            quantify.put("quantifyDate", q.quantifyDate);
            quantify.put("empCount", employeeCount(store, q.id));
            quantify.put("companyId", q.companyId);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("bscore", v);
            m.put("name", r.name);
            m.put("eventName", r.eventName);
            m.put("quantify", quantify);
            rows.add(m);
        }
        Map<String, Object> obj = new LinkedHashMap<>();
        obj.put("award", header.award);
        obj.put("cut", header.cut);
        obj.put("num", header.num);
        return Reply.ok().page(rows, req.intParam("pagination.pageNo", 1), req.intParam("pagination.pageSize", 20)).obj(obj);
    }

    private static int employeeCount(Store store, String quantifyId) {
        Set<String> people = new HashSet<>();
        for (Model.QuantifyRecord r : store.quantifyRecords(quantifyId)) {
            people.add(r.employeeId);
        }
        return people.size();
    }

    // ---------------------------------------------------------------- points/intNewAwardCutTaskAppController (JSON)

    private static JsonObject body(Req req) {
        JsonElement json = req.json();
        return json != null && json.isJsonObject() ? json.getAsJsonObject() : new JsonObject();
    }

    private static String str(JsonObject o, String name) {
        return o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsString() : null;
    }

    private static Reply dataObj(Object dataObj, Boolean hasMore) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", 200);
        m.put("msg", "ok");
        m.put("dataObj", dataObj);
        if (hasMore != null) {
            m.put("hasMore", hasMore);
        }
        return Reply.json(200, m);
    }

    /** MonthCheckStatisticsInfo of a month; expCutScore = the shortfall against the task targets (0 without a task). */
    private static Map<String, Object> monthStatistics(Store store, Model.Employee e, List<Model.QuantifyRecord> records,
                                                       Sums s, String month) {
        Model.TaskTarget t = store.findTaskTarget(e.employeeId);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("expCutScore", t == null || month == null ? 0 : new Progress(t, records, month).totalShortfall());
        m.put("awardBscore", s.award);
        m.put("cutBscore", s.cut);
        m.put("awardCutPoint", s.num);
        m.put("cutScale", percent(s.ratio()));
        return m;
    }

    /** getAwardCutTaskApp {employeeId, companyId, khTime "yyyyMM"}: dataObj = MonthCheckStatisticsInfo. */
    static Reply awardCutTask(Req req) {
        JsonObject b = body(req);
        Model.Employee e = employee(req, str(b, "employeeId"));
        List<Model.QuantifyRecord> records = records(req.store(), e.employeeId);
        String month = month(str(b, "khTime"));
        return dataObj(monthStatistics(req.store(), e, records, sum(records, 2, month, 0), month), null);
    }

    /** dayBTotalAwardCutScorceApp {employeeId, companyId, monthStart "yyyyMM"}: dataObj = DayCheckStatisticsInfo. */
    static Reply dayAwardCut(Req req) {
        JsonObject b = body(req);
        List<Model.QuantifyRecord> records = records(req.store(), employee(req, str(b, "employeeId")).employeeId);
        String month = month(str(b, "monthStart"));
        int days = YearMonth.of(Integer.parseInt(month.substring(0, 4)), Integer.parseInt(month.substring(4))).lengthOfMonth();
        List<Map<String, Object>> perDay = new ArrayList<>();
        for (int d = 1; d <= days; d++) {
            Sums s = sum(records, 0, month + (d < 10 ? "0" : "") + d, 0);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("awardBscore", s.award);
            m.put("cutBscore", s.cut);
            m.put("awardCutPoint", s.num);
            perDay.add(m);
        }
        Sums total = sum(records, 2, month, 0);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("dayRewardNumTotalCount", total.num);
        m.put("days", days);
        m.put("daybRewardTotalCount", total.award);
        m.put("daybDeductasTotalCount", total.cut);
        m.put("dayBTotalAwardCutScorce", perDay);
        return dataObj(m, null);
    }

    /** myCkeckDetailApp {employeeId, companyId, startDate, endDate "yyyyMMdd", pageNo, pageSize}: dataObj = [DayCheckEventInfo], hasMore. */
    static Reply checkDetail(Req req) {
        JsonObject b = body(req);
        List<Model.QuantifyRecord> records = records(req.store(), employee(req, str(b, "employeeId")).employeeId);
        String start = digits(str(b, "startDate"));
        String end = digits(str(b, "endDate"));
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Model.QuantifyRecord r : records) {
            String day = dayKey(r);
            if (day.compareTo(start) >= 0 && day.compareTo(end) <= 0) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("empName", r.name);
                m.put("bscore", r.bscore * r.num);
                m.put("eventName", r.eventName);
                rows.add(m);
            }
        }
        int pageNo = b.has("pageNo") ? b.get("pageNo").getAsInt() : 1;
        int pageSize = b.has("pageSize") ? b.get("pageSize").getAsInt() : 20;
        return dataObj(Store.slice(rows, pageNo, pageSize), pageNo * pageSize < rows.size());
    }

    /** The periods of a statistics call: the 12 months of "yyyy" (monthOrStage "12") or the 4 stages of "yyyyMM". */
    private static List<int[]> periods(String monthStart, String monthOrStage) {
        List<int[]> out = new ArrayList<>();
        boolean stages = "4".equals(monthOrStage);
        for (int i = 1; i <= (stages ? 4 : 12); i++) {
            out.add(new int[]{stages ? 1 : 2, i});
        }
        return out;
    }

    private static String periodTime(String monthStart, int[] period) {
        return period[0] == 1 ? monthStart.substring(0, 6) : monthStart.substring(0, 4) + (period[1] < 10 ? "0" : "") + period[1];
    }

    /**
     * rewardNumStatisticsApp {employeeId, monthStart, monthOrStage}: dataObj = PersonNumData, the number of people awarded
     * in each period and in all of them.
     */
    static Reply rewardNumStatistics(Req req) {
        JsonObject b = body(req);
        List<Model.QuantifyRecord> records = records(req.store(), employee(req, str(b, "employeeId")).employeeId);
        String start = digits(str(b, "monthStart"));
        Set<String> everyone = new HashSet<>();
        List<Integer> counts = new ArrayList<>();
        for (int[] period : periods(start, str(b, "monthOrStage"))) {
            Set<String> people = new HashSet<>();
            for (Model.QuantifyRecord r : records) {
                if (r.bscore * r.num > 0 && inPeriod(dayKey(r), period[0], periodTime(start, period), period[0] == 1 ? period[1] : 0)) {
                    people.add(r.employeeId);
                }
            }
            everyone.addAll(people);
            counts.add(people.size());
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("dayRewardNumTotal", counts);
        m.put("dayRewardNumTotalCount", everyone.size());
        return dataObj(m, null);
    }

    /** awardCutRatioApp {employeeId, monthStart, monthOrStage}: dataObj = [RatioData] of each period. */
    static Reply awardCutRatio(Req req) {
        JsonObject b = body(req);
        Model.Employee e = employee(req, str(b, "employeeId"));
        List<Model.QuantifyRecord> records = records(req.store(), e.employeeId);
        String start = digits(str(b, "monthStart"));
        List<Map<String, Object>> out = new ArrayList<>();
        for (int[] period : periods(start, str(b, "monthOrStage"))) {
            String time = periodTime(start, period);
            Sums s = sum(records, period[0], time, period[0] == 1 ? period[1] : 0);
            out.add(monthStatistics(req.store(), e, records, s, period[0] == 2 ? time : null));
        }
        return dataObj(out, null);
    }
}

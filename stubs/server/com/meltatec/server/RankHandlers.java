// Stand-in for the app's backend: my scores and the ranking reports, computed from the stored award/deduction records.
package com.meltatec.server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * userMonthRankAction!to_getCurUserScore, reportAction!to_listMyReport, to_reportView and to_reportIntegralRank.
 * A person's B score for a period is the sum of the signed bscore (times num) of their records on passed sheets (status "3", not
 * deleted) dated in the period; with no period it is the total: base + seniority B score plus all those records.
 * Periods are months "yyyyMM": month = one month, startDate..endDate = those months; neither = the total.
 * Only employees with isrank "1" are ranked; equal scores share a place (1, 2, 2, 4), ties listed by person code.
 */
final class RankHandlers {
    private RankHandlers() {
    }

    /** dataobj.obj = RankEmployeeInfo {bScoreMonth, scoreYear, totalScore, opMonth} of the caller for month (any date in it). */
    static Reply curUserScore(Req req) {
        String month = yearMonth(req.param("month", Store.now()));
        Model.Employee e = req.caller();
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("bScoreMonth", Math.round(score(req.store(), e, month, month)));
        m.put("scoreYear", Math.round(score(req.store(), e, month.substring(0, 4) + "01", month.substring(0, 4) + "12")));
        m.put("totalScore", Math.round(score(req.store(), e, null, null)));
        m.put("opMonth", opScore(req.store(), e, month));
        return Reply.ok().obj(m);
    }

    /** dataobj.obj = [[id, name, reportType], ...]: the reports of the caller's company. */
    static Reply listMyReport(Req req) {
        List<String[]> out = new ArrayList<>();
        for (Model.Report r : req.store().reports()) {
            if (r.companyId.equals(req.caller().companyId)) {
                out.add(new String[]{r.id, r.name, r.reportType});
            }
        }
        return Reply.ok().obj(out);
    }

    /** dataobj.resultlist = the ranking of the report's first group (its groups for type "3"); dataobj.other = [[groupId, name], ...]. */
    static Reply reportView(Req req) {
        Model.Report r = report(req);
        if (r == null || r.groupIds.isEmpty()) {
            return Reply.code(202, "no such report");
        }
        List<String[]> groups = new ArrayList<>();
        for (String id : r.groupIds) {
            Model.Department d = req.store().findDepartment(id);
            groups.add(new String[]{id, d == null ? id : d.name});
        }
        return Reply.ok().resultlist(ranking(req, r, r.groupIds.get(0))).other(groups);
    }

    /** dataobj.resultlist = the ranking of group GroupId (the first group when absent; the groups for type "3"). */
    static Reply reportIntegralRank(Req req) {
        Model.Report r = report(req);
        if (r == null || r.groupIds.isEmpty()) {
            return Reply.code(202, "no such report");
        }
        String group = req.param("GroupId", r.groupIds.get(0));
        if (!r.groupIds.contains(group)) {
            return Reply.code(202, "no such group");
        }
        return Reply.ok().resultlist(ranking(req, r, group));
    }

    private static Model.Report report(Req req) {
        for (Model.Report r : req.store().reports()) {
            if (r.id.equals(req.param("entity.id")) && r.companyId.equals(req.caller().companyId)) {
                return r;
            }
        }
        return null;
    }

    /** RankPersonInfo rows {name, employeeId, department, bscoreMonth, bscoreMonth1, rankNum, avgScore}, best first. */
    private static List<Map<String, Object>> ranking(Req req, Model.Report r, String groupId) {
        Store store = req.store();
        String from = req.param("month", req.param("startDate"));
        String to = req.param("month", req.param("endDate"));
        if (from != null) {
            from = yearMonth(from);
            to = to == null ? from : yearMonth(to);
        }
        List<Map<String, Object>> rows = new ArrayList<>();
        if ("3".equals(r.reportType)) {
            for (String id : r.groupIds) {
                Model.Department d = store.findDepartment(id);
                double sum = 0;
                int n = 0;
                for (Model.Employee e : members(store, r, id)) {
                    sum += score(store, e, from, to);
                    n++;
                }
                double avg = n == 0 ? 0 : Math.round(sum * 100 / n) / 100.0;
                rows.add(row(d == null ? id : d.name, "", d == null ? "" : d.name, avg, d == null ? id : d.code));
            }
        } else {
            for (Model.Employee e : members(store, r, groupId)) {
                Model.Department d = store.findDepartment(e.departmentId);
                rows.add(row(e.name, e.employeeId, d == null ? "" : d.name, score(store, e, from, to), e.personCode));
            }
        }
        Collections.sort(rows, new Comparator<Map<String, Object>>() {
            @Override
            public int compare(Map<String, Object> a, Map<String, Object> b) {
                int c = Double.compare((Double) b.get("bscoreMonth"), (Double) a.get("bscoreMonth"));
                return c != 0 ? c : String.valueOf(a.get("_key")).compareTo(String.valueOf(b.get("_key")));
            }
        });
        for (int i = 0; i < rows.size(); i++) {
            Map<String, Object> m = rows.get(i);
            m.remove("_key");
            boolean tie = i > 0 && m.get("bscoreMonth").equals(rows.get(i - 1).get("bscoreMonth"));
            m.put("rankNum", tie ? rows.get(i - 1).get("rankNum") : String.valueOf(i + 1));
        }
        return rows;
    }

    private static Map<String, Object> row(String name, String employeeId, String department, double score, String key) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("name", name);
        m.put("employeeId", employeeId);
        m.put("department", department);
        m.put("bscoreMonth", score);
        m.put("bscoreMonth1", score == Math.rint(score) ? String.valueOf((long) score) : String.valueOf(score));
        m.put("avgScore", score);
        m.put("_key", key);
        return m;
    }

    /** The ranked employees (isrank "1") of the report's company in the department or below it. */
    private static List<Model.Employee> members(Store store, Model.Report r, String departmentId) {
        List<Model.Employee> out = new ArrayList<>();
        for (Model.Employee e : store.employees()) {
            if ("1".equals(e.isrank) && r.companyId.equals(e.companyId) && store.inDepartment(e, departmentId)) {
                out.add(e);
            }
        }
        return out;
    }

    /** The B score of the months from..to ("yyyyMM"); the total when from is null. */
    private static double score(Store store, Model.Employee e, String from, String to) {
        double sum = from == null ? e.baseBscore + e.workingAgeBscore : 0;
        for (Model.QuantifyRecord rec : passedRecords(store, e)) {
            String month = yearMonth(rec.recordDate);
            if (from == null || (month.compareTo(from) >= 0 && month.compareTo(to) <= 0)) {
                sum += PointsHandlers.times(rec, rec.bscore);
            }
        }
        return sum;
    }

    /** The OP (value) score of the month. */
    private static int opScore(Store store, Model.Employee e, String month) {
        int sum = 0;
        for (Model.QuantifyRecord rec : passedRecords(store, e)) {
            if (yearMonth(rec.recordDate).equals(month)) {
                sum += (int) PointsHandlers.times(rec, rec.opScore);
            }
        }
        return sum;
    }

    private static List<Model.QuantifyRecord> passedRecords(Store store, Model.Employee e) {
        List<Model.QuantifyRecord> out = new ArrayList<>();
        for (Model.QuantifyRecord rec : store.quantifyRecords(null)) {
            Model.Quantify q = store.findQuantify(rec.quantifyId);
            if (e.employeeId.equals(rec.employeeId) && q != null && "3".equals(q.status) && !"1".equals(q.delFlag)) {
                out.add(rec);
            }
        }
        return out;
    }

    /** "yyyyMM" of "2024-05-28 00:00:00", "2024-05", "202405", ... */
    private static String yearMonth(String date) {
        String digits = String.valueOf(date).replaceAll("[^0-9]", "");
        return digits.length() >= 6 ? digits.substring(0, 6) : digits;
    }
}

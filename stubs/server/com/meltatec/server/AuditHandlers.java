// Stand-in for the app's backend: the audit centre's lists, what waits for the caller's review, what the caller reviewed, what is copied to the caller.
package com.meltatec.server;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * integralQuantifyAction!to_myCheck, taskHallAction!to_taskHallCheck (notices) and to_taskHallCheck_Task (tasks).
 * "Waiting for me" is the rule the badge counts by (QuantifyHandlers.awaits / TaskHallHandlers.awaits, Store.auditCounts);
 * "reviewed by me" is what the caller, as its first or final reviewer, has passed or returned and that does not wait
 * for the caller now.
 */
final class AuditHandlers {
    private AuditHandlers() {
    }

    /**
     * to_myCheck: statustitle "1" = sheets waiting for the caller, "2" = reviewed by the caller, "3" = copied to the
     * caller; entity.status (one or a comma list), entity.quantifyName (part of it), dateRanges[0] on quantifyDate;
     * paged, newest first. resultlist = MyAuditInfo.
     */
    static Reply myCheck(Req req) {
        Store store = req.store();
        String me = req.caller().employeeId;
        String title = req.param("statustitle", "1");
        String name = req.param("entity.quantifyName", "");
        List<Model.Quantify> rows = new ArrayList<>();
        for (Model.Quantify q : store.quantifies()) {
            boolean mine = "1".equals(title) ? QuantifyHandlers.awaits(q, me)
                    : "2".equals(title) ? reviewed(q.attnEmployeeId, q.attnTime, q.auditEmployeeId, q.auditTime, me)
                    && !QuantifyHandlers.awaits(q, me)
                    : Arrays.asList(q.copySomeoneEmpId.split(",")).contains(me);
            String day = q.quantifyDate == null || q.quantifyDate.length() < 10 ? "" : q.quantifyDate.substring(0, 10);
            if (mine && !"1".equals(q.delFlag) && hasStatus(req, q.status) && QuantifyHandlers.contains(q.quantifyName, name)
                    && within(day, req.param("dateRanges[0].min", ""), req.param("dateRanges[0].max", ""))) {
                rows.add(q);
            }
        }
        Collections.sort(rows, QuantifyHandlers.NEWEST_FIRST);
        return QuantifyHandlers.page(req, rows);
    }

    /** to_taskHallCheck: notices (entity.taskType "3"); see {@link #items}. resultlist = NoticeReviewList. */
    static Reply noticeCheck(Req req) {
        return items(req, true);
    }

    /** to_taskHallCheck_Task: tasks; see {@link #items}. resultlist = TaskAuditListMode. */
    static Reply taskCheck(Req req) {
        return items(req, false);
    }

    /**
     * checkFlg "0" = items waiting for the caller, "1" = reviewed by the caller; entity.status (one or a comma list),
     * entity.taskName (part of it), endDateMin / endDateMax on endDate; paged, newest first.
     */
    private static Reply items(Req req, boolean notices) {
        String me = req.caller().employeeId;
        boolean waiting = !"1".equals(req.param("checkFlg"));
        String name = req.param("entity.taskName", "");
        List<Model.TaskHallItem> rows = new ArrayList<>();
        for (Model.TaskHallItem t : req.store().taskHallItems()) {
            boolean mine = waiting ? TaskHallHandlers.awaits(t, me)
                    : reviewed(t.attnEmployeeId, t.attnTime, t.auditEmployeeId, t.auditTime, me) && !TaskHallHandlers.awaits(t, me);
            if (mine && notices == TaskHallHandlers.NOTICE.equals(t.taskType) && hasStatus(req, t.status)
                    && QuantifyHandlers.contains(t.taskName, name)
                    && within(t.endDate, req.param("endDateMin", ""), req.param("endDateMax", ""))) {
                rows.add(t);
            }
        }
        Collections.sort(rows, TaskHallHandlers.NEWEST_FIRST);
        return Reply.ok().page(rows, req.pageNo(), req.pageSize());
    }

    /** True when the employee has acted on the item as its first reviewer (attnTime) or its final reviewer (auditTime). */
    private static boolean reviewed(String attnId, String attnTime, String auditId, String auditTime, String employeeId) {
        return (employeeId.equals(attnId) && attnTime != null && !attnTime.isEmpty())
                || (employeeId.equals(auditId) && auditTime != null && !auditTime.isEmpty());
    }

    /** True when no entity.status is asked for, or the status is one of its comma-separated values. */
    private static boolean hasStatus(Req req, String status) {
        String wanted = req.param("entity.status", "");
        return wanted.isEmpty() || Arrays.asList(wanted.split(",")).contains(status);
    }

    /** True when the date text lies within min..max (either may be empty); compared as text, "yyyy-MM-dd[ HH:mm:ss]". */
    private static boolean within(String date, String min, String max) {
        String d = date == null ? "" : date;
        return (min.isEmpty() || d.compareTo(min) >= 0) && (max.isEmpty() || d.compareTo(max) <= 0);
    }
}

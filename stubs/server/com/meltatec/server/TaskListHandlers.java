// Stand-in for the app's backend: the task hall's task lists (signed up, my tasks, my published tasks) and a task's content rules.
package com.meltatec.server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The task lists: tasks are task-hall items with taskType "1" (specified) or "2" (reward, open for sign-up). Published
 * tasks run "3" open for sign-up → "4" in progress → "5" finished, or "6" overdue; before that "0" draft, "1" awaiting
 * the first reviewer, "2" awaiting the final reviewer. A task's people are its TaskHallEmployee rows: flag "1" is the
 * person in charge, isSignup "1" someone who takes part (named by the publisher or signed up).
 */
final class TaskListHandlers {
    static final String REWARD = "2";
    private static final List<String> PUBLISHED = Arrays.asList("3", "4", "5", "6");
    private static final List<String> UNPUBLISHED = Arrays.asList("0", "1", "2");

    private TaskListHandlers() {
    }

    // ---------------------------------------------------------------- rules

    /** What is wrong with a task's own fields in a do_add (the message to show), or null. */
    static String check(Req req, Model.Employee audit, String endDate) {
        String signupEnd = TaskHallHandlers.dateTime(req.param("signupEndDate"));
        boolean reward = REWARD.equals(req.param("entity.taskType"));
        int signupPoints = req.intParam("entity.signupPoints", 0);
        int dzPoints = req.intParam("entity.dzPoints", 0);
        boolean inCharge = false;
        for (int i = 0; req.param("taskHallEmployeeLs[" + i + "].empId") != null; i++) {
            inCharge |= "1".equals(req.param("taskHallEmployeeLs[" + i + "].flag"));
        }
        if (!inCharge) {
            return "Choose the person in charge";
        } else if (signupEnd != null && signupEnd.compareTo(endDate) >= 0) {
            return "The sign-up end time must be before the end time";
        } else if (reward && (signupEnd == null || signupEnd.compareTo(Store.now()) <= 0)) {
            return "The sign-up end time must be later than now";
        } else if (reward && signupPoints <= 0) {
            return "A reward task needs its sign-up points";
        } else if (dzPoints <= 0) {
            return "Give the points deducted for a late task";
        } else if ("2".equals(req.param("entity.kfType")) && req.intParam("entity.pointsLimit", 0) < dzPoints) {
            return "The deduction limit can't be below the daily deduction";
        } else if (Math.max(signupPoints, dzPoints) > audit.privileges.bscore) {
            return audit.name + " may grant at most " + audit.privileges.bscore + " B points";
        }
        return null;
    }

    /**
     * A task's people from do_add's taskHallEmployeeLs[i].{id, empId, empNum, empName, flag, isSignup}: they replace its
     * rows, one row per employee (an edit sends the rows it was given and its participants again).
     */
    static void people(Store store, Model.TaskHallItem t, Req req) {
        store.removeTaskHallEmployees(t.id);
        Set<String> seen = new HashSet<>();
        for (int i = 0; req.param("taskHallEmployeeLs[" + i + "].empId") != null; i++) {
            String p = "taskHallEmployeeLs[" + i + "].";
            if (!seen.add(req.param(p + "empId"))) {
                continue;
            }
            Model.TaskHallEmployee r = new Model.TaskHallEmployee();
            r.id = req.param(p + "id", store.newId());
            r.taskId = t.id;
            r.empId = req.param(p + "empId");
            r.empNum = req.param(p + "empNum", "");
            r.empName = req.param(p + "empName", "");
            r.flag = req.param(p + "flag", "0");
            r.isSignup = req.param(p + "isSignup", "0");
            r.createTime = Store.now();
            store.addTaskHallEmployee(r);
        }
    }

    /** True when a task can still be signed up for: published and its sign-up end time (if any) still ahead; notices always. */
    static boolean open(Model.TaskHallItem t) {
        return TaskHallHandlers.NOTICE.equals(t.taskType) || t.signupEndDate == null || t.signupEndDate.isEmpty()
                || t.signupEndDate.compareTo(Store.now()) > 0;
    }

    // ---------------------------------------------------------------- lists

    /** to_taskHallAll_isSignUp: the tasks open for sign-up (status "3") that the caller takes part in; dateRanges[0] on signupEndDate; paged. */
    static Reply signedUp(Req req) {
        List<Model.TaskHallItem> rows = new ArrayList<>();
        for (Model.TaskHallItem t : tasks(req.store())) {
            if ("3".equals(t.status) && row(req.store(), t, req.caller().employeeId, false) && within(req, t.signupEndDate)) {
                rows.add(t);
            }
        }
        return page(req, rows);
    }

    /** to_myTask_Participates: published tasks the caller takes part in (isSignup "1"); entity.taskType, entity.status ("3,4,6"), createDate range; paged. */
    static Reply participates(Req req) {
        return mine(req, false);
    }

    /** to_myTask_Conscientious: published tasks the caller is in charge of (flag "1"); same filters. */
    static Reply conscientious(Req req) {
        return mine(req, true);
    }

    /** to_taskHallAdd_haveInHand: the caller's published tasks (status "3"–"6" or entity.status); entity.taskType, createDate range; paged. */
    static Reply ongoing(Req req) {
        return posted(req, PUBLISHED);
    }

    /** to_taskHallAdd_Audit: the caller's tasks not yet published (status "0"–"2" or entity.status); same filters. */
    static Reply checking(Req req) {
        return posted(req, UNPUBLISHED);
    }

    private static Reply mine(Req req, boolean inCharge) {
        List<Model.TaskHallItem> rows = new ArrayList<>();
        for (Model.TaskHallItem t : tasks(req.store())) {
            if (filters(req, t, PUBLISHED) && row(req.store(), t, req.caller().employeeId, inCharge)) {
                rows.add(t);
            }
        }
        return page(req, rows);
    }

    private static Reply posted(Req req, List<String> statuses) {
        List<Model.TaskHallItem> rows = new ArrayList<>();
        for (Model.TaskHallItem t : tasks(req.store())) {
            if (filters(req, t, statuses) && req.caller().employeeId.equals(t.createPersonID)) {
                rows.add(t);
            }
        }
        return page(req, rows);
    }

    // ---------------------------------------------------------------- helpers

    private static List<Model.TaskHallItem> tasks(Store store) {
        List<Model.TaskHallItem> out = new ArrayList<>();
        for (Model.TaskHallItem t : store.taskHallItems()) {
            if (!TaskHallHandlers.NOTICE.equals(t.taskType)) {
                out.add(t);
            }
        }
        return out;
    }

    /** entity.taskType, entity.status (a comma list; when absent, one of these statuses) and the createDate range. */
    private static boolean filters(Req req, Model.TaskHallItem t, List<String> statuses) {
        String type = req.param("entity.taskType", "");
        String status = req.param("entity.status", "");
        List<String> wanted = status.isEmpty() ? statuses : Arrays.asList(status.split(","));
        return (type.isEmpty() || type.equals(t.taskType)) && statuses.contains(t.status) && wanted.contains(t.status)
                && within(req, t.createDate);
    }

    /** True when the employee has a row on the task: in charge of it (flag "1"), or else taking part (isSignup "1"). */
    private static boolean row(Store store, Model.TaskHallItem t, String employeeId, boolean inCharge) {
        for (Model.TaskHallEmployee r : store.taskHallEmployees(t.id)) {
            if (r.empId.equals(employeeId) && "1".equals(inCharge ? r.flag : r.isSignup)) {
                return true;
            }
        }
        return false;
    }

    /** True when no dateRanges[0] min/max is asked for, or the date's day lies within them (days "yyyy-MM-dd" or longer). */
    static boolean within(Req req, String date) {
        String min = req.param("dateRanges[0].min", "");
        String max = req.param("dateRanges[0].max", "");
        String d = date == null ? "" : date;
        return (min.isEmpty() || d.compareTo(min) >= 0)
                && (max.isEmpty() || d.substring(0, Math.min(d.length(), max.length())).compareTo(max) <= 0);
    }

    /** Newest first, each as the list models read it: TaskHallMode, TaskMineMode and TaskMinePostedMode. */
    private static Reply page(Req req, List<Model.TaskHallItem> rows) {
        Store store = req.store();
        Collections.sort(rows, TaskHallHandlers.NEWEST_FIRST);
        List<JsonObject> out = new ArrayList<>();
        for (Model.TaskHallItem t : rows) {
            JsonObject o = TaskHallHandlers.view(store, t);
            Model.Employee creator = store.findEmployee(t.createPersonID);
            Model.Department d = creator == null ? null : store.findDepartment(creator.departmentId);
            o.addProperty("createId", t.createPersonID);
            o.addProperty("createUserName", creator == null ? "" : creator.loginName);
            o.addProperty("orgName", d == null ? "" : d.name);
            o.addProperty("attnId", t.attnEmployeeId);
            o.addProperty("attnName", t.attnFullName);
            o.addProperty("auditId", t.auditEmployeeId);
            o.addProperty("auditName", t.auditFullName);
            for (Model.TaskHallEmployee r : store.taskHallEmployees(t.id)) {
                if ("1".equals(r.flag)) {
                    o.addProperty("flagEmployeeId", r.empId);
                    o.addProperty("flagName", r.empName);
                }
            }
            out.add(o);
        }
        return Reply.ok().page(out, req.pageNo(), req.pageSize());
    }
}

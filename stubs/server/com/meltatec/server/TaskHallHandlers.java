// Stand-in for the app's backend: the task hall's items (tasks and notices), their review, reads and sign-ups.
package com.meltatec.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * taskHallAction!*, taskHallEmployeeAction!* and taskHall/rewardHallApp/update, for tasks (taskType "1"/"2") and
 * notices ("3") alike. An item moves draft ("0") → awaiting its first reviewer, attn ("1") → awaiting its final
 * reviewer, audit ("2") → published / open for sign-up ("3"); operate says how it last moved back (0 sent,
 * 1 returned, 2 withdrawn). Which action who may take in which status is {@link #allowed}. An item goes to everyone
 * (pushType "0") or to the people and departments of its scope (Store.isRecipient). A recipient's row on the item
 * (TaskHallEmployee) is a notice's read receipt or a task's sign-up; reading a notice before its end time earns the
 * reader its readPoints B points.
 */
final class TaskHallHandlers {
    static final String DRAFT = "0";
    static final String WAIT_ATTN = "1";
    static final String WAIT_AUDIT = "2";
    static final String PUBLISHED = "3";
    static final String SENT = "0";
    static final String RETURNED = "1";
    static final String WITHDRAWN = "2";
    static final String NOTICE = "3";
    static final int MAX_NAME = 50;

    /** What an employee can do to an item. */
    enum Action { SUBMIT, DELETE, EDIT, RECALL, PASS, REJECT }

    private TaskHallHandlers() {
    }

    // ---------------------------------------------------------------- rules

    /** True when the item, in its present status, lets this employee take the action. */
    static boolean allowed(Action action, Model.TaskHallItem t, String employeeId) {
        if (t == null) {
            return false;
        }
        boolean owner = employeeId.equals(t.createPersonID);
        switch (action) {
            case SUBMIT:
            case DELETE:
            case EDIT:
                return owner && DRAFT.equals(t.status);
            case RECALL:
                // the owner takes back what waits for the first reviewer; the first reviewer takes back a pass
                return (owner && WAIT_ATTN.equals(t.status)) || (WAIT_AUDIT.equals(t.status) && employeeId.equals(t.attnEmployeeId));
            case PASS:
            case REJECT:
                return awaits(t, employeeId);
            default:
                return false;
        }
    }

    /** True when the item waits for this employee's review. */
    static boolean awaits(Model.TaskHallItem t, String employeeId) {
        return (WAIT_ATTN.equals(t.status) && employeeId.equals(t.attnEmployeeId))
                || (WAIT_AUDIT.equals(t.status) && employeeId.equals(t.auditEmployeeId));
    }

    /** What is wrong with an item's content (the message to show), or null. */
    static String check(Store store, String taskName, String endDate, int readPoints, int unreadPoints, String attnId, String auditId) {
        Model.Employee audit = store.findEmployee(auditId);
        if (taskName.trim().isEmpty()) {
            return "The title is empty";
        } else if (taskName.length() > MAX_NAME) {
            return "The title is longer than " + MAX_NAME + " characters";
        } else if (endDate == null || endDate.compareTo(Store.now()) <= 0) {
            return "The end time must be later than now";
        } else if (readPoints < 0 || unreadPoints < 0) {
            return "Points can't be negative";
        } else if (store.findEmployee(attnId) == null || audit == null) {
            return "Choose the first and the final reviewer";
        } else if (Math.max(readPoints, unreadPoints) > audit.privileges.bscore) {
            return audit.name + " may grant at most " + audit.privileges.bscore + " B points";
        }
        return null;
    }

    // ---------------------------------------------------------------- publish, edit, review

    /**
     * do_add: a new item (or, with entity.id, the owner's draft changed) sent for review. entity.taskName, entity.remarks,
     * endDate, entity.taskType, entity.attnEmployeeId, entity.auditEmployeeId, entity.readPoints, entity.unreadPoints,
     * entity.pushType (the scope: "person_&lt;id&gt;,depart_&lt;id&gt;,..."; "0" or empty = everyone), entity.attnOpinion
     * (the owner's opinion when the owner is the first reviewer); for tasks also entity.signupPoints, signupEndDate,
     * entity.kfType, entity.dzPoints, entity.pointsLimit. dataobj.obj = the item's id.
     */
    static Reply add(Req req) {
        Store store = req.store();
        Model.Employee me = req.caller();
        String id = req.param("entity.id", "");
        Model.TaskHallItem t = id.isEmpty() ? new Model.TaskHallItem() : store.findTaskHallItem(id);
        if (!id.isEmpty() && !allowed(Action.EDIT, t, me.employeeId)) {
            return Reply.code(202, "Only the owner's draft can be changed");
        }
        String name = req.param("entity.taskName", "");
        String endDate = dateTime(req.param("endDate"));
        int readPoints = req.intParam("entity.readPoints", 0);
        int unreadPoints = req.intParam("entity.unreadPoints", 0);
        String attnId = req.param("entity.attnEmployeeId", "");
        String auditId = req.param("entity.auditEmployeeId", "");
        String error = check(store, name, endDate, readPoints, unreadPoints, attnId, auditId);
        if (error == null && !NOTICE.equals(req.param("entity.taskType", id.isEmpty() ? NOTICE : t.taskType))) {
            error = TaskListHandlers.check(req, store.findEmployee(auditId), endDate);
        }
        if (error != null) {
            return Reply.code(202, error);
        }
        if (id.isEmpty()) {
            t.id = store.newId();
            t.companyId = me.companyId;
            t.taskType = req.param("entity.taskType", NOTICE);
            t.createDate = Store.now();
            t.createPersonID = me.employeeId;
            t.createFullName = me.name;
            store.addTaskHallItem(t);
        }
        fill(store, t, name, req.param("entity.remarks", ""), endDate, readPoints, unreadPoints, attnId, auditId);
        scope(t, req.param("entity.pushType", ""));
        t.signupPoints = req.intParam("entity.signupPoints", t.signupPoints);
        t.signupEndDate = req.param("signupEndDate", t.signupEndDate);
        t.kfType = req.intParam("entity.kfType", t.kfType);
        t.dzPoints = req.intParam("entity.dzPoints", t.dzPoints);
        t.pointsLimit = req.intParam("entity.pointsLimit", t.pointsLimit);
        if (!NOTICE.equals(t.taskType)) {
            t.taskType = req.param("entity.taskType", t.taskType);
            TaskListHandlers.people(store, t, req);
        }
        send(store, t, me, req.param("entity.attnOpinion", ""));
        return Reply.ok().obj(t.id);
    }

    /**
     * taskHall/rewardHallApp/update, a JSON body {taskId, employeeId, companyId, taskName, remarks, endDate, pushEmpList[],
     * pushOrgList[], readPoints, unReadPoints, attnEmpId, auditEmpId}: the owner's draft changed and sent for review again.
     */
    static Reply update(Req req) {
        Store store = req.store();
        Model.Employee me = req.caller();
        JsonObject body = req.json().getAsJsonObject();
        Model.TaskHallItem t = store.findTaskHallItem(text(body, "taskId"));
        if (!allowed(Action.EDIT, t, me.employeeId)) {
            return Reply.code(202, "Only the owner's draft can be changed");
        }
        String name = text(body, "taskName");
        String endDate = dateTime(text(body, "endDate"));
        int readPoints = number(body, "readPoints");
        int unreadPoints = number(body, "unReadPoints");
        String attnId = text(body, "attnEmpId");
        String auditId = text(body, "auditEmpId");
        String error = check(store, name, endDate, readPoints, unreadPoints, attnId, auditId);
        if (error != null) {
            return Reply.code(202, error);
        }
        fill(store, t, name, text(body, "remarks"), endDate, readPoints, unreadPoints, attnId, auditId);
        StringBuilder ids = new StringBuilder();
        for (String emp : list(body, "pushEmpList")) {
            ids.append("person_").append(emp).append(',');
        }
        for (String org : list(body, "pushOrgList")) {
            ids.append("depart_").append(org).append(',');
        }
        scope(t, ids.toString());
        send(store, t, me, "");
        return Reply.ok().obj(t.id);
    }

    /** do_submit: entity.id, entity.suggestion (the owner's opinion when the owner is the first reviewer): a draft sent for review. */
    static Reply submit(Req req) {
        Model.TaskHallItem t = req.store().findTaskHallItem(req.param("entity.id", ""));
        if (t != null && !NOTICE.equals(t.taskType) && TaskPeopleHandlers.IN_PROGRESS.equals(t.status)) {
            return TaskPeopleHandlers.handIn(req, t);
        }
        if (!allowed(Action.SUBMIT, t, req.caller().employeeId)) {
            return Reply.code(202, "Only the owner's draft can be submitted");
        }
        if (t.endDate.compareTo(Store.now()) <= 0) {
            return Reply.code(202, "The end time must be later than now");
        }
        send(req.store(), t, req.caller(), req.param("entity.suggestion", ""));
        return Reply.ok().obj(t.id);
    }

    /** do_deleteTask: entity.id: the owner's draft and its rows removed. */
    static Reply delete(Req req) {
        Model.TaskHallItem t = req.store().findTaskHallItem(req.param("entity.id", ""));
        if (!allowed(Action.DELETE, t, req.caller().employeeId)) {
            return Reply.code(202, "Only the owner's draft can be deleted");
        }
        req.store().removeTaskHallItem(t.id);
        return Reply.ok();
    }

    /** do_withdraw_myCheck: entity.id: the owner takes the item back to draft, or the first reviewer takes back a pass. */
    static Reply withdraw(Req req) {
        Model.TaskHallItem t = req.store().findTaskHallItem(req.param("entity.id", ""));
        String me = req.caller().employeeId;
        if (!allowed(Action.RECALL, t, me)) {
            return Reply.code(202, "This item can't be recalled now");
        }
        if (WAIT_AUDIT.equals(t.status) && me.equals(t.attnEmployeeId)) {
            t.status = WAIT_ATTN;
            t.attnOpinion = "";
            t.attnTime = "";
        } else {
            t.status = DRAFT;
        }
        t.operate = WITHDRAWN;
        return Reply.ok();
    }

    /** do_pass: entity.id, entity.suggestion: the first reviewer passes it on to the final reviewer, who publishes it. */
    static Reply pass(Req req) {
        Store store = req.store();
        Model.TaskHallItem t = store.findTaskHallItem(req.param("entity.id", ""));
        if (!allowed(Action.PASS, t, req.caller().employeeId)) {
            return Reply.code(202, "This item doesn't wait for your review");
        }
        t.operate = SENT;
        review(t, req.param("entity.suggestion", ""));
        if (WAIT_ATTN.equals(t.status)) {
            t.status = WAIT_AUDIT;
            tell(store, t, t.auditEmployeeId, 11, "Notice to review", t.createFullName + "'s notice <b>" + t.taskName + "</b> waits for your review.");
        } else {
            t.status = PUBLISHED;
            tell(store, t, t.createPersonID, 10, "Notice published", "<b>" + t.taskName + "</b> has been published.");
            for (Model.Employee e : store.employees()) {
                if (store.isRecipient(t, e)) {
                    tell(store, t, e.employeeId, 13, "New notice", "<b>" + t.taskName + "</b> waits for you to read it.");
                }
            }
        }
        return Reply.ok();
    }

    /** do_reject: entity.id, entity.suggestion: the reviewer it waits for returns it to its owner as a draft. */
    static Reply reject(Req req) {
        Store store = req.store();
        Model.TaskHallItem t = store.findTaskHallItem(req.param("entity.id", ""));
        if (!allowed(Action.REJECT, t, req.caller().employeeId)) {
            return Reply.code(202, "This item doesn't wait for your review");
        }
        String opinion = req.param("entity.suggestion", "");
        review(t, opinion);
        t.status = DRAFT;
        t.operate = RETURNED;
        tell(store, t, t.createPersonID, 10, "Notice returned", "<b>" + t.taskName + "</b> was returned: " + opinion);
        return Reply.ok();
    }

    // ---------------------------------------------------------------- detail, lists, reads

    /** to_taskDetails: entity.id → dataobj {obj: the item, other: the scope's people [{id, name}], resultlist: its departments}. */
    static Reply detail(Req req) {
        Store store = req.store();
        Model.TaskHallItem t = store.findTaskHallItem(req.param("entity.id", ""));
        if (t == null) {
            return Reply.code(202, "No such item");
        }
        List<Map<String, Object>> people = new ArrayList<>();
        for (String id : t.pushEmpIds) {
            Model.Employee e = store.findEmployee(id);
            people.add(idName(id, e == null ? "" : e.name));
        }
        List<Map<String, Object>> departments = new ArrayList<>();
        for (String id : t.pushOrgIds) {
            Model.Department d = store.findDepartment(id);
            departments.add(idName(id, d == null ? "" : d.name));
        }
        return Reply.ok().obj(TaskPeopleHandlers.withInCharge(store, t, view(store, t))).other(people).resultlist(departments);
    }

    /**
     * to_taskHallAll: the published items that go to the caller, newest first. entity.taskType, checkFlg ("1" = the
     * caller has read / signed up, "0" = not yet), dateRanges[0] on the named date; paged.
     */
    static Reply all(Req req) {
        Store store = req.store();
        Model.Employee me = req.caller();
        String type = req.param("entity.taskType", "");
        String checkFlg = req.param("checkFlg", NOTICE.equals(type) ? "" : "0");   // the hall's tasks: those I have no part in yet
        List<Model.TaskHallItem> rows = new ArrayList<>();
        for (Model.TaskHallItem t : store.taskHallItems()) {
            if ((type.isEmpty() || type.equals(t.taskType)) && PUBLISHED.equals(t.status) && store.isRecipient(t, me)
                    && (checkFlg.isEmpty() || checkFlg.equals(store.hasRead(t, me.employeeId) ? "1" : "0")) && inRange(req, t)
                    && TaskListHandlers.open(t)) {
                rows.add(t);
            }
        }
        return page(req, rows);
    }

    /** to_taskHallAdd_APP: the caller's own items, newest first. entity.taskType, entity.status, dateRanges[0] on the named date; paged. */
    static Reply myPosted(Req req) {
        String type = req.param("entity.taskType", "");
        String status = req.param("entity.status", "");
        List<Model.TaskHallItem> rows = new ArrayList<>();
        for (Model.TaskHallItem t : req.store().taskHallItems()) {
            if (req.caller().employeeId.equals(t.createPersonID) && (type.isEmpty() || type.equals(t.taskType))
                    && (status.isEmpty() || status.equals(t.status)) && inRange(req, t)) {
                rows.add(t);
            }
        }
        return page(req, rows);
    }

    /**
     * do_signUpOrRead: entity.id, entity.remarks: the caller reads a published notice (a read receipt; its readPoints
     * B points when read before its end time; dataobj.obj = the points earned) or signs up for a published task.
     */
    static Reply signUpOrRead(Req req) {
        Store store = req.store();
        Model.Employee me = req.caller();
        Model.TaskHallItem t = store.findTaskHallItem(req.param("entity.id", ""));
        if (t == null || !PUBLISHED.equals(t.status) || !store.isRecipient(t, me)) {
            return Reply.code(202, "This item isn't open to you");
        } else if (!TaskListHandlers.open(t)) {
            return Reply.code(202, "Sign-up has closed");
        }
        Model.TaskHallEmployee row = null;
        for (Model.TaskHallEmployee r : store.taskHallEmployees(t.id)) {
            if (r.empId.equals(me.employeeId)) {
                row = r;
            }
        }
        int points = 0;
        if (row == null) {
            row = new Model.TaskHallEmployee();
            row.id = store.newId();
            row.taskId = t.id;
            row.empId = me.employeeId;
            row.empNum = me.personCode;
            row.empName = me.name;
            row.createTime = Store.now();
            row.checkFlg = NOTICE.equals(t.taskType) ? "1" : "0";
            store.addTaskHallEmployee(row);
            if (NOTICE.equals(t.taskType) && row.createTime.compareTo(t.endDate) <= 0) {
                points = t.readPoints;
                me.bScore += points;
            }
        }
        if (!NOTICE.equals(t.taskType)) {
            row.isSignup = "1";
            row.remarks = req.param("entity.remarks", row.remarks);
        }
        return Reply.ok().obj(points);
    }

    /**
     * to_taskReadList: entity.taskId, checkFlg ("0" = the recipients who have not read it, else those who have, latest
     * first); paged. Rows (ReadPersonInfo): empName, empDepName, createTime, and name, depart {name}.
     */
    static Reply readList(Req req) {
        Store store = req.store();
        Model.TaskHallItem t = store.findTaskHallItem(req.param("entity.taskId", ""));
        if (t == null) {
            return Reply.code(202, "No such item");
        }
        List<Map<String, Object>> rows = new ArrayList<>();
        if ("0".equals(req.param("checkFlg"))) {
            for (Model.Employee e : store.employees()) {
                if (store.isRecipient(t, e) && !store.hasRead(t, e.employeeId)) {
                    rows.add(person(store, e, ""));
                }
            }
        } else {
            List<Model.TaskHallEmployee> receipts = store.taskHallEmployees(t.id);
            Collections.sort(receipts, new Comparator<Model.TaskHallEmployee>() {
                @Override
                public int compare(Model.TaskHallEmployee a, Model.TaskHallEmployee b) {
                    return String.valueOf(b.createTime).compareTo(String.valueOf(a.createTime));
                }
            });
            for (Model.TaskHallEmployee r : receipts) {
                Model.Employee e = store.findEmployee(r.empId);
                if (e != null) {
                    rows.add(person(store, e, r.createTime));
                }
            }
        }
        return Reply.ok().page(rows, req.pageNo(), req.pageSize());
    }

    // ---------------------------------------------------------------- helpers

    private static void fill(Store store, Model.TaskHallItem t, String name, String remarks, String endDate, int readPoints,
                             int unreadPoints, String attnId, String auditId) {
        Model.Employee attn = store.findEmployee(attnId);
        Model.Employee audit = store.findEmployee(auditId);
        t.taskName = name;
        t.remarks = remarks;
        t.endDate = endDate;
        t.readPoints = readPoints;
        t.unreadPoints = unreadPoints;
        t.attnEmployeeId = attn.employeeId;
        t.attnEmpNum = attn.personCode;
        t.attnFullName = attn.name;
        t.auditEmployeeId = audit.employeeId;
        t.auditEmpNum = audit.personCode;
        t.auditFullName = audit.name;
    }

    /** The scope "person_&lt;id&gt;,depart_&lt;id&gt;,...": pushType "1" with those people and departments, or "0" (everyone) when it names none. */
    private static void scope(Model.TaskHallItem t, String ids) {
        t.pushEmpIds.clear();
        t.pushOrgIds.clear();
        for (String id : ids.split(",")) {
            if (id.startsWith("person_")) {
                t.pushEmpIds.add(id.substring("person_".length()));
            } else if (id.startsWith("depart_")) {
                t.pushOrgIds.add(id.substring("depart_".length()));
            }
        }
        t.pushType = t.pushEmpIds.isEmpty() && t.pushOrgIds.isEmpty() ? "0" : "1";
    }

    /** The reviewer the item waits for (its first, else its final reviewer) gives this opinion now. */
    private static void review(Model.TaskHallItem t, String opinion) {
        if (WAIT_ATTN.equals(t.status)) {
            t.attnOpinion = opinion;
            t.attnTime = Store.now();
        } else {
            t.auditOpinion = opinion;
            t.auditTime = Store.now();
        }
    }

    /** Sends the item for review: to its final reviewer when the sender is its first reviewer (with this opinion), else to the first. */
    private static void send(Store store, Model.TaskHallItem t, Model.Employee sender, String opinion) {
        t.operate = SENT;
        t.auditOpinion = "";
        t.auditTime = "";
        if (sender.employeeId.equals(t.attnEmployeeId)) {
            t.attnOpinion = opinion;
            t.attnTime = Store.now();
            t.status = WAIT_AUDIT;
        } else {
            t.attnOpinion = "";
            t.attnTime = "";
            t.status = WAIT_ATTN;
        }
        String reviewer = WAIT_AUDIT.equals(t.status) ? t.auditEmployeeId : t.attnEmployeeId;
        tell(store, t, reviewer, 11, "Notice to review", t.createFullName + "'s notice <b>" + t.taskName + "</b> waits for your review.");
    }

    /** A push message about a notice (msgType 10 to its owner, 11 to a reviewer, 13 to a recipient); tasks tell no one here. */
    private static void tell(Store store, Model.TaskHallItem t, String employeeId, int msgType, String title, String text) {
        if (NOTICE.equals(t.taskType)) {
            store.pushTo(employeeId, msgType, title, text, t.id);
        }
    }

    /** The item as the app reads it (NoticeDetailInfo and the list models), with readCount, signupCount and its rows. */
    static JsonObject view(Store store, Model.TaskHallItem t) {
        JsonObject o = Reply.GSON.toJsonTree(t).getAsJsonObject();
        List<Model.TaskHallEmployee> rows = store.taskHallEmployees(t.id);
        int signedUp = 0;
        for (Model.TaskHallEmployee r : rows) {
            signedUp += "1".equals(r.isSignup) ? 1 : 0;
        }
        o.addProperty("readCount", rows.size());
        o.addProperty("signupCount", signedUp);
        o.add("taskHallEmployees", Reply.GSON.toJsonTree(rows));
        return o;
    }

    static final Comparator<Model.TaskHallItem> NEWEST_FIRST = new Comparator<Model.TaskHallItem>() {
        @Override
        public int compare(Model.TaskHallItem a, Model.TaskHallItem b) {
            return String.valueOf(b.createDate).compareTo(String.valueOf(a.createDate));
        }
    };

    private static Reply page(Req req, List<Model.TaskHallItem> rows) {
        Collections.sort(rows, NEWEST_FIRST);
        List<JsonObject> out = new ArrayList<>();
        for (Model.TaskHallItem t : rows) {
            out.add(view(req.store(), t));
        }
        return Reply.ok().page(out, req.pageNo(), req.pageSize());
    }

    private static Map<String, Object> person(Store store, Model.Employee e, String createTime) {
        Model.Department d = store.findDepartment(e.departmentId);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("empId", e.employeeId);
        m.put("empNum", e.personCode);
        m.put("empName", e.name);
        m.put("empDepName", d == null ? "" : d.name);
        m.put("name", e.name);
        m.put("depart", idName(d == null ? "" : d.id, d == null ? "" : d.name));
        m.put("createTime", createTime);
        return m;
    }

    private static Map<String, Object> idName(String id, String name) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", id);
        m.put("name", name);
        return m;
    }

    /** True when no dateRanges[0] is asked for, or the item's date of that name ("endDate", "createDate", ...) lies within min..max (a max day includes its times). */
    private static boolean inRange(Req req, Model.TaskHallItem t) {
        String field = req.param("dateRanges[0].name", "");
        String min = req.param("dateRanges[0].min", "");
        String max = req.param("dateRanges[0].max", "");
        if (field.isEmpty() || (min.isEmpty() && max.isEmpty())) {
            return true;
        }
        return TaskListHandlers.within(req, text(Reply.GSON.toJsonTree(t).getAsJsonObject(), field));
    }

    /** "yyyy-MM-dd HH:mm[:ss...]" as "yyyy-MM-dd HH:mm:ss" (null when empty). */
    static String dateTime(String s) {
        if (s == null || s.trim().isEmpty()) {
            return null;
        }
        s = s.trim();
        return s.length() == 16 ? s + ":00" : s.length() > 19 ? s.substring(0, 19) : s;
    }

    private static String text(JsonObject o, String key) {
        JsonElement v = o.get(key);
        return v == null || v.isJsonNull() ? "" : v.getAsString();
    }

    private static int number(JsonObject o, String key) {
        JsonElement v = o.get(key);
        return v == null || v.isJsonNull() ? 0 : v.getAsInt();
    }

    private static List<String> list(JsonObject o, String key) {
        List<String> out = new ArrayList<>();
        JsonElement v = o.get(key);
        if (v != null && v.isJsonArray()) {
            for (JsonElement e : (JsonArray) v) {
                out.add(e.getAsString());
            }
        }
        return out;
    }
}

// Stand-in for the app's backend: a task's people (its participants and sign-ups), choosing them, and handing the task in.
package com.meltatec.server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A task's people are its TaskHallEmployee rows: flag "1" the person in charge, isSignup "1" someone who takes part.
 * A colleague's sign-up from the hall is a row with checkFlg "0" until the person in charge (or the owner) chooses:
 * do_saveIsSignup keeps the chosen, drops the rest and the participants taken off, and starts the task ("3" → "4").
 * The person in charge hands the task in with do_submit ("4" → "5", awaiting the owner's confirmation).
 */
final class TaskPeopleHandlers {
    static final String OPEN = "3";
    static final String IN_PROGRESS = "4";
    static final String HANDED_IN = "5";

    private TaskPeopleHandlers() {
    }

    /** The row of the task's person in charge, or null. */
    static Model.TaskHallEmployee inCharge(Store store, Model.TaskHallItem t) {
        for (Model.TaskHallEmployee r : store.taskHallEmployees(t.id)) {
            if ("1".equals(r.flag)) {
                return r;
            }
        }
        return null;
    }

    /** True when the employee may choose the task's people: its person in charge or its owner, while it is open for sign-up. */
    static boolean maySelect(Store store, Model.TaskHallItem t, String employeeId) {
        Model.TaskHallEmployee charge = t == null ? null : inCharge(store, t);
        return t != null && OPEN.equals(t.status)
                && (employeeId.equals(t.createPersonID) || (charge != null && employeeId.equals(charge.empId)));
    }

    /** The detail's person in charge: flagEmployeeId, flagEmpNum, flagName. */
    static JsonObject withInCharge(Store store, Model.TaskHallItem t, JsonObject o) {
        Model.TaskHallEmployee charge = inCharge(store, t);
        if (charge != null) {
            o.addProperty("flagEmployeeId", charge.empId);
            o.addProperty("flagEmpNum", charge.empNum);
            o.addProperty("flagName", charge.empName);
        }
        return o;
    }

    /**
     * to_taskSignUpList: entity.taskId; checkFlg "0" = the sign-ups not chosen yet (SignUpEmpMode, by sign-up time),
     * otherwise its participants, the person in charge first (JoinEmpMode); paged.
     */
    static Reply signUpList(Req req) {
        Store store = req.store();
        Model.TaskHallItem t = store.findTaskHallItem(req.param("entity.taskId", ""));
        if (t == null) {
            return Reply.code(202, "No such task");
        }
        boolean signUps = "0".equals(req.param("checkFlg"));
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Model.TaskHallEmployee r : store.taskHallEmployees(t.id)) {
            boolean pending = "0".equals(r.checkFlg);
            boolean takesPart = !pending && ("1".equals(r.flag) || "1".equals(r.isSignup));
            if (signUps ? pending : takesPart) {
                rows.add("1".equals(r.flag) ? 0 : rows.size(), person(store, r));
            }
        }
        return Reply.ok().page(rows, req.pageNo(), req.pageSize());
    }

    /**
     * do_saveIsSignup: entity.id (the task), entity.empAddList (the sign-ups chosen, row ids "a,b,"), entity.empDelList
     * (participants taken off): the sign-ups not chosen stay out, and the task starts.
     */
    static Reply saveIsSignup(Req req) {
        Store store = req.store();
        Model.TaskHallItem t = store.findTaskHallItem(req.param("entity.id", ""));
        if (!maySelect(store, t, req.caller().employeeId)) {
            return Reply.code(202, "Only the person in charge chooses the people of a task open for sign-up");
        }
        List<String> add = Arrays.asList(req.param("entity.empAddList", "").split(","));
        List<String> del = Arrays.asList(req.param("entity.empDelList", "").split(","));
        for (Model.TaskHallEmployee r : store.taskHallEmployees(t.id)) {
            if ("0".equals(r.checkFlg)) {
                r.checkFlg = "1";
                r.isSignup = add.contains(r.id) ? "1" : "0";
            } else if (del.contains(r.id) && !"1".equals(r.flag)) {
                r.isSignup = "0";
            }
        }
        t.status = IN_PROGRESS;
        t.startDate = Store.now();
        return Reply.ok();
    }

    /** do_submit of a task in progress: its person in charge hands it in, with entity.suggestion as the note on the row. */
    static Reply handIn(Req req, Model.TaskHallItem t) {
        Model.TaskHallEmployee charge = inCharge(req.store(), t);
        if (charge == null || !req.caller().employeeId.equals(charge.empId)) {
            return Reply.code(202, "Only the person in charge hands the task in");
        }
        charge.remarks = req.param("entity.suggestion", charge.remarks);
        t.status = HANDED_IN;
        return Reply.ok().obj(t.id);
    }

    private static Map<String, Object> person(Store store, Model.TaskHallEmployee r) {
        Model.Employee e = store.findEmployee(r.empId);
        Model.Department d = e == null ? null : store.findDepartment(e.departmentId);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", r.id);
        m.put("empId", r.empId);
        m.put("empNum", r.empNum);
        m.put("empName", r.empName);
        m.put("empDepName", d == null ? "" : d.name);
        m.put("flag", r.flag);
        m.put("createTime", r.createTime);
        m.put("remarks", r.remarks);
        return m;
    }
}

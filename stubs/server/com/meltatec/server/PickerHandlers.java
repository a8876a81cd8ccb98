// Stand-in for the app's backend: what the pickers list: the event catalogue, departments, people and auditors.
package com.meltatec.server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * eventTypeNormAction / eventTypeAction / eventAction (the norm → type → event catalogue of the caller's company, and
 * the temporary events saved from a search), departmentAction (the department tree) and personAction!to_listAll /
 * to_listCheckAll (people, and the auditors whose privileges allow the scores asked for).
 */
final class PickerHandlers {
    private PickerHandlers() {
    }

    // ---------------------------------------------------------------- event catalogue

    /** eventTypeNormAction!to_treeList: dataobj.obj.resultlist = the company's norms [{id, name}]. */
    static Reply norms(Req req) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Model.Norm n : req.store().norms()) {
            if (n.companyId.equals(req.caller().companyId)) {
                rows.add(row("id", n.id, "name", n.name));
            }
        }
        return Reply.ok().obj(row("resultlist", rows));
    }

    /** eventTypeAction!to_treeList: dataobj.obj.resultlist = the types of norm entity.normId [{id, normId, typeName}]. */
    static Reply types(Req req) {
        String normId = req.param("entity.normId", "");
        List<Model.EventType> rows = new ArrayList<>();
        for (Model.EventType t : req.store().eventTypes()) {
            if (t.companyId.equals(req.caller().companyId) && t.normId.equals(normId)) {
                rows.add(t);
            }
        }
        return Reply.ok().obj(row("resultlist", rows));
    }

    /**
     * eventAction!to_listAll: dataobj.resultlist = the company's events (EventStandardInfo with its norm and type) of
     * entity.normId and entity.typeId when given, whose name holds entity.eventName, with flag entity.flag ("0" the catalogue).
     */
    static Reply events(Req req) {
        String normId = req.param("entity.normId", "");
        String typeId = req.param("entity.typeId", "");
        String name = req.param("entity.eventName", "").toLowerCase();
        String flag = req.param("entity.flag", "");
        List<JsonObject> rows = new ArrayList<>();
        for (Model.Event e : req.store().events()) {
            if (e.companyId.equals(req.caller().companyId) && (normId.isEmpty() || normId.equals(e.normId))
                    && (typeId.isEmpty() || typeId.equals(e.typeId)) && e.eventName.toLowerCase().contains(name)
                    && (flag.isEmpty() || flag.equals(e.flag))) {
                rows.add(standard(req.store(), e));
            }
        }
        return Reply.ok().resultlist(rows);
    }

    /**
     * eventAction!do_saveTmpEvent: stores a temporary event (flag "1", no score range) named entity.eventName under
     * entity.typeId or entity.normId; dataobj.obj = the event as the lists show it.
     */
    static Reply saveTmpEvent(Req req) {
        Store store = req.store();
        String name = req.param("entity.eventName", "").trim();
        Model.EventType type = null;
        for (Model.EventType t : store.eventTypes()) {
            if (t.id.equals(req.param("entity.typeId", ""))) {
                type = t;
            }
        }
        String normId = type != null ? type.normId : req.param("entity.normId", "");
        if (name.isEmpty()) {
            return Reply.code(202, "Enter the event's name");
        }
        if (norm(store, normId) == null) {
            return Reply.code(202, "Choose the event's norm");
        }
        Model.Event e = new Model.Event();
        e.id = store.newId();
        e.companyId = req.caller().companyId;
        e.normId = normId;
        e.typeId = type == null ? "" : type.id;
        e.eventName = name;
        e.eventTypeName = type == null ? norm(store, normId).name : type.typeName;
        e.flag = "1";
        store.addEvent(e);
        return Reply.ok().obj(standard(store, e));
    }

    /** An event as EventStandardInfo reads it: its fields with norm {id, normName} and type {id, typeName}. */
    private static JsonObject standard(Store store, Model.Event e) {
        JsonObject o = Reply.GSON.toJsonTree(e).getAsJsonObject();
        Model.Norm n = norm(store, e.normId);
        o.add("norm", Reply.GSON.toJsonTree(row("id", e.normId, "normName", n == null ? "" : n.name)));
        for (Model.EventType t : store.eventTypes()) {
            if (t.id.equals(e.typeId)) {
                o.add("type", Reply.GSON.toJsonTree(row("id", t.id, "typeName", t.typeName)));
            }
        }
        return o;
    }

    private static Model.Norm norm(Store store, String normId) {
        for (Model.Norm n : store.norms()) {
            if (n.id.equals(normId)) {
                return n;
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- departments and people

    /** departmentAction!to_DepartmentTree: dataobj.obj = the company's top departments [{id, name}]. */
    static Reply departmentTree(Req req) {
        return Reply.ok().obj(departments(req, ""));
    }

    /** departmentAction!to_treeList: dataobj.obj = the departments right below entity.parentId [{id, name}]. */
    static Reply departmentChildren(Req req) {
        return Reply.ok().obj(departments(req, req.param("entity.parentId", "")));
    }

    private static List<Map<String, Object>> departments(Req req, String parentId) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Model.Department d : req.store().departments()) {
            if (d.companyId.equals(req.caller().companyId) && d.parentId.equals(parentId)) {
                rows.add(row("id", d.id, "name", d.name));
            }
        }
        return rows;
    }

    /**
     * personAction!to_listAll: dataobj.resultlist = the company's staff (SelectorEmployeeInfo) in entity.department
     * (with its sub-departments when parent is "1"), whose name or code holds personName, except the ids in neIds.
     */
    static Reply persons(Req req) {
        String department = req.param("entity.department", "");
        boolean below = "1".equals(req.param("parent"));
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Model.Employee e : staff(req)) {
            if (department.isEmpty() || (below ? req.store().inDepartment(e, department) : department.equals(e.departmentId))) {
                rows.add(person(req.store(), e));
            }
        }
        return Reply.ok().resultlist(rows);
    }

    /**
     * personAction!to_listCheckAll: page pagination.pageNo of the company's auditors (AuditorsList) whose privileges
     * allow at least A score a, B score b and OP score op, whose name or code holds personName, except the ids in neIds.
     * An auditor is a person whose privileges allow some score.
     */
    static Reply auditors(Req req) {
        int a = req.intParam("a", 0);
        int b = req.intParam("b", 0);
        int op = req.intParam("op", 0);
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Model.Employee e : staff(req)) {
            Model.Privileges p = e.privileges;
            if (p.ascore + p.bscore + p.opscore > 0 && p.ascore >= a && p.bscore >= b && p.opscore >= op) {
                Map<String, Object> m = person(req.store(), e);
                m.put("privileges", p);
                rows.add(m);
            }
        }
        return Reply.ok().page(rows, req.intParam("pagination.pageNo", 1), req.intParam("pagination.pageSize", 20));
    }

    /** The caller's colleagues with a staff login (userType "0"), filtered by personName and neIds. */
    private static List<Model.Employee> staff(Req req) {
        String name = req.param("personName", "").trim().toLowerCase();
        List<String> except = Arrays.asList(req.param("neIds", "").split(","));
        List<Model.Employee> out = new ArrayList<>();
        for (Model.Employee e : req.store().employees()) {
            if (e.companyId.equals(req.caller().companyId) && "0".equals(e.userType) && !except.contains(e.employeeId)
                    && (e.name.toLowerCase().contains(name) || e.personCode.toLowerCase().contains(name))) {
                out.add(e);
            }
        }
        return out;
    }

    /** SelectorEmployeeInfo {id, name, personCode, depart {id, name}}. */
    private static Map<String, Object> person(Store store, Model.Employee e) {
        Model.Department d = store.findDepartment(e.departmentId);
        return row("id", e.employeeId, "name", e.name, "personCode", e.personCode,
                "depart", d == null ? null : row("id", d.id, "name", d.name));
    }

    private static Map<String, Object> row(Object... keysAndValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            m.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return m;
    }
}

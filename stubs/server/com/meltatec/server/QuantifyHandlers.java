// Stand-in for the app's backend: award/deduction sheets ("quantify") and their lines, listed and moved through review.
package com.meltatec.server;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * integralQuantifyAction!* and integralQuantifyRecordAction!to_integralQuantifyPartake.
 * A sheet moves draft ("0") → awaiting its first reviewer, attn ("1") → awaiting its final reviewer, audit ("2") →
 * passed ("3"); operate says how it last moved back (0 sent, 1 returned, 2 withdrawn). Which action who may take in
 * which status is {@link #allowed}; each action that is taken is logged as a {@link Model.QuantifyStep} and tells the
 * people concerned through a push message (msgType 0/1 to the owner, 2/3 to a reviewer, 18 an urge).
 */
final class QuantifyHandlers {
    static final String DRAFT = "0";
    static final String WAIT_ATTN = "1";
    static final String WAIT_AUDIT = "2";
    static final String PASSED = "3";
    static final int SENT = 0;
    static final int RETURNED = 1;
    static final int WITHDRAWN = 2;

    /** What an employee can do to a sheet (the step's action name). */
    enum Action { SUBMIT, DELETE, EDIT, URGE, RECALL, PASS, REJECT }

    private QuantifyHandlers() {
    }

    // ---------------------------------------------------------------- rules

    /** True when the sheet, in its present status, lets this employee take the action. */
    static boolean allowed(Action action, Model.Quantify q, String employeeId) {
        if (q == null || "1".equals(q.delFlag)) {
            return false;
        }
        boolean owner = employeeId.equals(q.createPersonID);
        switch (action) {
            case SUBMIT:
            case DELETE:
                return owner && DRAFT.equals(q.status);
            case EDIT:
                return (owner && DRAFT.equals(q.status)) || awaits(q, employeeId);
            case URGE:
                // the owner, or the first reviewer who passed it on (AlreadyAuditActivity), reminds the reviewer it waits for
                return (owner && (WAIT_ATTN.equals(q.status) || WAIT_AUDIT.equals(q.status)))
                        || (WAIT_AUDIT.equals(q.status) && employeeId.equals(q.attnEmployeeId));
            case RECALL:
                // the owner takes back what waits for the first reviewer; a reviewer takes back the decision just made
                return (owner && WAIT_ATTN.equals(q.status))
                        || (WAIT_AUDIT.equals(q.status) && employeeId.equals(q.attnEmployeeId))
                        || (PASSED.equals(q.status) && employeeId.equals(q.auditEmployeeId));
            case PASS:
                return awaits(q, employeeId);
            case REJECT:
                return awaits(q, employeeId) || (PASSED.equals(q.status) && employeeId.equals(q.auditEmployeeId));
            default:
                return false;
        }
    }

    /** True when the sheet waits for this employee's review. */
    static boolean awaits(Model.Quantify q, String employeeId) {
        return (WAIT_ATTN.equals(q.status) && employeeId.equals(q.attnEmployeeId))
                || (WAIT_AUDIT.equals(q.status) && employeeId.equals(q.auditEmployeeId));
    }

    // ---------------------------------------------------------------- lists

    /**
     * to_myCreateList: the caller's sheets, newest first. entity.quantifyName (part of the name), dateRanges[0] on
     * quantifyDate (min/max "yyyy-MM-dd"), entity.status; page pagination.pageNo/pageSize (or pageNo/pageSize).
     * resultlist = BuckleAwardInfo1, pagination.totalRows = all that match.
     */
    static Reply myCreateList(Req req) {
        Store store = req.store();
        String name = req.param("entity.quantifyName", "");
        String status = req.param("entity.status", "");
        List<Model.Quantify> rows = new ArrayList<>();
        for (Model.Quantify q : store.quantifies()) {
            if (!"1".equals(q.delFlag) && req.caller().employeeId.equals(q.createPersonID)
                    && contains(q.quantifyName, name) && (status.isEmpty() || status.equals(q.status))
                    && inRange(req, "quantifyDate", q.quantifyDate)) {
                rows.add(q);
            }
        }
        Collections.sort(rows, NEWEST_FIRST);
        return page(req, rows);
    }

    /**
     * to_integralQuantifyPartake: the caller's own lines on sheets that are not deleted, newest first, each with its
     * sheet under "quantify" (JoinPrizeBuckleInfo). entity.eventName (part of it), entity.normId, dateRanges[0] on
     * recordDate, entity.quantify.status; paged as myCreateList.
     */
    static Reply partake(Req req) {
        Store store = req.store();
        String eventName = req.param("entity.eventName", "");
        String normId = req.param("entity.normId", "");
        String status = req.param("entity.quantify.status", "");
        List<Model.QuantifyRecord> rows = new ArrayList<>();
        for (Model.QuantifyRecord r : store.quantifyRecords(null)) {
            Model.Quantify q = store.findQuantify(r.quantifyId);
            if (q != null && !"1".equals(q.delFlag) && req.caller().employeeId.equals(r.employeeId)
                    && contains(r.eventName, eventName) && (normId.isEmpty() || normId.equals(r.normId))
                    && (status.isEmpty() || status.equals(q.status)) && inRange(req, "recordDate", r.recordDate)) {
                rows.add(r);
            }
        }
        Collections.sort(rows, new Comparator<Model.QuantifyRecord>() {
            @Override
            public int compare(Model.QuantifyRecord a, Model.QuantifyRecord b) {
                return String.valueOf(b.recordDate).compareTo(String.valueOf(a.recordDate));
            }
        });
        List<Map<String, Object>> out = new ArrayList<>();
        for (Model.QuantifyRecord r : rows) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("quantifyId", r.quantifyId);
            m.put("normName", r.normName);
            m.put("typeName", r.typeName);
            m.put("eventName", r.eventName);
            m.put("ascore", r.ascore);
            m.put("bscore", r.bscore);
            m.put("opScore", r.opScore);
            m.put("opType", r.opType);
            m.put("num", r.num);
            m.put("isEventCount", r.isEventCount);
            m.put("recordDate", dateTime(r.recordDate));
            m.put("quantify", sheetForLine(store, store.findQuantify(r.quantifyId)));
            out.add(m);
        }
        return Reply.ok().page(out, req.pageNo(), req.pageSize());
    }

    /**
     * to_quantifyDetail_app: obj = the sheet (ThemeInfo); other = one {"<sort>": [lines]} per event; resultlist =
     * {"event_<sort>": the event's standard (EventStandardInfo)}. Only its owner, its reviewers and whom it is copied to.
     */
    static Reply detail(Req req) {
        Store store = req.store();
        Model.Quantify q = store.findQuantify(req.param("entity.id", ""));
        String me = req.caller().employeeId;
        if (q == null || "1".equals(q.delFlag)) {
            return Reply.code(202, "The record does not exist");
        }
        if (!(me.equals(q.createPersonID) || me.equals(q.attnEmployeeId) || me.equals(q.auditEmployeeId)
                || Arrays.asList(q.copySomeoneEmpId.split(",")).contains(me) || isOnSheet(store, q, me))) {
            return Reply.code(202, "You may not view this record");
        }
        Map<Integer, List<Model.QuantifyRecord>> events = events(store, q.id);
        List<Map<String, Object>> lines = new ArrayList<>();
        Map<String, Object> standards = new LinkedHashMap<>();
        for (Map.Entry<Integer, List<Model.QuantifyRecord>> e : events.entrySet()) {
            Map<String, Object> one = new LinkedHashMap<>();
            one.put(String.valueOf(e.getKey()), e.getValue());
            lines.add(one);
            standards.put("event_" + e.getKey(), standard(store, q, e.getValue().get(0)));
        }
        return Reply.ok().obj(sheet(store, q)).resultlist(standards).other(lines);
    }

    // ---------------------------------------------------------------- owner

    /** do_submitQuantifyById: the owner sends a draft to its first reviewer (entity.attnOpinion when the owner is that reviewer). */
    static Reply submitById(Req req) {
        Model.Quantify q = req.store().findQuantify(req.param("entity.id", ""));
        if (!allowed(Action.SUBMIT, q, req.caller().employeeId)) {
            return refused(q);
        }
        String from = q.status;
        q.operate = SENT;
        if (q.attnEmployeeId.equals(q.createPersonID)) {
            q.attnOpinion = req.param("entity.attnOpinion", "");
            q.attnTime = Store.now();
            q.status = WAIT_AUDIT;
        } else {
            q.status = WAIT_ATTN;
        }
        step(req, q, Action.SUBMIT, from, q.attnOpinion);
        req.store().pushTo(reviewer(q), 2, "Sheet to review", q.createFullName + "'s sheet <b>" + q.quantifyName
                + "</b> waits for your review.", q.id);
        return Reply.ok().msg("Submitted");
    }

    /** do_deleteQuantify: the owner deletes a draft (entity.status "0"). */
    static Reply delete(Req req) {
        Model.Quantify q = req.store().findQuantify(req.param("entity.id", ""));
        if (!allowed(Action.DELETE, q, req.caller().employeeId)) {
            return refused(q);
        }
        q.delFlag = "1";
        step(req, q, Action.DELETE, q.status, "");
        return Reply.ok().msg("Deleted");
    }

    /** to_urgePush: the owner (or the first reviewer who passed it) reminds the reviewer whom the sheet waits for (a msgType 18 message to that reviewer). */
    static Reply urge(Req req) {
        Model.Quantify q = req.store().findQuantify(req.param("entity.id", ""));
        if (!allowed(Action.URGE, q, req.caller().employeeId)) {
            return refused(q);
        }
        step(req, q, Action.URGE, q.status, "");
        req.store().pushTo(reviewer(q), 18, "Please review", req.caller().name + " asks you to review <b>"
                + q.quantifyName + "</b>.", q.id);
        return Reply.ok().msg("Reminder sent");
    }

    // ---------------------------------------------------------------- owner and reviewers

    /**
     * do_drawQuantify: takes a step back. The owner withdraws a sheet awaiting the first reviewer (back to draft); the
     * first reviewer withdraws a pass the final reviewer has not acted on; the final reviewer withdraws a final pass.
     */
    static Reply draw(Req req) {
        Model.Quantify q = req.store().findQuantify(req.param("entity.id", ""));
        if (!allowed(Action.RECALL, q, req.caller().employeeId)) {
            return refused(q);
        }
        String from = q.status;
        if (WAIT_ATTN.equals(q.status)) {
            q.status = DRAFT;
        } else if (WAIT_AUDIT.equals(q.status)) {
            q.status = WAIT_ATTN;
            q.attnOpinion = "";
            q.attnTime = "";
        } else {
            q.status = WAIT_AUDIT;
            q.auditOpinion = "";
            q.auditTime = "";
        }
        q.operate = WITHDRAWN;
        step(req, q, Action.RECALL, from, "");
        return Reply.ok().msg("Withdrawn");
    }

    // ---------------------------------------------------------------- reviewers

    /**
     * do_passQuantify: the reviewer the sheet waits for passes it with suggestion; the first reviewer sends it on to
     * the final one, the final reviewer closes it. entity.createEmpAward / entity.attnEmpAward: the points the final
     * reviewer gives the owner (recorder) and the first reviewer for it.
     */
    static Reply pass(Req req) {
        Model.Quantify q = req.store().findQuantify(req.param("entity.id", ""));
        if (!allowed(Action.PASS, q, req.caller().employeeId)) {
            return refused(q);
        }
        String from = q.status;
        String opinion = req.param("suggestion", "");
        q.operate = SENT;
        if (WAIT_ATTN.equals(q.status)) {
            q.attnOpinion = opinion;
            q.attnTime = Store.now();
            q.status = q.auditEmployeeId.equals(q.attnEmployeeId) ? PASSED : WAIT_AUDIT;
        } else {
            q.auditOpinion = opinion;
            q.auditTime = Store.now();
            q.createEmpAward = req.intParam("entity.createEmpAward", 0);
            q.attnEmpAward = req.intParam("entity.attnEmpAward", 0);
            q.status = PASSED;
        }
        step(req, q, Action.PASS, from, opinion);
        if (PASSED.equals(q.status)) {
            req.store().pushTo(q.createPersonID, 0, "Sheet passed", "Your sheet <b>" + q.quantifyName + "</b> has passed.", q.id);
        } else {
            req.store().pushTo(reviewer(q), 3, "Sheet to review", q.createFullName + "'s sheet <b>" + q.quantifyName
                    + "</b> waits for your final review.", q.id);
        }
        return Reply.ok().msg("Passed");
    }

    /**
     * do_rejectQuantify: the reviewer the sheet waits for (or the final reviewer of a passed sheet) returns it to its
     * owner as a draft with the reason in suggestion; entity.createEmpDeduct / entity.attnEmpDeduct: the points taken
     * from the owner and the first reviewer for it.
     */
    static Reply reject(Req req) {
        Model.Quantify q = req.store().findQuantify(req.param("entity.id", ""));
        String me = req.caller().employeeId;
        if (!allowed(Action.REJECT, q, me)) {
            return refused(q);
        }
        String from = q.status;
        String reason = req.param("suggestion", "");
        if (WAIT_ATTN.equals(q.status)) {
            q.attnOpinion = reason;
            q.attnTime = Store.now();
        } else {
            q.auditOpinion = reason;
            q.auditTime = Store.now();
            q.createEmpDeduct = req.intParam("entity.createEmpDeduct", 0);
            q.attnEmpDeduct = req.intParam("entity.attnEmpDeduct", 0);
        }
        q.checkOpinion = reason;
        q.status = DRAFT;
        q.operate = RETURNED;
        step(req, q, Action.REJECT, from, reason);
        req.store().pushTo(q.createPersonID, 1, "Sheet returned", "Your sheet <b>" + q.quantifyName
                + "</b> was returned: " + reason, q.id);
        return Reply.ok().msg("Returned");
    }

    /**
     * do_addQuantify_next: replaces a sheet's lines with eventLs[i].{sort, normId, normName, typeId, typeName, eventId,
     * eventName, isEventCount, isEventPrize, des} and eventLs[i].record[j].{employeeId, recordId|id, empNum, name, num,
     * ascoreType (1 = positive), ascore, bscoreType, bscore, opType, opScore, isPrize}. For the owner of a draft or the
     * reviewer it waits for (who may change the scores before passing). obj = {id, quantifyName}.
     */
    static Reply addNext(Req req) {
        Store store = req.store();
        Model.Quantify q = req.param("entity.id", "").isEmpty() ? newSheet(req) : store.findQuantify(req.param("entity.id", ""));
        if (!allowed(Action.EDIT, q, req.caller().employeeId)) {
            return refused(q);
        }
        List<Model.QuantifyRecord> lines = linesFrom(req, store, q, "eventLs", "record", "des");
        if (lines.isEmpty()) {
            return Reply.code(202, "Add at least one event with its people");
        }
        if (store.findQuantify(q.id) == null) {
            store.addQuantify(q);
        }
        store.replaceQuantifyRecords(q.id, lines);
        q.lastEditDate = Store.now();
        if (!q.createPersonID.equals(req.caller().employeeId)) {
            q.isModify = 1;
        }
        step(req, q, Action.EDIT, q.status, "");
        Map<String, Object> obj = new LinkedHashMap<>();
        obj.put("id", q.id);
        obj.put("quantifyName", q.quantifyName);
        return Reply.ok().obj(obj);
    }

    /**
     * A new draft of the caller's for do_addQuantify_next without entity.id (stored once its lines are valid); its
     * reviewers are those of the first event that names its own (eventLs[0].attnIds/auditIds), else set on submit.
     */
    static Model.Quantify newSheet(Req req) {
        Model.Employee me = req.caller();
        Model.Quantify q = new Model.Quantify();
        q.id = req.store().newId();
        q.companyId = me.companyId;
        q.quantifyName = "";
        q.quantifyDate = Store.now().substring(0, 10);
        q.createDate = Store.now();
        q.lastEditDate = q.createDate;
        q.createPersonID = me.employeeId;
        q.createEmpNum = me.personCode;
        q.createFullName = me.name;
        q.createUserName = me.loginName;
        q.createDepartmentId = me.departmentId;
        q.attnEmployeeId = req.param("eventLs[0].attnIds", "");
        q.attnEmpNum = req.param("eventLs[0].attnCodes", "");
        q.attnFullName = req.param("eventLs[0].attnNames", "");
        q.auditEmployeeId = req.param("eventLs[0].auditIds", "");
        q.auditEmpNum = req.param("eventLs[0].auditCodes", "");
        q.auditFullName = req.param("eventLs[0].auditNames", "");
        return q;
    }

    /**
     * do_submitQuantify: the owner sends a draft (just filled by do_addQuantify_next) to its first reviewer with
     * entity.{quantifyName, quantifyDate, remark, attn*, audit* (left out for events with their own reviewers),
     * copySomeoneEmp*, attnOpinion (when the owner is the first reviewer)}. A sheet without reviewers is refused.
     */
    static Reply submit(Req req) {
        Model.Quantify q = req.store().findQuantify(req.param("entity.id", ""));
        if (!allowed(Action.SUBMIT, q, req.caller().employeeId)) {
            return refused(q);
        }
        readHeader(req, "entity.", q);
        q.copySomeoneEmpId = req.param("entity.copySomeoneEmpId", q.copySomeoneEmpId);
        q.copySomeoneEmpNum = req.param("entity.copySomeoneEmpNum", q.copySomeoneEmpNum);
        q.copySomeoneEmpName = req.param("entity.copySomeoneEmpName", q.copySomeoneEmpName);
        if (q.quantifyName.isEmpty() || q.attnEmployeeId.isEmpty() || q.auditEmployeeId.isEmpty()) {
            return Reply.code(202, "A record needs a theme, a first and a final reviewer");
        }
        for (Model.QuantifyRecord r : req.store().quantifyRecords(q.id)) {
            r.recordDate = dateTime(q.quantifyDate);
        }
        return submitById(req);
    }

    /** The sheet's theme, date, remark and reviewers as posted under this prefix ({prefix}quantifyName, ...); absent ones stay. */
    static void readHeader(Req req, String prefix, Model.Quantify q) {
        q.quantifyName = req.param(prefix + "quantifyName", q.quantifyName);
        q.quantifyDate = req.param(prefix + "quantifyDate", q.quantifyDate);
        q.remark = req.param(prefix + "remark", q.remark);
        q.attnEmployeeId = req.param(prefix + "attnEmployeeId", q.attnEmployeeId);
        q.attnEmpNum = req.param(prefix + "attnEmpNum", q.attnEmpNum);
        q.attnFullName = req.param(prefix + "attnFullName", q.attnFullName);
        q.auditEmployeeId = req.param(prefix + "auditEmployeeId", q.auditEmployeeId);
        q.auditEmpNum = req.param(prefix + "auditEmpNum", q.auditEmpNum);
        q.auditFullName = req.param(prefix + "auditFullName", q.auditFullName);
    }

    /** The lines posted as {events}[i].{people}[j].* (the event's description as {events}[i].{descr}), for sheet q. */
    static List<Model.QuantifyRecord> linesFrom(Req req, Store store, Model.Quantify q, String events, String people, String descr) {
        List<Model.QuantifyRecord> out = new ArrayList<>();
        String now = Store.now();
        for (int i = 0; req.param(events + "[" + i + "].eventName") != null; i++) {
            String ev = events + "[" + i + "].";
            // with several people the app numbers them from 1 (0 is its header row)
            for (int j = req.param(ev + people + "[0].employeeId") != null ? 0 : 1; req.param(ev + people + "[" + j + "].employeeId") != null; j++) {
                String rec = ev + people + "[" + j + "].";
                Model.QuantifyRecord r = new Model.QuantifyRecord();
                r.id = req.param(rec + "recordId", req.param(rec + "id", store.newId()));
                r.quantifyId = q.id;
                r.sort = req.intParam(ev + "sort", i + 1);
                r.normId = req.param(ev + "normId", "");
                r.normName = req.param(ev + "normName", "");
                r.typeId = req.param(ev + "typeId", "");
                r.typeName = req.param(ev + "typeName", "");
                r.eventId = req.param(ev + "eventId", "");
                r.eventName = req.param(ev + "eventName", "");
                r.descr = req.param(ev + descr, "");
                r.isEventCount = req.intParam(ev + "isEventCount", 1);
                r.isEventPrize = req.intParam(ev + "isEventPrize", 0);
                r.employeeId = req.param(rec + "employeeId", "");
                r.empNum = req.param(rec + "empNum", "");
                r.name = req.param(rec + "name", "");
                r.num = req.intParam(rec + "num", 1);
                r.ascore = signed(req, rec + "ascore");
                r.bscore = signed(req, rec + "bscore");
                r.opType = req.intParam(rec + "opType", 1);
                r.opScore = req.intParam(rec + "opScore", 0);
                r.isPrize = req.intParam(rec + "isPrize", 0);
                r.recordDate = dateTime(q.quantifyDate);
                r.createDate = now;
                out.add(r);
            }
        }
        return out;
    }

    private static int signed(Req req, String key) {
        int abs = Math.abs(req.intParam(key, 0));
        return "1".equals(req.param(key + "Type")) ? abs : -abs;
    }

    // ---------------------------------------------------------------- projections

    /** The sheet as the app reads it (ThemeInfo / BuckleAwardInfo1): times as epoch ms, dates as "yyyy-MM-dd HH:mm:ss". */
    static Map<String, Object> sheet(Store store, Model.Quantify q) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", q.id);
        m.put("companyId", q.companyId);
        m.put("quantifyName", q.quantifyName);
        m.put("quantifyDate", dateTime(q.quantifyDate));
        m.put("remark", q.remark);
        m.put("status", q.status);
        m.put("operate", q.operate);
        m.put("source", q.source);
        m.put("createDate", dateTime(q.createDate));
        m.put("lastEditDate", dateTime(q.lastEditDate));
        m.put("createPersonID", q.createPersonID);
        m.put("createEmployeeId", q.createPersonID);
        m.put("createEmpNum", q.createEmpNum);
        m.put("createFullName", q.createFullName);
        m.put("createUserName", q.createUserName);
        m.put("createDepartmentId", q.createDepartmentId);
        m.put("attnEmployeeId", q.attnEmployeeId);
        m.put("attnEmpNum", q.attnEmpNum);
        m.put("attnFullName", q.attnFullName);
        m.put("attnOpinion", q.attnOpinion);
        m.put("attnTime", millis(q.attnTime));
        m.put("auditEmployeeId", q.auditEmployeeId);
        m.put("auditEmpNum", q.auditEmpNum);
        m.put("auditFullName", q.auditFullName);
        m.put("auditOpinion", q.auditOpinion);
        m.put("auditTime", millis(q.auditTime));
        m.put("checkOpinion", q.checkOpinion);
        m.put("suggestion", q.suggestion);
        m.put("copySomeoneEmpId", q.copySomeoneEmpId);
        m.put("copySomeoneEmpName", q.copySomeoneEmpName.isEmpty() ? null : q.copySomeoneEmpName);
        m.put("copySomeoneEmpNum", q.copySomeoneEmpNum);
        m.put("createEmpAward", q.createEmpAward);
        m.put("createEmpDeduct", q.createEmpDeduct);
        m.put("attnEmpAward", q.attnEmpAward);
        m.put("attnEmpDeduct", q.attnEmpDeduct);
        m.put("isModify", q.isModify);
        m.put("delFlag", q.delFlag);
        Map<String, Object> sums = sums(q, store.quantifyRecords(q.id));
        m.put("ascore", String.valueOf(sums.remove("ascore")));
        m.put("bscore", String.valueOf(sums.remove("bscore")));
        m.put("opscore", String.valueOf(sums.remove("opscore")));
        m.put("integralQuantifyInfo", sums);
        return m;
    }

    /** The sheets, in their order, as a page of {@link #sheet}s. */
    static Reply page(Req req, List<Model.Quantify> rows) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Model.Quantify q : rows) {
            out.add(sheet(req.store(), q));
        }
        return Reply.ok().page(out, req.pageNo(), req.pageSize());
    }

    /** The fields of {@link #sheet} that the sheet nested in a line carries, in that order. */
    private static final List<String> LINE_SHEET_FIELDS = Arrays.asList("id", "quantifyName", "quantifyDate", "remark",
            "status", "operate", "createDate", "lastEditDate", "createPersonID", "createEmployeeId", "createUserName",
            "createDepartmentId", "attnEmployeeId", "attnEmpNum", "attnFullName", "attnOpinion", "attnTime",
            "auditEmployeeId", "auditEmpNum", "auditFullName", "auditOpinion", "auditTime", "checkOpinion", "isModify",
            "delFlag");

    /** The sheet as nested in a line (JoinPrizeQuanlity): those fields of {@link #sheet}, reviewer times as text, isModify as text. */
    private static Map<String, Object> sheetForLine(Store store, Model.Quantify q) {
        Map<String, Object> m = sheet(store, q);
        m.keySet().retainAll(LINE_SHEET_FIELDS);
        m.put("attnTime", q.attnTime);
        m.put("auditTime", q.auditTime);
        m.put("isModify", String.valueOf(q.isModify));
        return m;
    }

    /**
     * QuantifyInfo: empCount = people on the sheet; A/B reward and deduct = the positive and negative scores times
     * their count; opscoreReal/Virtual/Gen = value scores (opType 1/2/3) times their count. Also the totals
     * "ascore", "bscore", "opscore" (taken out by the caller).
     */
    static Map<String, Object> sums(Model.Quantify q, List<Model.QuantifyRecord> lines) {
        int ar = 0, ad = 0, br = 0, bd = 0, real = 0, virtual = 0, gen = 0;
        Set<String> people = new LinkedHashSet<>();
        for (Model.QuantifyRecord r : lines) {
            people.add(r.employeeId);
            int a = r.ascore * r.num;
            int b = r.bscore * r.num;
            int op = r.opScore * r.num;
            if (a > 0) {
                ar += a;
            } else {
                ad += a;
            }
            if (b > 0) {
                br += b;
            } else {
                bd += b;
            }
            if (r.opType == 1) {
                real += op;
            } else if (r.opType == 2) {
                virtual += op;
            } else {
                gen += op;
            }
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("quantifyDate", q.quantifyDate);
        m.put("empCount", people.size());
        m.put("ascoreReward", ar);
        m.put("ascoreDeduct", ad);
        m.put("bscoreReward", br);
        m.put("bscoreDeduct", bd);
        m.put("opscoreReal", real);
        m.put("opscoreVirtual", virtual);
        m.put("opscoreGen", gen);
        m.put("companyId", q.companyId);
        m.put("ascore", ar + ad);
        m.put("bscore", br + bd);
        m.put("opscore", real + virtual + gen);
        return m;
    }

    /** The sheet's lines grouped by event (sort), in order. */
    static Map<Integer, List<Model.QuantifyRecord>> events(Store store, String quantifyId) {
        Map<Integer, List<Model.QuantifyRecord>> events = new TreeMap<>();
        for (Model.QuantifyRecord r : store.quantifyRecords(quantifyId)) {
            List<Model.QuantifyRecord> lines = events.get(r.sort);
            if (lines == null) {
                lines = new ArrayList<>();
                events.put(r.sort, lines);
            }
            lines.add(r);
        }
        return events;
    }

    /** EventStandardInfo of a line's event: the catalogue's event, or (a temporary event) what the line says. */
    private static Model.Event standard(Store store, Model.Quantify q, Model.QuantifyRecord line) {
        Model.Event e = store.findEvent(line.eventId);
        if (e != null) {
            return e;
        }
        e = new Model.Event();
        e.id = line.eventId;
        e.companyId = q.companyId;
        e.typeId = line.typeId;
        e.eventName = line.eventName;
        e.eventTypeName = line.typeName;
        e.isCount = line.isEventCount;
        e.isPrize = line.isEventPrize;
        e.ascoreMin = Math.min(0, line.ascore);
        e.ascoreMax = Math.max(0, line.ascore);
        e.bscoreMin = Math.min(0, line.bscore);
        e.bscoreMax = Math.max(0, line.bscore);
        e.opscoreMin = Math.min(0, line.opScore);
        e.opscoreMax = Math.max(0, line.opScore);
        return e;
    }

    private static boolean isOnSheet(Store store, Model.Quantify q, String employeeId) {
        for (Model.QuantifyRecord r : store.quantifyRecords(q.id)) {
            if (employeeId.equals(r.employeeId)) {
                return true;
            }
        }
        return false;
    }

    // ---------------------------------------------------------------- helpers

    /** The reviewer the sheet now waits for ("" when none). */
    static String reviewer(Model.Quantify q) {
        return WAIT_ATTN.equals(q.status) ? q.attnEmployeeId : WAIT_AUDIT.equals(q.status) ? q.auditEmployeeId : "";
    }

    private static Reply refused(Model.Quantify q) {
        if (q == null || "1".equals(q.delFlag)) {
            return Reply.code(202, "The record does not exist");
        }
        return Reply.code(202, "The record's status does not allow this");
    }

    private static void step(Req req, Model.Quantify q, Action action, String fromStatus, String opinion) {
        Model.QuantifyStep s = new Model.QuantifyStep();
        s.id = req.store().newId();
        s.quantifyId = q.id;
        s.employeeId = req.caller().employeeId;
        s.name = req.caller().name;
        s.action = action.name().toLowerCase();
        s.fromStatus = fromStatus;
        s.toStatus = q.status;
        s.opinion = opinion == null ? "" : opinion;
        s.time = Store.now();
        req.store().addQuantifyStep(s);
    }

    static final Comparator<Model.Quantify> NEWEST_FIRST = new Comparator<Model.Quantify>() {
        @Override
        public int compare(Model.Quantify a, Model.Quantify b) {
            int c = String.valueOf(b.quantifyDate).compareTo(String.valueOf(a.quantifyDate));
            return c != 0 ? c : String.valueOf(b.createDate).compareTo(String.valueOf(a.createDate));
        }
    };

    /** True when part is empty or the value holds it, ignoring case. */
    static boolean contains(String value, String part) {
        return part.isEmpty() || (value != null && value.toLowerCase().contains(part.toLowerCase()));
    }

    /** True when no dateRanges[0] on this field is asked for, or the date ("yyyy-MM-dd...") lies within min..max. */
    private static boolean inRange(Req req, String field, String date) {
        if (!field.equals(req.param("dateRanges[0].name"))) {
            return true;
        }
        String day = date == null ? "" : date.length() > 10 ? date.substring(0, 10) : date;
        String min = req.param("dateRanges[0].min", "");
        String max = req.param("dateRanges[0].max", "");
        return (min.isEmpty() || day.compareTo(min) >= 0) && (max.isEmpty() || day.compareTo(max) <= 0);
    }

    /** "yyyy-MM-dd" or "yyyy-MM-dd HH:mm:ss" as "yyyy-MM-dd HH:mm:ss" (null when empty). */
    static String dateTime(String date) {
        if (date == null || date.isEmpty()) {
            return null;
        }
        return date.length() == 10 ? date + " 00:00:00" : date;
    }

    /** "yyyy-MM-dd HH:mm:ss" as epoch milliseconds (0 when empty). */
    static long millis(String time) {
        if (time == null || time.isEmpty()) {
            return 0;
        }
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(dateTime(time)).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }
}

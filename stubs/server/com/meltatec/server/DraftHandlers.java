// Stand-in for the app's backend: the draft box (the caller's award/deduction sheets still in draft).
package com.meltatec.server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/** integral/getIntegralByDraftList.do, integral/doSubmitIntegralByDraft.do and integralQuantifyAction!do_deleteBatch. */
final class DraftHandlers {
    private DraftHandlers() {
    }

    /**
     * The caller's drafts (status "0", not deleted), newest first, paged by pageNo/pageSize; resultlist = DraftBoxModel
     * {id, quantifyName, quantifyDate, attnFullName, auditFullName, integralQuantifyInfo}, pagination.
     */
    static Reply list(Req req) {
        Store store = req.store();
        List<Model.Quantify> drafts = new ArrayList<>();
        for (Model.Quantify q : store.quantifies()) {
            if (!"1".equals(q.delFlag) && QuantifyHandlers.DRAFT.equals(q.status)
                    && req.caller().employeeId.equals(q.createPersonID)) {
                drafts.add(q);
            }
        }
        Collections.sort(drafts, new Comparator<Model.Quantify>() {
            @Override
            public int compare(Model.Quantify a, Model.Quantify b) {
                return String.valueOf(b.lastEditDate).compareTo(String.valueOf(a.lastEditDate));
            }
        });
        return QuantifyHandlers.page(req, drafts);
    }

    /**
     * Saves a new sheet of the caller's, or the caller's draft named by id, as a draft: quantifyName, quantifyDate, remark,
     * attn*, audit* and its lines as iqeLs[i].{normId, sort, normName, typeId, typeName, eventId, eventName, isEventCount,
     * isEventPrize, descr} and iqeLs[i].iqrLs[j].{employeeId, id, empNum, name, num, ascoreType, ascore, bscoreType, bscore,
     * opType, opScore}. Code 200 when saved, else 201.
     */
    static Reply save(Req req) {
        Store store = req.store();
        Model.Quantify q = store.findQuantify(req.param("id", ""));
        if (q == null) {
            q = QuantifyHandlers.newSheet(req);
        } else if (!QuantifyHandlers.allowed(QuantifyHandlers.Action.SUBMIT, q, req.caller().employeeId)) {
            return Reply.code(201, "Only your own drafts can be saved");
        }
        List<Model.QuantifyRecord> lines = QuantifyHandlers.linesFrom(req, store, q, "iqeLs", "iqrLs", "descr");
        if (lines.isEmpty()) {
            return Reply.code(201, "Add at least one event with its people");
        }
        QuantifyHandlers.readHeader(req, "", q);
        if (store.findQuantify(q.id) == null) {
            store.addQuantify(q);
        }
        store.replaceQuantifyRecords(q.id, lines);
        q.lastEditDate = Store.now();
        return Reply.ok().msg("Saved");
    }

    /** ids = "id,id,...": deletes those drafts of the caller's; code 200 when every one was, else 202 and none is. */
    static Reply deleteBatch(Req req) {
        List<Model.Quantify> drafts = new ArrayList<>();
        for (String id : req.param("ids", "").split(",")) {
            if (id.trim().isEmpty()) {
                continue;
            }
            Model.Quantify q = req.store().findQuantify(id.trim());
            if (!QuantifyHandlers.allowed(QuantifyHandlers.Action.DELETE, q, req.caller().employeeId)) {
                return Reply.code(202, "Only your own drafts can be deleted");
            }
            drafts.add(q);
        }
        if (drafts.isEmpty()) {
            return Reply.code(202, "Choose at least one draft");
        }
        for (Model.Quantify q : drafts) {
            q.delFlag = "1";
        }
        return Reply.ok().msg("Deleted");
    }
}

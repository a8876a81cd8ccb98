// Stand-in for the app's backend: platform notices and the push-message list.
package com.meltatec.server;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** sysPlatformNoticeAction!to_getPublish and pushServer/pushResult. */
final class MessageHandlers {
    private MessageHandlers() {
    }

    /** dataobj.resultlist = published notices {id, mark, noticeStatus, noticeTitle, noticeContent}, newest first. */
    static Reply publishedNotices(Req req) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Model.SystemNotice n : req.store().publishedNotices()) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", n.id);
            m.put("mark", n.mark);
            m.put("noticeStatus", n.noticeStatus);
            m.put("noticeTitle", n.noticeTitle);
            m.put("noticeContent", n.noticeContent);
            out.add(m);
        }
        return Reply.ok().resultlist(out);
    }

    /**
     * GET pushResult?pageNum&pageSize&fromClientId&userId&channel&locale: the messages to userId (a userCenterId; the
     * caller's when absent) from the comma-separated clients in fromClientId (any client when absent), newest first,
     * page pageNum (from 1). {"resultData":{"list":[PushMessage...]}}.
     */
    static Reply pushResult(Req req) {
        String userId = req.param("userId", req.caller().userCenterId);
        String clients = req.param("fromClientId", "");
        Set<String> clientIds = clients.isEmpty() ? null : new HashSet<>(Arrays.asList(clients.split("\\s*,\\s*")));
        List<Model.PushMessage> all = req.store().pushMessagesFor(userId, clientIds);
        List<Map<String, Object>> list = new ArrayList<>();
        for (Model.PushMessage p : Store.slice(all, req.intParam("pageNum", 1), req.intParam("pageSize", 10))) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", p.id);
            m.put("title", p.title);
            m.put("msgText", p.msgText);
            m.put("msgType", p.msgType);
            m.put("createTime", p.createTime);
            m.put("msgPayload", p.msgPayload.replace("{serverUrl}", req.store().getServerUrl()));
            list.add(m);
        }
        Map<String, Object> resultData = new LinkedHashMap<>();
        resultData.put("list", list);
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("resultData", resultData);
        return Reply.json(200, body);
    }
}

// Stand-in for the app's backend: the badge counters, counted from the stored records.
package com.meltatec.server;

/** taskHall/bubblesRemindNum.do, bubblesRemindTHNoRead.do, bubblesRemindMyTask.do. */
final class BadgeHandlers {
    private BadgeHandlers() {
    }

    /**
     * dataobj.other = AuditNumMode {checkNum, noticeCheckNum, taskCheckNum}; dataobj.obj = checkNum, because the app adds
     * obj to the other two for its total and shows obj on the reward/deduction tab (AuditBadgeCallback, MyAuditActivity.showCounts).
     */
    static Reply auditNum(Req req) {
        Model.AuditCounts c = req.store().auditCounts(req.caller().employeeId);
        return Reply.ok().obj(c.checkNum).other(c);
    }

    /** dataobj.other = published notices addressed to the caller that the caller has not read. */
    static Reply unreadNotices(Req req) {
        return Reply.ok().other(req.store().unreadNoticeCount(req.caller().employeeId));
    }

    /** dataobj.other = {myTaskConscientiousNum, myTaskParticipatesNum}. */
    static Reply myTasks(Req req) {
        return Reply.ok().other(req.store().myTaskCounts(req.caller().employeeId));
    }
}

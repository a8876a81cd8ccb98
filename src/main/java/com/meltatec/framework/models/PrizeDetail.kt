/*
 * Mutable record for one quantify entry, holding its source info, the people involved, review
 * counters and an optional event list.
 */
package com.meltatec.framework.models

/**
 * Every property has a default, so PrizeDetail() builds an empty record. Each nested object
 * default is a fresh instance per call. eventList stays null until set, so callers must check for
 * null.
 */
data class PrizeDetail(
        var companyId: String = "",
        var quantifyId: String = "",
        var quantifyName: String = "",
        var quantifyDate: Long = 0,
        //事件源
        var info: Info = Info(),
        //审核人
        var attnBy: AssessorInfo = AssessorInfo(),
        //批准人
        var auditBy: AssessorInfo = AssessorInfo(),
        var createBy: EmployeeInfo = EmployeeInfo(),
        var updateBy: EmployeeInfo = EmployeeInfo(),
        var status: Int = 0,
        var operate: Int = 0,//当前操作
        var remark: String = "",
        var del: Boolean = false,

        var source: Int = 0,

        var modify: Boolean = false,
        var checkNum: Int = 0,//待审核
        var completeNum: Int = 0,//审核完成
        var draftNum: Int = 0,//草稿箱

        var checkOpinion: String = "",
        var version: Int = 0,
        var countEvent: Int = 0,//事件数量

        var eventList: ArrayList<EventInfo>? = null

)

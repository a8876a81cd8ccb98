package com.meltatec.framework.models

/**
 *用途说明 事件详情
 */

data class EventDetail(
        var ascore : Int = 0,
        var attnFullName : String = "", // 考核人员
        var auditFullName : String = "", // 审核人员
        var bscore : Int = 0,
        var createFullName : String = "", // 申请人员
        var descr : String = "", // 描述
        var eventName : String = "", // 事件名称
        var opScore : Int = 0,
        var opType : Int = 0,
        var quantifyName : String = "", // 消息类型
        var recordDate : String = "", //消息日期
        var remark : String = "", // 备注
        var status : String = "" // 审核结果
)

package com.meltatec.framework.models

/**
 *用途说明 修改的事件数据
 */

data class EditEvent(
        var attnById : String = "", // 员工id
        var auditBId : String = "", // 审核人
        var event : List<NewEventInfo>? = null, // 事件数据
        var quantifyDate : Long = 0, // 事件日期
        var quantifyName : String = "", // 消息类型
        var quantifyId : String = "", // 量化id
        var remark : String = "", // 备注
        var status : Int = 0 // 状态
)

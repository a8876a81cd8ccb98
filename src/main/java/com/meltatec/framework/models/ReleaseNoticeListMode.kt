package com.meltatec.framework.models

//查询当前人发布的任务列表
data class ReleaseNoticeListMode (
        var taskName:String = "",
        var remarks:String = "",
        var pushType:String = "",
        var readPoints:Int = 0,
        var unreadPoints:Int = 0,
        var attnFullName:String = "",   //通知人
        var auditFullName:String = "",  //审核人
        var status:String = "",
        var operate:String = "",
        var createDate:String = "",
        var id:String = ""

)

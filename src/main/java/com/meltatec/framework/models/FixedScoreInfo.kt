package com.meltatec.framework.models

//   获取固定积分详情
data class FixedScoreInfo (
        var absenceDays: Double=0.0 ,     //旷工(天)
        var actualDays: Double=0.0 ,      //实际考勤(天)
        var errCode: Int=0 ,
        var errMsg: String="" ,
        var otherLeaveDays: Double=0.0 ,  //事假(天)
        var overtime: Double=0.0 ,        //加班(天)
        var planDay: Double=0.0 ,         //计划考勤(天)
        var sickLeaveDays: Double=0.0 ,    //病假(天)
        var sumActualScore: Double=0.0 ,    //实际合计(分)
        var sumFixedScore: Int=0            //标准合计(分)

)

package com.meltatec.framework.models

//获取固定积分详情
data class FixedScoreListInfo (
        var actualScore: Double=0.0,    //实际积分
        var fixedName: String="",
        var fixedScore: Double=0.0,     //标准积分
        var id: String=""
)

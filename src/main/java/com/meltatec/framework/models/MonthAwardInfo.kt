package com.meltatec.framework.models

//月考勤-积分获取
data class MonthAwardInfo(
    var realBscore: Double = 0.0, // 3656.0
    var preCut: Double = 0.0
)

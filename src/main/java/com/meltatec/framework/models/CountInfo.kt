package com.meltatec.framework.models

/**
 * 记录次数的对象信息
 */
data class CountInfo(
        var bScorePrize: Int = 0//给b的次数
        , var aScroePrize: Int = 0//给a的次数
        , var eventCount: Int = 0//事件的次数
        , var personCoun: Int = 0//参与人次
        , var rOpValue: Int = 0//评分确认次数
        , var vOpValue: Int = 0//核实整改次数
        , var cOpValue: Int = 0//工作考核次数
        , var bScoreDeduct: Int = 0//给b的惩罚次数
        , var aScroeDeduct: Int = 0//给a的惩罚次数
)

package com.meltatec.framework.models

/**
 * 积分/产值明细列表中的一条事件记录
 */
data class EventListInfo(
        var eventName: String = "",
        var descr: String? = null,
        var normId: String = "",
        var recordDate: String = "",     // yyyy-MM-dd HH:mm:ss
        var isEventCount: Int = 0,       // 1 按次数计分
        var num: Int = 1,
        var ascore: Int = 0,
        var bscore: Int = 0,
        var opScore: Int = 0,
        var opType: Int = 0,             // 0/2 虚 1 实 3 增
        var quantify: QuantifyMode? = null
)

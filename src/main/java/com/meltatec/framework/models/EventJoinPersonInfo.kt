package com.meltatec.framework.models

/**
 * 奖扣详情中某事件的一位参与人及其分值
 */
data class EventJoinPersonInfo(
        var employeeId: String? = "",
        var fullName: String? = "",
        var ascore: Int = 0,
        var bscore: Int = 0,
        var opscore: Int = 0,
        var opType: Int = 0,   // 产值类型 0/2 虚 1 实 3 增
        var num: Int = 1,      // 次数
        var prize: Int = 0,    // 是否有奖品 1 有
        var eventKey: Int = 0  // 所属事件的 key
)

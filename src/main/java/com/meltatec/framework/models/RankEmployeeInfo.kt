package com.meltatec.framework.models

/**
 * All counts default to 0, so an unset value reads as zero.
 */
data class RankEmployeeInfo(
    var bScoreMonth: Int = 0, // 本月获得贝分
    var scoreYear: Int = 0, // 本年度总贝分
    var totalScore: Int = 0, // 总贝分
    var opMonth: Int = 0 // 本月对方名次
)

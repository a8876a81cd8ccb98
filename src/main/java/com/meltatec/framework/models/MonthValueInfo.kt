package com.meltatec.framework.models

/**
 *  月积分数据信息
 */
data class MonthValueInfo(var dafScores: IntDafScoreInfo = IntDafScoreInfo(), var UserMonthRank: MonthIntegralInfo = MonthIntegralInfo()) {

}

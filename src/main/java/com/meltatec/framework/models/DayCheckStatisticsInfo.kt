/*
 * Carries one day's reward and penalty statistics with an optional list of detail records.
 */
package com.meltatec.framework.models

/**
 * The detail list defaults to null, not empty, so readers must handle both cases.
 */
data class DayCheckStatisticsInfo(
          var dayRewardNumTotalCount: Int = 0//奖励次数
        , var days: Int = 0//日
        , var daybRewardTotalCount: Int = 0//奖励
        , var daybDeductasTotalCount: Int = 0//惩罚的b分
        , var dayBTotalAwardCutScorce: List<PrizeBuckleCheckDetail>? = null//明细
)

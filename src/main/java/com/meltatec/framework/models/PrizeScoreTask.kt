/*
 * Pairs a prize score task's target and running total with its monthly award info; the weekly list
 * stays null until set.
 */
package com.meltatec.framework.models

data class PrizeScoreTask(
        var awardCutCycle: String = "",// 大奖划扣周期
        var targetBscore: Double = 0.0,// 大奖目标分数
        var totalPreCut: Double = 0.0,//分数累计数额
        var settlement:Boolean=false,//是否统计
        var month: MonthAwardInfo = MonthAwardInfo(),
        var weekList: List<WeekAwardInfo> ?= null

)

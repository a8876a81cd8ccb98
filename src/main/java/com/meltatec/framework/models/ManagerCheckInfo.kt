/*
 * Holds one consultant's reward and deduction scores, cycle labels, and day, week and month
 * completion rates as one mutable record with defaults.
 */
package com.meltatec.framework.models

/**
 * Every property has a default, so a no-argument call builds a zeroed record with empty strings
 * and settlement false. Equality, hashCode, copy and toString cover all properties, and because
 * they are var, changing one after use as a map key changes its hash.
 */
data class ManagerCheckInfo(
    var awardBscore: Int=0,//额外奖励顾问个人奖分
    var awardCutOnePoint: Int =0,//额外削弱顾问个人削弱度
    var cutBscore: Double =0.0,//个人管理顾问奖扣分
    var personName: String ="",//顾问姓名
    var departmentName:String="",//部门名字
    var awardCutCycle: String ="",//专项奖罚周期
    var onePointCycle:String="",//削弱度周期
    var completedAwardTarget:Double=0.0,//月度额外奖达成率
    var completedCutTarget: Double =0.0,//月度奖扣达成率
    var completedWeekAwardTarget:Double=0.0,//周度额外奖达成率
    var completedWeekCutTarget: Double =0.0,//周度奖扣达成率

    var completedDayTarget:Int =0,//日度任务指标达成率
    var completedWeekTarget: Int =0,//周度任务指令达成率
    var completedTarget: Int =0,//月度任务指标达成率
    var realcompletedScore:Double=0.0,//个人真实任务完成率
    var totalRealComplete: Int=0,
    var cutScale: Double=0.0,//绩点占比
    var settlement: Boolean=false,
    var totalAwardDeductScore: Double=0.0,//部门额外奖扣分
    var totalCutDeductScore: Double=0.0,
    var totalCutScaleScore: Double=0.0,
    var totalDayOnePointDeductScore: Double=0.0,//工作日削弱度
    var totalOnePointDeductScore: Double=0.0,
    var totalWeekAwardDeductScore: Double=0.0,//周度奖扣分
    var totalWeekCutDeductScore: Double=0.0,
    var totalWeekOnePointDeductScore: Double=0.0,//周度削弱度扣分
    var uncompletedOnePoint: Double=  0.0
)

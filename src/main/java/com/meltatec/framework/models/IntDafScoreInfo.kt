/*
 * Holds one month's attendance figures, overtime hours, marketing amount and the scores derived
 * from them as a plain mutable record. No calculation happens here, so totalScore and each part
 * score hold only what callers assign, and nothing checks that they add up.
 */
package com.meltatec.framework.models

/**
 * Every property has a default, so Kotlin also generates a no-argument constructor, and the
 * generated equals, hashCode and copy cover every field, month and monthStr alike.
 */
data class IntDafScoreInfo(var id:String="",
                           var month:String="",// 查询月份
                           var createDate:String="",// 创建日期
                           var actualDays:Double=0.0,// 实际上班天数

                           var planDays:Double=0.0,// 当月天数

                           var sickLeaveDays:Double=0.0,// 病假天数
                           var otherLeaveDays:Double=0.0,// 事假天数
                           var absenceDays:Double=0.0,// 旷工天数


                           var overtime:Double=0.0,// 加班工时

                           var marketingAmount:Double=0.0,// 营销额
                           var fixedScore:Double=0.0,// 固定出勤得分
                           var dutyScore:Double=0.0,// 工作出勤得分
                           var postScore:Double=0.0,// 岗位积分得分
                           var overtimeScore:Double=0.0,// 加班得分
                           var marketingScore:Double=0.0,// 营销得分
                           var totalScore:Double=0.0,// 合计得分
                           var monthStr:String="",
                           var marketing2point:Double=0.0 // 营销额*2分得分
                           )

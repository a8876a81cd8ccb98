/*
 * Mutable holder for this month's award and deduction figures, each starting at zero.
 */
package com.meltatec.framework.models

data class PrizeBuckleCheckDetail(

    var awardBscore: Int = 0,  //本月发送优豆
    var cutBscore: Int = 0,  //本月扣除优豆
    var awardCutPoint: Int = 0  //本月扣积分奖励

)

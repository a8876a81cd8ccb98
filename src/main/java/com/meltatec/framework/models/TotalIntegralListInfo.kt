package com.meltatec.framework.models

/**
 * Every field defaults to zero, which gives a no-argument constructor. Equality and hash cover all
 * fields, so changing one while stored in a hash set breaks lookup.
 */
data class TotalIntegralListInfo(
    /**
     *月
     */
    var month: Int = 0,
    /**
     *年
     */
    var year: Int = 0,
    /**
     *累计B积分
     */
    var totalBscore: Double = 0.0,
    /**
     *A积分 月
     */
    var ascoreMonth: Double = 0.0,
    /**
     *A积分 奖励
     */
    var aReward: Double = 0.0,
    /**
     *A积分 扣分
     */
    var aDeduct: Double = 0.0,
    /**
     *B积分 月
     */
    var bscoreMonth: Double = 0.0,
    /**
     *B积分 奖励
     */
    var bReward: Double = 0.0,
    /**
     *B积分 扣分
     */
    var bDeduct: Double = 0.0,
    var attnAwardBscore:Double = 0.0,
    var createAwardBscore:Double = 0.0,
    var signinAwardBscore:Double = 0.0,
    /**
     *基本积分 得分
     */
    var baseBscore:Double = 0.0,
    /**
     *工龄积分 得分
     */
    var workingAgeBscore:Double = 0.0
)

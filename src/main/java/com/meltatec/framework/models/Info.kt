package com.meltatec.framework.models

/**
 * All counts default to zero, so Info() is an empty tally.
 */
data class Info(
    var empCount:Int=0, //入职人数
    var ascoreReward:Int=0, //A积分异动奖励人数
    var ascoreDeduct:Int=0, //A积分异动扣减人数
    var bscoreReward:Int=0, //B积分异动奖励人数
    var bscoreDeduct:Int=0, //B积分异动扣减人数
    var opscoreReal:Int=0, //实体化
    var opscoreVirtual:Int=0, //虚拟化
    var opscoreGen:Int=0,//产生A类证件
)

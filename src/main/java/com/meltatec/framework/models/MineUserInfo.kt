package com.meltatec.framework.models

//个人信息
data class MineUserInfo(

    var baseBscore: Int = 0,
    var bscore: Int = 0,
    var empNum: String = "", // 8888888
    var errCode: Int = 0,
    var errMsg: String = "",
    var fullName: String = "",
    var gender: String = "", // 男
    var orgName: String = "", // 软件公司
    var sign: Boolean = false,
    var isRank: Int = 1,////1是支持排名,2是不支持排名
    var workingAgeBscore: Int = 0
)

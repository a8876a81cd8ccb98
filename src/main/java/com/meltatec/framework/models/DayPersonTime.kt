package com.meltatec.framework.models

//日计算个人微积分
data class DayPersonTime(var pointReal: Double = 0.0 ,var preCut: Double = 0.0,var pointTarget:Int = 0)

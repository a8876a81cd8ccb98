/*
 * Holds signFlag, signDate, signScore and two time Strings, all zero or empty initially.
 */
package com.meltatec.framework.models

data class signStatusInfo (
    var signFlag: Int = 0,
    var signDate: Int = 0,
    var timeStart: String = "",
    var signScore: Double = 0.0,
    var signTimeEnd: String = ""
)

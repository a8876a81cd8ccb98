/*
 * Holds a month's real points and pre-cut amount, both zero by default.
 */
package com.meltatec.framework.models

data class MonthPersonTime(

        var pointReal: Double=0.0,
        var preCut: Double=0.0
)

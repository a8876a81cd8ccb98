/*
 * Holds the mutable Double figures real, preCut and target, each defaulting to 0.0.
 */
package com.meltatec.framework.models

data class WeekAwardInfo (
    var real: Double = 0.0,
    var preCut: Double = 0.0,
    var target: Double = 0.0
)

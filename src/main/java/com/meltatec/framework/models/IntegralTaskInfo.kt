/*
 * Immutable value holder for one Boolean flag and five Int totals, each defaulting to false or
 * zero.
 */
package com.meltatec.framework.models

data class IntegralTaskInfo(
    val taskFlag: Boolean = false,
    val taskCutScaleScoreTotal: Int = 0,
    val taskOnePointScoreTotal: Int = 0,
    val taskRealAwardScoreTotal: Int = 0,
    val taskRealCutScoreTotal: Int = 0,
    val taskRealScoreTotal: Int = 0
)

/*
 * Mutable holder of a cut total, a settlement flag and a day count, defaulting to 0.0, false and
 * 0.
 */
package com.meltatec.framework.models

data class MonthTotalCutScore(var totalCut: Double = 0.0,var settlement: Boolean = false,var fillinday: Int = 0) {

}

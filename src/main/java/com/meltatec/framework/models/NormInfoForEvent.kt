/*
 * Mutable id and name strings, both empty by default; data-class equality compares both.
 */
package com.meltatec.framework.models

data class NormInfoForEvent(var id: String = "",var normName: String = "") {

}

/*
 * Carries one mutable name String, empty by default.
 */
package com.meltatec.framework.models

data class departInfo (
        var name: String = ""
)

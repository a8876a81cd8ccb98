/*
 * Wraps a single AuditorsList as attnBy, defaulting to an empty one.
 */
package com.meltatec.framework.models

data class AuditorInit(
        var attnBy: AuditorsList = AuditorsList()
)

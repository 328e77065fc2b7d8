/*
 * Gives each repository instance its own random UUID string, fixed once at construction.
 */
package com.vallevel.platform.v2.repository

import java.util.UUID

open class BaseRepository {
    val logToken: String = UUID.randomUUID().toString()
}

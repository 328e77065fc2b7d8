/*
 * Closed set of request states; Error requires a code and message, the others take an optional
 * message.
 */
package com.vallevel.platform.v2.repo.entity

sealed class Status {
    data class Loading(val message: String? = null): Status()
    data class Success(val message: String? = null): Status()
    data class Error(val code: Int, val message: String): Status()
}

/*
 * Wraps a payload with its Status; the companion factories build loading, success or error
 * results, and only error carries a code and message.
 */
package com.vallevel.platform.v2.repo.entity

open class Resource<out T>(val status: Status, val data: T) {
    companion object {
        fun <T> success(data: T): Resource<T> {
            return Resource(Status.Success(), data)
        }

        fun <T> error(code: Int, message: String, data: T): Resource<T> {
            return Resource(Status.Error(code, message), data)
        }

        fun <T> loading(data: T): Resource<T> {
            return Resource(Status.Loading(), data)
        }
    }
}

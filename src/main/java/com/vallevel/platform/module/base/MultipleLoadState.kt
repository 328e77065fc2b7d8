package com.vallevel.platform.module.base

/** Which page of a MultipleStatusView a screen shows. */
enum class MultipleLoadState {
    STATUS_LOADING, STATUS_CONTENT, STATUS_EMPTY, STATUS_ERROR
}

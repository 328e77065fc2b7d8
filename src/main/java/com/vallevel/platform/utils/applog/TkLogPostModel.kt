/*
 * Holds a list of TkLogBean entries under log_list, to be sent as one payload.
 */
package com.vallevel.platform.utils.applog

import com.vallevel.platform.database.TkLogBean

data class TkLogPostModel(
    var log_list:List<TkLogBean>,
)

/*
 * Network helpers: a connectivity check on the active network, reduction of a referer URL to its
 * scheme, host and port, and flattening of a multi-valued map into one string per key.
 */
package com.vallevel.library.utils

import android.content.Context
import android.net.ConnectivityManager
import android.text.TextUtils
import java.net.URL

object NetUtils {

    @JvmStatic
    fun isConnected(context: Context): Boolean {
        val manager =
            context.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val ni = manager.activeNetworkInfo
        return ni != null && ni.isConnected
    }

    @JvmStatic
    fun getOriginUrl(referer: String?): String {
        if (TextUtils.isEmpty(referer)) {
            return ""
        }
        return try {
            val url = URL(referer)
            val port = url.port
            "${url.protocol}://${url.host}${if (port != -1) ":$port" else ""}"
        } catch (e: Exception) {
            referer
        }!!
    }

    /**
     * 将Multimap转换成对应的单一的map，相同的Key对应的多个Value通过分号分隔
     *
     * @param maps
     */
    @JvmStatic
    fun multimapToSingle(maps: Map<String, List<String?>?>): Map<String, String> {
        val builder = StringBuilder()
        val singleMap = HashMap<String, String>()
        for ((key, value) in maps) {
            // The builder is shared across keys and cleared here; a null or empty list gives "",
            // and ["a","b"] gives "a;b" once the trailing separator is dropped.
            builder.delete(0, builder.length)
            if (value != null && value.isNotEmpty()) {
                for (value11 in value) {
                    builder.append(value11)
                    builder.append(";")
                }
            }
            if (builder.isNotEmpty()) {
                builder.deleteCharAt(builder.length - 1)
            }
            val newValue: String = builder.toString()
            singleMap[key] = newValue
        }
        return singleMap
    }
}

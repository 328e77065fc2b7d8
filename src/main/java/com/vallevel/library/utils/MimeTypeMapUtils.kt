/*
 * Maps URLs and extensions to MIME types through Android's MimeTypeMap: getMimeTypeFromUrl first
 * reduces the URL to its extension with getFileExtensionFromUrl, and both lookup methods return an
 * empty string instead of null when no type is known.
 */
package com.vallevel.library.utils

import android.text.TextUtils
import android.webkit.MimeTypeMap
import com.apkfuns.logutils.LogUtils
import java.util.Locale

object MimeTypeMapUtils {

    @JvmStatic
    fun getFileExtensionFromUrl(fileUrl: String?): String {
        var url: String? = fileUrl ?: return ""
        url = url!!.toLowerCase(Locale.getDefault())
        if (TextUtils.isEmpty(url)) {
            return ""
        }
        val index = url.lastIndexOf('#')
        if (index > 0) {
            url = url.substring(0, index)
        }
        val query = url.lastIndexOf('?')
        if (query > 0) {
            url = url.substring(0, query)
        }
        val filenamePos = url.lastIndexOf('/')
        val filename = if (0 <= filenamePos) url.substring(filenamePos + 1) else url

        return if (filename.isEmpty()) {
            ""
        } else {
            val dotPos = filename.lastIndexOf('.')
            if (0 <= dotPos) {
                filename.substring(dotPos + 1)
            } else {
                ""
            }
        }
    }


    @JvmStatic
    fun getMimeTypeFromUrl(url: String?):String {
        return try {
            // An unknown extension gives null, which !! turns into an exception that the catch
            // logs and maps to "".
            MimeTypeMap.getSingleton().getMimeTypeFromExtension(getFileExtensionFromUrl(url))!!
        } catch (e:Exception){
            e.printStackTrace()
            LogUtils.d("url : $url")
            ""
        }

    }


    @JvmStatic
    fun getMimeTypeFromExtension(extension: String?): String {
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension) ?: ""
    }

}

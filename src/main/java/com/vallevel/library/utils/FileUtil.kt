/*
 * Empties directory trees and copies streams: deleteDirs calls itself for each subdirectory, and
 * copy closes both streams when it is done, so callers must not reuse them.
 */
package com.vallevel.library.utils

import android.text.TextUtils
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream

object FileUtil {

    @JvmStatic
    fun deleteDirs(path: String?,isDeleteDir : Boolean ) {
        if (TextUtils.isEmpty(path)) {
            return
        }

        val dirs = File(path!!)

        if (!dirs.exists()) {
            return
        }

        val files = dirs.listFiles() ?: emptyArray<File>()
        for (file in files) {
            if (file.isDirectory) {
                deleteDirs(file.absolutePath,isDeleteDir)
            } else {
                file.delete()
            }
        }
        if (isDeleteDir) {
            dirs.delete()
        }
    }


    @JvmStatic
    @Throws(IOException::class)
    fun copy(inputStream: InputStream, out: OutputStream) {
        try {
            val buffer = ByteArray(512)
            var read: Int = inputStream.read(buffer)
            while (read != -1) {
                out.write(buffer, 0, read)
                read = inputStream.read(buffer)
            }
        } finally {
            // The nested finally closes out even when closing inputStream throws.
            try {
                inputStream.close()
            } finally {
                out.close()
            }
        }
    }

}

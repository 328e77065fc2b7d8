/*
 * Opens a cached response body stored as two files named by the MD5 hex of the URL with suffixes
 * .0 for metadata and .1 for body, and decompresses it when the metadata marks gzip encoding. The
 * caller owns the returned stream and must close it.
 */
package com.vallevel.library.utils

import android.text.TextUtils
import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.FileReader
import java.io.InputStream
import okio.ByteString.Companion.encodeUtf8
import okio.GzipSource
import okio.buffer
import okio.source

object OKHttpFile {
    private const val ENTRY_METADATA = 0

    private const val ENTRY_BODY = 1

    @JvmStatic
    fun getCacheFile(path:File, url: String):InputStream?{
        if(TextUtils.isEmpty(url)){
            return null
        }
        val hex = url.encodeUtf8().md5().hex()
        val metadata = File(path.absolutePath,"$hex.${ENTRY_METADATA}")
        val body = File(path.absolutePath,"$hex.${ENTRY_BODY}")
        // Both files must exist; otherwise, or if reading fails, null is returned.
        if(metadata.exists() && body.exists()){
            var gzip = false
            try {
                val readLine = BufferedReader(FileReader(metadata),1024)
                try {
                while (true){
                    val line = readLine.readLine() ?: break
                    // A match needs both substrings on one metadata line; no header value is
                    // parsed.
                    if(line.contains("Content-Encoding") && line.contains("gzip")){
                        gzip = true
                        break
                    }
                }
                } finally {
                    readLine.close()
                }
                return if(!gzip){
                    FileInputStream(body)
                } else{
                    GzipSource(body.source()).buffer().inputStream()
                }
            }catch (e : Exception){
                e.printStackTrace()
                return null
            }
        }

        return null
    }





}

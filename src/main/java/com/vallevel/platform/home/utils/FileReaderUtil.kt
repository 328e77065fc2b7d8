/*
 * Reads a text file from the app's assets into one string, or gives null if anything goes wrong.
 */
package com.vallevel.platform.home.utils

import android.content.Context

import java.io.BufferedReader
import java.io.InputStreamReader

class FileReaderUtil{
    companion object{
        fun readerJsonFile(context: Context, assetsFileName: String):String?{
            try {
                val inputStream = context.resources.assets
                        .open(assetsFileName)

                val inputStreamReader = InputStreamReader(inputStream)

                val bufferedReader = BufferedReader(inputStreamReader)
                // use closes the reader, and with it the asset stream, whether the loop ends
                // normally or throws.
                bufferedReader.use {

                val stringBuilder = StringBuilder()
                var line = bufferedReader.readLine()

                while (line != null) {
                    // readLine drops line terminators, so the lines are joined with no separator
                    // between them.
                    stringBuilder.append(line)
                    line = bufferedReader.readLine()
                }
                return stringBuilder.toString()
                }
            } catch (e: Exception) {
                // Any failure, such as a missing asset, is printed, and the method then returns
                // null.
                e.printStackTrace()
            }
            return null
        }
    }

}

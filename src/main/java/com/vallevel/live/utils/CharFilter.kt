package com.vallevel.live.utils

import android.text.InputFilter

object CharFilter {
    /**
     * Drops line feeds, carriage returns and tabs from what is typed, so a chat line stays one line.
     */
    fun wnrCharFilter(): InputFilter = InputFilter { source, start, end, _, _, _ ->
        val kept = StringBuilder()
        for (i in start until end) {
            val c = source[i]
            if (c != '\n' && c != '\r' && c != '\t') kept.append(c)
        }
        if (kept.length == end - start) null else kept
    }
}

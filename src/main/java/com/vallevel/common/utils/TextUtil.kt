/*
 * Colors red every character of a text that also appears in a search string, to show matches
 * inside a TextView.
 */
package com.vallevel.common.utils

import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.widget.TextView

class TextUtil {
    companion object{
        fun setTextHighLight(textView: TextView?, str1: String, str2: String) {
            try {
                val ss = SpannableString(str2)// 创建一个 SpannableString对象
                val strlength: Int =str1.length
                // Each character of str1 is matched on its own, so order is ignored: str1 "ab" in
                // "banana" colors the b at 0 and the a at 1, 3 and 5.
                for (l in 0 until strlength) {
                    val strs = "" + str1[l]
                    if (str2.contains(strs)) {
                        // 设置字体颜色
                        var start = 0
                        while (true) {
                            start = str2.indexOf(strs, start)
                            if (start == -1) {
                                break
                            }
                            ss.setSpan(
                                ForegroundColorSpan(Color.parseColor("#FE1A19")),
                                start,
                                start + 1,
                                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                            )
                            // Moving one past the match keeps indexOf from finding the same
                            // position again.
                            start++
                        }
                    }
                }
                textView?.text = ss
            }catch (e : Exception){
                // On any failure the view is left empty instead of showing partial styling.
                textView?.text = ""
                e.printStackTrace()
            }

        }
    }
}

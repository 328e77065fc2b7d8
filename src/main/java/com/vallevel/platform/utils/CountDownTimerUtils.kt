package com.vallevel.platform.utils

import android.os.CountDownTimer
import android.widget.TextView

/** Counts down on a "send code" view: the seconds left while running, then "重新发送" and enabled again. */
class CountDownTimerUtils(millisInFuture: Long, countDownInterval: Long, private val textView: TextView) :
    CountDownTimer(millisInFuture, countDownInterval) {
    override fun onTick(millisUntilFinished: Long) {
        textView.isEnabled = false
        textView.text = "${millisUntilFinished / 1000}s"
    }

    override fun onFinish() {
        textView.text = "重新发送"
        textView.isEnabled = true
    }
}

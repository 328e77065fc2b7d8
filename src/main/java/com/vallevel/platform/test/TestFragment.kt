/*
 * Fragment screen with three buttons for trying features by hand. onCreateView inflates the layout
 * and onViewCreated wires the buttons: one opens a share dialog built from fixed sample data, one
 * calls a method with an empty body, and one runs the notification check with a message from
 * resources. The share dialog is shown through childFragmentManager, so it is attached to this
 * fragment rather than to the activity.
 */
package com.vallevel.platform.test

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button

import androidx.fragment.app.Fragment

import com.vallevel.platform.R
import com.vallevel.platform.bean.share.ShareLiveRoomInfo
import com.vallevel.platform.module.share.ShareLiveRoomFragmentDialog
import com.vallevel.platform.utils.permission.NotificationsUtils

class TestFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.tk_fragment_test_ui, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // requireView returns the view inflated in onCreateView, which is already set by the time
        // onViewCreated runs.
        requireView().findViewById<Button>(R.id.testBtn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                testDialog()
            }
        })
        requireView().findViewById<Button>(R.id.liveListBtn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                testLiveRoom()
            }
        })
        requireView().findViewById<Button>(R.id.liveNotificationBtn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // Passes the context together with the notification message loaded from string
                // resources.
                NotificationsUtils.isNotificationEnabled(requireContext(),getString(R.string.tk_dialog_notification_msg))
            }
        })
    }

    private fun testLiveRoom() {
    }

    private fun testDialog() {
    // Builds sample share data: an avatar URL, a user name, a link, five identical image URLs and
    // the number 60, all passed by position to ShareLiveRoomInfo.
    val shareLiveRoomInfo = ShareLiveRoomInfo(
        "https://app.example/images/app/profile_picture/2-3%403x.png",
        "sample_user",
        "http://www.baidu.com",
        arrayListOf(
            "https://img.example/201911/20191106/sample.jpg?x-oss-process=image/resize,h_260,w_260/quality,q_80",
            "https://img.example/201911/20191106/sample.jpg?x-oss-process=image/resize,h_260,w_260/quality,q_80",
            "https://img.example/201911/20191106/sample.jpg?x-oss-process=image/resize,h_260,w_260/quality,q_80",
            "https://img.example/201911/20191106/sample.jpg?x-oss-process=image/resize,h_260,w_260/quality,q_80",
            "https://img.example/201911/20191106/sample.jpg?x-oss-process=image/resize,h_260,w_260/quality,q_80"
        ),
        60
    )
        // The tag lets the child fragment manager find this dialog again, for example through
        // findFragmentByTag.
        ShareLiveRoomFragmentDialog.newInstance(
            shareLiveRoomInfo
        ).show(childFragmentManager,"ShareLiveRoomFragmentDialog")
    }

}

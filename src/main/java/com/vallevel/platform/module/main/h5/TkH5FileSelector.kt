/*
 * Lets a WebView file input pick files through the system ACTION_GET_CONTENT chooser and returns
 * the chosen URIs to the waiting WebView callback. openFileInputMultiple or openFileInput stores
 * the callback and starts the chooser from the held Activity or Fragment. The host must then
 * forward its onActivityResult arguments to obtainMultipleResult, which matches the request code,
 * answers the stored callback and clears it. Only one request is pending at a time. Activity and
 * Fragment are held through weak references.
 */
package com.vallevel.platform.module.main.h5

import android.app.Activity
import android.content.ClipData
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.webkit.ValueCallback
import android.webkit.WebChromeClient

import androidx.fragment.app.Fragment

import java.lang.ref.WeakReference

/**
 * The constructor is private, so the two create functions are the only entry points, and each sets
 * exactly one of activity or fragment.
 */
class TkH5FileSelector private constructor(activity: Activity?, fragment: Fragment?) {
    /**
     * Used both to start the chooser and to filter results in obtainMultipleResult.
     */
    private val REQUEST_CODE_FILE_PICKER = 51426
    private val mActivity = WeakReference(activity)
    private val mFragment = WeakReference(fragment)
    /**
     * Set from the first argument of openFileInput. When both callbacks are set,
     * obtainMultipleResult answers this one and leaves mFileUploadCallbackSecond untouched.
     */
    private var mFileUploadCallbackFirst: ValueCallback<Uri>? = null
    /**
     * Array form, matching the callback passed with FileChooserParams to
     * WebChromeClient.onShowFileChooser.
     */
    private var mFileUploadCallbackSecond: ValueCallback<Array<Uri>>? = null
    /**
     * MIME filter for the picker intent. It is only assigned here, so the chooser offers images.
     */
    private var mUploadableFileTypes = "image/*"

    companion object {
        fun create(activity: Activity): TkH5FileSelector {
            return TkH5FileSelector(activity, null)
        }

        fun create(fragment: Fragment): TkH5FileSelector {
            return TkH5FileSelector(null, fragment)
        }
    }

    fun obtainMultipleResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        // The host can pass every activity result through; any other request code is ignored.
        if (requestCode != REQUEST_CODE_FILE_PICKER) {
            return
        }
        if (resultCode == Activity.RESULT_OK) { // chose a file
            if (data == null) { //no data present
                return;
            }
            // The single-Uri callback reads only getData, so it receives the primary URI or null.
            var result: Uri? = data.getData();
            if (mFileUploadCallbackFirst != null) {
                if (mFileUploadCallbackFirst != null) {
                    mFileUploadCallbackFirst!!.onReceiveValue(result);
                }
                mFileUploadCallbackFirst = null;
            } else if (mFileUploadCallbackSecond != null) {
                try {
                    var dataString: String? = data.dataString;
                    // stays unset when no clip data is returned; the read below then throws and is caught
                    lateinit var results: Array<Uri>
                    // A data URI takes precedence. clipData is read only when no data URI is
                    // present.
                    if (dataString != null) {
                        results = arrayOf(Uri.parse(data.dataString))
                    } else {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            var clipData: ClipData? = data.clipData
                            if (clipData != null) {
                                // The array is sized to itemCount, so three picked files give
                                // three slots, and the loop then writes item i's URI into slot i.
                                results = Array(clipData.itemCount) { it: Int -> Uri.parse("0") }
                                for (i in 0 until clipData.itemCount) {
                                    val item = clipData.getItemAt(i)
                                    results[i] = item.uri
                                }
                            }
                        } else {
                            // Below API 16 clipData is not read, so the callback receives an empty
                            // array.
                            results = arrayOf()
                        }
                    }
                    if (mFileUploadCallbackSecond != null) {
                        mFileUploadCallbackSecond!!.onReceiveValue(results)
                    }
                    // Cleared after delivery, so a later result cannot reach the same callback
                    // again.
                    mFileUploadCallbackSecond = null
                } catch (e: java.lang.Exception) {
                    // There was an issue accessing the data item
                    if (mFileUploadCallbackSecond != null) {
                        mFileUploadCallbackSecond!!.onReceiveValue(null)
                    }
                    mFileUploadCallbackSecond = null
                }
            }
        } else { //user didn't chose a file, cancelled
            //激活H5
            if (mFileUploadCallbackFirst != null) {
                if (mFileUploadCallbackFirst != null) {
                    // On cancel the stored callback gets null, which the page sees as no file
                    // chosen.
                    mFileUploadCallbackFirst!!.onReceiveValue(null);
                }
                mFileUploadCallbackFirst = null;
            } else if (mFileUploadCallbackSecond != null) {
                if (mFileUploadCallbackSecond != null) {
                    mFileUploadCallbackSecond!!.onReceiveValue(null);
                }
                mFileUploadCallbackSecond = null;
            }
        }
    }

    /***
     * 选择文件
     */
    fun openFileInputMultiple(
        fileUploadCallbackSecond: ValueCallback<Array<Uri>>?,
        fileChooserParams: WebChromeClient.FileChooserParams?
    ): Boolean {
        var fileUploadCallbackSecondFinal: ValueCallback<Array<Uri>>? = null
        if (fileUploadCallbackSecond != null) {
            fileUploadCallbackSecondFinal = fileUploadCallbackSecond
        }
        // Multiple selection is requested only when the chooser mode is MODE_OPEN_MULTIPLE. Other
        // modes open a single-selection chooser.
        openFileInput(
            null,
            fileUploadCallbackSecondFinal,
            fileChooserParams!!.mode == WebChromeClient.FileChooserParams.MODE_OPEN_MULTIPLE
        )
        // Always true, signalling that the callback has been taken over and will be answered
        // later.
        return true
    }

    /**
     * 上传文件
     */
    fun openFileInput(
        fileUploadCallbackFirst: ValueCallback<Uri>?,
        fileUploadCallbackSecond: ValueCallback<Array<Uri>>?,
        allowMultiple: Boolean
    ) {
        // A still-pending callback is answered with null before it is replaced, so an earlier
        // request is never left waiting.
        if (mFileUploadCallbackFirst != null) {
            mFileUploadCallbackFirst!!.onReceiveValue(null);
        }
        mFileUploadCallbackFirst = fileUploadCallbackFirst;
        if (mFileUploadCallbackSecond != null) {
            mFileUploadCallbackSecond!!.onReceiveValue(null);
        }
        mFileUploadCallbackSecond = fileUploadCallbackSecond;
        var intent = Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        // EXTRA_ALLOW_MULTIPLE is added only from API 18. Older devices get single selection even
        // when multiple selection was asked for.
        if (allowMultiple && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        }
        intent.setType(mUploadableFileTypes);
        // The chooser is started from the Activity reference, or else from the Fragment; if both
        // are null or collected, nothing opens and the stored callbacks wait for the next call.
        if (getActivity() != null) {
            getActivity()!!.startActivityForResult(
                Intent.createChooser(intent, "选择文件"),
                REQUEST_CODE_FILE_PICKER
            )
        } else if (getFragment() != null) {
            getFragment()!!.startActivityForResult(
                Intent.createChooser(intent, "选择文件"),
                REQUEST_CODE_FILE_PICKER
            )
        }
    }

    private fun getActivity(): Activity? {
        return mActivity.get()
    }

    private fun getFragment(): Fragment? {
        return mFragment.get()
    }

}

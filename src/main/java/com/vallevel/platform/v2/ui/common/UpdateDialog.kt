/*
 * Shows an app-update prompt as a DialogFragment and drives the whole download-and-install flow
 * from it. Builder serialises the update info to JSON in the arguments, and onCreate decodes it
 * back. The "update now" button asks an activity-scoped DownloadManagerViewModel to download the
 * APK. That view model's progress and status LiveData then switch the dialog from its button
 * layout to a progress layout. A successful download makes the view model's downloaded-file
 * LiveData feed installApp. On Android O and later, installing needs the unknown-sources grant, so
 * the flow detours to the system settings screen when the grant is missing.
 */
package com.vallevel.platform.v2.ui.common

import android.app.DownloadManager
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.RequiresApi
import androidx.appcompat.app.AppCompatDialog
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.ToastUtils
import com.vallevel.platform.R
import com.vallevel.platform.v2.api.Common
import com.vallevel.platform.v2.ui.lifecycle.DownloadManagerViewModel
import com.vallevel.platform.v2.utils.AndroidUtil
import com.vallevel.platform.v2.utils.SharedPrefs
import com.vallevel.ui.dialog.TKCommonDialog
import com.vallevel.ui.dialog.TKDialogInterface
import com.vallevel.webservice.utils.JsonUtil
import com.dorletec.utils.DisplayUtil
import java.io.File
import kotlin.math.abs

/**
 * APP更新弹窗
 */
class UpdateDialog : DialogFragment() {
    /**
     * Replaced in onCreate before any view work, so onViewCreated, startDownloadApp and the ignore
     * handler all read the decoded value.
     */
    private var updateInfo: Common.UpdateInfo = Common.UpdateInfo()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NORMAL, R.style.AppUpdateDialogTheme)
        // The JSON comes from Builder.buildArguments under KEY_UPDATE_INFO. When decoding yields
        // null, a default UpdateInfo is used, so later code only null-checks the nested fields.
        updateInfo = JsonUtil.decodeObject(arguments?.getString(KEY_UPDATE_INFO), Common.UpdateInfo::class.java)
            ?: Common.UpdateInfo()
        // 更新类型 2 为强制更新
        isCancelable = updateInfo.updateType != 2L
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.version_update_dialog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The changelog list goes to the adapter, and InfoItemVH receives the same list to
        // recognise the last entry.
        requireView().findViewById<RecyclerView>(R.id.version_update_info_list).adapter =
            UpdateInfoItemAdapter(updateInfo.updateContent)
        requireView().findViewById<RecyclerView>(R.id.version_update_info_list).layoutManager =
            LinearLayoutManager(requireContext())
        requireView().findViewById<TextView>(R.id.tv_version_name).text = updateInfo.newVersionInfo?.versionName
        requireView().findViewById<FrameLayout>(R.id.update_info_area).apply {
            val layoutParams = layoutParams
            // Fixes the changelog area at 20% of screen height (a 2000 px screen gives 400 px), so
            // long changelogs scroll inside the list instead of growing the dialog.
            layoutParams.height = (this@UpdateDialog.resources.displayMetrics.heightPixels * 0.2).toInt()
            this.layoutParams = layoutParams
        }
        requireView().findViewById<Button>(R.id.btn_update_now).setOnClickListener { startDownloadApp() }
        // For a forced update (type 2), the ignore button is hidden and exit is shown with the
        // separator. Otherwise only ignore is visible.
        if (updateInfo.updateType == 2L) {
            requireView().findViewById<Button>(R.id.btn_ignore).visibility = View.GONE
            requireView().findViewById<View>(R.id.v_separator).visibility = View.VISIBLE
            requireView().findViewById<Button>(R.id.btn_exit).visibility = View.VISIBLE
        } else {
            requireView().findViewById<View>(R.id.v_separator).visibility = View.GONE
            requireView().findViewById<Button>(R.id.btn_ignore).visibility = View.VISIBLE
            requireView().findViewById<Button>(R.id.btn_exit).visibility = View.GONE
            requireView().findViewById<Button>(R.id.btn_ignore).setOnClickListener {
                // Ignoring records true under the new version name as the preference key, then
                // closes the dialog.
                SharedPrefs(requireContext()).putBoolean(
                    updateInfo.newVersionInfo?.versionName ?: "",
                    true
                )
                dismiss()
            }
        }
        // Attached in every case, but the button is only visible for forced updates. It asks for
        // confirmation, and the positive choice exits the whole app rather than just closing the
        // dialog.
        requireView().findViewById<Button>(R.id.btn_exit).setOnClickListener {
            TKCommonDialog.Builder(requireContext())
                .setTitle("提示")
                .setContent("本次必须强制更新APP。确定退出APP？")
                .setNegativeButton("取消", object : TKDialogInterface.OnClickListener {
                    override fun onClick(dialog: AppCompatDialog, which: Int) {
                        dialog.dismiss()
                    }
                })
                .setPositionButton("退出app", object : TKDialogInterface.OnClickListener {
                    override fun onClick(dialog: AppCompatDialog, which: Int) {
                        AppUtils.exitApp()
                    }
                })
                .create()
                .show()
        }
        // On O+ without the install grant, the tap only opens the settings screen and the user
        // must tap again afterwards. Otherwise it subscribes to the downloaded file, which leads
        // to installApp.
        requireView().findViewById<LinearLayout>(R.id.ll_install).setOnClickListener {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !hasInstallAppPermissions()) {
                startInstallPermissionSettingActivity()
            } else {
                tryInstall()
            }
        }
    }

    private fun tryInstall() {
        // LiveData delivers the current value to a new active observer, so an already downloaded
        // file is handed to installApp right away.
        downloadViewModel.getDownloadedFile().observe(viewLifecycleOwner, mDownloadedFileObserver)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Registered here with viewLifecycleOwner, so the observers stop with the view and can
        // safely call requireView().
        downloadViewModel.progressLiveData.observe(viewLifecycleOwner, mDownloadProgressObserver)
        downloadViewModel.statusLiveData.observe(viewLifecycleOwner, mDownloadStatusObserver)
    }

    private fun startDownloadApp() {
        // Once a download starts, the dialog can no longer be cancelled, even for an optional
        // update.
        requireView().findViewById<Button>(R.id.btn_update_now).text = "正在下载"
        dialog?.setCancelable(false)
        val apkUrl = updateInfo.newVersionInfo?.apkPath
        if (apkUrl.isNullOrEmpty()) {
            Log.e(TAG, "Apk file url is empty")
            Toast.makeText(requireContext(), "版本更新发生未知错误", Toast.LENGTH_SHORT).show()
            dismiss()
            return
        }
        if (apkUrl != null) {
            // A positive return from startDownload counts as a started download. Anything else
            // disables the update and ignore buttons.
            val isDownload = downloadViewModel.startDownload(apkUrl) > 0
            toggleButtonEnable(isDownload)
        }
    }


    /**
     * Obtained from the activity's ViewModelProvider, so the download state is shared with the
     * host activity. It is created lazily on first use.
     */
    private val downloadViewModel by lazy {
        ViewModelProvider(requireActivity()).get(DownloadManagerViewModel::class.java)
    }
    /**
     * The emitted Float is not used. The byte counts are read from the view model and converted to
     * a percentage in updateProgress.
     */
    private val mDownloadProgressObserver = Observer<Float> {
        val secondBytes = downloadViewModel.totalBytes
        val progressBytes = downloadViewModel.downloadedBytes
        updateProgress(progressBytes.toLong(), secondBytes.toLong())
    }

    companion object {
        private const val KEY_UPDATE_INFO = "com.vallevel:updateInfo"
        private const val UPDATE_REQUEST_CODE = 20969
        private val TAG = UpdateDialog::class.java.simpleName
    }

    /**
     * RUNNING swaps the update button for the install row and keeps that row disabled until the
     * download finishes. SUCCESSFUL enables it and starts the install automatically. FAILED only
     * shows a toast, and any other status is ignored.
     */
    private val mDownloadStatusObserver = Observer<Int> { status ->
        when (status) {
            DownloadManager.STATUS_FAILED -> {
                ToastUtils.showShort("下载失败，请检查您的网络")
            }
            DownloadManager.STATUS_RUNNING -> {
                requireView().findViewById<Button>(R.id.btn_update_now).visibility = View.GONE
                requireView().findViewById<LinearLayout>(R.id.ll_install).visibility = View.VISIBLE
                requireView().findViewById<LinearLayout>(R.id.ll_install).isEnabled = false
            }
            DownloadManager.STATUS_SUCCESSFUL -> {
                // Pauses 300 ms before switching to the finished state.
                Thread.sleep(300)
                toggleButtonEnable(true)
                requireView().findViewById<LinearLayout>(R.id.ll_install).isEnabled = true
                requireView().findViewById<TextView>(R.id.tv_progress).text = getString(R.string.text_update_success)
                val totalBytes = downloadViewModel.totalBytes
                // Passing the total as both values forces a full display, e.g. 5 MiB of 5 MiB
                // shows 100.0%.
                updateProgress(totalBytes.toLong(), totalBytes.toLong())
                downloadViewModel.getDownloadedFile().observe(viewLifecycleOwner, mDownloadedFileObserver)
            }
        }
    }

    /**
     * A null file reaches installApp, which dismisses the dialog.
     */
    private val mDownloadedFileObserver = Observer<File?> { file ->
        Log.d(TAG, "Install file: $file")
        installApp(file)
    }

    private fun toggleButtonEnable(enable: Boolean) {
        requireView().findViewById<Button>(R.id.btn_update_now).isEnabled = enable
        requireView().findViewById<Button>(R.id.btn_ignore).isEnabled = enable
    }

    /**
     * Every call first disables the buttons and hides ignore, so the dialog enters progress mode
     * even when the percentage is then skipped.
     */
    private fun updateProgress(downloadedBytes: Long, totalBytes: Long) {
        toggleButtonEnable(false)
        requireView().findViewById<LinearLayout>(R.id.progress_area).visibility = View.VISIBLE
        requireView().findViewById<Button>(R.id.btn_ignore).visibility = View.GONE
        requireView().findViewById<View>(R.id.v_separator).visibility = View.VISIBLE
        // Example: 3,145,728 of 10,485,760 bytes gives 30.0. A negative result, such as one from a
        // negative byte count, returns before the bar and labels are touched.
        val progress = downloadedBytes * 100f / totalBytes
        if (progress < 0) {
            return
        }
        requireView().findViewById<TextView>(R.id.tv_progress).text =
            String.format("%.1f%%", abs(progress))
        // The placeholder takes weight = progress and the percentage label takes 100 - progress,
        // so the label slides right as the bar fills. At 30%, the weights are 30 and 70.
        requireView().findViewById<View>(R.id.progress_placeholder).apply {
            val lp = layoutParams
            if (lp is LinearLayout.LayoutParams) {
                lp.weight = progress
                this.layoutParams = lp
            }
        }
        requireView().findViewById<TextView>(R.id.tv_progress).apply {
            val lp = layoutParams
            if (lp is LinearLayout.LayoutParams) {
                lp.weight = 100 - progress
                this.layoutParams = lp
            }
        }
        requireView().findViewById<ProgressBar>(R.id.update_progress).progress = progress.toInt()
        val progressStr = "${wrapSize(downloadedBytes)}/${wrapSize(totalBytes)}"
        requireView().findViewById<TextView>(R.id.tv_download_progress).text = progressStr
    }

    private fun wrapSize(size: Long): String {
        // Converts bytes to MiB with two decimals, e.g. 1,572,864 becomes "1.50M".
        return String.format("%.2fM", size.toFloat() / (1024 * 1024))
    }

    /**
     * Keeps its own reference to the list because each view holder needs the whole list. The base
     * class receives a mutable copy.
     */
    private class UpdateInfoItemAdapter(private val dataList: List<Common.UpdateLog>) :
        FixedItemsRVAdapter<Common.UpdateLog>(dataList.toMutableList(), false) {
        override fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): VH<Common.UpdateLog> {
            return InfoItemVH(parent, dataList)
        }
    }

    /**
     * Builds the dialog with its arguments already filled in. A null update info is stored as a
     * default UpdateInfo.
     */
    class Builder {
        private var updateInfo: Common.UpdateInfo = Common.UpdateInfo()
        fun setUpdateInfo(updateInfo: Common.UpdateInfo?): Builder {
            this.updateInfo = updateInfo ?: Common.UpdateInfo()
            return this
        }

        fun buildArguments(): Bundle {
            return Bundle().apply {
                putString(KEY_UPDATE_INFO, JsonUtil.encode(updateInfo))
            }
        }

        fun build(): UpdateDialog {
            return UpdateDialog().apply {
                arguments = buildArguments()
            }
        }
    }

    /**
     * 打开系统app安装权限设置界面
     */
    private fun startInstallPermissionSettingActivity() {
        // Opens this package's unknown-sources settings page. Any exception is only printed, so a
        // failure leaves the dialog unchanged.
        try {
            val uri = Uri.parse("package:${requireContext().packageName}")
            val intent = Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, uri)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivityForResult(intent, UPDATE_REQUEST_CODE)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 8.0以上是否允许安装apk
     * <p>
     * permission name="android.permission.REQUEST_INSTALL_PACKAGES"
     *
     */
    @RequiresApi(Build.VERSION_CODES.O)
    private fun hasInstallAppPermissions(): Boolean {
        // Reports whether this app currently holds the platform grant to request package installs.
        return requireContext().packageManager.canRequestPackageInstalls()
    }

    /**
     * A missing file closes the dialog. Without the install grant on O+, it shows a toast and
     * opens settings, and the user must then tap install again.
     */
    private fun installApp(apkFile: File?) {
        if (apkFile == null || !apkFile.exists()) {
            dismiss()
            return
        }
        // 区分8.O差异
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !hasInstallAppPermissions()) {
            ToastUtils.showShort("请设置允许安装未知来源的app,然后重新更新下载")
            startInstallPermissionSettingActivity()
            return
        }
        // A successful install call finishes the host activity. A failed one shows a toast and
        // closes only the dialog.
        val res = AndroidUtil.installApk(requireContext(), apkFile)
        if (res) {
            activity?.finish()
        } else {
            Toast.makeText(requireContext(), "安装发生未知错误", Toast.LENGTH_SHORT).show()
            dismiss()
        }
    }

    private class InfoItemVH(parent: ViewGroup, private val dataList: List<Common.UpdateLog>) :
        VH<Common.UpdateLog>(
            LayoutInflater.from(parent.context).inflate(
                R.layout.version_update_info_item,
                parent,
                false
            )
        ) {
        private val tvVersionName: TextView = itemView.findViewById(com.totopi.platform.R.id.tv_version_name)
        private val tvUpdateInfo: TextView = itemView.findViewById(R.id.tv_update_info)
        override fun bindData(data: Common.UpdateLog?) {
            tvVersionName.text = data?.versionName
            tvUpdateInfo.text = data?.remark
            // Compares the item with dataList.last() using equals, adds 30 dp of bottom padding to
            // the final entry, and resets the padding on other items because holders are recycled.
            if (data == dataList.last()) {
                if (sPaddingSize < 0) {
                    sPaddingSize = DisplayUtil.getDpValue(itemView.context, 30f).toInt()
                }
                tvUpdateInfo.setPadding(0, 0, 0, sPaddingSize)
            } else {
                tvUpdateInfo.setPadding(0, 0, 0, 0)
            }
        }

        companion object {
            /**
             * Shared by all InfoItemVH instances. The -1 marks the dp conversion as not yet done,
             * so it runs only once.
             */
            private var sPaddingSize = -1
        }

    }
}

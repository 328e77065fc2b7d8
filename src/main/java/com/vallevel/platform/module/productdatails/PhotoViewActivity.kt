/*
 * Shows a single product image, square and full-width, under a transparent toolbar, and lets the
 * user download the first entry of the passed DescribeBean list through the presenter. Callers
 * start it with one of the two lunch functions, which copy the caller's Bundle into the Intent.
 * initViews then reads the describeBean extra from that Bundle. The presenter reports download
 * progress back through showDownloadProgress and hideDownloadProgress, which share one lazily
 * created ProgressDialog. Tapping the root outside the image closes the screen.
 */
package com.vallevel.platform.module.productdatails

import android.app.Activity
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.app.ActivityOptionsCompat
import androidx.core.content.ContextCompat

import com.apkfuns.logutils.LogUtils
import com.blankj.utilcode.util.ScreenUtils
import com.vallevel.platform.R
import com.vallevel.platform.bean.product.DescribeBean
import com.vallevel.platform.module.base.BaseActivity
import com.vallevel.platform.module.productdatails.contract.PhotoViewContract
import com.vallevel.platform.module.productdatails.presenter.PhotoViewPresenterImpl
import com.vallevel.platform.utils.GlideUtil
import com.vallevel.platform.utils.StatusBarUtil
import com.vallevel.platform.utils.TKViewHelper

class PhotoViewActivity : BaseActivity<PhotoViewContract.Presenter>(), PhotoViewContract.View {

    private var mProgressBar: ProgressDialog? = null
    private var describeBean: DescribeBean? = null

    companion object {
        /**
         * Starts the screen with a shared-element transition from the given thumbnail, matched by
         * the transition name ivProductThumb; the context must be an Activity or the cast throws.
         */
        fun lunch(context: Context, bundle: Bundle, image: ImageView) {
            val intent = Intent(context, PhotoViewActivity::class.java)
            val options = ActivityOptionsCompat.makeSceneTransitionAnimation(
                context as Activity,
                image,
                "ivProductThumb"
            )
            intent.putExtras(bundle)
            context.startActivity(intent, options.toBundle())
        }

        /**
         * Same launch without a transition animation, for callers that have no source ImageView.
         */
        fun lunch(context: Context, bundle: Bundle) {
            val intent = Intent(context, PhotoViewActivity::class.java)
            intent.putExtras(bundle)
            context.startActivity(intent)
        }
    }

    override fun initViews() {
        initToolBar(toolbar, true, "")
        StatusBarUtil.darkModeToolbar(this, toolbar)
        toolbar?.setBackgroundColor(ContextCompat.getColor(this, R.color.transparent))
        TKViewHelper.createToolbarNavigationIconColor(this, toolbar?.navigationIcon, supportActionBar, R.color.white)

        // The Bundle passed to lunch must hold a DescribeBean under this key with at least one
        // list entry, because the next line reads index 0 with a non-null assertion and a cast to
        // String.
        describeBean = intent.getParcelableExtra("describeBean")

        val imgUrl = describeBean!!.list[0] as String
        // square thumbnail sized to the screen width
        val screenWidth = ScreenUtils.getScreenWidth()
        val layoutParams = findViewById<ImageView>(R.id.ivProductThumb).layoutParams
        // Width and height are both set to the screen width, so a 1080 px wide screen gives a 1080
        // x 1080 view, and that same width is passed to GlideUtil as the load size.
        layoutParams.width = screenWidth
        layoutParams.height = screenWidth
        findViewById<ImageView>(R.id.ivProductThumb).layoutParams = layoutParams
        GlideUtil.loadRectImage(this, imgUrl, findViewById<ImageView>(R.id.ivProductThumb), screenWidth)
        //单个视频下载
        findViewById<TextView>(R.id.tvDownloadSingle).setOnClickListener {
            // Downloads the same first list entry that is shown as the image.
            val url = describeBean!!.list[0] as String
            mPresenter.downloadVideo(url)
        }

        val cardView = findViewById<ImageView>(R.id.ivProductThumb)
        // consumes clicks on the image so they don't reach the root view
        cardView.setOnClickListener { }

        findViewById<RelativeLayout>(R.id.rlRootView).setOnClickListener {
            onBackPressedSupport()
        }

    }

    override fun createPresenter(): PhotoViewContract.Presenter = PhotoViewPresenterImpl(this)

    override fun getData() {

    }

    override fun attachLayoutRes(): Int = R.layout.activity_photoview

    override fun showDownloadProgress(progress: Double) {
        openProgress(progress)
    }

    override fun hideDownloadProgress() {
        // Covers the presenter hiding progress before any was shown, when the dialog has not been
        // created yet.
        if (mProgressBar != null && mProgressBar!!.isShowing) {
            mProgressBar!!.dismiss()
        }
    }

    override fun onBackPressedSupport() {
        // finishAfterTransition exists from API 21, so that path plays the shared-element
        // transition in reverse, while older devices simply finish.
        if (Build.VERSION.SDK_INT >= 21) {
            finishAfterTransition()
        } else {
            finish()
        }
    }

    private fun openProgress(progress: Double) {
        // The dialog is built once and reused for every progress update, so its settings and
        // cancel listener are applied only once.
        if (mProgressBar == null) {
            mProgressBar = ProgressDialog(this)
            mProgressBar!!.setMessage("下载中...")
            mProgressBar!!.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL)
            mProgressBar!!.max = 100
            mProgressBar!!.setOnCancelListener {
                LogUtils.d("onCancel")
                // Cancelling the dialog passes the cancellation on to the presenter through
                // unDisposable.
                mPresenter.unDisposable()
            }
        }
        if (!mProgressBar!!.isShowing) {
            mProgressBar!!.show()
        }
        // progress is a fraction on the 0 to 100 scale set above: 0.37 becomes 37, and the toInt
        // cast truncates, so 0.999 shows as 99.
        mProgressBar!!.progress = (progress * 100).toInt()
    }
}

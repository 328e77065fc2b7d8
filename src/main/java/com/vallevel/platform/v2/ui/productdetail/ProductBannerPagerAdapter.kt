/*
 * Shows a product's banner image URLs as swipeable ImageFragment pages and, on tap, opens a
 * full-screen ImageWatcher viewer over the same list. The viewer is built once, on the first tap,
 * and keeps the banner pager on the page it shows. The constructor ties cleanup to the host
 * activity's lifecycle: on ON_DESTROY the downloads and observer lists are cleared. attachTo must
 * run before any page is tapped, and the context must be a FragmentActivity. Downloads use RxJava
 * through DownloadManager, which records the saved files and posts a toast message when it
 * finishes.
 */
package com.vallevel.platform.v2.ui.productdetail

import android.content.Context
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.viewpager.widget.ViewPager

import com.apkfuns.logutils.LogUtils
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.DrawableImageViewTarget
import com.bumptech.glide.request.transition.Transition
import com.github.ielse.imagewatcher.ImageWatcher
import com.github.ielse.imagewatcher.ImageWatcherHelper
import com.vallevel.library.wigets.ProgressCancelListener
import com.vallevel.platform.R
import com.vallevel.platform.bean.DownloadInfo
import com.vallevel.platform.utils.FlexibleToast
import com.vallevel.platform.utils.GlideUtil
import com.vallevel.platform.utils.SimpleLoader
import com.vallevel.platform.utils.http.ExceptionHandle
import com.vallevel.platform.utils.http.MySubscriber
import com.vallevel.platform.utils.http.download.DownloadManager
import com.vallevel.platform.v2.utils.ProgressUtil
import com.vallevel.platform.widgets.DecorationLayout

import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable

import java.util.concurrent.CopyOnWriteArrayList

/**
 * BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT lets only the visible page reach RESUMED, while the other
 * pages stop at STARTED.
 */
class ProductBannerPagerAdapter(private val context: Context, fm: FragmentManager, private val bannerList: List<String>) : FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
    companion object {
        private val TAG = ProductBannerPagerAdapter::class.java.simpleName
    }

    private lateinit var mViewPager: ViewPager
    /**
     * Built lazily from bannerList with one Uri per URL, in the same order, so each index here
     * matches the banner page index.
     */
    private val mUriList by lazy {
        val list = ArrayList<Uri>(bannerList.size)
        for (url in bannerList) {
            list.add(Uri.parse(url))
        }
        list
    }
    private var mImageWatcher: ImageWatcherHelper? = null
    private val mHostActivity by lazy { context as FragmentActivity }
    /**
     * Both observer lists are CopyOnWriteArrayList. A loop walks a snapshot, so an observer can
     * unregister itself inside a callback without a ConcurrentModificationException.
     */
    private val mModeObservers = CopyOnWriteArrayList<ScanModeChangedObserver>()
    private val mImageReadyObservers = CopyOnWriteArrayList<OnImageReadyObserver>()
    private val mDisposables = CompositeDisposable()
    /**
     * Runs on the host activity's ON_DESTROY. It disposes pending downloads and drops observers so
     * the adapter no longer calls into destroyed screens.
     */
    private val mHostActivityLifecycleObserver = LifecycleEventObserver { _, event ->
        if (event == Lifecycle.Event.ON_DESTROY) {
            mDisposables.clear()
            mModeObservers.clear()
            mImageReadyObservers.clear()
        }
    }
    /**
     * Maps each downloaded URL, as DownloadInfo reports it, to its local file path. The map is
     * never emptied, so entries from earlier downloads stay in it.
     */
    private val urlFileMap = mutableMapOf<String, String>()
    private val mDownloadMessageLiveData = MutableLiveData<String>()

    /**
     * Fails fast if the context is not a FragmentActivity, because the lifecycle, the LiveData
     * owner and mHostActivity all depend on it.
     */
    init {
        if (context !is FragmentActivity) {
            throw IllegalArgumentException("FragmentActivity context nedded")
        }
        context.lifecycle.addObserver(mHostActivityLifecycleObserver)
        // Download results arrive off the main thread. postValue plus this activity-scoped
        // observer brings the toast back to the main thread, and only while the activity is at
        // least STARTED.
        mDownloadMessageLiveData.observe(context as LifecycleOwner, Observer { message ->
            showDownloadCompleteMessage(message)
        })
    }

    /**
     * Adding an observer twice has no effect, so each one is notified once per event.
     */
    fun registerScanModeChangeObserver(observer: ScanModeChangedObserver) {
        if (!mModeObservers.contains(observer)) {
            mModeObservers.add(observer)
        }
    }

    fun unregisterScanModeChangeObserver(observer: ScanModeChangedObserver) {
        mModeObservers.remove(observer)
    }

    fun registerOnImageReadyObserver(observer: OnImageReadyObserver) {
        if (!mImageReadyObservers.contains(observer)) {
            mImageReadyObservers.add(observer)
        }
    }

    fun unregisterOnImageReadyObserver(observer: OnImageReadyObserver) {
        mImageReadyObservers.remove(observer)
    }

    /**
     * Assigns the adapter and remembers the pager together. scanLarge later needs mViewPager to
     * follow the viewer's page changes.
     */
    fun attachTo(viewPager: ViewPager) {
        if (viewPager.adapter != this) {
            viewPager.adapter = this
            mViewPager = viewPager
        }
    }

    override fun getItem(position: Int): Fragment {
        // Only page 0 gets a transition name (the app_name string), so a shared-element transition
        // can match just the first banner image.
        val imageTransitionName = if (position == 0) context.getString(R.string.app_name) else null
        // The load lambda ignores the success flag, so image-ready observers hear about failed
        // loads as well as successful ones.
        return ImageFragment.create(bannerList[position], View.OnClickListener { scanLarge(position) }, { _ -> onImageReady(position) }, imageTransitionName)
    }

    override fun getCount(): Int {
        return bannerList.size
    }


    /**
     * The id comes from hashing the URL concatenated with the position. For example, "a.jpg" at
     * position 2 hashes "a.jpg2". FragmentPagerAdapter uses this id to tag and find existing
     * fragments.
     */
    override fun getItemId(position: Int): Long {
        val id = (bannerList[position] + position).hashCode().toLong()
        Log.d(TAG, "Item id[$id] for position[$position]")
        return id
    }


    /**
     * Returns false when the viewer was never opened, so the caller can go on with normal back
     * handling.
     */
    fun handleOnBackPressed(): Boolean {
        return mImageWatcher?.handleBackPressed() == true
    }

    private fun scanLarge(position: Int) {
        // Tapping before attachTo is a programming error and throws at once.
        if (!::mViewPager.isInitialized) {
            throw IllegalStateException("Should attach to ViewPager, call method: attachTo(ViewPager)")
        }

        // The viewer, its decoration layout and all its listeners are created only on the first
        // tap. Later taps just call show with the new position.
        if (mImageWatcher == null) {
            val decorLayout = DecorationLayout(context)
            mImageWatcher = ImageWatcherHelper.with(context as FragmentActivity, ImageLoader(decorLayout, mUriList))
                    .setOtherView(decorLayout)
                    .addOnPageChangeListener(decorLayout)
            mImageWatcher?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrollStateChanged(state: Int) {
                }

                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                }

                // Keeps the banner pager on the same page the full-screen viewer is showing, so
                // closing the viewer leaves the user on that image.
                override fun onPageSelected(position: Int) {
                    mViewPager.currentItem = position
                }
            })
            decorLayout.attachImageWatcher(mImageWatcher)
            mImageWatcher?.addOnStateChangedListener(object : ImageWatcher.OnStateChangedListener {
                override fun onStateChangeUpdate(imageWatcher: ImageWatcher, clicked: ImageView, position: Int, uri: Uri, animatedValue: Float, actionTag: Int) {

                }

                override fun onStateChanged(imageWatcher: ImageWatcher, position: Int, uri: Uri, action: Int) {
                    for (l in mModeObservers) {
                        // action 4 enters large mode, any other action returns to normal mode
                        if (action != 4) {
                            l.onEnterNormalMode()
                        } else {
                            l.onEnterLargeMode()
                        }
                    }
                }

            })
            decorLayout.setOnPictureDownloadListener(object : DecorationLayout.OnPictureDownloadListener {
                override fun onDownload(position: Int) {
                    // Guards against a viewer position beyond the banner list before downloading
                    // that one image.
                    if (position < bannerList.size) {
                        LogUtils.d(bannerList[position])
                        downloadImages(arrayListOf(bannerList[position]))
                    }
                }

                override fun onDownloadAll() {
                    downloadImages(bannerList)
                }
            })
            decorLayout.setOnRetryListener(object : DecorationLayout.OnRetryListener {
                override fun onRetry(position: Int) {
                    // Reloads the failed image by handing the viewer its Uri again at the same
                    // position.
                    mImageWatcher?.imageWatcher?.notifyItemChanged(position, mUriList[position])
                }
            })
        }
        mImageWatcher?.show(mUriList, position)
    }

    /**
     * Downloads run in parallel through flatMap, so onNext may arrive out of order. A progress
     * dialog covers the whole batch, from subscription until completion, error or disposal.
     */
    private fun downloadImages(images: List<String>) {
        Observable.fromIterable(images)
                .map { imageUrl ->
                    if (imageUrl.contains("?")) {
                        imageUrl.split("\\?".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()[0]
                    } else {
                        imageUrl
                    }
                }
                .flatMap { url ->
                    DownloadManager.getInstance().download(url)

                }
                .doOnSubscribe { disposable ->
                    mDisposables.add(disposable)
                    showProgress()
                }
                .doFinally { hideProgress() }
                .subscribe(object : MySubscriber<DownloadInfo>() {
                    override fun _onNext(tObjet: DownloadInfo) {
                        val url = tObjet.url
                        urlFileMap[url] = DownloadManager.filePath + tObjet.fileName
                    }

                    override fun _onError(responseThrowable: ExceptionHandle.ResponseThrowable) {
                        LogUtils.e(responseThrowable)
                    }

                    // Only after every download has emitted, each recorded file, earlier ones
                    // included, is handed to updateImageLocal. Then one message is posted.
                    override fun onComplete() {
                        super.onComplete()
                        for ((_, value) in urlFileMap) {
                            DownloadManager.getInstance().updateImageLocal(value)
                        }
                        LogUtils.e(urlFileMap)
                        mDownloadMessageLiveData.postValue("已保存至相册")
                    }
                })
    }

    private fun showProgress() {
        // Cancelling the dialog disposes every download in the composite, not just this batch. The
        // composite can still take new ones afterwards.
        ProgressUtil.showProgressDialog(context, mHostActivity, ProgressCancelListener {
            mDisposables.clear()
        })
    }

    private fun hideProgress() {
        ProgressUtil.hideProgress(mHostActivity)
    }

    private fun showDownloadCompleteMessage(message: String) {
        FlexibleToast.showCustomToast(context, message)
    }

    private fun onImageReady(adapterPosition: Int) {
        Log.d(TAG, "onImageReady")
        for (l in mImageReadyObservers) {
            l.onImageReady(adapterPosition)
        }
    }

    /**
     * POSITION_NONE marks every page as changed, so notifyDataSetChanged makes the ViewPager drop
     * each item and instantiate it again.
     */
    override fun getItemPosition(`object`: Any): Int {
        return POSITION_NONE
    }

    class ImageFragment : Fragment() {
        companion object {
            private const val KEY_IMAGE_URL = "com.vallevel:imageUrl"
            private const val KEY_TRANSITION_NAME = "com.vallevel:transitionName"
            /**
             * Only the URL and the transition name go into the arguments bundle. The two listeners
             * are set directly on the new instance.
             */
            fun create(imagePath: String, onImageClickListener: View.OnClickListener? = null, onImageLoaded: ((isSuccessed: Boolean) -> Unit)? = null, imageTransitionName: String? = null): Fragment {
                val fragment = ImageFragment()
                fragment.mOnImageClickedListener = onImageClickListener
                fragment.mOnImageLoadedListener = onImageLoaded
                val arg = Bundle()
                arg.putString(KEY_IMAGE_URL, imagePath)
                arg.putString(KEY_TRANSITION_NAME, imageTransitionName)
                fragment.arguments = arg
                return fragment
            }
        }

        private var mOnImageClickedListener: View.OnClickListener? = null
        private var mOnImageLoadedListener: ((isSuccessed: Boolean) -> Unit)? = null
        private var mImagePath: String? = ""
        private var mTransitionName: String? = null


        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            mImagePath = arguments?.getString(KEY_IMAGE_URL)
            mTransitionName = arguments?.getString(KEY_TRANSITION_NAME)
        }

        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
            val imageView = ImageView(requireContext())
            imageView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            // The transition name is applied only when one was given and the device runs API level
            // M or newer.
            if (mTransitionName != null && Build.VERSION_CODES.M <= Build.VERSION.SDK_INT) {
                imageView.transitionName = mTransitionName
            }
            return imageView
        }

        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            super.onViewCreated(view, savedInstanceState)
            val imageView = view as ImageView
            // Glide loads into the fragment's ImageView. The overrides first let the target set
            // the drawable, then report true on success or false on failure to the load listener.
            GlideUtil.load(requireContext(), mImagePath, getDefaultOp(), object : DrawableImageViewTarget(imageView) {
                override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                    super.onResourceReady(resource, transition)
                    mOnImageLoadedListener?.invoke(true)
                }

                override fun onLoadFailed(errorDrawable: Drawable?) {
                    super.onLoadFailed(errorDrawable)
                    mOnImageLoadedListener?.invoke(false)
                }
            })
            imageView.setOnClickListener(mOnImageClickedListener)
        }

        /**
         * Turns off crossfade animation, caches on disk for all variants and keeps the memory
         * cache on.
         */
        fun getDefaultOp(): RequestOptions {
            return RequestOptions()
                    .dontAnimate()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .skipMemoryCache(false)
        }
    }

    /**
     * Reports load progress to the decoration layout for one viewer position before forwarding to
     * the viewer's own callback, if there is one. Start and ready both report true; failure
     * reports false.
     */
    private class LoadCallbackWrapper(private val wrapped: ImageWatcher.LoadCallback?, private val decorLayout: DecorationLayout, private val position: Int) : ImageWatcher.LoadCallback {
        override fun onLoadStarted(placeholder: Drawable?) {
            decorLayout.loadStateChanged(true, position)
            wrapped?.onLoadStarted(placeholder)
        }

        override fun onLoadFailed(errorDrawable: Drawable?) {
            decorLayout.loadStateChanged(false, position)
            wrapped?.onLoadFailed(errorDrawable)
        }

        override fun onResourceReady(resource: Drawable?) {
            decorLayout.loadStateChanged(true, position)
            wrapped?.onResourceReady(resource)
        }
    }

    private class ImageLoader(private val decorLayout: DecorationLayout, private val mUriList: List<Uri>) : SimpleLoader() {
        override fun load(context: Context?, uri: Uri?, lc: ImageWatcher.LoadCallback?) {
            // The position comes from indexOf, so a duplicate Uri resolves to its first index, and
            // a Uri not in the list gives -1.
            super.load(context, uri, LoadCallbackWrapper(lc, decorLayout, mUriList.indexOf(uri)))
        }
    }


    /**
     * Told when the full-screen viewer enters or leaves large mode, once per state change.
     */
    interface ScanModeChangedObserver {
        fun onEnterLargeMode()
        fun onEnterNormalMode()
    }

    /**
     * Receives the banner page index whenever that page's image finishes loading or fails.
     */
    interface OnImageReadyObserver {
        fun onImageReady(adapterPosition: Int)
    }
}

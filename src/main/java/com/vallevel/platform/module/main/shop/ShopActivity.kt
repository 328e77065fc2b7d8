/*
 * Shows one mall's storefront. The mall id from the launching intent goes to ShopPageViewModel,
 * and each shop info it publishes fills the header, VIP tag, apply banner and description. A
 * single ShopPageFragment lists the goods and is reloaded with a new sort type whenever a tab is
 * picked. Collapsing the app bar swaps the toolbar tint, status bar mode and title. The latest
 * info is kept in shopInfo for the collapsed title and the description dialog.
 */
package com.vallevel.platform.module.main.shop

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.blankj.utilcode.util.ConvertUtils
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayout
import com.vallevel.common.utils.ImageLoader
import com.vallevel.platform.R
import com.vallevel.platform.bean.main.shop.ShopBaseInfo
import com.vallevel.platform.bean.main.shop.ShopVipState
import com.vallevel.platform.utils.StatusBarUtil
import com.vallevel.platform.v2.ui.common.TkAppActivity
import com.vallevel.ui.dialog.TKBottomDialog
import kotlinx.android.synthetic.main.activity_shop.*

class ShopActivity : TkAppActivity() {

    // Created lazily on first use in onCreate and scoped to this activity through
    // ViewModelProvider(this).
    private val viewModel by lazy {
        ViewModelProvider(this).get(ShopPageViewModel::class.java)
    }

    // Built on the first click and then reused, so its text stays the description that was current
    // at that click.
    private var desDialog: TKBottomDialog? = null

    private lateinit var fragment: ShopPageFragment
    // Starts at 1 and keeps that value when the intent has no extra; onCreate passes it to the
    // view model and the fragment.
    private var MALL_ID: Long = 1

    companion object {
        @JvmStatic
        fun lunch(context: Context, mallId: Long) {
            context.startActivity(
                Intent(context, ShopActivity::class.java).apply {
                    putExtra(MALL_ID_EXTRA, mallId)
                }
            )
        }

        private const val MALL_ID_EXTRA = "com.vallevel.platform.module.main.shop.mall_id"
    }

    private lateinit var mShopVIPHelper: ShopVipViewHelper
    private var shopInfo: ShopBaseInfo? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        MALL_ID = intent.getLongExtra(MALL_ID_EXTRA, 1)
        setContentView(R.layout.activity_shop)
        // Must run after setContentView, or the view stub lookup finds nothing.
        mShopVIPHelper = ShopVipViewHelper(this).apply {
            bindViewStub(findViewById(R.id.shop_vip_view_stub))
        }
        viewModel.mallId = MALL_ID
        initToolBar(findViewById<Toolbar>(R.id.toolbar), true, "")
        StatusBarUtil.darkMode(this, false)
        StatusBarUtil.setPaddingSmart(this, toolbar)

        tabs.addTab(tabs.newTab().setText("推荐"))
        tabs.addTab(tabs.newTab().setText("销量"))
        tabs.addTab(tabs.newTab().setText("上新"))
        tabs.addTab(tabs.newTab().setText("热卖"))

        // Starts with sort type 1, which matches the first tab; later tab picks call getData on
        // this same instance rather than replacing it.
        fragment = ShopPageFragment.newInstance(ShopPageType.DEFAULT.sortType, MALL_ID)
        supportFragmentManager.beginTransaction().replace(R.id.shopFrame, fragment).commit()
        tabs.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            // Left empty, so tapping the current tab does not reload the list.
            override fun onTabReselected(tab: TabLayout.Tab?) {

            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }

            // For example, the third tab has position 2, which becomes getData(3), the NEW sort
            // type.
            override fun onTabSelected(tab: TabLayout.Tab?) {
                tab?.run {
                    // Tab index is zero-based, sort types start at 1
                    fragment.getData(getPosition() + 1)
                }
            }
        })
        // Hidden until the first shop info arrives and makes it visible again.
        cardThumb.visibility = View.GONE
        appBar.addOnOffsetChangedListener(object : AppBarStateChangeListener() {
            override fun onStateChanged(appBarLayout: AppBarLayout, state: State) {
                // Any state other than fully expanded or collapsed clears the title.
                when (state) {
                    State.EXPANDED -> {
                        setToolbarCustomTheme(toolbar, R.color.white)
                        StatusBarUtil.darkMode(this@ShopActivity, false)
                        tvTitle.setText("")
                        frameTab.setBackgroundColor(Color.parseColor("#f5f5f5"))
                    }
                    State.COLLAPSED -> {
                        setToolbarCustomTheme(toolbar, R.color.black)
                        StatusBarUtil.darkMode(this@ShopActivity)
                        // Before the first shop info arrives there is no name, so the title is
                        // left unchanged.
                        shopInfo?.run {
                            tvTitle.setText(mallName)
                        }
                        frameTab.setBackgroundColor(Color.parseColor("#FFFFFF"))
                    }
                    else -> {
                        tvTitle.setText("")
                    }
                }
            }

        })
        viewModel.toastMessageLiveData.observe(this, toastMessageObserver)
        // Can fire more than once, because onResume requests the info again each time.
        viewModel.shopInfoLiveData.observe(this, Observer {
            shopInfo = it
            // Set again on every emission, which replaces the earlier listener.
            clMoreDes.setOnClickListener {
                createDesDialog()
            }
            // The tag shows only when the state equals the SUCCESS value; any other state hides
            // it.
            if (it.state == ShopVipState.SUCCESS.value) {
                tvShopVipTag.visibility = View.VISIBLE
            } else {
                tvShopVipTag.visibility = View.GONE
            }
            if (it.isShowApply) {
                shopBgView.visibility = View.VISIBLE
                mShopVIPHelper.bindData(it.state, it.mallId)
            } else {
                shopBgView.visibility = View.GONE
            }
            ImageLoader.load(
                this,
                backdrop,
                ImageLoader.cropHeightImageUrl(it.backgroundImg, ConvertUtils.dp2px(160f)),
                getShopBackOp()
            )
            ImageLoader.load(this, ivShopLogo, it.mallLogo, ImageLoader.getDefaultOp())
            tvShopTitleName.text = it.mallName

            cardThumb.visibility = View.VISIBLE
            tvShopDes.text = it.mallDescribe
            // The expand button is only needed when the description wraps
            val describe = it.mallDescribe
            // lineCount is only valid after layout, so the check waits until the view has been
            // laid out with the new text.
            tvShopDes.post {
                if (describe.isNotEmpty() && tvShopDes.lineCount > 1) {
                    ivBtnMoreDes.visibility = View.VISIBLE
                } else {
                    ivBtnMoreDes.visibility = View.GONE
                }
            }
        })

    }

    override fun onResume() {
        super.onResume()
        // Fetches on every resume, so the header is refreshed when the user comes back to this
        // screen.
        viewModel.getMallInfo()
    }

    private fun getShopBackOp(): RequestOptions {
        val requestOptions = RequestOptions().run {
            centerCrop()
            placeholder(R.drawable.tk_default_shop_bg)
            diskCacheStrategy(DiskCacheStrategy.ALL)
            skipMemoryCache(false)
        }
        return requestOptions
    }

    private fun createDesDialog() {
        shopInfo?.run {
            if (desDialog == null) {
                desDialog = TKBottomDialog.Builder(this@ShopActivity)
                    .setTitle("店铺介绍")
                    .setView(TextView(this@ShopActivity).apply {
                        setPadding(
                            ConvertUtils.dp2px(10f),
                            ConvertUtils.dp2px(10f),
                            ConvertUtils.dp2px(10f),
                            ConvertUtils.dp2px(10f)
                        )
                        // Converts 12dp to pixels and then to sp. At a density and font scale of
                        // 3, 12dp gives 36px, and 36px gives 12sp.
                        textSize = ConvertUtils.px2sp(ConvertUtils.dp2px(12f).toFloat()).toFloat()
                        setTextColor(Color.parseColor("#333333"))
                        text = mallDescribe
                    }).create()
            }
            // The isShowing check keeps a repeated click from calling show on a dialog that is
            // already visible.
            desDialog?.run {
                if (!isShowing)
                    show()
            }
        }
    }

    // The sortType values follow the tab order, so tab position plus one selects the matching
    // entry.
    enum class ShopPageType(var sortType: Int) {
        DEFAULT(1), SALE(2), NEW(3), HOT(4)
    }
}

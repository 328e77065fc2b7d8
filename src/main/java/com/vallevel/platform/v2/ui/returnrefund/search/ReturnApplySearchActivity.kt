/*
 * Hosts the return-product search flow in a single FrameLayout built in code and swaps its
 * fragments when a shared ReturnSearchViewModel emits. It starts with ReturnSearchFragment. When
 * returnSearchLiveData emits, it replaces that fragment with ReturnSearchResultFragment for the
 * order number taken from the intent. When mReturnSearchResultLiveData emits a product, it returns
 * that product's item number with RESULT_OK and finishes. A fragment lifecycle callback picks the
 * title-bar setup for each fragment view as it is created.
 */
package com.vallevel.platform.v2.ui.returnrefund.search

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import com.vallevel.platform.R
import com.vallevel.platform.utils.StatusBarUtil
import com.vallevel.platform.v2.ui.AppActivity
import com.vallevel.platform.v2.ui.returnrefund.viewmodel.ReturnSearchViewModel

class ReturnApplySearchActivity : AppActivity() {

    companion object {
        const val RETURN_SEARCH_KEYWORD = "com.vallevel.platform.return_search_keyword"
        /**
         * Key under which the chosen product's item number is placed in the result intent.
         */
        const val RETURN_SEARCH_PRODUCT_TIEM_NUMBER = "com.vallevel.platform.return_product_item_number"
        /**
         * Read in onCreate with a default of 2; setupActionBar maps values 1 and 2 to the same
         * title.
         */
        const val RETURN_SEARCH_TYPE = "com.vallevel.platform.return_search_type"
        const val ReturnSearchCode = 10099
    }

    /**
     * Scoped to this activity, so ReturnSearchFragment, which also fetches it from the activity,
     * shares this instance and its LiveData.
     */
    private val viewModel: ReturnSearchViewModel by lazy {
        ViewModelProvider(this).get(ReturnSearchViewModel::class.java)
    }

    private var returnType: Int = 2

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The container is created in code and given R.id.tk_frame_layout so that every fragment
        // transaction below can target it by id.
        val frameLayout = FrameLayout(this)
        frameLayout.id = R.id.tk_frame_layout
        setContentView(frameLayout)
        StatusBarUtil.darkMode(this, true)

        returnType = intent.getIntExtra(RETURN_SEARCH_TYPE, 2)

        //由于fragment view被添加的时机可以被监听，利用fragmentLifecycleCallbacks进行toolbar适配，可以省略各个fragment自身的toolbar逻辑
        supportFragmentManager.registerFragmentLifecycleCallbacks(
                object : FragmentManager.FragmentLifecycleCallbacks() {
                    // Because false was passed at registration, only fragments of this manager
                    // trigger this, not their child fragments.
                    override fun onFragmentViewCreated(
                            fm: FragmentManager,
                            f: Fragment,
                            v: View,
                            savedInstanceState: Bundle?
                    ) {
                        // The search fragment has its own title row with a cancel button; any
                        // other fragment, such as the result page, gets the toolbar setup.
                        if (f is ReturnSearchFragment) {
                            setupTitleView(v)
                        } else {
                            setupActionBar(v)
                        }
                    }
                }, false
        )

        // Uses replace without addToBackStack, so the container holds one fragment at a time and
        // Back closes the activity rather than returning to the search page.
        supportFragmentManager.beginTransaction()
                .replace(R.id.tk_frame_layout, ReturnSearchFragment.newInstance(), "returnSearchTag")
                .commit()

        //搜索成功后添加搜索结果展示fragement，此时fragement包含自身的搜索结果list
        viewModel.returnSearchLiveData.observe(this, {
            // The emitted value is ignored and serves only as a trigger; the order number is read
            // from the intent each time.
            supportFragmentManager.beginTransaction()
                    .replace(
                            R.id.tk_frame_layout,
                            ReturnSearchResultFragment.newInstance(getOrderNumber()),
                            "returnSearchResultTag"
                    )
                    .commit()
        })

        //底层搜索结果fragement点击后，搜索结果的信息回传，跳转到添加的页面
        viewModel.mReturnSearchResultLiveData.observe(this, { productInfo ->
            val intent = Intent().apply {
                putExtra(RETURN_SEARCH_PRODUCT_TIEM_NUMBER, productInfo.productItemNumber)
            }
            // Only the item number is sent back; the caller reads it under
            // RETURN_SEARCH_PRODUCT_TIEM_NUMBER.
            setResult(RESULT_OK, intent)
            finish()
        })

    }


    private fun setupActionBar(view: View) {
        // The toolbar id comes from the com.vallevel.live resources. If no Toolbar is found, only the
        // title text below is applied.
        val toolbar = view.findViewById<View>(com.vallevel.live.R.id.toolbar)
        if (null != toolbar && toolbar is Toolbar) {
            StatusBarUtil.setPaddingSmart(this, toolbar)
            setSupportActionBar(toolbar)
            toolbar.setNavigationOnClickListener {
                finish()
            }
            // Clears the activity label so that the only visible title is the tv_title text set
            // below.
            title = ""
            supportActionBar?.setDisplayHomeAsUpEnabled(true)
        }
        val tvTitle = view.findViewById<TextView>(com.vallevel.library.R.id.tv_title)
        // For any returnType other than 1 or 2, the title keeps whatever text the layout gives it.
        when (returnType) {
            1 -> {
                tvTitle?.text = "(售后)搜索结果"
            }
            2 -> {
                tvTitle?.text = "(售后)搜索结果"
            }
        }
    }

    private fun setupTitleView(view: View) {
        // Applies the same status-bar helper used on the toolbar path, here to the fragment's own
        // title row.
        StatusBarUtil.setPaddingSmart(this, view.findViewById(R.id.llReturnTitle))
        view.findViewById<View>(R.id.tvReturnSearchCancel)?.setOnClickListener {
            finish()
        }
    }

    /**
     * Reads the order number under a key that is separate from this class's constants; it is
     * passed to each new result fragment.
     */
    private fun getOrderNumber(): String {
        return intent.getStringExtra("com.dorletec:orderNumber")
    }
}

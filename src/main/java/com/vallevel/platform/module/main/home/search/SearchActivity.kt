/*
 * Runs a search screen that offers live suggestions while the user types, and shows hot keywords
 * and stored search history in a second list. Text changes are debounced and sent to
 * SearchViewModel, whose LiveData refill the suggestion adapter, while hot-search results are
 * cached with Hawk and merged with stored history by getHisList into historyList, which
 * SearchAdapter renders by item type. A chosen keyword is saved to history first. Then it either
 * opens ProductListActivity or, when started for the self-search type, returns the keyword as an
 * activity result and closes. onCreate must set the layout before initViews, and both adapters
 * must exist before initViewModel and getData use them.
 */
package com.vallevel.platform.module.main.home.search

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import com.apkfuns.logutils.LogUtils
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.StringUtils
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jakewharton.rxbinding2.widget.RxTextView
import com.orhanobut.hawk.Hawk
import com.vallevel.platform.Content
import com.vallevel.platform.R
import com.vallevel.platform.adapter.DividerLine
import com.vallevel.platform.adapter.search.SearchEntryAdapter
import com.vallevel.platform.bean.main.category.ProductKeyBean
import com.vallevel.platform.bean.main.home.BaseSearch
import com.vallevel.platform.bean.main.home.HotSearchBean
import com.vallevel.platform.bean.main.home.HotTitleBean
import com.vallevel.platform.bean.main.home.SearchBean
import com.vallevel.platform.bean.main.home.SearchEntryInfo
import com.vallevel.platform.bean.main.home.SearchTitleBean
import com.vallevel.platform.module.main.category.ProductListActivity
import com.vallevel.platform.module.main.home.MyHotLayoutManager
import com.vallevel.platform.utils.CommonUtil
import com.vallevel.platform.utils.StatusBarUtil
import com.vallevel.platform.utils.gson.GsonUtil
import com.vallevel.platform.v2.ui.common.TkAppActivity
import com.vallevel.platform.widgets.dialog.MessageAlertDialog
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.activity_search.*
import java.util.ArrayList
import java.util.concurrent.TimeUnit

class SearchActivity : TkAppActivity() {

    /**
     * The one mixed list shown by SearchAdapter: an optional hot title with hot items, then a
     * history title, then stored SearchBean entries; click handlers index into it by adapter
     * position.
     */
    private val historyList: MutableList<BaseSearch> = ArrayList()

    /**
     * Scratch list that getHisList refills with stored history on each rebuild.
     */
    private val searchList: MutableList<BaseSearch> = ArrayList()

    /**
     * Launch mode read from the "type" extra in initViews; it picks between opening the product
     * list and returning a result.
     */
    private var type = 0

    private lateinit var mSearchEntryAdapter: SearchEntryAdapter
    internal lateinit var mSearchAdapter: SearchAdapter

    /**
     * Hot keywords; first filled from the Hawk cache in initViews, then replaced by loadHotSearch
     * when the view model delivers fresh data.
     */
    private val hotList: MutableList<HotSearchBean> = ArrayList()

    private val viewModel: SearchViewModel by lazy {
        ViewModelProvider(this).get(SearchViewModel::class.java)
    }

    private val mGridLayoutManager = MyHotLayoutManager()

    private var textChangeDisposable: Disposable? = null


    /**
     * The view setup steps must run in this order, because the observers and getData use adapters
     * that initViews creates.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(attachLayoutRes())
        initViews()
        initViewModel()
        getData()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Replacing the stored intent lets onResume read the SEARCH_VALUE of an intent that reuses
        // this activity, such as one sent with FLAG_ACTIVITY_CLEAR_TOP from lunch.
        this.intent = intent
    }

    private val searchEntryData: MutableList<SearchEntryInfo> = arrayListOf()

    /**
     * Wires both LiveData streams and the debounced text-change stream; mSearchEntryAdapter must
     * already exist.
     */
    private fun initViewModel() {
        viewModel.hotDataLiveData.observe(this, Observer {
            loadHotSearch(it)
        })
        viewModel.searchEntryLiveData.observe(this, Observer {
            searchEntryData.clear()
            // An empty suggestion result still keeps the list visible while the box has text, so
            // the adapter can show its empty state; with an empty box the list is hidden.
            if (it.isEmpty()) {
                if ((edt_search_capture.text.toString().length > 0)) {
                    recyclerEntry.visibility = View.VISIBLE
                } else {
                    recyclerEntry.visibility = View.GONE
                }
            } else {
                recyclerEntry.visibility = View.VISIBLE
            }
            searchEntryData.addAll(it)
            mSearchEntryAdapter.setNewData(searchEntryData)
        })

        // Typing "abc" quickly yields one emission 300 ms after the last key. skip(1) drops the
        // first debounced value, which holds the text already present when the subscription
        // starts.
        val disposable = RxTextView.textChanges(edt_search_capture)
                .debounce(300, TimeUnit.MILLISECONDS)
                .skip(1)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(Consumer {
                    LogUtils.d(it.toString())
                    // Suggestions are only requested while the screen is resumed, so text changes
                    // that arrive when the screen is not in front do not start a query.
                    if (Lifecycle.State.RESUMED == lifecycle.currentState) {
                        mSearchEntryAdapter.setEntryValue(it.toString())
                        viewModel.searchEntry(it.toString())
                    }
                }, Consumer<Throwable> { it.printStackTrace() })
        // The subscription is held by the activity and disposed when it is destroyed.
        textChangeDisposable = disposable
    }

    /**
     * History is shown at once from storage and cache, and the hot-search request refreshes it
     * later through loadHotSearch.
     */
    private fun getData() {
        mSearchAdapter.setNewData(getHisList())
        viewModel.getHotSearchData()
    }

    private fun initViews() {
        StatusBarUtil.darkMode(this)
        StatusBarUtil.setPaddingSmart(this, top_view)
        type = intent.getIntExtra("type", PRODUCT_SEARCH_TYPE)

        // The cached value is cast without a check, so whatever was stored under HOT_SEARCH_KEY
        // must be a collection of HotSearchBean, as loadHotSearch writes it.
        if (Hawk.get<Any>(Content.HOT_SEARCH_KEY) != null) {
            hotList.addAll((Hawk.get<Any>(Content.HOT_SEARCH_KEY)) as MutableCollection<out HotSearchBean>)
        }
        recyclerEntry.layoutManager = LinearLayoutManager(this)
        mSearchEntryAdapter = SearchEntryAdapter(searchEntryData)
        mSearchEntryAdapter.bindToRecyclerView(recyclerEntry)
        recyclerEntry.addItemDecoration(DividerLine.getDefaultLine())
        mSearchEntryAdapter.setOnItemChildClickListener { adapter, view, position ->
            val info = searchEntryData[position]
            when (view.id) {
                R.id.tvSearchEntry -> {
                    // A tapped suggestion is saved to history before the product list opens, so it
                    // tops the list on return.
                    setHistoryData(info.entry)
                    ProductListActivity.lunch(this@SearchActivity, info.entry, "", null as String?, true)
                }
                R.id.ivInsertEntry -> {
                    // Filling the box fires the debounced text stream, so suggestions for the
                    // inserted entry load about 300 ms later.
                    edt_search_capture.setText(info.entry)
                    edt_search_capture.setSelection(info.entry.length)
                }
                else -> {
                }
            }

        }

        mSearchAdapter = SearchAdapter(historyList)
        mSearchAdapter.bindToRecyclerView(recycler)
        recycler.layoutManager = mGridLayoutManager
        recycler.itemAnimator = DefaultItemAnimator()
        mSearchAdapter.setOnItemChildClickListener { adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, _: Int ->
            if (view.id == R.id.tv_item_clean_his) {
                // Clearing wipes the stored history and drops only the SearchBean rows, leaving
                // the title rows. The hot data is then fetched again so loadHotSearch can rebuild
                // or trim the list.
                MessageAlertDialog.Builder(this@SearchActivity)
                        .setMessage("确认删除全部历史记录吗？")
                        .setCancelButton("取消", MessageAlertDialog.OnMessageClickListener { dialog ->
                            dialog.dismiss()
                        })
                        .setConfirmButton("确定", MessageAlertDialog.OnMessageClickListener { dialog ->
                            //清除所有记录
                            CommonUtil.getInstance().cleanSearchHistoryData()
                            historyList.removeAll { it is SearchBean }
                            mSearchAdapter.notifyDataSetChanged()
                            viewModel.getHotSearchData()
                            dialog.dismiss()
                        })
                        .create()
                        .show()
            }
        }
        mSearchAdapter.setOnItemClickListener { _, _, position ->
            if (position < historyList.size) {
                if (historyList[position] is SearchBean) {
                    if (type != PRODUCT_SELF_SEARCH_TYPE) {
                        edt_search_capture.setText((historyList[position] as SearchBean).itemValue)
                        val text = edt_search_capture.text
                        text?.let {
                            edt_search_capture.setSelection(text.length)
                        }
                        ProductListActivity.lunch(this@SearchActivity, (historyList[position] as SearchBean).itemValue, "", null as String?, true)
                    } else {
                        val intent = Intent()
                        intent.putExtra(SEARCH_DATA, (historyList[position] as SearchBean).itemValue)
                        setResult(Activity.RESULT_OK, intent)
                        onFinish()
                    }
                } else if (historyList[position] is HotSearchBean) {
                    if (type != PRODUCT_SELF_SEARCH_TYPE) {
                        val hotItemInfo = historyList[position] as HotSearchBean
                        // paramsJson is parsed into ProductKeyBean for its keyword and sort, and
                        // the raw JSON is also passed on. Self-search mode returns all three as
                        // extras instead of opening the list.
                        val productKeyBean = GsonUtil.getInstance().fromJson(hotItemInfo.paramsJson, ProductKeyBean::class.java)
                        ProductListActivity.lunch(this@SearchActivity, productKeyBean.keyword, productKeyBean.sort, hotItemInfo.paramsJson, true)
                    } else {
                        val hotItemInfo = historyList[position] as HotSearchBean
                        val productKeyBean = GsonUtil.getInstance().fromJson(hotItemInfo.paramsJson, ProductKeyBean::class.java)
                        val intent = Intent()
                        intent.putExtra(SEARCH_DATA, productKeyBean.keyword)
                        intent.putExtra(ProductListActivity.PARAMS_JSON, hotItemInfo.paramsJson)
                        intent.putExtra(ProductListActivity.SORT_TYPE, productKeyBean.sort)
                        setResult(Activity.RESULT_OK, intent)
                        onFinish()
                    }
                }
            }
        }

        // Returning true consumes every editor action, but only the search action starts a search.
        edt_search_capture.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                searchMethod()
            }

            true
        }

        tv_search.setOnClickListener { searchMethod() }
        icv_back.setOnClickListener { onFinish() }

    }

    /**
     * The entered text is saved to history even when it is then returned as a result. Type 0
     * refreshes the history rows and opens the product list. Any other type returns the text under
     * SEARCH_DATA and finishes.
     */
    private fun searchMethod() {
        setHistoryData(edt_search_capture.text.toString())
        if (type == 0) {
            mSearchAdapter.setNewData(getHisList())
            ProductListActivity.lunch(this, edt_search_capture.text.toString(), "", null as String?, true)
        } else {
            val intent = Intent()
            intent.putExtra(SEARCH_DATA, edt_search_capture.text.toString())
            setResult(Activity.RESULT_OK, intent)
            onFinish()
        }
    }


    override fun onPause() {
        super.onPause()
        KeyboardUtils.hideSoftInput(edt_search_capture)
    }

    override fun onDestroy() {
        // Disposing stops the debounced text subscription from reaching adapters after
        // destruction.
        textChangeDisposable?.dispose()
        super.onDestroy()
    }

    private fun onFinish() {
        finish()
        // Applies the same fade used by the lunch helpers to the closing transition.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
    }


    override fun onResume() {
        super.onResume()
        // The keyboard is shown after a 200 ms delay rather than at once during onResume.
        edt_search_capture.postDelayed({ KeyboardUtils.showSoftInput(edt_search_capture) }, 200)
        // A preset value from the launching intent fills the box with the cursor at its end, which
        // also goes through the debounced suggestion stream.
        val str = intent.getStringExtra(SEARCH_VALUE)
        if (str != null) {
            edt_search_capture.setText(str)
            edt_search_capture.setSelection(str.length)
        }
    }

    /**
     * Keeps history most-recent-first with no duplicates and at most maxHisKeySize entries; blank
     * or whitespace-only input is ignored.
     */
    private fun setHistoryData(keystore: String) {
        if (!StringUtils.isTrimEmpty(keystore)) {
            // The pattern is the two characters backslash and n, not a newline.
            val data = keystore.replace("\\n", "")
            var dataL = CommonUtil.getInstance().getSearchHistoryData()
            if (dataL == null)
                dataL = ArrayList()
            else {
                var index = dataL.size
                // Walking backwards lets removeAt run without shifting unvisited indices. With
                // stored ["a","b"] and input "b", "b" is removed, then inserted at 0, giving
                // ["b","a"].
                while (--index >= 0) {
                    if (dataL[index].itemValue == data) {
                        dataL.removeAt(index)
                    }
                }
            }
            val searchBean = SearchBean()
            searchBean.itemValue = data
            dataL.add(0, searchBean)
            // With 21 entries after the insert, only the first 20 are saved, so the oldest drops
            // off.
            val lastL: List<SearchBean> = if (dataL.size > maxHisKeySize) dataL.subList(0, maxHisKeySize) else dataL
            CommonUtil.getInstance().saveSearchHistoryData(lastL)
        }
    }


    /**
     * Rebuilds the display order from hotList and stored history and returns historyList itself.
     * The adapter and click handlers therefore keep working on the same list.
     */
    internal fun getHisList(): List<BaseSearch> {
        val list: MutableList<BaseSearch> = ArrayList()
        if (hotList.size > 0) {
            list.add(HotTitleBean())
            list.addAll(hotList)
        }
        list.add(SearchTitleBean())
        searchList.clear()
        val dataL = CommonUtil.getInstance().searchHistoryData
        searchList.addAll(dataL)
        list.addAll(searchList)
        historyList.clear()
        historyList.addAll(list)
        return historyList
    }


    /**
     * A non-empty result replaces the cache and rebuilds the whole list. An empty one clears the
     * cache and removes only the hot rows in place.
     */
    private fun loadHotSearch(hotSearchList: List<HotSearchBean>) {
        if (hotSearchList.isNotEmpty()) {
            Hawk.put(Content.HOT_SEARCH_KEY, hotSearchList)
            hotList.clear()
            hotList.addAll(hotSearchList)
            mSearchAdapter.setNewData(getHisList())
        } else {
            Hawk.put(Content.HOT_SEARCH_KEY, null)
            hotList.clear()
            var searchPosition = -1
            var size = 0
            var index = historyList.size - 1
            while (index >= 0) {
                // Types 3 and 4 are the ones SearchAdapter draws with the hot title and hot item
                // layouts. For [3,4,4,1,2], indices 2, 1 and 0 are removed, leaving searchPosition
                // 0 and size 3, so the range notified is (0, 3).
                if (historyList[index].itemType == 4 || historyList[index].itemType == 3) {
                    historyList.removeAt(index)
                    size++
                    searchPosition = index
                }
                index--
            }
            if (searchPosition != -1)
                mSearchAdapter.notifyItemRangeRemoved(searchPosition, size)
        }

    }


    private fun attachLayoutRes(): Int {
        return R.layout.activity_search
    }

    /**
     * Maps itemType to layouts: 1 is the history title with its clear button, 2 a history keyword,
     * 3 the hot title, and 4 a hot keyword.
     */
    internal class SearchAdapter(data: List<BaseSearch>) : BaseMultiItemQuickAdapter<BaseSearch, BaseViewHolder>(data) {

        init {
            addItemType(1, R.layout.item_search_history)
            addItemType(2, R.layout.item_search)
            addItemType(3, R.layout.item_hot_title_layout)
            addItemType(4, R.layout.item_hot_item_layout)
        }

        override fun convert(helper: BaseViewHolder, item: BaseSearch) {
            when (helper.itemViewType) {
                1 // 清除历史记录title
                -> helper.addOnClickListener(R.id.tv_item_clean_his)
                2 // 历史记录添加
                -> helper.setText(R.id.tv_item_search_values, (item as SearchBean).itemValue)
                4 ->
                    try {
                        // A non-blank color marks the hot keyword for the orange text and
                        // highlighted background; otherwise only the plain background is set.
                        if (!StringUtils.isTrimEmpty((item as HotSearchBean).color)) {
                            helper.setTextColor(R.id.tv_item_home_keyword, ContextCompat.getColor(mContext, R.color.orange_color))
                            helper.setBackgroundRes(R.id.tv_item_home_keyword, R.drawable.shape_search_hot_key_text)
                        } else {
                            helper.setBackgroundRes(R.id.tv_item_home_keyword, R.drawable.shape_tv_hot_search)
                        }
                        helper.setText(R.id.tv_item_home_keyword, (item as HotSearchBean).keyword)

                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                else -> {
                }
            }
        }
    }

    companion object {
        /**
         * Both extra keys are prefixed with the app package name; SEARCH_DATA carries the result
         * back to the caller.
         */
        val SEARCH_VALUE = AppUtils.getAppPackageName() + ".search.value"
        @JvmField
        val SEARCH_DATA = AppUtils.getAppPackageName() + ".SEARCH_DATA"
        const val PRODUCT_SEARCH_TYPE = 0
        const val PRODUCT_SELF_SEARCH_TYPE = 1

        const val maxHisKeySize = 20


        /**
         * The context must be an Activity, since it is cast to apply the fade transition.
         */
        fun lunch(context: Context) {
            context.startActivity(Intent(context, SearchActivity::class.java))
            (context as Activity).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
        }


        const val requestCode = 10020


        /**
         * Starts the screen for a result with requestCode 10020; the caller reads SEARCH_DATA in
         * its result for the self-search type.
         */
        @JvmStatic
        fun lunch(activity: Activity, type: Int, searchValue: String = "") {
            val intent = Intent(activity, SearchActivity::class.java)
            intent.putExtra("type", type)
            intent.putExtra(SEARCH_VALUE, searchValue)
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            activity.startActivityForResult(intent, requestCode)
            activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
        }
    }


}

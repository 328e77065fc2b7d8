/*
 * Searches the user's addresses as they type and returns the tapped address to the caller. Each
 * non-empty edit of etAddressSearch goes into a PublishSubject, which initPublishSubject debounces
 * by 300 ms before asking the presenter for matches on the main thread. The presenter replies
 * through loadSearchData, which refills the shared mData list behind the adapter and switches
 * between the list and the no-result view. Tapping an item's info area finishes with RESULT_OK and
 * the bean under "data". The edit icon and the two new-address buttons open NewAddressActivity
 * instead.
 */
package com.vallevel.platform.module.main.my.setting

import android.app.Activity
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.vallevel.platform.R
import com.vallevel.platform.adapter.setting.AddressAdapter
import com.vallevel.platform.bean.main.my.AddressBean
import com.vallevel.platform.module.base.BaseActivity
import com.vallevel.platform.module.main.my.setting.contract.AddressSearchContract
import com.vallevel.platform.module.main.my.setting.presenter.AddressSearchPresenterImpl
import com.vallevel.platform.utils.StatusBarUtil
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.TimeUnit
import kotlin.jvm.JvmStatic
import kotlinx.android.synthetic.main.tk_address_search_layout.*

class AddressSearchActivity : BaseActivity<AddressSearchContract.Presenter>(),AddressSearchContract.View{

    private val mSubject : PublishSubject<String> = PublishSubject.create()
    private var mSearchDisposable: Disposable? = null
    // The same list instance is given to the adapter and indexed by position in the click handler,
    // so it must be refilled in place and never reassigned.
    private var mData  = mutableListOf<AddressBean>()
    private lateinit var addressAdapter: AddressAdapter

    override fun createPresenter(): AddressSearchContract.Presenter {
        return AddressSearchPresenterImpl(this)
    }

    companion object {
        const val ADDRESS_SEARCH_REQUEST_CODE =10092

        @JvmStatic
        fun lunch(activity: Activity){

            activity.startActivityForResult(Intent(activity, AddressSearchActivity::class.java),
                ADDRESS_SEARCH_REQUEST_CODE)
        }
    }

    override fun loadSearchData(dataList: List<AddressBean>) {
        // Clearing and re-adding keeps the adapter and the click positions pointing at the current
        // results.
        mData.clear()
        mData.addAll(dataList)
        addressAdapter.setNewData(mData)
        // An empty reply hides the list and shows the no-result view; any non-empty reply does the
        // reverse.
        if (mData.size==0){
            recyclerAddressSearch.visibility= View.GONE
            rlAddressSearchNoResultView.visibility= View.VISIBLE
        }else{
            recyclerAddressSearch.visibility= View.VISIBLE
            rlAddressSearchNoResultView.visibility= View.GONE
        }
    }

    private fun initPublishSubject(){
        // Only the last text after a 300 ms pause is emitted, so typing "ab" quickly sends one
        // query for "ab" rather than two. Results are observed on the main thread, so the
        // presenter is called there.
        mSearchDisposable = mSubject.debounce(300,TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    mPresenter.getSearchData(it)
                })
    }

    override fun initViews() {
        tvSearchCancel.setOnClickListener {
            onBackPressedSupport()
        }
        StatusBarUtil.darkModeToolbar(this,llAddressSearchTop)

        etAddressSearch.addTextChangedListener(object :TextWatcher{
            override fun afterTextChanged(s: Editable?) {
                // Clearing the field emits nothing, so the previous results stay on screen.
                if (s != null && s.isNotEmpty()) {
                    if (s.toString().isNotEmpty()){
                        mSubject.onNext(s.toString())
                    }
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

        })
        initPublishSubject()
        // loadSearchData uses this lateinit adapter, so a reply that arrived before this
        // assignment would throw.
        addressAdapter  = AddressAdapter(mData)
        this.addressAdapter.setSearch(true)
        this.addressAdapter.bindToRecyclerView(recyclerAddressSearch)
        recyclerAddressSearch.layoutManager = LinearLayoutManager(this)

        //注册item子view点击事件
        addressAdapter.setOnItemChildClickListener { adapter, view, position ->
            /**
             * 1.点击item，将地址返回上一页
             * 2.点击修改，跳转到修改页面
             */
            when(view.id) {
                R.id.iv_edit->{
                    // The edit path passes the tapped bean together with its own address_type.
                    NewAddressActivity.lunch(this,1, mData[position], mData[position].address_type)
                }
                R.id.rl_user_info->{
                    val intent = Intent()
                    // The "data" key is the one AddressActivity.onActivityResult reads.
                    intent.putExtra("data", mData[position])
                    setResult(Activity.RESULT_OK, intent)
                    finish()
                }
            }
        }



        btnAddressNewNormal.setOnClickListener{
            // The two new-address buttons differ only in the last argument, 1 here and 2 below,
            // and neither passes a bean.
            NewAddressActivity.lunch(this,0,null,1)
        }
        btnAddressNewDF.setOnClickListener{
            NewAddressActivity.lunch(this,0,null,2)
        }

    }

    override fun getData() {

    }

    override fun attachLayoutRes(): Int  = R.layout.tk_address_search_layout

    override fun onDestroy() {
        // Disposing stops any pending debounced query from reaching the presenter after the screen
        // is gone.
        mSearchDisposable?.dispose()
        super.onDestroy()
    }

}

/*
 * Opens an address-management screen for a result and hands a chosen AddressBean back to the
 * caller as the "address" extra with RESULT_OK. Callers start it through one of the lunch
 * overloads, which store the selection flag, a position and, in one overload, an address id in the
 * intent. initViews reads these values back and builds the list fragment. A choice can reach this
 * screen in two ways: an AddressBean event from the presenter's RxBus registration, or a result
 * from the search screen opened from the toolbar menu. The search result is forwarded only when
 * canSelector is true, and both paths finish the activity after setting the result.
 */
package com.vallevel.platform.module.main.my.setting

import android.app.Activity
import android.content.Intent
import android.view.Menu
import android.view.MenuItem
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import com.vallevel.platform.R
import com.vallevel.platform.bean.main.my.AddressBean
import com.vallevel.platform.module.base.BaseActivity
import com.vallevel.platform.module.main.my.setting.contract.AddressAcContract
import com.vallevel.platform.module.main.my.setting.presenter.AddressAcPresenterImpl
import com.vallevel.platform.utils.StatusBarUtil
import io.reactivex.functions.Consumer
import kotlin.jvm.JvmStatic

class AddressActivity: BaseActivity<AddressAcContract.Presenter>(), Toolbar.OnMenuItemClickListener {

    override fun createPresenter(): AddressAcContract.Presenter = AddressAcPresenterImpl(this)
    /**
     * Set from the intent in initViews and later checked in onActivityResult; stays false when the
     * caller passed no extra.
     */
    private var canSelector = false


    companion object {
        const val ADDRESS_REQUEST_CODE = 10002
        /**
         * @param canSelector 是否可选地址
         * @param position item位置 用于会填
         */
        @JvmStatic
        fun lunch(fragment: Fragment, canSelector:Boolean, position:Int) {
            // Starting from the fragment routes the result to the fragment's own onActivityResult
            // rather than to its host activity.
            val intent = Intent(fragment.context, AddressActivity::class.java)
            intent.putExtra("canselector", canSelector)
            intent.putExtra("position", position)
            fragment.startActivityForResult(intent, ADDRESS_REQUEST_CODE)
        }

        /**
         * @param canSelector 是否可选地址
         * @param position item位置 用于会填
         */
        @JvmStatic
        fun lunch(activity: Activity, canSelector:Boolean, position:Int) {
            val intent = Intent(activity, AddressActivity::class.java)
            intent.putExtra("canselector", canSelector)
            intent.putExtra("position", position)
            activity.startActivityForResult(intent, ADDRESS_REQUEST_CODE )
        }

        @JvmStatic
        fun lunch(activity: Activity, canSelector:Boolean, position:Int, id:Int) {
            // Only this overload sets "addressId"; with the other two overloads, initViews reads
            // it back as 0.
            val intent = Intent(activity, AddressActivity::class.java)
            intent.putExtra("canselector", canSelector)
            intent.putExtra("position", position)
            intent.putExtra("addressId", id)
            activity.startActivityForResult(intent, ADDRESS_REQUEST_CODE)
        }
    }

    override fun initViews() {
        // Missing extras fall back to false and 0, so a bare intent opens a screen where addresses
        // cannot be selected.
        canSelector = intent.getBooleanExtra("canselector", false)
        val position = intent.getIntExtra("position", 0)
        val addressId = intent.getIntExtra("addressId", 0)
        initToolBar(toolbar, true, "管理收货地址")
        toolbar?.setOnMenuItemClickListener(this)
        val fragment = AddressFragment.newInstance(1, canSelector, addressId)
        supportFragmentManager.beginTransaction().replace(com.totopi.platform.R.id.frame, fragment).commit()
        StatusBarUtil.darkMode(this)
        StatusBarUtil. setPaddingSmart(this, toolbar);
        initRxBus()
    }
    private fun initRxBus() {
        mPresenter.registerRxBus(AddressBean::class.java, Consumer {
            // Only an address with is_exist equal to 0 is returned; any other value keeps the
            // screen open and asks the user to edit the address first.
            if (it.is_exist == 0) {
                val intent = Intent()
                intent.putExtra("address", it)
                setResult(Activity.RESULT_OK, intent)
                finish()
            } else {
                showMessage("请先重新编辑地址信息")
            }
        })
    }

    override fun attachLayoutRes(): Int = R.layout.activity_address

    override fun getData() {

    }
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The search screen sets RESULT_OK only together with an intent that holds the bean under
        // "data", so the non-null assertion holds on that path. The bean is re-packed under
        // "address" so callers read the same key as on the RxBus path.
        if (canSelector && requestCode == AddressSearchActivity.ADDRESS_SEARCH_REQUEST_CODE && resultCode == Activity.RESULT_OK) {

            val intent = Intent()
            intent.putExtra("address", data!!.getParcelableExtra<AddressBean>("data"))
            setResult(Activity.RESULT_OK, intent)
            finish()
        }

    }


    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_order_search,menu)

        return super.onCreateOptionsMenu(menu)
    }
    override fun onMenuItemClick(menuItem: MenuItem): Boolean {
        if (menuItem.itemId == R.id.menu_search) {
            AddressSearchActivity.lunch(this)
        }
        // Returning false reports the click as not consumed, even after the search screen has been
        // started.
        return false
    }


}

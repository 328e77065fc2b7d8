/*
 * Dialog for picking a bank's province, city and county in three tabs of an AddressSelector,
 * loading each level through BankCityViewModel. Picking a province clears the deeper choices and
 * requests its cities. Picking a city requests its counties. Picking a county formats the three
 * names and passes them, with the county's code, to the listener. LiveData observers store each
 * level's results in the matching list and show them. Switching tabs shows the stored list again.
 */
package com.vallevel.platform.module.main.my.fund.bind

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import com.vallevel.platform.R
import com.vallevel.platform.bean.main.my.fund.BankCityBean
import com.vallevel.platform.widgets.dialog.DialogWindowHelper
import com.vallevel.wigets.AddressSelector
import com.vallevel.wigets.CityInterface
import com.vallevel.wigets.OnItemClickListener

class BankCityDialogFragment : DialogFragment() {
    companion object {
        fun newInstance(): BankCityDialogFragment {
            return BankCityDialogFragment()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.dialog_address_selector, container, false)
    }

    /**
     * Set through setOnBankCityCallBackListener; while it is null a county choice is dropped by
     * the safe call.
     */
    private var mOnBankCityCallBackListener: OnBankCityCallBackListener? = null

    fun setOnBankCityCallBackListener(listener: OnBankCityCallBackListener) {
        mOnBankCityCallBackListener = listener
    }

    /**
     * The province and city node codes are sent to the view model to fetch the next level; the
     * county instead keeps its cityCode, which goes to the listener.
     */
    private var province_node_code = "";
    private var city_node_code = "";
    private var county_city_code = "";
    private var provinceName = ""
    private var cityName = ""
    private var countyName = ""
    /**
     * Each list holds the latest results for its level and is replaced as a whole by its observer.
     */
    private val provinceList = arrayListOf<BankCityBean>()
    private val cityList = arrayListOf<BankCityBean>()
    private val countyList = arrayListOf<BankCityBean>()

    /**
     * ViewModelProvider(this) scopes the view model to this fragment, so it is created on first
     * use and shared for the fragment's life.
     */
    private val viewModel: BankCityViewModel by lazy {
        ViewModelProvider(this)[BankCityViewModel::class.java]
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Three tabs: index 0 province, 1 city, 2 county.
        view.findViewById<AddressSelector>(R.id.address_selector).setTabAmount(3)
        view.findViewById<AddressSelector>(R.id.address_selector).setOnTabSelectedListener(object : AddressSelector.OnTabSelectedListener {
            override fun onTabSelected(p0: AddressSelector?, p1: AddressSelector.Tab?) {
                // Tab 0 always shows the provinces; tabs 1 and 2 only when their list has data,
                // otherwise the selector keeps its current entries.
                when (p1?.index) {
                    0 -> view.findViewById<AddressSelector>(R.id.address_selector).setCities(provinceList)
                    1 -> if (cityList.size > 0) view.findViewById<AddressSelector>(R.id.address_selector).setCities(cityList)
                    2 -> if (countyList.size > 0) view.findViewById<AddressSelector>(R.id.address_selector).setCities(countyList)
                }
            }

            override fun onTabReselected(p0: AddressSelector?, p1: AddressSelector.Tab?) {
            }
        })
        view.findViewById<AddressSelector>(R.id.address_selector).setOnItemClickListener(object : OnItemClickListener {
            override fun itemClick(p0: AddressSelector?, cityInterface: CityInterface, p2: Int) {
                // p2 is the selected level: 0 province, 1 city, 2 county
                when (p2) {
                    0 -> {
                        province_node_code = cityInterface.cityNodeCode;
                        provinceName = cityInterface.cityName
                        // Clearing the deeper lists and names keeps a new province from being
                        // paired with a city or county chosen under the old one.
                        cityList.clear()
                        countyList.clear()
                        city_node_code = ""
                        cityName = ""
                        county_city_code = ""
                        countyName = ""
                        // Level "2" under this province code; the result arrives on cityLiveData.
                        viewModel.getCityData("2", province_node_code);
                    }
                    1 -> {
                        city_node_code = cityInterface.cityNodeCode;
                        cityName = cityInterface.cityName
                        // Unlike the province case, the county list and name are not cleared here;
                        // the countyLiveData observer replaces the list when the response arrives.
                        viewModel.getCityData("3", city_node_code);
                    }
                    2 -> {
                        county_city_code = cityInterface.cityCode;
                        countyName = cityInterface.cityName
                        // For provinceName "A", cityName "B" and countyName "C" this gives "A B C
                        // ", with a trailing space.
                        val localCityName: String = java.lang.String.format("%1\$s %2\$s %3\$s ", provinceName, cityName, countyName)
                        mOnBankCityCallBackListener?.onCityCallBack(localCityName, county_city_code)
                    }
                }
            }
        })
        // Observers bound to viewLifecycleOwner stop when the view is destroyed; each clears and
        // refills its list, which the tab listener then reuses.
        viewModel.provinceLiveData.observe(viewLifecycleOwner) {
            provinceList.clear()
            provinceList.addAll(it)
            view.findViewById<AddressSelector>(R.id.address_selector).setCities(provinceList)
        }
        viewModel.cityLiveData.observe(viewLifecycleOwner) {
            cityList.clear()
            cityList.addAll(it)
            view.findViewById<AddressSelector>(R.id.address_selector).setCities(cityList)
        }
        viewModel.countyLiveData.observe(viewLifecycleOwner) {
            countyList.clear()
            countyList.addAll(it)
            view.findViewById<AddressSelector>(R.id.address_selector).setCities(countyList)
        }
        // Level "1" starts the chain by loading the provinces into provinceLiveData.
        viewModel.getCityData("1", "");
    }

    override fun onStart() {
        super.onStart()
        // dialog is null when the fragment is not shown as a dialog, and then the window setup is
        // skipped.
        val dialog = dialog
        if (dialog != null) {
            dialog.setCanceledOnTouchOutside(true)
            DialogWindowHelper.initWindows(dialog.window)
        }
    }

    /**
     * Receives the display text, for example "A B C ", and the county's cityCode.
     */
    interface OnBankCityCallBackListener {
        fun onCityCallBack(cityName: String, cityCode: String)
    }
}

/*
 * Shows a bottom sheet listing the products on sale for one live session. The sheet takes 80% of
 * the screen height and opens fully expanded. Its arguments carry a live id and a state flag. In
 * onActivityCreated the fragment observes the activity-scoped SaleProductViewModel, then asks it
 * to load data for that id. The list observer rebuilds the adapter, restores the saved scroll
 * position and updates the product count, and the cart observer drives the badge. Product taps,
 * searches and playback go through openProductSku, navToProductDetail or the live and replay view
 * models.
 */
package com.vallevel.live.fragment

import android.app.Dialog
import android.os.Bundle
import android.util.Log
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageButton
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.vallevel.live.R
import com.vallevel.live.adapter.ProductListAdapter
import com.vallevel.live.interaction.HostInteraction
import com.vallevel.live.model.LiveDataOnceDeliver
import com.vallevel.live.model.SaleProduct
import com.vallevel.live.model.SaleProductInfo
import com.vallevel.live.utils.ActionRecorder
import com.vallevel.live.utils.NavHelper
import com.vallevel.live.utils.ToastUtil

class SaleProductFragment : BottomSheetDialogFragment() {
    /**
     * Read from the arguments in onCreate. When it is null, initWithLiveId is never called and
     * openProductSku passes an empty string instead.
     */
    private var liveId: String? = null

    /**
     * Scoped to the activity, so the product list, cart count and saved scroll position outlive
     * this sheet and survive reopening it.
     */
    val viewModel: SaleProductViewModel by lazy {
        return@lazy ViewModelProvider(requireActivity())[SaleProductViewModel::class.java]
    }

    /**
     * Gates navToProductDetail and openProductSku by action name. When shouldHandleAction returns
     * false, the call returns without doing anything.
     */
    private val mActionRecorder = ActionRecorder()

    /**
     * The badge is hidden for a count of zero or less, though its text is still set. The text caps
     * at 99: a count of 5 shows "5" and 150 shows "99+".
     */
    private val mCartCountObserver = Observer<Int> { integer: Int ->
        Log.i("SaleProductFragment", "Changed begin")

        val tvHint: TextView = requireView().findViewById(R.id.tv_badge)
        tvHint.visibility = if (integer <= 0) View.GONE else View.VISIBLE

        val nums = if (integer > 99) {
            "99+"
        } else {
            integer.toString()
        }
        requireView().findViewById<TextView>(R.id.tv_badge).text = nums
        Log.i("SaleProductFragment", "Changed end")
    }


    /**
     * A new adapter is built on every emission, so the host's normal-user flag is read again each
     * time. An activity that is not HostInteraction counts as not a normal user.
     */
    private val mProductListObserver = Observer<List<SaleProduct>> { list: List<SaleProduct>? ->
        list ?: throw NullPointerException("list is null")

        val isNormalUser = requireActivity().let {
            if (it is HostInteraction) {
                it.isNormalUser()
            } else {
                false
            }
        }
        requireView().findViewById<RecyclerView>(R.id.product_list).adapter =
                ProductListAdapter(
                        isNormalUser = isNormalUser,
                        dataList = list,
                        callback = object : ProductListAdapter.Callbacks {
                            override fun openSku(product: SaleProduct) {
                                this@SaleProductFragment.openProductSku(product)
                            }

                            override fun navToProductDetail(product: SaleProduct) {
                                this@SaleProductFragment
                                        .navToProductDetail(product.number())
                            }

                            override fun playBack(product: SaleProduct) {
                                // The cast throws if playBack receives a SaleProduct that is not a
                                // SaleProductInfo.
                                product as SaleProductInfo
                                val viewModelProvider = ViewModelProvider(requireActivity())
                                // State 0, the default, means live, and the live view model plays
                                // the product's replay URL. Any other state seeks the replay view
                                // model to a copy of the product that keeps its index, number,
                                // picture, start time and length, with the other fields blanked or
                                // zeroed.
                                if (liveState == 0) {
                                    viewModelProvider[LiveViewModel::class.java].viewLiveReplay(product.replayUrl)
                                } else {
                                    viewModelProvider[ReplayViewModel::class.java]
                                            .seekItem(
                                                    SaleProductInfo(
                                                            product.index(),
                                                            product.number,
                                                            "",
                                                            product.picUrl,
                                                            0,
                                                            0,
                                                            0,
                                                            0,
                                                            null,
                                                            "",
                                                            null,
                                                            null,
                                                            product.startTime,
                                                            product.length
                                                    )
                                            )
                                }
                                // The sheet closes after either playback path.
                                dismiss()
                            }
                        }
                )
        // The saved position is restored only if it still exists in the new list. For example, a
        // lastPosition of 12 with a 10-item list skips the scroll.
        if (list.size > viewModel.lastPosition) {
            requireView().findViewById<RecyclerView>(R.id.product_list).apply {
                (layoutManager as LinearLayoutManager).scrollToPositionWithOffset(
                        viewModel.lastPosition,
                        viewModel.offset)
            }
        }

        requireView().findViewById<TextView>(R.id.tv_count).text =
                getString(R.string.format_text_product_count, list.size)
    }


    /**
     * Position is recorded only when scrolling comes to rest, not on every scrolled frame.
     */
    private val onScrollChangeListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            when (newState) {
                RecyclerView.SCROLL_STATE_IDLE -> {
                    val layoutManager = recyclerView.layoutManager as LinearLayoutManager?
                    val firstPosition = layoutManager?.findFirstVisibleItemPosition() ?: 0
                    // The first attached child's top edge is negative when the child is partly
                    // scrolled above the list. An item shifted 40 pixels up is saved with offset
                    // -40, which scrollToPositionWithOffset reproduces. The offset keeps its old
                    // value when there is no child.
                    val firstVisibilityView = layoutManager?.getChildAt(0)
                    viewModel.lastPosition = firstPosition
                    firstVisibilityView?.let { fv ->
                        viewModel.offset = fv.top
                    }
                }
            }
        }
    }

    fun navToProductDetail(itemNumber: String) {
        if (!mActionRecorder.shouldHandleAction("navToProductDetail")) return
        // liveId is passed through as is and may be null.
        NavHelper.navToProductDetail(this, itemNumber, liveId)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        liveId = arguments?.getString(KEY_LIVE_ID)
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.sale_product_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val screenHeight: Int = requireContext().resources.displayMetrics.heightPixels
        // For example, a 2000-pixel-tall screen gives a sheet height of 1600 pixels.
        val height = screenHeight * 0.8

        // The view is inflated with attachToRoot false, so it may have no layout params yet. In
        // that case new full-width params are created before the height is applied.
        val params: ViewGroup.LayoutParams = view.layoutParams ?: ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT)
        params.height = height.toInt()
        view.layoutParams = params
        requireView().findViewById<RecyclerView>(R.id.product_list).apply {
            // Set here, before any list emission, because the restore step casts the layout
            // manager to LinearLayoutManager.
            layoutManager = LinearLayoutManager(requireContext())
        }
        requireView().findViewById<Button>(R.id.btn_enter_live_list).setOnClickListener {
            NavHelper.navToVideoLiveMain(findNavController(), requireContext())
        }

        requireView().findViewById<EditText>(R.id.edit_query).setOnKeyListener { _, keyCode, event ->
            when (keyCode) {
                KeyEvent.KEYCODE_ENTER -> {
                    // Only the key-up of ENTER searches, so one press triggers one search.
                    // Returning false lets the EditText still handle every key itself.
                    if (event.action == KeyEvent.ACTION_UP) {
                        search()
                    }
                }
            }
            return@setOnKeyListener false
        }

        requireView().findViewById<ImageButton>(R.id.btn_search).setOnClickListener {
            search()
        }
        requireView().findViewById<RecyclerView>(R.id.product_list).addOnScrollListener(
                onScrollChangeListener
        )
        requireView()
                .findViewById<AppCompatImageButton>(R.id.btn_shop_cart)
                .setOnClickListener {
                    // The cart opens only when the activity is HostInteraction and its
                    // checkUserState returns true. Otherwise the click is ignored.
                    requireActivity().let { activity ->
                        if (activity !is HostInteraction || !activity.checkUserState()) {
                            return@setOnClickListener
                        }
                    }
                    NavHelper.navToShoppingCart(context)
                }
    }

    private fun search() {
        val queryText = requireView()
                .findViewById<EditText>(R.id.edit_query).text.toString()
        // The raw text, empty included, is passed to the view model. A null result shows the
        // not-found toast, while a match goes straight to the SKU selector.
        val product = viewModel.searchProductList(queryText)
        if (product == null) {
            ToastUtil.showToast(requireContext(), R.string.error_text_product_not_found)
        } else {
            openProductSku(product)
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val viewLifecycleOwner = viewLifecycleOwner
        // All observers are tied to the view lifecycle, so the requireView calls inside them only
        // run while the view exists.
        viewModel.cartCountLiveData.observe(viewLifecycleOwner, mCartCountObserver)
        viewModel.productListLiveData.observe(viewLifecycleOwner, mProductListObserver)
        // The adapter is refreshed only when ifNotHandled yields a non-null value for this
        // delivery.
        viewModel.liveProductChangedLiveData.observe(viewLifecycleOwner, Observer { deliver: LiveDataOnceDeliver<Boolean> ->
            if (deliver.ifNotHandled != null) {
                requireView().findViewById<RecyclerView>(R.id.product_list).adapter?.notifyDataSetChanged()
            }
        })
        // Loading is requested after all observers are registered, with the current liveState and
        // true.
        liveId?.let { id ->
            viewModel.initWithLiveId(id, liveState, true)
        }
    }

    val liveState: Int
        get() {
            // Read from the arguments on every access, falling back to 0 when they or the key are
            // absent.
            return arguments?.getInt(KEY_STATE, 0/*live*/) ?: 0
        }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        // The sheet starts expanded, and skipCollapsed makes it go straight from expanded to
        // hidden without stopping at the peek height.
        dialog.behavior.let { behavior ->
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
            behavior.skipCollapsed = true
        }
        return dialog
    }

    override fun getTheme(): Int {
        return R.style.AppTheme_BottomSheetDialog
    }

    /**
     * 打开商品SKU选择器
     */
    fun openProductSku(product: SaleProduct) {
        // Both the host's SKU call and the purchase message are skipped together when the recorder
        // declines.
        if (!mActionRecorder.shouldHandleAction("openProductSku")) return
        (requireActivity() as? HostInteraction)?.openSku(product, liveId = liveId ?: "")
        // The purchase message is sent even when the activity is not HostInteraction and no
        // selector opened.
        viewModel.sendPurchaseMessage(productNumber = product.number())
    }
    companion object {
        /**
         * The same keys are read back in onCreate and in liveState.
         */
        private const val KEY_LIVE_ID = "com.vallevel:liveId"
        private const val KEY_STATE = "com.vallevel:state"
        /**
         * The state defaults to 0, which liveState and playBack treat as live.
         */
        fun newInstance(liveId: String, state: Int = 0): SaleProductFragment {
            return SaleProductFragment().apply {
                arguments = buildArguments(liveId, state)
            }
        }

        /**
         * Builds the bundle that newInstance attaches, holding the live id string and the state
         * int.
         */
        fun buildArguments(liveId: String, state: Int = 0): Bundle {
            return Bundle().apply {
                putString(KEY_LIVE_ID, liveId)
                putInt(KEY_STATE, state)
            }
        }
    }
}

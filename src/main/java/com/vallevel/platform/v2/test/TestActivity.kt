/*
 * Shows a list of fragment classes, one row each, and opens the tapped one through
 * CommonNavActivity.intentFor. A floating action button runs a product describe request whose
 * subscription is held in a CompositeDisposable. That disposable is cleared in onDestroy. The
 * adapter and view holder only map list positions to classes and wire the click.
 */
package com.vallevel.platform.v2.test

import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.vallevel.platform.v2.api.ADApi
import com.vallevel.platform.v2.api.GoodsApi
import com.vallevel.platform.v2.ui.common.CommonNavActivity
import com.vallevel.platform.v2.ui.order.OnlyRefundDetailFragment
import com.vallevel.platform.v2.ui.orderanalysis.OrderAnalysisMainFragment
import io.reactivex.disposables.CompositeDisposable
import kotlin.random.Random

class TestActivity : AppCompatActivity() {
    /**
     * Inflates android.R.layout.simple_list_item_1, whose root is a TextView, which the cast in
     * bindData depends on.
     */
    private class VH(parent: ViewGroup)
        : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_1, parent, false)) {
        companion object {
            /**
             * One generator, seeded from the clock, is shared by every holder.
             */
            private val random = Random(System.currentTimeMillis())
        }

        fun bindData(contentClass: Class<out Fragment>) {
            // Each nextInt(255) gives 0 to 254, alpha included, so a row can be almost
            // transparent. The colour is re-rolled on every bind, not kept per class.
            itemView.setBackgroundColor(Color.argb(random.nextInt(255), random.nextInt(255), random.nextInt(255), random.nextInt(255)))
            (itemView as TextView).text = contentClass.simpleName
            // The listener is set again on each bind, so a recycled holder opens the class it
            // currently shows.
            itemView.setOnClickListener {
                navToContent(contentClass)
            }
        }

        private fun navToContent(clazz: Class<out Fragment>) {
            itemView.context.startActivity(CommonNavActivity.intentFor(itemView.context, clazz))
        }
    }

    private class ContentAdapter(private val dataList: List<Class<out Fragment>>) : RecyclerView.Adapter<VH>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
            return VH(parent)
        }

        override fun getItemCount(): Int {
            return dataList.size
        }

        override fun onBindViewHolder(holder: VH, position: Int) {
            holder.bindData(dataList[position])
        }
    }

    companion object {
        private val TAG = TestActivity::class.java.simpleName

        /**
         * Row order follows this list: position 0 is OrderAnalysisMainFragment and position 1 is
         * OnlyRefundDetailFragment.
         */
        private val contentClassList = listOf(
                OrderAnalysisMainFragment::class.java,
                OnlyRefundDetailFragment::class.java
        )
    }

    private var disposables = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val context = this
        val recyclerView = RecyclerView(context)
        recyclerView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        setContentView(recyclerView)
        recyclerView.adapter = ContentAdapter(contentClassList)
        recyclerView.layoutManager = LinearLayoutManager(context)
        val fab = FloatingActionButton(context)
        fab.setOnClickListener(View.OnClickListener {
            testGetProductImageList()

        })
        val params = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // addContentView layers the button over the RecyclerView in the bottom-end corner. The 32
        // margins are in pixels, since layout params take raw px.
        params.gravity = Gravity.BOTTOM or Gravity.END
        params.marginEnd = 32
        params.bottomMargin = 32
        addContentView(fab, params)
    }

    override fun onDestroy() {
        // Clearing disposes pending requests so their log callbacks do not run after the activity
        // is gone, while the container stays usable.
        disposables.clear()
        super.onDestroy()
    }

    private fun testGetProductImageList() {
        // The product id argument is fixed. A success logs the result's toString at debug level,
        // and a failure logs the message and throwable at error level.
        disposables.add(GoodsApi().getProductDetailDescribe("2698587")
                .subscribe({ Log.d(TAG, it.toString()) }, { Log.e(TAG, it.message, it) }))
    }

    private fun testAdApi() {
        disposables.add(ADApi().getMainAdInfo("123")
                .subscribe({ Log.d(TAG, it.toString()) }, { Log.e(TAG, it.message, it) }))
    }
}

/*
 * Draws the viewer overlay over a live or replayed broadcast: the chat list, the like, share and
 * product buttons, the view count, popups for room events, and the switch between the live and
 * replay layouts. Its data comes from an activity-scoped LiveViewModel. The LiveData streams are
 * observed in onActivityCreated with the view lifecycle owner, and each observer updates views it
 * looks up through requireView(). A single onClick dispatches button taps to view model actions or
 * to the message input dialog. handleCustomMessage splits custom messages by type into popups or
 * view-count updates, and popups are placed by addPopupViewToCenter and then animated in.
 */
package com.vallevel.live.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.vallevel.common.utils.ImageLoader
import com.vallevel.live.R
import com.vallevel.live.adapter.ActiveProductListAdapter
import com.vallevel.live.adapter.MessageListAdapter
import com.vallevel.live.interaction.HostInteraction
import com.vallevel.live.model.CustomMessage
import com.vallevel.live.model.LiveDataOnceDeliver
import com.vallevel.live.model.LiveInfo
import com.vallevel.live.model.MessageType
import com.vallevel.live.model.SaleProduct
import com.vallevel.live.model.TalkingProduct
import com.vallevel.live.utils.PriceCompat
import org.json.JSONObject

class LiveOverlayFragment : BaseOverlayFragment(R.layout.fragment_live_overlay), View.OnClickListener {

  /**
   * Scoped to the activity, so this fragment shares one LiveViewModel instance with the activity
   * and any other fragment that asks the activity's provider for it.
   */
  private val liveViewModel: LiveViewModel by lazy {
    ViewModelProvider(requireActivity()).get(LiveViewModel::class.java)
  }

  /**
   * Exposes the same instance to the base class as its BaseLiveViewModel.
   */
  override val viewModel: BaseLiveViewModel
    get() = liveViewModel

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    view.findViewById<AppCompatButton>(R.id.btn_say_sth).setOnClickListener(this)
    view.findViewById<ImageButton>(R.id.btn_like).setOnClickListener(this)
    // The product strip starts hidden and is shown only by mTalkingProductObserver once a
    // non-empty list arrives.
    view.findViewById<RecyclerView>(R.id.active_product_list).visibility = View.GONE
    view.findViewById<ImageButton>(R.id.btn_product_list).setOnClickListener(this)
    view.findViewById<ImageButton>(R.id.btn_share).setOnClickListener(this)
    view.findViewById<AppCompatButton>(R.id.btn_back_to_live).setOnClickListener(this)

    view.findViewById<RecyclerView>(R.id.message_list).apply {
      // The adapter is bound to the list returned by getReceivedMessages(), and
      // mChatMessageArrivedObserver only asks it to redraw that data.
      adapter = MessageListAdapter(liveViewModel.getReceivedMessages())
      layoutManager = LinearLayoutManager(requireContext())
    }
  }

  override fun onActivityCreated(savedInstanceState: Bundle?) {
    super.onActivityCreated(savedInstanceState)
    // Observers bound to the view lifecycle are removed when the view is destroyed and only
    // receive values while it is at least started. This is why their bodies can call requireView()
    // without a null check.
    val lifecycleOwner = viewLifecycleOwner
    liveViewModel.getChatMessageArrivedLiveData().observe(lifecycleOwner, mChatMessageArrivedObserver)
    liveViewModel.getClickedProductLiveData().observe(lifecycleOwner, mClickedProductItemObserver)
    liveViewModel.getCurrentProductListLiveData().observe(lifecycleOwner, mTalkingProductObserver)
    liveViewModel.customMessageLiveData.observe(lifecycleOwner, mCustomMessageObserver)
    liveViewModel.getPlaybackUrlLiveData().observe(lifecycleOwner, playbackObserver)
    liveViewModel.liveInfoLiveData.observe(lifecycleOwner, mLiveInfoObserver)
    liveViewModel.getPlaybackStateLiveData().observe(lifecycleOwner, mPlaybackStateObserver)
    liveViewModel.liveStateLiveData.observe(lifecycleOwner, mLiveStateObserver)
  }

  private var mInputDialogFragment: DialogFragment? = null

  /**
   * If the activity implements HostInteraction and checkUserState() fails, nothing opens. An
   * activity that does not implement it always gets the dialog.
   */
  private fun showInputAndSendFragment() {
    val activity = requireActivity()
    if (activity is HostInteraction) {
      if (!activity.checkUserState()) {
        return  // 状态有误
      }
    }

    // Dismisses any earlier dialog first, so this fragment keeps a reference to at most one open
    // input dialog.
    mInputDialogFragment?.dismiss()
    mInputDialogFragment = null
    mInputDialogFragment = SendMessageFragment()
    mInputDialogFragment!!.show(childFragmentManager, null)
  }

  private val mCustomMessageObserver = Observer<CustomMessage> { handleCustomMessage(it) }

  private val mClickedProductItemObserver =
    Observer<LiveDataOnceDeliver<SaleProduct>> {
      val product = it.ifNotHandled
      // A null product is ignored by showClickedItemView.
      showClickedItemView(product)
    }

  private val playbackObserver =
    Observer<LiveDataOnceDeliver<String>> {
      // 非当前直播，将 say sth 变为 back to live
      val playbackUrl = it.data()
      // A null URL leaves the layout as it is. Only the back-to-live click in onClick restores the
      // live layout.
      if (playbackUrl != null) {
        requireView().findViewById<AppCompatButton>(R.id.btn_back_to_live).visibility = View.VISIBLE
        requireView().findViewById<AppCompatButton>(R.id.btn_say_sth).visibility = View.GONE
        requireView().findViewById<RecyclerView>(R.id.active_product_list).visibility = View.GONE
      }
    }

  private val mChatMessageArrivedObserver =
    Observer<Int> {
      requireView().findViewById<RecyclerView>(R.id.message_list).adapter?.notifyDataSetChanged()
      if (it > 0) {
        requireView().findViewById<RecyclerView>(R.id.message_list).scrollToPosition(liveViewModel.getReceivedMessages().size - 1)
      }
    }

  private val mTalkingProductObserver =
    Observer<List<TalkingProduct>> {
      // 展示当前直播商品
      val items = it.orEmpty()
      // Replaces the adapter on every new list, and a tap on an item opens that item's product
      // number.
      requireView().findViewById<RecyclerView>(R.id.active_product_list).adapter = ActiveProductListAdapter(items) { navToProductDetail(it.number()) }
      // The back-to-live button is visible only in the replay layout. So the strip's visibility is
      // changed here only in live mode, and in replay it stays hidden even when products arrive.
      val btnBackToNormal = !(requireView().findViewById<AppCompatButton>(R.id.btn_back_to_live).visibility == View.VISIBLE)
      if (btnBackToNormal) {
        requireView().findViewById<RecyclerView>(R.id.active_product_list).visibility = if (items.isEmpty()) View.GONE else View.VISIBLE
      }
    }

  private val mLiveInfoObserver =
    Observer<LiveInfo> {
      val countTxt = getString(R.string.format_text_view_count, formatCount(it.viewCount()))
      requireView().findViewById<TextView>(R.id.tv_custom_count).text = countTxt
    }

  private val mPlaybackStateObserver =
    Observer<Boolean> {
      // true shows the replay-complete text and leaves it visible. false shows the replay text and
      // posts a hider that sets it to GONE after 3000 ms.
      requireView().findViewById<TextView>(R.id.tv_back_to_live_message).visibility = View.VISIBLE
      if (it == true) {
        requireView().findViewById<TextView>(R.id.tv_back_to_live_message).setText(R.string.text_message_replay_complete)
      } else {
        requireView().findViewById<TextView>(R.id.tv_back_to_live_message).setText(R.string.text_message_live_replay)
        // 3 秒后隐藏
        requireView().findViewById<ConstraintLayout>(R.id.container).postDelayed(
          ReplayMessageHider(requireView().findViewById(R.id.tv_back_to_live_message)), 3000)
      }
    }

  override val state: Int
    get() = 0

  private val mLiveStateObserver =
    Observer<BaseLiveViewModel.LiveState> {
      // Any state other than NORMAL closes the input dialog if one is held. The reference is kept,
      // and the next showInputAndSendFragment dismisses it again before replacing it.
      if (it != BaseLiveViewModel.LiveState.NORMAL) {
        // 非正常状态，关闭输入对话框
        val dialogFragment = mInputDialogFragment
        dialogFragment?.dismiss()
      }
    }

  override fun onClick(v: View) {
    // Branches compare the clicked view with each button looked up again, and the first match
    // runs. A view that matches no branch does nothing.
    when (v) {
      requireView().findViewById<AppCompatButton>(R.id.btn_say_sth) -> {
        showInputAndSendFragment()
      }
      requireView().findViewById<ImageButton>(R.id.btn_like) -> {
        liveViewModel.like()
      }
      requireView().findViewById<AppCompatButton>(R.id.btn_back_to_live) -> {
        // Undoes what playbackObserver set up: chat input shown, back button hidden, product strip
        // shown. It then resumes the live stream and hides the replay message.
        requireView().findViewById<AppCompatButton>(R.id.btn_say_sth).visibility = View.VISIBLE
        requireView().findViewById<AppCompatButton>(R.id.btn_back_to_live).visibility = View.GONE
        requireView().findViewById<RecyclerView>(R.id.active_product_list).visibility = View.VISIBLE
        liveViewModel.resumeLive()
        requireView().findViewById<TextView>(R.id.tv_back_to_live_message).visibility = View.GONE
      }
      requireView().findViewById<ImageButton>(R.id.btn_product_list) -> {
        openProductList()
      }
      requireView().findViewById<ImageButton>(R.id.btn_share) -> {
        liveViewModel.getShareInfo()
      }
    }
  }

  private fun handleCustomMessage(message: CustomMessage) {
    val msgType: Int = message.type
    // Types with no branch here are ignored, the same as SYSTEM_MESSAGE.
    when (msgType) {
      MessageType.ENTER_ROOM.value -> userEnterRoom(message)
      MessageType.SYSTEM_MESSAGE.value -> {
        // do nothing
      }
      MessageType.BUY_COUNT.value -> userBuyEvent(message)
      MessageType.LIKE.value -> userLikeEvent(message)
      MessageType.VIEW_COUNT_CHANGED.value -> {
        val json = JSONObject(message.content)
        // optInt returns 0 when the key is missing or not a number, so such a message shows a
        // count of 0.
        val onlineCount = json.optInt("online_count")
        // 要更新观看人数
        requireView().findViewById<TextView>(R.id.tv_custom_count).text = getString(R.string.format_text_view_count, formatCount(onlineCount))
        // 更新观看人数
        liveViewModel.liveInfoLiveData.value?.also { it.watchCount = onlineCount }
      }
    }
  }

  /**
   * 用户进入直播间
   */
  private fun userEnterRoom(message: CustomMessage) {
    // The type guard repeats the dispatch check, so a direct call with another type does nothing.
    if (message.type != MessageType.ENTER_ROOM.value) return

    val container = requireView().findViewById<ConstraintLayout>(R.id.container)
    val enterView = LayoutInflater.from(requireContext()).inflate(R.layout.live_user_enter, container, false)
    val tvMessage = enterView.findViewById<TextView>(R.id.tv_popup_message)
    val ivAvatar = enterView.findViewById<ImageView>(R.id.iv_popup_user_head)
    // The popup is only attached after the content parses. If the JSON is malformed, the inflated
    // view is dropped and nothing appears.
    try {
      val json = JSONObject(message.content)
      val name = json.optString("login_name")
      val imgUrl = json.optString("user_head_imgurl")
      tvMessage.text = "$name 进入直播间了"

      ImageLoader.loadImage(imgUrl, ivAvatar)
      addPopupViewToCenter(enterView)
      slidePopupViewFromLeft(container, enterView)
    } catch (ex: Exception) {
      // do nothing
    }
  }

  /**
   * 用户点赞
   */
  private fun userLikeEvent(message: CustomMessage) {
    if (message.type != MessageType.LIKE.value) return

    val container = requireView().findViewById<ConstraintLayout>(R.id.container)
    // The like animation does not read the message content.
    addLikeViewAndStartAnimation(container)
  }

  /**
   * 用户下单
   */
  private fun userBuyEvent(message: CustomMessage) {
    if (message.type != MessageType.BUY_COUNT.value) return

    val container = requireView().findViewById<ConstraintLayout>(R.id.container)
    // Like userEnterRoom, the popup is attached only when the content parses as JSON. A missing
    // login_name gives an empty name before the text.
    val enterView = LayoutInflater.from(requireContext()).inflate(R.layout.live_buy_popup_view, container, false)
    val tvMessage = enterView.findViewById<TextView>(R.id.text)
    try {
      val json = JSONObject(message.content)
      val name = json.optString("login_name")
      tvMessage.text = "$name 正在下单"

      addPopupViewToCenter(enterView)
      slidePopupViewFromLeft(container, enterView)
    } catch (ex: Exception) {

    }
  }

  override fun onResume() {
    super.onResume()
    // Asks the view model for the active products each time the fragment resumes, not only the
    // first time.
    liveViewModel.getActiveProductList()
  }

  private fun showClickedItemView(product: SaleProduct?) {
    product ?: return
    // 弹出一个产品按钮
    val topLayout = requireView().findViewById<FrameLayout>(R.id.clicked_product_container)
    // attachToRoot is false, so itemView is the new item itself; it is added to topLayout here.
    val itemView = LayoutInflater.from(requireContext()).inflate(R.layout.clicked_product_item, topLayout, false)
    // Repeated clicks stack items in this FrameLayout, and each item is removed 5000 ms after its
    // own insertion.
    topLayout.addView(itemView)
    // Treated as not a normal user when the activity does not implement HostInteraction, and that
    // flag chooses how PriceCompat formats the price.
    val isNormalUser = (requireActivity() as? HostInteraction)?.isNormalUser() ?: false
    itemView.findViewById<TextView>(R.id.tv_price).text = "￥${PriceCompat.formatPrice(isNormalUser, product.price())}"
    itemView.findViewById<TextView>(R.id.tv_product_name).text = product.name()
    ImageLoader.loadImage(product.imageUrl(), itemView.findViewById(R.id.image))

    // This listener is set on the new item, so a tap on it opens that item's product.
    itemView.setOnClickListener {
      // 点击
      navToProductDetail(product.number())
    }

    // 5 秒后，移除
    topLayout.postDelayed({ topLayout.removeView(itemView) }, 5000)
  }

  private fun addPopupViewToCenter(v: View) {
    val container = requireView().findViewById<ConstraintLayout>(R.id.container)
    // Measures with the screen size as an AT_MOST bound, so the popup has a measured size before
    // it is attached and animated.
    val w = View.MeasureSpec.makeMeasureSpec(resources.displayMetrics.widthPixels, View.MeasureSpec.AT_MOST)
    val h = View.MeasureSpec.makeMeasureSpec(resources.displayMetrics.heightPixels, View.MeasureSpec.AT_MOST)
    v.measure(w, h)
    val lp = ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    // The popup's bottom edge is placed at center_guideline and its start edge at left_guideline,
    // so it sits just above the center line.
    lp.bottomToTop = R.id.center_guideline
    lp.startToStart = R.id.left_guideline
    container.addView(v, lp)
  }

  /**
   * Holds the message view and hides it when run. It is posted on the container's handler with a
   * delay by mPlaybackStateObserver.
   */
  private class ReplayMessageHider(val messageView: View) : Runnable {
    override fun run() {
      messageView.visibility = View.GONE
    }
  }
}

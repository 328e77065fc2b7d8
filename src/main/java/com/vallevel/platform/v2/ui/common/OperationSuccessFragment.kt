/*
 * Success screen whose content travels entirely in the fragment's arguments Bundle: Builder
 * collects messages, icon, button texts and destination ids, buildArguments writes them under the
 * companion keys, and build attaches that Bundle to a new instance. onCreate reads the same keys
 * back and rejects missing arguments or an empty primary message, then onViewCreated copies the
 * values into the layout and routes both buttons to onClick. A click first goes to an overridable
 * handle hook, and the private default action runs only when that hook returns false.
 */
package com.vallevel.platform.v2.ui.common

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.lifecycle.ViewModelProviders

import com.google.android.material.button.MaterialButton

import com.vallevel.platform.R

/**
 * 操作成功后的成功消息回显通知界面。
 * - 展示一条主消息
 * - 展示一条次级帮助消息
 * - 展示一个一级按钮
 * - 展示一个二级按钮
 *
 * 此Fragment通过{@Link Builder}来完成构建
 * - {@Link Builder#setMessagePrimary}设置主消息内容SuccessMessage
 * - {@Link Builder#setMessageSecondary}设置次消息内容
 * - {@Link Builder#setForwardToDestination}设置二级按钮对应的界面
 * - {@Link Builder#setForwardToButtonText}设置二级按钮文字描述，如"查看订单"
 * - {@Link Builder#setPopToDestination}设置一级按钮对应的界面
 * - {@Link Builder#setIconResId}设置成功图标资源文件
 * - ------
 * - {@Link #handleForwardAction()}二级按钮点击事件触发回调，独立处理二级按钮点击事件内容，覆盖默认行为。
 * - {@Link #handlePopupAction()}一级按钮点击事件触发回调，独立处理一级按钮点击事件内容，覆盖默认行为。
 * */
open class OperationSuccessFragment : AppFragment(), View.OnClickListener {

	/**
	 * Set in onActivityCreated, which runs after onViewCreated, so it is still null in onCreate
	 * and onViewCreated.
	 */
	private var mViewModel: OperationSuccessViewModel? = null

	/**
	 * Bundle.getInt gives 0 for a missing key, so these stay 0 unless a destination was set.
	 */
	private var mForwardToDestinationId: Int = 0
	private var mPopToDestinationId: Int = 0

	private var mPrimaryMessage: String = ""
	private var mSecondaryMessage: String = ""
	private var mSuccessIconResId: Int = 0

	private var mPopToButtonText: String = ""
	private var mForwardButtonText: String = ""

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		// Reached when the instance was not made through Builder.build and no Bundle was set in
		// another way.
		if (arguments == null) {
			throw IllegalArgumentException("getArguments() return null, must set arguments for this fragment")
		} else {
			// Missing or null strings become empty text, so the later code never handles null.
			this.mForwardButtonText = arguments!!.getString(KEY_FORWARD_TO_BUTTON_TEXT) ?: ""
			this.mPopToButtonText = arguments!!.getString(KEY_POP_TO_BUTTON_TEXT) ?: ""
			this.mForwardToDestinationId = arguments!!.getInt(KEY_FORWARD_TO_DESTINATION_ID)
			this.mPopToDestinationId = arguments!!.getInt(KEY_POP_TO_DESTINATION_ID)
			this.mPrimaryMessage = arguments!!.getString(KEY_SUCCESS_MESSAGE_PRIMARY) ?: ""
			// Throws for an empty primary message, including a missing key, because null was
			// already turned into empty; a Builder on which setMessagePrimary was never called
			// produces exactly this failure.
			if (mPrimaryMessage.isNotEmpty().not()) {
				throw IllegalArgumentException("Empty primary message not supported")
			}

			this.mSecondaryMessage = arguments!!.getString(KEY_SUCCESS_MESSAGE_SECONDARY) ?: ""
			this.mSuccessIconResId = arguments!!.getInt(KEY_SUCCESS_ICON_RES_ID)

			// A 0 id comes from a missing key or from setIconResId(0) and falls back to the
			// default success icon.
			if (mSuccessIconResId == 0) {
				mSuccessIconResId = R.drawable.icon_success
			}
		}
	}

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
		super.onCreateView(inflater, container, savedInstanceState)
		return inflater.inflate(R.layout.operation_success_fragment, container, false)
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		requireView().findViewById<TextView>(R.id.tv_success_text).text = mPrimaryMessage

		// The icon is drawn as the top compound drawable of the primary text, not as a separate
		// image view.
		requireView().findViewById<TextView>(R.id.tv_success_text).setCompoundDrawablesWithIntrinsicBounds(0, mSuccessIconResId, 0, 0)
		requireView().findViewById<TextView>(R.id.tv_caption).text = mSecondaryMessage
		requireView().findViewById<MaterialButton>(R.id.btn_pop).text = mPopToButtonText
		requireView().findViewById<MaterialButton>(R.id.btn_pop).setOnClickListener(this)

		requireView().findViewById<MaterialButton>(R.id.btn_forward).text = mForwardButtonText
		requireView().findViewById<MaterialButton>(R.id.btn_forward).setOnClickListener(this)
	}

	override fun onActivityCreated(savedInstanceState: Bundle?) {
		super.onActivityCreated(savedInstanceState)
		// The ViewModel is scoped to this fragment through ViewModelProviders.of(this).
		mViewModel = ViewModelProviders.of(this).get(OperationSuccessViewModel::class.java)
	}

	override fun onClick(v: View?) {
		// Buttons are matched by comparing against views found again by id, and clicks from any
		// other view do nothing. Example: tapping btn_pop calls handlePopupAction, and a subclass
		// returning true skips popupAction.
		if (v == requireView().findViewById<MaterialButton>(R.id.btn_pop)) {
			if (handlePopupAction().not()) {
				popupAction()
			}
		} else if (v == requireView().findViewById<MaterialButton>(R.id.btn_forward)) {
			if (handleForwardAction().not()) {
				forwardAction()
			}
		}
	}

	private fun forwardAction() {

	}

	private fun popupAction() {

	}

	/**
	 * Subclasses return true to take over the forward-button click and suppress the default
	 * forwardAction.
	 */
	open fun handleForwardAction(): Boolean {
		return false
	}

	/**
	 * Subclasses return true to take over the pop-button click and suppress the default
	 * popupAction.
	 */
	open fun handlePopupAction(): Boolean {
		return false
	}

	/**
	 * Each setter overwrites the earlier value and returns this same Builder for chaining; context
	 * is used only to resolve string resource ids for button texts.
	 */
	open class Builder(private val context: Context) {

		private var iconResId: Int

		private var messagePrimary: String

		private var messageSecondary: String

		private var forwardToButtonText: String

		private var popToButtonText: String

		/**
		 * Destination ids default to 0, the same value onCreate reads when the key is missing.
		 */
		private var forwardToDestinationId: Int = 0

		private var popToDestinationId: Int = 0

		/**
		 * Defaults match the fallbacks in onCreate, but the primary message starts empty, so it
		 * must be set before build or the fragment throws in onCreate.
		 */
		init {
			iconResId = R.drawable.icon_success
			messagePrimary = ""
			messageSecondary = ""
			popToButtonText = ""
			forwardToButtonText = ""
		}

		fun setIconResId(resId: Int): Builder {
			iconResId = resId
			return this
		}

		fun setMessagePrimary(message: String): Builder {
			messagePrimary = message
			return this
		}

		fun setMessageSecondary(message: String): Builder {
			messageSecondary = message
			return this
		}

		fun setPopToDestination(destinationId: Int): Builder {
			popToDestinationId = destinationId
			return this
		}

		fun setPopToButtonText(resId: Int): Builder {
			// The text is resolved right away with the Builder's context, so later configuration
			// changes do not re-resolve it.
			popToButtonText = context.getString(resId)
			return this
		}

		fun setPopToButtonText(text: String): Builder {
			popToButtonText = text
			return this
		}

		fun setForwardToDestination(destinationId: Int): Builder {
			forwardToDestinationId = destinationId
			return this
		}

		fun setForwardToButtonText(resId: Int): Builder {
			forwardToButtonText = context.getString(resId)
			return this
		}

		fun setForwardToButtonText(text: String): Builder {
			forwardToButtonText = text
			return this
		}

		/**
		 * All seven values are written, defaults included, which lets validate compare every key;
		 * because it is open, subclasses can add keys of their own.
		 */
		open fun buildArguments(): Bundle {
			val args = Bundle()
			args.putInt(KEY_SUCCESS_ICON_RES_ID, iconResId)
			args.putString(KEY_SUCCESS_MESSAGE_PRIMARY, messagePrimary)
			args.putString(KEY_SUCCESS_MESSAGE_SECONDARY, messageSecondary)
			args.putString(KEY_FORWARD_TO_BUTTON_TEXT, forwardToButtonText)
			args.putString(KEY_POP_TO_BUTTON_TEXT, popToButtonText)
			args.putInt(KEY_POP_TO_DESTINATION_ID, popToDestinationId)
			args.putInt(KEY_FORWARD_TO_DESTINATION_ID, forwardToDestinationId)
			return args
		}

		/**
		 * Always creates the base class; a Builder subclass can override this to return a fragment
		 * subclass that carries the same arguments.
		 */
		open fun build(): OperationSuccessFragment {
			val fragment = OperationSuccessFragment()
			fragment.arguments = buildArguments()
			return fragment
		}

		/**用于验证参数与Builder中设置的数据一致*/
		fun validate(bundle: Bundle): Boolean {
			// Returns true or throws IllegalArgumentException naming the first mismatch, and never
			// returns false. Checks run in the order icon, primary, secondary, forward text, pop
			// text, pop id, forward id. Strings are compared with equals, so a missing key (null)
			// fails even against an empty Builder value.
			val _iconResId = bundle.getInt(KEY_SUCCESS_ICON_RES_ID)
			val _messagePrimary = bundle.getString(KEY_SUCCESS_MESSAGE_PRIMARY)
			val _messageSecondary = bundle.getString(KEY_SUCCESS_MESSAGE_SECONDARY)
			val _forwardToButtonText = bundle.getString(KEY_FORWARD_TO_BUTTON_TEXT)
			val _popToButtonText = bundle.getString(KEY_POP_TO_BUTTON_TEXT)
			val _popToDestinationId = bundle.getInt(KEY_POP_TO_DESTINATION_ID)
			val _forwardToDestinationId = bundle.getInt(KEY_FORWARD_TO_DESTINATION_ID)

			if (iconResId != _iconResId) {
				throw IllegalArgumentException("Icon resource invalid, expected[$iconResId] but [$_iconResId]")
			}

			if (messagePrimary != _messagePrimary) {
				throw IllegalArgumentException("Message primary invalid, expected[$messagePrimary] but [$_messagePrimary]")
			}

			if (messageSecondary != _messageSecondary) {
				throw IllegalArgumentException("Message secondary invalid, expected[$messageSecondary] but [$_messageSecondary]")
			}

			if (forwardToButtonText != _forwardToButtonText) {
				throw IllegalArgumentException("forwardToButtonText invalid, expected[$forwardToButtonText] but [$_forwardToButtonText]")
			}

			if (popToButtonText != _popToButtonText) {
				throw IllegalArgumentException("popToButtonText invalid, expected[$popToButtonText] but [$_popToButtonText]")
			}

			if (popToDestinationId != _popToDestinationId) {
				throw IllegalArgumentException("popToDestinationId invalid, expected[$popToDestinationId] but [$_popToDestinationId]")
			}

			if (forwardToDestinationId != _forwardToDestinationId) {
				throw IllegalArgumentException("forwardToDestinationId invalid, expected[$forwardToDestinationId] but [$_forwardToDestinationId]")
			}

			return true
		}
	}

	companion object {
		/**
		 * The keys are private, so a Bundle that onCreate can read has to come from buildArguments
		 * or a Builder subclass.
		 */
		private const val KEY_SUCCESS_ICON_RES_ID = "com.vallevel.platform:successIconResId"
		private const val KEY_SUCCESS_MESSAGE_PRIMARY = "com.vallevel.platform:successMessagePrimary"
		private const val KEY_SUCCESS_MESSAGE_SECONDARY = "com.vallevel.platform:successMessageSecondary"

		private const val KEY_FORWARD_TO_BUTTON_TEXT = "com.vallevel.platform:forwardToButtonText"
		private const val KEY_FORWARD_TO_DESTINATION_ID = "com.vallevel.platform:forwardToDestinationId"
		private const val KEY_POP_TO_DESTINATION_ID = "com.vallevel.platform:popToDestinationId"
		private const val KEY_POP_TO_BUTTON_TEXT = "com.vallevel.platform:popToButtonText"
	}
}

/*
 * Shows a dialog that asks for a refund amount and passes the number on to a callback the caller
 * supplies. While the user types, the text is kept to at most two decimals and to no more than a
 * maximum. Builder stores the titles, icon, theme and maximum in the arguments Bundle, and
 * getTheme, maxAmount and createContentView read them back when the dialog is created. The two
 * click callbacks live only in fields, not in the arguments, so a recreated instance has none
 * until the caller sets them again.
 */
package com.vallevel.platform.v2.ui.returnrefund

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.Selection
import android.text.Spannable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.TextView
import java.util.Locale

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

import com.google.android.material.textfield.TextInputEditText
import com.vallevel.platform.R

class RefundSetAmountFragment : DialogFragment() {
    /**
     * Called with the parsed amount when the positive button is pressed; while it is null, that
     * button only dismisses the dialog.
     */
    private var onAmountConfirmedCallback: ((amount: Double) -> Unit)? = null
    fun setOnAmountConfirm(callback: (amount: Double) -> Unit) {
        onAmountConfirmedCallback = callback
    }

    /**
     * Called before the dialog dismisses itself on the negative button; null means the button only
     * dismisses.
     */
    private var onNegativeClickListener: View.OnClickListener? = null
    fun setNegativeClickListener(listener: View.OnClickListener?) {
        onNegativeClickListener = listener
    }

    // Limits input to two decimals and caps it at the maximum amount
    private val amountTextWatcher = object : TextWatcher {
        // Set while the watcher rewrites the Editable itself, because replace() fires
        // afterTextChanged again and would otherwise recurse.
        private var selfChanged = false

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

        }

        override fun afterTextChanged(s: Editable?) {
            if (selfChanged) {
                return
            }
            var string = s?.toString() ?: ""
            var values = string.split(".")
            // Text with more than two decimals is cut back to two: subtracting 0.005 and then
            // rounding with %.2f drops the extra digits, so "12.349" becomes 12.344 and then
            // "12.34". Text with more than one dot gives more than two parts and is not touched
            // here.
            if (values.size == 2 && values[1].length > 2) {
                try {
                    val value: Double = string.toDouble() - 0.005
                    string = String.format(Locale.US, "%.2f", value)
                } catch (e: NumberFormatException) {

                }
            }
            // Caps the value at the maximum: with maxAmount 50.0, typing "60" becomes "50.00".
            // Empty text or a lone "." fails to parse and is kept as typed.
            try {
                val value = string.toDouble()
                if (value > maxAmount) {
                    string = String.format(Locale.US, "%.2f", maxAmount)
                }
            } catch (e: NumberFormatException) {

            }
            selfChanged = true
            // The whole content is replaced even when the string is unchanged, which is why the
            // selfChanged guard is needed on every pass.
            s?.replace(0, s.length, string, 0, string.length)
            // The cursor is moved to the end only when the Editable now holds exactly the computed
            // string.
            if (string == s.toString()) {
                Selection.setSelection(s as Spannable, string.length)
            }
            selfChanged = false
        }

    }

    /**
     * The theme comes from the arguments; 0 lets AlertDialog use the alert dialog theme of the
     * context.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return AlertDialog.Builder(requireContext(), theme)
                .setView(createContentView())
                .create()
    }

    private fun createContentView(): View {
        val tintContext = LayoutInflater.from(context)
        val dialogRootView: View = tintContext.inflate(R.layout.fragment_set_refund_amount, null)
        val tvTitle = dialogRootView.findViewById<TextView>(R.id.tv_title)
        val btnPositive = dialogRootView.findViewById<Button>(R.id.btn_positive)
        val btnNegative = dialogRootView.findViewById<Button>(R.id.btn_negative)
        val editText = dialogRootView.findViewById<TextInputEditText>(R.id.edit_amount)
        // The hint shows maxAmount through the string resource's format argument.
        editText.hint = getString(R.string.text_refund_max_amount_hint, maxAmount)
        editText.addTextChangedListener(amountTextWatcher)

        val positiveTitle = arguments?.getString(KEY_POSITIVE_TITLE)
        val negativeTitle = arguments?.getString(KEY_NEGATIVE_TITLE)
        val title = arguments?.getString(KEY_TITLE);
        // Keys missing from the arguments leave the titles null and the icon at 0.
        val icon = arguments?.getInt(KEY_ICON, 0) ?: 0
        btnPositive.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Empty or unparseable text gives 0.0, so the callback then receives 0.0 instead
                // of failing.
                val amount = editText.text?.toString() ?: "0.0"
                var result: Double = 0.0
                try {
                    result = amount.toDouble()
                } catch (e: NumberFormatException) {

                }
                onAmountConfirmedCallback?.invoke(result)
                dismiss()
            }

        })
        btnNegative.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                onNegativeClickListener?.onClick(v)
                dismiss()
            }

        })
        btnPositive.text = positiveTitle
        btnNegative.text = negativeTitle
        tvTitle.text = title
        // An icon of 0 means no drawable; any other value is drawn to the left of the title.
        if (icon != 0) {
            tvTitle.setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0)
        }
        return dialogRootView
    }

    override fun getTheme(): Int {
        return arguments?.getInt(KEY_THEME, 0) ?: 0
    }

    /**
     * Collects the settings and copies them into a new arguments Bundle in build(). The Int
     * overloads resolve their string resource at once through the given context. Callbacks must be
     * set on the returned instance.
     */
    class Builder(private val context: Context) {
        private var positiveButtonTitle: String? = null
        private var negativeButtonTitle: String? = null
        private var message: String? = null
        private var icon: Int = 0
        private var theme: Int = 0
        private var title: String? = null
        /**
         * Left at 0.0, every positive entry is capped: typing "5" becomes "0.00".
         */
        private var maxAmount: Double = 0.0
        fun setTheme(value: Int): Builder {
            this.theme = value
            return this
        }

        fun setIcon(value: Int): Builder {
            this.icon = value
            return this
        }

        fun setNegativeButtonTitle(value: Int): Builder {
            val text = context.getString(value)
            return setNegativeButtonTitle(text)
        }

        fun setPositiveButtonTitle(value: Int): Builder {
            val text = context.getString(value)
            return setPositiveButtonTitle(text)
        }

        fun setMessage(value: Int): Builder {
            val text = context.getString(value)
            return setMessage(text)
        }

        fun setNegativeButtonTitle(value: String): Builder {
            this.negativeButtonTitle = value
            return this
        }

        fun setPositiveButtonTitle(value: String): Builder {
            this.positiveButtonTitle = value
            return this
        }

        fun setMessage(value: String): Builder {
            this.message = value
            return this
        }

        fun setTitle(value: Int): Builder {
            val text = context.getString(value)
            return setTitle(text)
        }

        fun setTitle(value: String): Builder {
            this.title = value
            return this
        }

        fun setMaxAmount(value: Double): Builder {
            this.maxAmount = value
            return this
        }

        fun build(): RefundSetAmountFragment {
            val instance = RefundSetAmountFragment()
            val arguments = Bundle()
            arguments.putString(KEY_POSITIVE_TITLE, positiveButtonTitle)
            arguments.putString(KEY_NEGATIVE_TITLE, negativeButtonTitle)
            arguments.putString(KEY_MESSAGE, message)
            arguments.putInt(KEY_ICON, icon)
            arguments.putInt(KEY_THEME, theme)
            arguments.putString(KEY_TITLE, title)
            arguments.putDouble(KEY_MAX_AMOUNT, maxAmount)
            instance.arguments = arguments
            return instance
        }

    }

    /**
     * Read from the arguments on each access, and 0.0 when they are missing.
     */
    private val maxAmount: Double
        get() {
            return arguments?.getDouble(KEY_MAX_AMOUNT, 0.0) ?: 0.0
        }

    /**
     * The Bundle keys that Builder writes and the fragment reads; both must use the same constant.
     */
    companion object {
        private const val KEY_POSITIVE_TITLE = "com.vallevel:positiveTitle"
        private const val KEY_NEGATIVE_TITLE = "com.vallevel:negativeTitle"
        private const val KEY_MESSAGE = "com.vallevel:message"
        private const val KEY_ICON = "com.vallevel:icon"
        private const val KEY_THEME = "com.vallevel:theme"
        private const val KEY_TITLE = "com.vallevel:title"
        private const val KEY_MAX_AMOUNT = "com.vallevel:maxAmount"
    }
}

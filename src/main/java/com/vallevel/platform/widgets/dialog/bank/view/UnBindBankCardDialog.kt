/*
 * Asks for a payment password before a bank card is unbound, shown as a full-width dialog fragment
 * pinned to the bottom of the screen. newInstance puts the card and the title into the arguments,
 * and initViews reads them back and wires the views once the view exists. The submit button passes
 * the card and the typed password to the listener set through setOnUnBindBankCardListener, then
 * dismisses. Any dismissal clears the password field.
 */
package com.vallevel.platform.widgets.dialog.bank.view

import android.content.DialogInterface
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import android.widget.TextView

import androidx.fragment.app.DialogFragment

import com.vallevel.platform.R
import com.vallevel.platform.module.main.my.security.pwd.view.ChangePwdCodeActivity
import com.vallevel.platform.widgets.IconView
import com.vallevel.platform.widgets.dialog.DialogWindowHelper

class UnBindBankCardDialog : DialogFragment() {
    /**
     * Filled from the "data" argument in initViews and empty until then.
     */
    private var bankCard: String = ""
    /**
     * Held only in this field, not in the arguments. When it is null, submitting just dismisses.
     */
    private var onUnBindBankCardListener: OnUnBindBankCardListener? = null

    interface OnUnBindBankCardListener {

        fun unBindBankCard(bank_card: String, psw: String)
    }

    override fun onStart() {
        super.onStart()
        // Runs after super.onStart, when the dialog's window exists, and is applied again on every
        // start.
        DialogWindowHelper.initWindows(dialog?.window, Gravity.BOTTOM, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.dialog_fragment_unbind_bank_card, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
    }

    companion object {
        /**
         * Use this instead of the constructor. initViews reads both keys with !!, so a dialog
         * created without these arguments throws.
         */
        fun newInstance(bankCard: String, title: String): UnBindBankCardDialog {
            val args = Bundle()
            args.putString("data", bankCard)
            args.putString("title", title)
            val fragment = UnBindBankCardDialog()
            fragment.arguments = args
            return fragment
        }
    }

    private fun initViews() {
        bankCard = arguments?.getString("data")!!
        // Outside taps are ignored. The close icon, the submit button or back still close the
        // dialog.
        dialog!!.setCanceledOnTouchOutside(false)
        requireView().findViewById<TextView>(R.id.tv_dialog_title).text = arguments!!.getString("title")
        requireView().findViewById<EditText>(R.id.edt_pay_psw).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                // Submit is enabled only at six or more characters: five characters leave it
                // disabled, six enable it, and deleting below six disables it again.
                requireView().findViewById<TextView>(R.id.tv_unbind_card).isEnabled =
                        s.length >= 6
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }
        })
        requireView().findViewById<IconView>(R.id.icv_dialog_close).setOnClickListener { dismiss() }
        requireView().findViewById<TextView>(R.id.tv_lost_pay_psw).setOnClickListener { ChangePwdCodeActivity.lunch(context, 1) }
        requireView().findViewById<TextView>(R.id.tv_unbind_card).setOnClickListener {
            // The password is read at click time, before dismiss clears the field in onDismiss.
            onUnBindBankCardListener?.unBindBankCard(bankCard, requireView().findViewById<EditText>(R.id.edt_pay_psw).text.toString())
            dismiss()
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        // Clears the password before calling super, so the typed value does not stay in the view
        // after any kind of dismissal.
        requireView().findViewById<EditText>(R.id.edt_pay_psw).setText("")
        super.onDismiss(dialog)
    }

    fun setOnUnBindBankCardListener(onUnBindBankCardListener: OnUnBindBankCardListener?) {
        this.onUnBindBankCardListener = onUnBindBankCardListener
    }
}

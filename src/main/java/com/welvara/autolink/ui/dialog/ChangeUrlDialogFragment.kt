/*
 * Lets the user choose between a dev and a production radio button and passes the choice to a
 * listener as a boolean. setDevOpr should be called before the dialog starts, because initView
 * reads isDev to preselect a button. Pressing the confirm button maps the checked id to isDev,
 * notifies the listener and dismisses. If no button is checked, it shows a toast and stays open.
 */
package com.welvara.autolink.ui.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioGroup
import android.widget.Toast

import androidx.fragment.app.DialogFragment

import com.welvara.autolink.R

class ChangeUrlDialogFragment : DialogFragment() {

    private var listener: ResultUrlTypeListener? = null
    /**
     * Holds the starting choice from setDevOpr, then the confirmed choice after the button is
     * pressed.
     */
    private var isDev: Boolean = false
    /**
     * Set on every click, and false only when no radio button is checked.
     */
    private var processing = true

    fun newInstance(): ChangeUrlDialogFragment {
        val f = ChangeUrlDialogFragment()
        return f
    }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_change_url_dialog, container, false)
    }

    override fun onStart() {
        super.onStart()
        val dialog = dialog
        dialog?.window?.let { window ->
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }

        initView()
    }

    private fun initView() {
        var btnCancel = view?.findViewById<View>(R.id.iv_dialog_close)
        var radioGroup = view?.findViewById<View>(R.id.radioGroup) as RadioGroup?
        var btngoApp : View? = view?.findViewById(R.id.btnChangeUrlOnlyApp)

        btnCancel?.setOnClickListener {
            dismiss()
        }

        if (isDev) {
            radioGroup?.check(R.id.radioLocalDev)
        } else {
            radioGroup?.check(R.id.radioLocalPrd)
        }

        btngoApp?.setOnClickListener {
            var checkedId = radioGroup?.checkedRadioButtonId
            // checkedRadioButtonId is -1 when nothing is checked, which falls through to the else
            // branch.
            when(checkedId){
                R.id.radioLocalPrd ->{
                    isDev = false
                    processing = true
                }
                R.id.radioLocalDev ->{
                    isDev = true
                    processing = true
                }

                else -> {
                    Toast.makeText(context, "Select Build Version", Toast.LENGTH_SHORT).show()
                    processing = false
                }
            }

            if(processing) {
                // With no listener set, the choice is dropped and the dialog just closes.
                listener?.onResultUrlType(isDev)
                dismiss()
            }
        }
    }

    fun setDevOpr(devOpr: String) {
        // Only the exact string "DEV" gives true, so "dev" or "PRD" both map to false.
        this.isDev = if(devOpr == "DEV") true else false
    }

    /*버전 선택 시*/
    interface ResultUrlTypeListener { fun onResultUrlType(isDev: Boolean) }

    fun setResultUrlTypeListener(listener: ResultUrlTypeListener) {
        this.listener = listener
    }
}

/*
 * Shows a dialog that asks for a key and, when the entered text matches a fixed value, opens
 * ChangeUrlDialogFragment so the user can pick between dev and production, then saves that choice
 * to RbPreference. setContext has to be called before the dialog is shown, because it is the only
 * place that creates pref. The same context is cast to BaseActivity to open the keyboard and to
 * reach the fragment manager that shows the second dialog. When the second dialog reports dev, the
 * log helper's show-log mode is turned on.
 */
package com.welvara.autolink.ui.dialog

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import android.widget.Toast

import androidx.fragment.app.DialogFragment

import com.ixrotec.dcsapi.offerapi.log.LogHelper
import com.welvara.autolink.R
import com.welvara.autolink.ui.BaseActivity
import com.welvara.autolink.utils.RbPreference

class ByPassDialogFragment : DialogFragment() {

    /**
     * Keeps the context from setContext if that came first, because onAttach only fills it while
     * it is still unset.
     */
    private lateinit var mContext: Context
    /**
     * Stays null unless setContext was called, in which case pressing OK only shows a toast.
     */
    var pref : RbPreference? = null

    fun newInstance(): ByPassDialogFragment {
        val f = ByPassDialogFragment()
        return f
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (!this::mContext.isInitialized) {
            mContext = context
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_bypass_dialog, container, false)
    }

    override fun onStart() {
        super.onStart()
        val dialog = dialog
        dialog?.window?.let { window ->
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }

        // Runs here rather than in onCreateView because the view must already exist for
        // findViewById. It runs again on every restart and re-binds the listeners.
        initView()
    }

    private fun initView() {
        var etByPassKey = view?.findViewById<View>(R.id.et_bypass_key) as EditText
        var btnCancel = view?.findViewById<View>(R.id.iv_dialog_close)
        var btnOk = view?.findViewById<View>(R.id.btn_bypass_ok)

        // Focusing the field and setting SOFT_INPUT_STATE_VISIBLE on the host window opens the
        // keyboard on the key field.
        etByPassKey.requestFocus()
        (mContext as BaseActivity).window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)

        btnCancel?.setOnClickListener {
            dismiss()
        }

        btnOk?.setOnClickListener {
            val byPassKey = etByPassKey.text.toString()
            LogHelper.getInstance().logDebug("AutoLink", "by pass key entered")
            if(pref == null){
                Toast.makeText(mContext, "check app", Toast.LENGTH_LONG).show()
            }else {
                // Any other text does nothing, and this dialog stays open.
                if ("git" == byPassKey) {
                    LogHelper.getInstance().logDebug("AutoLink", "Show Popup")
                    val fragment = ChangeUrlDialogFragment()
                    // Passes the stored value so the second dialog can preselect the matching
                    // radio button.
                    fragment.setDevOpr(pref!!.getDEVOPR())
                    fragment.setResultUrlTypeListener(object : ChangeUrlDialogFragment.ResultUrlTypeListener {
                        override fun onResultUrlType(isDev: Boolean) {
                            // Saved before the log call, so the log line reads back the value that
                            // was just persisted.
                            pref!!.setDEVOPR(isDev)
                            LogHelper.getInstance().logDebug("AutoLink", " Change Url : $isDev FOTA DEVOPR : ${pref!!.getDEVOPR()}")
                            if(isDev){
                                LogHelper.getInstance().setShowLogMode(true)
                            }
                        }
                    })
                    fragment.show((mContext as BaseActivity).supportFragmentManager, "test")
                    // The new dialog is shown on the activity's manager, not this fragment's, so
                    // it stays up after this one is dismissed.
                    dismiss()
                }
            }
        }
    }

    fun setContext(context: Context) {
        this.mContext = context
        pref = RbPreference(mContext)
    }
}

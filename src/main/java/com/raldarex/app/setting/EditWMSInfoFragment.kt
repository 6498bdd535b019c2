/*
 * Edits one stored WMS record: the id comes from the arguments bundle, the row is loaded from
 * WMSInfoTable, and its fields fill four text inputs. The save button validates the inputs, writes
 * workshop id, code and nickname back onto the same loaded object, stores it with insertOrUpdate
 * and pops the back stack.
 */
package com.raldarex.app.setting

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Toast

import com.raldarex.foxscan.phone.FXPhoneApp
import com.raldarex.businesslib.fragment.BaseFragment
import com.raldarex.common.annotations.ContentLayout
import com.raldarex.db.bean.WMSInfo
import com.raldarex.db.table.WMSInfoTable
import com.raldarex.foxscan.phone.R
import com.raldarex.widgets.edittext.XEditText

/**
 * Edit WMS information
 */
@ContentLayout(resId = R.layout.fragment_edit_wms_info_layout)
@SuppressLint("NonConstantResourceId")
class EditWMSInfoFragment : BaseFragment() {

    private lateinit var mEtName: XEditText
    private lateinit var mEtWMSId: XEditText
    private lateinit var mEtCode: XEditText
    private lateinit var mEtNickname: XEditText

    /**
     * -1 means not yet read from the arguments; it is also the fallback when the bundle has no
     * "ID" key.
     */
    private var recordId = -1L

    override fun onResume() {
        super.onResume()

        showError(getString(R.string.title_workshop_management))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Reads the bundle only while recordId is still -1, so a view recreated on the same
        // fragment instance reuses the id already loaded.
        if (-1L == recordId) {
            recordId = bundle.getLong("ID", -1L)
        }
        val table = WMSInfoTable.getInstance(FXPhoneApp.getApplication())
        // With no matching row the method returns here, before the views are looked up, so the
        // fields stay empty and the save button gets no listener.
        val info: WMSInfo = table.queryById(recordId)?: return

        mEtName = view.findViewById(R.id.et_name)
        mEtWMSId = view.findViewById(R.id.et_wms_id)
        mEtCode = view.findViewById(R.id.et_secret_code)
        mEtNickname = view.findViewById(R.id.et_nick_name)

        mEtName.setText(info.name)
        mEtWMSId.setText(info.workshopId)
        mEtCode.setText(info.code)
        mEtNickname.setText(info.nickName)

        // Checks run in this order: workshop id empty, workshop id comma, code empty, code comma,
        // nickname comma. The first failure shows a toast and returns without saving, and the
        // nickname may be empty. For example, workshop id "A,B" shows the workshop id title
        // followed by the format error text.
        view.findViewById<View>(R.id.fb_save).setOnClickListener {
            // Save WMS info
            val workshopId = mEtWMSId.text.toString()
            val code = mEtCode.text.toString()
            val nickname = mEtNickname.text.toString()
            if (TextUtils.isEmpty(workshopId)) {
                Toast.makeText(requireContext(),
                    getString(R.string.tip_input_item,
                        getString(R.string.title_workshop_id)), Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            if (!TextUtils.isEmpty(workshopId) && workshopId.contains(",")) {
                Toast.makeText(
                    requireContext(),
                    String.format(
                        "%s %s",
                        getString(R.string.title_workshop_id),
                        getString(R.string.input_format_error)
                    ),
                    Toast.LENGTH_SHORT
                ).show()
                return@setOnClickListener
            }
            if (TextUtils.isEmpty(code)) {
                Toast.makeText(requireContext(), getString(R.string.tip_input_item,
                    getString(R.string.title_workshop_secret_code)), Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            if (!TextUtils.isEmpty(code) && code.contains(",")) {
                Toast.makeText(
                    requireContext(),
                    String.format(
                        "%s %s",
                        getString(R.string.title_workshop_secret_code),
                        getString(R.string.input_format_error)
                    ),
                    Toast.LENGTH_SHORT
                ).show()
                return@setOnClickListener
            }

            if (!TextUtils.isEmpty(nickname) && nickname.contains(",")) {
                Toast.makeText(
                    requireContext(),
                    String.format(
                        "%s %s",
                        getString(R.string.title_nickname),
                        getString(R.string.input_format_error)
                    ),
                    Toast.LENGTH_SHORT
                ).show()
                return@setOnClickListener
            }
            // Name is shown but never written back; only these three fields change on the loaded
            // record before it is stored and the screen is popped.
            info.workshopId = workshopId
            info.code = code
            info.nickName = nickname
            table.insertOrUpdate(info)
            popBackStackIfPossible()
        }
    }

    companion object
}

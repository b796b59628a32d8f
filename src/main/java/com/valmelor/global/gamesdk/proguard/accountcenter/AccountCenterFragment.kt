/*
 * Root page of the account center. Its whole view is one button that asks the hosting
 * AccountCenterActivity to show the account page, and once the view exists it sets the activity's
 * title. The cast in the click handler means this page works only inside AccountCenterActivity.
 */
package com.valmelor.global.gamesdk.proguard.accountcenter

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.fragment.app.Fragment
import com.valmelor.global.gamesdk.R
import com.valmelor.global.gamesdk.internal.ui.a.AccountCenterActivity

/**
 * 账号中心首页：进入账号页面的入口。
 */
class AccountCenterFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        Button(requireContext()).apply {
            setText(R.string.account)
            setOnClickListener { (requireActivity() as AccountCenterActivity).showAccountFragment() }
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        requireActivity().setTitle(R.string.account_center)
    }

    companion object {
        fun newInstance() = AccountCenterFragment()
    }
}

/*
 * Groups the account center's sub-pages as nested fragment classes. AccountFragment reads the
 * logged user once, when its view is built, so a login or logout while it is on screen is not
 * shown until the view is created again.
 */
package com.valmelor.global.gamesdk.proguard.accountcenter

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.valmelor.global.gamesdk.R
import com.valmelor.globalsdk.XKGlobalSDK

/**
 * 账号中心的各个页面。
 */
object AccountFragments {

    /**
     * 账号页面：显示当前登录的账号，未登录时给出提示。
     */
    class AccountFragment : Fragment() {

        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
            val user = XKGlobalSDK.getLoggedUser()
            return TextView(requireContext()).apply {
                // A null user means nobody is logged in; otherwise the uid fills the format
                // argument, giving "Logged in as u1" in AccountCenterActivityTest.
                text = if (user != null) getString(R.string.account_logged_in, user.uid) else getString(R.string.account_not_logged_in)
            }
        }

        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            requireActivity().setTitle(R.string.account)
        }

        companion object {
            @JvmStatic
            fun newInstance() = AccountFragment()
        }
    }
}

/*
 * Click targets for the onboarding layouts: login and register first ask the view model to open
 * their screen and then dismiss onboarding, while the later option only dismisses; a null view
 * model or listener skips that step.
 */
package com.landebex.rl.databinding

import android.view.View
import com.landebex.rl.fragments.OnBoardingListener
import com.landebex.rl.viewModels.MainViewModel

class OnBoardingEventHandler(
    private val viewModel: MainViewModel?,
    val listener: OnBoardingListener?
) {
    fun loginBtnClicked(view: View) {
        // Dismiss ON Boarding
        viewModel?.showLogin()
        listener?.dismissOnBoarding()
    }

    fun registerBtnClicked(view: View) {
        // Dismiss ON Boarding
        viewModel?.showRegistration()
        listener?.dismissOnBoarding()
    }

    fun registerLaterTextViewClicked(view: View) {
        listener?.dismissOnBoarding()
    }
}

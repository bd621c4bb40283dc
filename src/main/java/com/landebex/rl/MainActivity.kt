/*
 * Specializes the shared base activity for one app flavour: onboarding is switched off, compliance
 * checks go to ComplianceUtil, and the drawer uses the custom nav view while the stock one is
 * hidden. configureNativeHamburgerMenu wires the drawer toggle, the header views and a
 * RecyclerView adapter. The adapter's list is built by getSIDrawerMenuItems and rebuilt whenever
 * updateNavViewMenu runs. Each item's tap either loads a URL in the main web view fragment, opens
 * the casino web view, starts a deposit or calls publishBySport. On login, the CID saved for
 * biometrics is compared with the new one to decide whether the stored encrypted token may be
 * kept.
 */
package com.landebex.rl

import android.view.View
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.fragment.app.FragmentManager
import com.google.android.material.navigation.NavigationView
import com.landebex.rl.adapters.NavigationDrawerAdapter
import com.landebex.rl.adapters.NavigationItemModel
import com.landebex.rl.adapters.OnItemListener
import com.landebex.rl.misc.ComplianceUtil
import com.landebex.rl.misc.SharedPrefManager
import com.landebex.rl.misc.getCasinoURL
import com.landebex.rl.misc.getCookie
import com.landebex.rl.misc.getSportsURL

class MainActivity: BaseMainActivity() {

    override fun checkOnboardingNecessity() {}

    /**
     * Turns off auto-login retry first, then settles biometrics. A different, non-empty saved CID
     * means another user logged in, so the asked-biometrics flag and the encrypted token are
     * cleared before the status check. For example, saved "abc" and new "xyz" reset both, while
     * saved "" (a first login) keeps them.
     */
    override fun userLoggedIn(hashedCID: String) {
        mainWebViewFragment?.setAutoLoginRetry(false)
        if(viewModel.isBiometricsEnabled) {
            if(hashedCID != viewModel.cIDForBiometrics && viewModel.cIDForBiometrics != "") {
                viewModel.saveAskedBiometrics(false)
                viewModel.removeSavedEncryptedToken()
            }
            checkBiometricLoginStatus()
        } else {
            publishEnrollmentFinished()
            publishEnrollmentStatus(false)
        }
        mainWebViewFragment?.updateNavBar()
        // Saved only after the comparison above. Saving earlier would make the saved and new CIDs
        // always equal, so a token would never be cleared.
        viewModel.saveCIDForBiometrics(hashedCID)
    }

    /**
     * Configure Hamburger Menu custom design
     *
     */
    override fun configureNativeHamburgerMenu() {
        drawerLayout = findViewById(R.id.drawerLayout)
        actionBarToggle = ActionBarDrawerToggle(this, drawerLayout, 0, 0)
        drawerLayout.addDrawerListener(actionBarToggle)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // Called after the listener is added so the toolbar indicator matches the drawer's current
        // open or closed state.
        actionBarToggle.syncState()

        navView = binding.navViewCustom
        navView.visibility = View.VISIBLE

        // Hides the stock NavigationView so only the custom view is visible.
        binding.navView.visibility = View.GONE

        adapter = NavigationDrawerAdapter()
        recyclerView = navView.findViewById(R.id.navRcv)
        // getSIDrawerMenuItems dereferences localeContext with !!, so localeContext must already
        // be set when the menu is configured.
        adapter!!.submitList(getSIDrawerMenuItems())
        recyclerView.adapter = adapter

        headerView = navView.findViewById(R.id.navHeaderView)
        headerImage = headerView.findViewById(R.id.headerImage)
        headerCloseButton = headerView.findViewById(R.id.headerCloseButton)
        imgHeaderBackButton = headerView.findViewById(R.id.imgHeaderBackButton)

        // Only "mi" changes anything in configureCasinoInSportHamburgerMenuFlavour, so "US" leaves
        // the header as laid out.
        configureCasinoInSportHamburgerMenuFlavour("US")

        // Tapping the header logo drops the casino web view and loads the sports URL.
        headerImage.setOnClickListener {
            mainWebViewFragment?.destroyCasinoWebView()
            mainWebViewFragment?.openUrl(getSportsURL())
        }

        headerCloseButton.setOnClickListener {
            openOrCloseNativeHamburgerMenu()
        }

        imgHeaderBackButton.setOnClickListener {
            openOrCloseNativeHamburgerMenu()
        }

        // A "userSelectedState" cookie of "mi" on the sports URL switches the header to the
        // Michigan style. A missing cookie or any other value leaves it unchanged.
        val userSavedState = getCookie(getSportsURL(), "userSelectedState")
        if(userSavedState != null) {
            configureCasinoInSportHamburgerMenuFlavour(userSavedState)
        }
    }

    override fun handleCasinoInSportFlagChange() {
        // Compares the stored flag with the value the view model derives from the current cookie.
        // Only a change is written and refreshes the nav bar. For example, stored false and
        // current true saves true and updates the bar. The biometric flag check runs in every
        // case.
        val isCasinoInSportsEnabledOnSavedState = SharedPrefManager.preferences.getBoolean(CASINO_IN_SPORTS_BY_STATE_REMOTE_CONFIG_FLAG, false)
        val isEnabledOnCurrentState = viewModel.isCasinoInSportByStateEnabled(getCookie())

        if(isCasinoInSportsEnabledOnSavedState != isEnabledOnCurrentState) {
            SharedPrefManager.preferences.edit().putBoolean(CASINO_IN_SPORTS_BY_STATE_REMOTE_CONFIG_FLAG, isEnabledOnCurrentState).apply()
            mainWebViewFragment?.updateNavBar()
        }
        handleBiometricFlagChange()
    }

    private fun configureCasinoInSportHamburgerMenuFlavour(stateSelected: String) {
        // Exact, case-sensitive match, so "MI" does not apply. There is no branch that restores
        // the default header, so once applied the style stays until the views are rebuilt.
        if(stateSelected == "mi") {
            headerImage.setImageDrawable(resources.getDrawable(R.drawable.ic_michigan_header))
            headerView.setBackgroundColor(resources.getColor(R.color.app_si_red))
            imgHeaderBackButton.visibility = View.VISIBLE
            headerCloseButton.visibility = View.GONE
        }
    }

    override fun updateNavViewMenu() {
        // Does nothing if the adapter has not been created yet.
        adapter?.submitList(getSIDrawerMenuItems())
    }

    override fun setupNativeHamburgerMenu() {
        configureNativeHamburgerMenu()
    }

    private fun getSIDrawerMenuItems(): List<NavigationItemModel> {
        // List order is drawer order. Titles come from localeContext, but the live-now URL and the
        // sport keys are read from the activity's own resources, so they follow the activity
        // locale instead.
        return listOf(
            NavigationItemModel(
                R.drawable.ic_home,
                localeContext!!.getString(R.string.hamburger_menu_item_home_title),
                OnItemListener { _, _ -> openUrlFromNativeHamburgerMenu("") }),
            NavigationItemModel(
                R.drawable.ic_deposit_white,
                localeContext!!.getString(R.string.hamburger_menu_item_deposit_title),
                OnItemListener { _, _ ->
                    mainWebViewFragment?.destroyCasinoWebView()
                    // The casino web view is destroyed before the deposit flow opens.
                    openDeposit()
                } ),
            NavigationItemModel(
                R.drawable.ic_promotions,
                localeContext!!.getString(R.string.hamburger_menu_item_promotions_title),
                OnItemListener { _, _ -> openUrlFromNativeHamburgerMenu(localeContext?.resources!!.getString(R.string.navbar_btn_promotion_url)) } ),
            NavigationItemModel(
                R.drawable.ic_live_now,
                localeContext!!.getString(R.string.hamburger_menu_item_live_now_title),
                OnItemListener { _, _ -> openUrlFromNativeHamburgerMenu(resources.getString(R.string.navbar_btn_livenow_url)) } ),
            NavigationItemModel(
                R.drawable.ic_american_football,
                localeContext!!.getString(R.string.hamburger_menu_item_football_title),
                OnItemListener { _, _ -> publishBySport(resources.getString(R.string.hamburger_menu_item_american_football)) } ),
            NavigationItemModel(
                R.drawable.ic_basketball,
                localeContext!!.getString(R.string.hamburger_menu_item_basketball_title),
                OnItemListener { _, _ -> publishBySport(resources.getString(R.string.hamburger_menu_item_basketball)) } ),
            NavigationItemModel(
                R.drawable.ic_tennis,
                localeContext!!.getString(R.string.hamburger_menu_item_tennis_title),
                OnItemListener { _, _ -> publishBySport(resources.getString(R.string.hamburger_menu_item_tennis)) } ),
            NavigationItemModel(
                R.drawable.ic_casino,
                localeContext!!.getString(R.string.hamburger_menu_item_back_to_lobby_title),
                OnItemListener { _, _ ->
                    openOrCloseNativeHamburgerMenu()
                    // Closes the drawer, then loads the casino base URL joined to the view model's
                    // relative path.
                    mainWebViewFragment?.openUrlCasinoWebView("${getCasinoURL()}${viewModel.casinoRelativeUrl}")
                } ),
        )
    }
    override fun checkCompliance(supportFragmentManager: FragmentManager): Boolean {
        return ComplianceUtil.checkCompliance(supportFragmentManager)
    }

    override fun isOnBoardingEnabled(): Boolean {
        return false
    }

    /**
     * Matches the tapped item by its title text resolved with the activity's getString, not
     * localeContext, so a title in another locale falls through to false and the tap is not
     * consumed. This handler includes a hockey entry that the custom list does not have.
     */
    override fun configureNativeHamburgerMenuClicks() {
        (navView as NavigationView).setNavigationItemSelectedListener { item ->
            val selectedItem = item.title.toString()
            when (selectedItem) {
                getString(R.string.hamburger_menu_item_home_title) -> {
                    openUrlFromNativeHamburgerMenu("")
                    true
                }
                getString(R.string.hamburger_menu_item_deposit_title) -> {
                    openDeposit()
                    true
                }
                getString(R.string.hamburger_menu_item_promotions_title) -> {
                    openUrlFromNativeHamburgerMenu(localeContext?.resources!!.getString(R.string.navbar_btn_promotion_url))
                    true
                }
                getString(R.string.hamburger_menu_item_live_now_title) -> {
                    openUrlFromNativeHamburgerMenu(resources.getString(R.string.navbar_btn_livenow_url))
                    true
                }
                getString(R.string.hamburger_menu_item_football_title) -> {
                    publishBySport(resources.getString(R.string.hamburger_menu_item_american_football))
                    true
                }
                getString(R.string.hamburger_menu_item_basketball_title) -> {
                    publishBySport(resources.getString(R.string.hamburger_menu_item_basketball))
                    true
                }
                getString(R.string.hamburger_menu_item_tennis_title) -> {
                    publishBySport(resources.getString(R.string.hamburger_menu_item_tennis))
                    true
                }
                getString(R.string.hamburger_menu_item_back_to_lobby_title) -> {
                    openOrCloseNativeHamburgerMenu()
                    mainWebViewFragment?.openUrlCasinoWebView("${getCasinoURL()}${viewModel.casinoRelativeUrl}")
                    true
                }
                getString(R.string.hamburger_menu_item_hockey_title) -> {
                    publishBySport(resources.getString(R.string.hamburger_menu_item_hockey))
                    true
                }
                else -> false
            }
        }
    }
}

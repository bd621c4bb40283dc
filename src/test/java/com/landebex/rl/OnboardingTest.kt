/*
 * A Robolectric test of the onboarding dialog. MainActivity does not show it after webAppReady, so
 * the test adds OnBoardingFragment by hand with the same container and tag. It then checks the
 * three feature pages and the register page in the ViewPager2, the forward-only paging, and each
 * way of closing the dialog, including the script each button sends to the page.
 */
package com.landebex.rl

import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.landebex.rl.fragments.BaseOnBoardingFragment
import com.landebex.rl.fragments.OnBoardingFragment
import com.landebex.rl.host.AppHarness
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class OnboardingTest {
    // Off in MainActivity; the dialog still opens as addFragment would add it, pages forward only, and its buttons work.
    @Test fun onboardingDialog() {
        val h = AppHarness().apply { prepareDevice() }
        val a = h.launch(); h.settle()
        h.js("webAppReady", emptyList()); h.settle()
        // Onboarding is off, so webAppReady adds no dialog.
        assertFalse(a.isOnBoardingEnabled())
        assertNull(a.supportFragmentManager.findFragmentByTag(BaseOnBoardingFragment.TAG))
        fun open(): ViewPager2 {
            a.supportFragmentManager.beginTransaction().add(R.id.fragmentContainer, OnBoardingFragment(), BaseOnBoardingFragment.TAG).commitNowAllowingStateLoss()
            h.settle(); h.drain()
            return h.views("viewPager").single() as ViewPager2
        }
        fun closedBy(id: String, script: String? = null) {
            h.tap(id); h.settle()
            assertNull(a.supportFragmentManager.findFragmentByTag(BaseOnBoardingFragment.TAG))
            // The only js events allowed are the rllogin call for the given script name, or none
            // when it is null.
            assertEquals(listOfNotNull(script?.let { "webView js: if(typeof rllogin !=\"undefined\"){rllogin.$it();}" }), h.drain().filter { "js:" in it })
        }
        val pager = open()
        val rv = pager.getChildAt(0) as RecyclerView
        val pages = listOf(Triple(R.string.onboarding_widget_page_title, R.string.onboarding_widget_page_desc, R.drawable.onboarding_widgets),
            Triple(R.string.onboarding_recommendations_page_title, R.string.onboarding_recommendations_page_desc, R.drawable.onboarding_recommendations),
            Triple(R.string.onboarding_betfeed_page_title, R.string.onboarding_betfeed_page_desc, R.drawable.onboarding_betfeed))
        // Four pages: the three feature pages listed above plus the register page at index 3.
        assertEquals(4, pager.adapter!!.itemCount)
        assertEquals(4, (h.views("tab_layout").single() as TabLayout).tabCount)
        pages.forEachIndexed { i, (title, desc, image) ->
            pager.setCurrentItem(i, false); h.settle()
            val v = rv.findViewHolderForAdapterPosition(i)!!.itemView as ViewGroup
            // In each feature page, child 0 is the image, child 1 the title and child 2 the
            // description.
            assertEquals(listOf(title, desc).map { a.getString(it) }, (1..2).map { (v.getChildAt(it) as TextView).text.toString() })
            assertEquals(image, shadowOf((v.getChildAt(0) as ImageView).drawable).createdFromResId)
        }
        // Asking for page 1 from page 2 leaves the pager and the tabs at 2: pages only move
        // forward.
        pager.setCurrentItem(1, false); h.settle()
        assertEquals(2, pager.currentItem)
        assertEquals(2, (h.views("tab_layout").single() as TabLayout).selectedTabPosition)
        // The close button and a tap on the container both dismiss the dialog without a script.
        closedBy("close_btn")
        open(); closedBy("onBoardingContainer")
        // On the register page, Login calls rllogin.show, Register calls rllogin.registerClicked,
        // and Register later sends nothing.
        for ((id, script) in listOf("btnLogin" to "show", "btnRegister" to "registerClicked", "txtRegisterLater" to null)) {
            open().setCurrentItem(3, false); h.settle()
            // The register page title is the first child of the button's parent.
            assertEquals(a.getString(R.string.onboarding_register_page_title), (h.views(id).single().parent as ViewGroup).getChildAt(0).let { (it as TextView).text.toString() })
            closedBy(id, script)
        }
    }
}

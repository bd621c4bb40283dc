package com.landebex.rl.fragments

import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.UnderlineSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.landebex.rl.MainActivity
import com.landebex.rl.R
import com.landebex.rl.databinding.OnBoardingAdapter
import com.landebex.rl.model.OnBoardingModel
import com.landebex.rl.viewModels.MainViewModel

open class BaseOnBoardingFragment : DialogFragment(), OnBoardingListener {

    companion object {
        val TAG = BaseOnBoardingFragment::class.java.name
    }

    internal lateinit var rootView: View
    private lateinit var innerView: RelativeLayout
    private lateinit var imgOnboardingBackground: ImageView

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        configureRootView(inflater, container)

        val pager = rootView.findViewById<ViewPager2>(R.id.viewPager)
        pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            // Highest page reached so far; the pager is only allowed to move forward from it.
            var oldPosition = 0

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int,
            ) {
                super.onPageScrolled(position,
                    positionOffset,
                    positionOffsetPixels)

                // Backward movement is undone: on page 2 (oldPosition 2), dragging back reports
                // position 1, so the pager jumps to page 2 again without animation; any forward
                // position is recorded instead.
                if (position < oldPosition) {
                    pager.setCurrentItem(oldPosition, false)
                } else oldPosition = position
            }
        })

        // Shares the activity-scoped view model with the adapter; it is null when the fragment has
        // no activity.
        val viewModel = activity?.let { ViewModelProvider(it)[MainViewModel::class.java] }
        pager.adapter = OnBoardingAdapter(getData(), viewModel, this)

        val tabLayout = rootView.findViewById<TabLayout>(R.id.tab_layout)
        imgOnboardingBackground = rootView.findViewById(R.id.imgOnboardingBackground)

        // Creates one tab per page and keeps selection in sync with the pager; the empty lambda
        // sets no text or icon on the tabs.
        TabLayoutMediator(tabLayout, pager) { tab, position -> }.attach()

        // dismiss onboarding if the close button or the background is clicked
        val closeBtn = rootView.findViewById<ImageButton>(R.id.close_btn)
        val backgroundView = rootView.findViewById<ConstraintLayout>(R.id.onBoardingContainer)

        closeBtn.setOnClickListener {
            dismissOnBoarding()
        }

        // Clicks on the outer container dismiss the dialog as well.
        backgroundView.setOnClickListener {
            dismissOnBoarding()
        }

        innerView = rootView.findViewById(R.id.onBoardingContainerInner)

        return rootView
    }

    /**
     * Must assign rootView, since onCreateView reads every view from it right after this call.
     */
    open fun configureRootView(inflater: LayoutInflater, container: ViewGroup?) {
        rootView = inflater.inflate(
            R.layout.onboarding,
            container,
            false
        )
    }

    private fun getData(): List<OnBoardingModel> {
        return getOnboardingData()
    }

    /**
     * Three pages with title, description and image, then a final page with no description or
     * image that carries login and register labels, an underlined third label and a true flag.
     */
    open fun getOnboardingData(): List<OnBoardingModel> {
        return listOf(
            OnBoardingModel(
                getLocalisedString(R.string.onboarding_widget_page_title),
                getLocalisedString(R.string.onboarding_widget_page_desc),
                R.drawable.onboarding_widgets
            ),
            OnBoardingModel(
                getLocalisedString(R.string.onboarding_recommendations_page_title),
                getLocalisedString(R.string.onboarding_recommendations_page_desc),
                R.drawable.onboarding_recommendations
            ),
            OnBoardingModel(
                getLocalisedString(R.string.onboarding_betfeed_page_title),
                getLocalisedString(R.string.onboarding_betfeed_page_desc),
                R.drawable.onboarding_betfeed
            ),
            OnBoardingModel(
                getLocalisedString(R.string.onboarding_register_page_title),
                null,
                null,
                getLocalisedString(R.string.onboarding_login),
                getLocalisedString(R.string.onboarding_register),
                underlinedText(getLocalisedString(R.string.onboarding_register_later)),
                true,
            )
        )
    }

    /**
     * The span runs from index 0 to the string length, so every character is underlined.
     */
    internal fun underlinedText(string: String): SpannableString {
        return SpannableString(string).also {
            it.setSpan(UnderlineSpan(), 0, string.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }

    internal fun getLocalisedString(id: Int): String {
        // The host must be MainActivity or the cast throws; strings come from its currentContext
        // rather than this fragment's own resources, falling back to an empty string when that
        // context is null.
        val context = (activity as MainActivity).currentContext
        return context?.resources?.getString(id) ?: ""
    }

    /**
     * The state-loss-allowing variant lets the dismissal go through even when the host has already
     * saved its state.
     */
    override fun dismissOnBoarding() {
        dismissAllowingStateLoss()
    }

}

/*
 * Inflates a top bar layout into itself and forwards taps on its icons and labels to four nullable
 * callbacks the host assigns. Each listener reads its callback when the tap happens, so a callback
 * can be set or replaced after construction, and an unset one makes that tap do nothing. Text is
 * pushed in later through the two update methods.
 */
package com.landebex.rl.customViews

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.databinding.DataBindingUtil
import com.landebex.rl.R
import com.landebex.rl.databinding.CasinoInSportsHeaderBinding

class CasinoInSportHeaderView(
    context: Context,
    attributeSet: AttributeSet? = null
) : LinearLayout(context, attributeSet) {

    var openHamburgerMenu: (() -> Unit?)? = null
    var openAccountPage: (() -> Unit?)? = null
    var openMyBetsPage: (() -> Unit?)? = null
    var openHomePage: (() -> Unit?)? = null
    private lateinit var binding: CasinoInSportsHeaderBinding

    init {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        binding = DataBindingUtil.inflate(inflater, R.layout.casino_in_sports_header, this, true)
        // Marking the bar clickable makes it consume taps that land between its views, so they do
        // not pass to whatever sits behind it.
        this.isClickable = true
        configureClicks()
    }

    private fun configureClicks() {
        binding.imgHamburgerMenu.setOnClickListener(OnClickListener {
            openHamburgerMenu?.invoke()
        })

        binding.txtMyBetsPage.setOnClickListener(OnClickListener {
            openMyBetsPage?.invoke()
        })

        // The badge and the label beside it call the same callback.
        binding.txtMyBetsBadge.setOnClickListener(OnClickListener {
            openMyBetsPage?.invoke()
        })

        binding.imgAccountPage.setOnClickListener(OnClickListener {
            openAccountPage?.invoke()
        })

        binding.txtAccountPage.setOnClickListener(OnClickListener {
            openAccountPage?.invoke()
        })

        binding.imgSportIcon.setOnClickListener(OnClickListener {
            openHomePage?.invoke()
        })
    }

    fun updateCasinoInSportHeaderTitles(myAccountTitle : String, myBetsTitle : String){
        binding.txtAccountPage.text = myAccountTitle
        binding.txtMyBetsPage.text = myBetsTitle
    }

    fun updateCasinoInSportHeaderMyBetsBadge(myBetsCounter : Int){
        // The count is shown as plain decimal text: 3 becomes "3", and zero or negative values
        // appear unchanged.
        binding.txtMyBetsBadge.text = myBetsCounter.toString()
    }
}

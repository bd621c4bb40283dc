/*
 * Inflates a five-button header into itself and routes each button's tap to its own nullable
 * callback, one per position. The host may assign the callbacks at any time. Each tap reads the
 * current value, so a button whose callback is still null does nothing.
 */
package com.landebex.rl.customViews

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.databinding.DataBindingUtil
import com.landebex.rl.R
import com.landebex.rl.databinding.CasinoInSportRegulatoryHeaderBinding

class CasinoInSportRegulatoryHeaderView(
    context: Context,
    attributeSet: AttributeSet? = null
) : LinearLayout(context, attributeSet) {

    var openFirstLink: (() -> Unit?)? = null
    var openSecondLink: (() -> Unit?)? = null
    var openThirdLink: (() -> Unit?)? = null
    var openFourthLink: (() -> Unit?)? = null
    var openFifthLink: (() -> Unit?)? = null
    private lateinit var binding: CasinoInSportRegulatoryHeaderBinding

    init {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Passing this with attach set to true adds the layout as a child of this view. The
        // binding has to be assigned before configureClicks reads it.
        binding = DataBindingUtil.inflate(inflater, R.layout.casino_in_sport_regulatory_header, this, true)
        this.isClickable = true
        configureClicks()
    }

    private fun configureClicks() {
        binding.cisRegulatoryHeaderBtnFirst.setOnClickListener(OnClickListener {
            openFirstLink?.invoke()
        })

        binding.cisRegulatoryHeaderBtnSecond.setOnClickListener(OnClickListener {
            openSecondLink?.invoke()
        })

        binding.cisRegulatoryHeaderBtnThird.setOnClickListener(OnClickListener {
            openThirdLink?.invoke()
        })

        binding.cisRegulatoryHeaderBtnFourth.setOnClickListener(OnClickListener {
            openFourthLink?.invoke()
        })

        binding.cisRegulatoryHeaderBtnFifth.setOnClickListener(OnClickListener {
            openFifthLink?.invoke()
        })
    }
}

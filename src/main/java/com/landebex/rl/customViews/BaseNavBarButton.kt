package com.landebex.rl.customViews

import android.content.Context
import android.content.res.ColorStateList
import android.content.res.TypedArray
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.StateListDrawable
import android.net.Uri
import android.os.SystemClock
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat
import androidx.databinding.DataBindingUtil
import com.landebex.rl.R
import com.landebex.rl.databinding.NavbarButtonBinding
import com.landebex.rl.misc.LanguageManager
import com.landebex.rl.misc.getCasinoURL
import com.landebex.rl.misc.getSportsURL

/**
 *  BaseNavBarButton is the base class for creating NavBarButton views which consists of these components:
 * - title: title text underneath the corresponding navbar button
 * - image: image or icon that represents the corresponding navbar button
 * - url:   url which the corresponding navbar button will navigate to
 * - tintColor: tint color for navbar button image
 */
open class BaseNavBarButton(context: Context, attributeSet: AttributeSet? = null) : LinearLayout(context, attributeSet) {
    private var lastTimeClicked: Long = 0
    private lateinit var binding: NavbarButtonBinding
    private var tintColor: Int = 0
    /** - type: type which the corresponding nav bar button represents */
    var type: Type = Type.Home

    /** - navigate: function that describes behavior when a navbar button is touched */
    var navigate: (() -> Unit)? = null

    /** - navigateToCasino: function that describes behavior when a navbar button is touched
     * Note: this is used instead of 'navigate' when the BaseNavBarButton variant represents the "Casino" navbar button */
    var navigateToCasino: (() -> Unit)? = null

    /** - navigateToHome: function that describes behavior when a navbar button is touched
     * Note: this is used instead of 'navigate' when the BaseNavBarButton variant represents the "Home" navbar button */
     var navigateToHome: (() -> Unit)? = null

    /** - logEventClick: function that is invoked whenever a navbar button is touched */
    var logEventClick: (() -> Unit)? = null

    init {
        binding = DataBindingUtil.inflate(context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater,
            R.layout.navbar_button,
            this,
            true
        )

        isClickable = true
        val attributes = context.obtainStyledAttributes(attributeSet, R.styleable.NavBarButton)
        // The first styleable attribute is used as a Type ordinal, and the default 0 means Home. A
        // value outside the enum range throws.
        type = Type.values()[attributes.getInt(R.styleable.NavBarButton_navbarButtonType, 0)]
        binding.navBarButton.setOnClickListener {
            // Clicks within 200 ms of the previous click are ignored. lastTimeClicked is updated
            // on every click, ignored ones included. Clicks at 1000, 1150 and 1300 ms: the first
            // navigates, and the next two are each 150 ms after the one before, so neither does.
            if (SystemClock.elapsedRealtime() - lastTimeClicked > DefaultInterval) {
                // Casino and Home use their own callbacks, and every other type uses navigate.
                if (type.name.equals("Casino", true)) {
                    navigateToCasino?.invoke()
                } else if (type.name.equals("Home", true)) {
                    navigateToHome?.invoke()
                } else {
                    navigate?.invoke()
                }
            }
            lastTimeClicked = SystemClock.elapsedRealtime()

            // Logging runs on every click, including debounced ones.
            logEventClick?.invoke()
        }
        attributes.recycle()

        val typedValue = context.obtainStyledAttributes(attributeSet, intArrayOf(R.attr.colorControlActivated))
        tintColor = getButtonClickColor(typedValue)
        typedValue.recycle()
        // The pressed state takes the theme's colorControlActivated and all other states are
        // white. The empty state set must stay last because the first match wins.
        val states = arrayOf(intArrayOf(android.R.attr.state_pressed), intArrayOf())
        val colors = intArrayOf(tintColor, Color.WHITE)
        val navbarButtonTitle = binding.title
        navbarButtonTitle.setTextColor(ColorStateList(states, colors))
    }

    /**
     * Index 0 is the only attribute requested, colorControlActivated. It returns 0 when the theme
     * does not set it.
     */
    open fun getButtonClickColor(themeAttrs: TypedArray): Int {
        return themeAttrs.getColor(0, 0)
    }
    /** - url:   url which the corresponding navbar button will navigate to */
    fun url(): String = binding.property?.url ?: getSportsURL()

    fun msgBrokerPage(): String = binding.property?.messageBrokerPage ?: ""

    /** - updateContent: function that retrieves and sets properties of the 'BaseNavBarButton' view with required Type-specific information */
    fun updateContent(context: Context?, urlString: String) {
        // A null context leaves the current property unchanged.
        context?.let {
            binding.property = create(context, urlString, type, tintColor)
        }
    }

    companion object {
        /** - DefaultInterval: default interval for navbar buttons to respond to input action (Note: in ms [milliseconds]) */
        const val DefaultInterval = 200
        /** - create: entry-point into initialization of 'BaseNavBarButton' */
        fun create(context: Context, urlString: String, type: Type, tintColor: Int): Property {
            val typeString = type.name.lowercase()
            val sportsUrl = Pair(Uri.parse(getSportsURL()).toString(), false)

            var message = ""
            val resources = context.resources
            var defaultURL = "navbar_btn_${typeString}_url"
            // The country picks the resource name, e.g. LiveNow with "de" gives
            // "navbar_btn_livenow_de_url". A missing resource gives identifier 0, and getString
            // then throws.
            if (LanguageManager.isCountrySelected()) {
                if (LanguageManager.getCountryCode().lowercase() == "de") defaultURL = "navbar_btn_${typeString}_de_url"
                else if (LanguageManager.getCountryCode().lowercase() == "dk") defaultURL = "navbar_btn_${typeString}_dk_url"
            }

            val defaultURLString = context.getString(resources.getIdentifier(defaultURL, "string", context.packageName))
            var url = Pair(sportsUrl.first, defaultURLString)
            var urlDefaultIDString = "navbar_btn_${typeString}_msg_broker_page"
            // This check applies whether or not a country is selected.
            if (LanguageManager.getCountryCode().lowercase() == "mrgdk") urlDefaultIDString = "navbar_btn_${typeString}_mrgdk_msg_broker_page"
            message = context.getString(resources.getIdentifier(urlDefaultIDString, "string", context.packageName))

            val title = context.getString(resources.getIdentifier("navbar_btn_title_$typeString",
                "string", context.packageName))
            val drawable = ContextCompat.getDrawable(context, (resources.getIdentifier("navbar_btn_img_$typeString",
                "drawable", context.packageName))) as Drawable

            // The pressed copy is mutated so its tint filter does not reach the unpressed drawable
            // that shares the constant state. A null constant state leaves the pressed state
            // without a drawable.
            val constantState = drawable.constantState
            val drawableClick = constantState?.newDrawable()?.mutate()

            if (drawableClick != null) {
                drawableClick.colorFilter = BlendModeColorFilterCompat.createBlendModeColorFilterCompat(tintColor, BlendModeCompat.SRC_IN)
            }

            val colorDrawable = StateListDrawable()
            colorDrawable.addState(intArrayOf(android.R.attr.state_pressed), drawableClick)
            colorDrawable.addState(intArrayOf(), drawable)

            // Casino always uses the casino URL. Other types join the sports URL and the resource
            // path with "/", e.g. "<sports>/<path>". An empty path gives the sports URL alone.
            var buttonUrl = if(typeString == "Casino".lowercase()) getCasinoURL() else if (url.second.isNotEmpty()) url.first +"/"+url.second  else  url.first


            return Property(title, colorDrawable, buttonUrl, message)
        }
    }

    /** - Type: options a nav bar button can be initialized with */
    enum class Type {
        Home,
        LiveNow,
        BetFeed,
        Promotion,
        Casino,
        Search,
    }

    /** - Property: components which contain all necessary attributes for initializing a 'BaseNavBarButton' */
    data class Property(val title: String, val image: Drawable, val url: String, val messageBrokerPage: String)
}

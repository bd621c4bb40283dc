package com.landebex.rl.customViews

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.core.view.children
import androidx.databinding.DataBindingUtil
import com.landebex.rl.R
import com.landebex.rl.databinding.NavbarViewBinding

class NavBarView(context: Context, attributeSet: AttributeSet? = null) : LinearLayout(context, attributeSet) {

    internal lateinit var binding: NavbarViewBinding
    private val _buttons = mutableListOf<NavBarButton>()
    val buttons: List<NavBarButton> get() = _buttons

    init {
        // Basically set up the binding and get all the children who should be in `buttons`
        update(context)
    }

    /**
     * A null context leaves the binding and buttons untouched. The layout is inflated only once, so
     * a refresh keeps the one row of buttons.
     */
    fun update(context: Context?) {
        if (context != null) {
            val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            if (!::binding.isInitialized) binding = DataBindingUtil.inflate(inflater, R.layout.navbar_view, this, true)
            binding.executePendingBindings()

            // Buttons are matched by their position among the NavBarButton children. Existing
            // entries keep their identity and only take the new type, so references to `buttons`
            // stay valid. Extra children are appended, and the list never shrinks.
            binding.navbarContainer.children.filter { it is NavBarButton }.forEachIndexed { i, child ->
                if (_buttons.size > i) {
                    val button = _buttons[i]
                    button.type = (child as NavBarButton).type
                } else {
                    _buttons += child as NavBarButton
                }
            }
        }
    }
}

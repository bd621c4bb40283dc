/*
 * An open subclass that passes the context and attributes straight to its base.
 */
package com.landebex.rl.customViews

import android.content.Context
import android.util.AttributeSet

open class NavBarButton : BaseNavBarButton {
    constructor(context: Context, attributeSet: AttributeSet? = null) : super(context, attributeSet)
}

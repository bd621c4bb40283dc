package com.landebex.rl.model

/**
 * One onboarding page. The last page has no description or image; it carries the login, register
 * and "later" texts instead.
 */
data class OnBoardingModel(
    val title: String,
    val description: String?,
    val image: Int?,
    val loginText: String? = null,
    val registerText: String? = null,
    val registerLaterText: CharSequence? = null,
    val isLastPage: Boolean = false,
    val isMrGreen: Boolean = false,
)

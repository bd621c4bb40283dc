/*
 * Uses the base onboarding fragment unchanged, adding no behaviour of its own.
 */
package com.landebex.rl.fragments

class OnBoardingFragment : BaseOnBoardingFragment()

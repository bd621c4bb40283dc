/*
 * Shows a dialog with a biometric-login toggle and keeps that toggle in step with the view model's
 * saved encrypted token and with the web page. Turning the toggle on while no token is saved runs
 * JavaScript that asks the page for a token. Enrollment changes arrive through the view model's
 * enrollment live data, which sets the toggle and, once the user has clicked, publishes enrollment
 * events back to the page. Turning the toggle off removes the token and publishes a false status
 * straight away.
 */
package com.landebex.rl.fragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import com.landebex.rl.OnFragmentInteractionListener
import com.landebex.rl.R
import com.landebex.rl.databinding.FragmentBiometricSettingBinding
import com.landebex.rl.extensions.getMainViewModel
import com.landebex.rl.extensions.observe
import org.json.JSONObject

class BiometricSettingFragment : DialogFragment(), BiometricSettingCallbacks {
    companion object {
        val TAG = BiometricSettingFragment::class.java.name
    }
    private lateinit var binding: FragmentBiometricSettingBinding
    /**
     * Set by the first toggle click and never reset; until then, enrollment updates only move the
     * toggle and send nothing to the page.
     */
    private var isClicked = false
    private var listener: OnFragmentInteractionListener? = null
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_biometric_setting, container, false)
        // The layout's callbacks variable receives this fragment, which handles the close and
        // toggle events.
        binding.callbacks = this
        // Runs after onAttach, so the listener is already set when the labels are filled.
        populateUIContent()
        return binding.root
    }

    override fun getTheme(): Int {
        // Tablets get the plain dialog theme; every other device gets the full-screen dialog
        // theme.
        return if (resources.getBoolean(R.bool.isTablet))
            R.style.theme_dialog
        else
            R.style.theme_dialog_full_screen
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        getMainViewModel(this)?.let {
            // The toggle starts checked only when a token is already saved.
            binding.isBiometricChecked = it.getSavedEncryptedToken() != null
        }
        getMainViewModel(this)?.isBiometricLoginForInput = false
        observeViewModel()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is OnFragmentInteractionListener) {
            listener = context
        } else {
            // The host must implement the listener; attaching to any other context throws.
            throw RuntimeException(context.toString() + " must implement OnFragmentInteractionListener")
        }
    }

    override fun onStop() {
        super.onStop()
        // If the toggle is off when the dialog stops, any saved token is dropped so that storage
        // matches the toggle.
        if (!binding.biometricToggle.isChecked) {
            getMainViewModel(this)?.removeSavedEncryptedToken()
        }
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    override fun closeButtonClicked() {
        dismissAllowingStateLoss()
    }

    override fun toggleButtonClicked(isChecked: Boolean) {
        val javaScript = "uc.channels.biometrics.topics.requestToken.publish({" +
                "publisher: 'MobileApp'}, {callback: " +
                "function(response) { Android.biometricLoginCallback(response); }" +
                "})"

        getMainViewModel(this)?.let {
            // A token is requested only when enabling with none saved; turning the toggle on while
            // a token exists sends no script.
            if (it.getSavedEncryptedToken() == null && isChecked) {
                it.executeJavaScript(javaScript)
            }
        }

        isClicked = true

        // Disabling clears the token, marks enrollment unfinished and tells the page that
        // isEnrolled is false, without waiting for the observer.
        if (!isChecked) {
            getMainViewModel(this)?.removeSavedEncryptedToken()
            getMainViewModel(this)?.saveEnrollmentFinished(false)
            publishEnrollmentStatus(false)
        }
    }

    private fun publishEnrollmentStatus(status: Boolean) {
        val enrollmentObjectStatus = JSONObject()
        enrollmentObjectStatus.put("isEnrolled", status)
        // The JSONObject prints as {"isEnrolled":true} or {"isEnrolled":false} and becomes the
        // second argument of publish.
        val javaScript = "uc.channels.biometrics.topics.enrollmentStatus.publish({publisher: 'MobileApp'}, $enrollmentObjectStatus)"

        getMainViewModel(this)?.executeJavaScript(javaScript)
    }

    private fun observeViewModel() {
        getMainViewModel(this)?.let {
            observe(it.liveDataEnrollment) {
                // Every emitted value moves the toggle, whether or not the user has clicked.
                binding.biometricToggle.isChecked = it
                if (isClicked) {
                    // Publishing needs both a prior click and a saved token; for example, a false
                    // value with a token present publishes finished and then a false status.
                    if (getMainViewModel(this)?.getSavedEncryptedToken() != null) {
                        publishEnrollmentFinished()
                        publishEnrollmentStatus(it)
                    }
                }
            }
        }
    }

    private fun publishEnrollmentFinished() {
        getMainViewModel(this)?.let {
            val javaScript = "uc.channels.biometrics.topics.enrollmentFinished.publish({" +
                    "publisher: 'MobileApp'})"
            it.executeJavaScript(javaScript)
        }
    }

    private fun populateUIContent() {
        listener?.let {
            // If the host has no current context, the labels are left as inflated.
            it.currentContext?.let {
                binding.txtBiometricSettingTittle.text = it.resources.getString(R.string.biometric_setting_title)
                binding.txtBiometricSettingText.text = it.resources.getString(R.string.biometric_setting_desc)
                binding.txtBiometricSettingButtonText.text = it.resources.getString(R.string.biometric_setting_login_text)
            }
        }
    }
}

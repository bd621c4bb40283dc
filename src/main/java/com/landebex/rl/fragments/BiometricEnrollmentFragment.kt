/*
 * Shows a full-screen dialog that offers biometric login enrollment and has a collapsible terms
 * section. The host activity must implement OnFragmentInteractionListener, whose context supplies
 * the displayed strings. The button callbacks build JavaScript strings and run them through the
 * main view model. These publish either the enrollment status or a token request on biometrics
 * topics, and they record that the user was asked. The isOpening flag, set when the view is
 * created and cleared once enabling is sent, decides whether an enrollment LiveData update closes
 * the dialog.
 */
package com.landebex.rl.fragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import com.landebex.rl.OnFragmentInteractionListener
import com.landebex.rl.R
import com.landebex.rl.databinding.FragmentBiometricEnrollmentBinding
import com.landebex.rl.extensions.getMainViewModel
import com.landebex.rl.extensions.observe
import com.landebex.rl.viewModels.MainViewModel
import org.json.JSONObject

class BiometricEnrollmentFragment : DialogFragment(), BiometricOptionCallbacks {
    /**
     * While true, enrollment updates from the view model leave the dialog open; it becomes false
     * only after the enable button sends its token request.
     */
    private var isOpening = false

    companion object {
        val TAG = BiometricEnrollmentFragment::class.java.name
    }

    private lateinit var binding: FragmentBiometricEnrollmentBinding
    private var listener: OnFragmentInteractionListener? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_biometric_enrollment,container,false)
        binding.callbacks = this
        // Uses the listener set in onAttach, which runs before onCreateView; if the listener has
        // no current context, the texts stay as the layout defines them.
        populateUIContent()

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.tcText.setOnClickListener {
            // Visibility is read before any animation starts: visible content rotates the arrow
            // clockwise and moves the content up, while hidden content rotates it anticlockwise
            // and moves the content down.
            val isTCContentOpen = binding.tcContent.visibility == View.VISIBLE
            activity?.let {
                binding.arrow.startAnimation(getArrowRotateAnimation(isTCContentOpen, it))
                binding.tcContent.startAnimation(getMoveUpDownAnimation(!isTCContentOpen, it))
            }
        }
        isOpening = true
        // The flag is cleared before observing, so enrollment triggered from this dialog is not
        // marked as a biometric input login.
        getMainViewModel(this)?.isBiometricLoginForInput = false
        observeViewModel()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is OnFragmentInteractionListener) {
            listener = context
        } else {
            // A host without the listener interface fails at attach time rather than later when
            // populateUIContent needs it.
            throw RuntimeException("$context must implement OnFragmentInteractionListener")
        }
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    override fun getTheme(): Int {
        return R.style.theme_dialog_full_screen
    }


    private fun getArrowRotateAnimation(clockwise: Boolean, con: Context): Animation {
        val anim = AnimationUtils.loadAnimation(
            con,
            if (clockwise) R.anim.rotate_clockwise else R.anim.rotate_anticlockwise
        )
        anim.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(p0: Animation?) {
                // The toggle stays disabled while the arrow turns, so a second click cannot start
                // an overlapping pair of animations.
                binding.tcText.isEnabled = false
            }

            override fun onAnimationEnd(p0: Animation?) {
                binding.tcText.isEnabled = true
            }

            override fun onAnimationRepeat(p0: Animation?) {}
        })
        // Keeps the final rotation, so the arrow stays pointing the new way after the animation.
        anim.fillAfter = true
        return anim
    }

    private fun getMoveUpDownAnimation(down: Boolean, con: Context): Animation {
        val anim =
            AnimationUtils.loadAnimation(con, if (down) R.anim.move_down else R.anim.move_up)

        anim.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(p0: Animation?) {
                // The content is shown at the start even when collapsing, so the move-up animation
                // is visible; it becomes GONE only when an upward move ends.
                binding.tcContent.visibility = View.VISIBLE
            }

            override fun onAnimationEnd(p0: Animation?) {
                binding.tcContent.visibility = if (down) View.VISIBLE else View.GONE
            }

            override fun onAnimationRepeat(p0: Animation?) {}

        })
        anim.fillAfter = true
        return anim
    }

    /*
        Callback functions
     */
    override fun closeButtonClicked() {
        // Sends isEnrolled false, which also dismisses the dialog, then announces that enrollment
        // finished, and finally stores that the user was asked.
        publishEnrollmentStatus(false)
        publishEnrollmentFinished()

        getMainViewModel(this)?.saveAskedBiometrics(true)
    }

    override fun enabledButtonClicked() {
        activity?.let {
            // Only a click while the button is enabled sends the request; the button is then
            // disabled and made unclickable, so later clicks do nothing.
            if (binding.enableButton.isEnabled) {
                val js =
                    "uc.channels.biometrics.topics.requestToken.publish({publisher: 'MobileApp'}, " +
                            "{callback: " +
                            "function(response) { Android.biometricLoginCallback(response); }" +
                            "})"
                ViewModelProvider(it)[MainViewModel::class.java].executeJavaScript(js)
                getMainViewModel(this)?.saveAskedBiometrics(true)
                // From here on, the next enrollment LiveData update dismisses the dialog.
                isOpening = false
            }
            binding.enableButton.isEnabled = false
            binding.enableButton.isClickable = false
        }
    }

    private fun publishEnrollmentStatus(status: Boolean) {
        // With status false, the payload is {"isEnrolled":false}, appended as the second publish
        // argument.
        val jsonObj = JSONObject().apply { put("isEnrolled", status) }
        val js =
            "uc.channels.biometrics.topics.enrollmentStatus.publish({publisher: 'MobileApp'}, $jsonObj)"
        getMainViewModel(this)?.executeJavaScript(js)
        dismissAllowingStateLoss()
    }

    private fun publishEnrollmentFinished() {
        val js = "uc.channels.biometrics.topics.enrollmentFinished.publish({publisher: 'MobileApp'})"
        getMainViewModel(this)?.executeJavaScript(js)
    }

    private fun observeViewModel() {
        getMainViewModel(this)?.let { mainViewModel ->
            observe(mainViewModel.liveDataEnrollment) {
                // While the dialog is still opening, updates are ignored; this keeps an earlier
                // enrollment value from closing it as soon as observation starts.
                if (!isOpening) {
                    dismissAllowingStateLoss()
                }
            }
        }
    }

    private fun populateUIContent() {
        listener?.getCurrentContext()?.let {
            binding.txtBiometricLoginTitle.text = it.resources.getString(R.string.biometric_log_in_title)
            binding.txtBiometricEnrollmentDesc.text = it.resources.getString(R.string.biometric_log_in_desc)
            binding.enableButton.text = it.resources.getString(R.string.biometric_setting_login_text)
            binding.txtBiometricEnrollmentDescMore.text = it.resources.getString(R.string.biometric_log_in_desc_more)
            binding.tcText.text = it.resources.getString(R.string.biometric_tc_text)
            binding.tcContent.text = it.resources.getString(R.string.biometric_tc_content)
        }
    }
}

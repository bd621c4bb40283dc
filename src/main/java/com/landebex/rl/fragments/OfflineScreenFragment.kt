/*
 * Full-screen offline page whose labels are filled from the host's current context and whose
 * button asks the host to reload the web view. The host activity must implement
 * OnFragmentInteractionListener; attaching to any other context throws. The listener is cleared on
 * detach.
 */
package com.landebex.rl.fragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import com.landebex.rl.OnFragmentInteractionListener
import com.landebex.rl.R
import com.landebex.rl.databinding.FragmentOfflineScreenBinding

class OfflineScreenFragment : Fragment() {
    companion object {
        val TAG = OfflineScreenFragment::class.java.name
    }
    private lateinit var binding: FragmentOfflineScreenBinding
    private var listener: OnFragmentInteractionListener? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_offline_screen, container, false)
        binding.reloadButton.setOnClickListener {
            // Once the fragment is detached the listener is null and a click does nothing.
            listener?.reloadWebView()
        }
        // onAttach has already run, so the listener is available here.
        populateUIContent()
        return binding.root
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is OnFragmentInteractionListener) {
            listener = context
        } else {
            throw RuntimeException(context.toString() + " must implement OnFragmentInteractionListener")
        }
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    private fun populateUIContent() {
        listener?.let {
            // If the host returns no context, the labels keep their inflated text.
            it.currentContext?.let {
                binding.offlineDescTv.text = it.resources.getString(R.string.offline_description)
                binding.sportLogoDescTv.text = it.resources.getString(R.string.sport_logo_desc)
                binding.reloadButton.text = it.resources.getString(R.string.reload_now)
            }
        }
    }
}

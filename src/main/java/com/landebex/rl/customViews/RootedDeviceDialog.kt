/*
 * Shows a dialog the user cannot dismiss. Its wording depends on the tag it was shown under, and
 * its close button ends the app. Only ROOTED_DEVICE and EMULATOR_DEVICE set the text; any other
 * tag keeps whatever the layout holds. The work after inflation happens in onStart, once the
 * dialog window exists, so sizing, text and the button listener are applied there on every start.
 */
package com.landebex.rl.customViews

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import com.landebex.rl.R
import com.landebex.rl.databinding.RootedDeviceDialogBinding

class RootedDeviceDialog : DialogFragment() {
    private lateinit var binding : RootedDeviceDialogBinding

    init {
        // Prevent the user from dismissing the dialog
        isCancelable = false
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.rooted_device_dialog, container, false)
        return binding.root
    }

    override fun onStart() {
        //Sets size to 85% of the screen width
        val width = (resources.displayMetrics.widthPixels * 0.85).toInt()
        // On a 1080 px wide screen the width above comes to 918 px, while the height follows the
        // content.
        dialog!!.window?.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT)
        dialog!!.window?.setBackgroundDrawableResource(R.drawable.black_rounded_dialog_background)

        //set the title and text attributes of the dialog (rooted app vs emulated)
        if(tag == ROOTED_DEVICE) {
            //rooted app dialog
            binding.rootEmulatorDialogTitle.text =
                resources.getString(R.string.rooted_device_dialog_title)
            binding.rootEmulatorDialogText.text =
                resources.getString(R.string.rooted_device_dialog_text)
        } else if(tag == EMULATOR_DEVICE) {
            //emulated app dialog
            binding.rootEmulatorDialogTitle.text =
                resources.getString(R.string.emulator_device_dialog_title)
            binding.rootEmulatorDialogText.text =
                resources.getString(R.string.emulator_device_dialog_text)
        }

        //set the close button function
        val btnClose = dialog!!.findViewById<Button>(R.id.closeButton)
        // finishAffinity finishes this activity and those below it in the task that share its
        // affinity, so the app's screens close rather than just the dialog.
        btnClose.setOnClickListener {
            //close the app
            activity?.finishAffinity()
        }

        super.onStart()
    }

    companion object {
        const val ROOTED_DEVICE = "ROOTED_DEVICE"
        const val EMULATOR_DEVICE = "EMULATOR_DEVICE"
    }
}

/*
 * Wraps an AlertDialog.Builder: the constructor sets the title, optional message and optional
 * single-choice list, callers add buttons and set cancelable, then create builds the dialog.
 * Buttons and cancelable must be set before create, since they only change the builder.
 */
package com.landebex.rl.extensions

import android.content.Context
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog

class AlertDialogHelper(context: Context, title: Int, message: Int? = null, dataOfSingleOptions: Array<String>? = null) {
    private val builder = AlertDialog.Builder(context).apply {
        setTitle(title)
        message?.let { setMessage(it) }
        dataOfSingleOptions?.let {
            // The -1 preselects no item, so selected stays -1 if OK is pressed before any row is
            // tapped.
            setSingleChoiceItems(it, -1) { _, which ->
                selected = which
            }
        }
    }

    private var selected = -1
    var cancelable = true

    private var dialog: AlertDialog? = null
    fun create(): AlertDialog {
        // cancelable is read only here, so changing it after create has no effect on the built
        // dialog.
        return builder.setCancelable(cancelable).create().apply {
            dialog = this
        }
    }

    fun positiveButton(title: Int, func: ((Int) -> Unit)?): AlertDialog.Builder {
        return builder.setPositiveButton(title) { di, i ->
            if (i == DialogInterface.BUTTON_POSITIVE) {
                // The positive callback receives the chosen row index, or -1 when no row was
                // chosen.
                func?.invoke(selected)
            }
            di.dismiss()
        }
    }

    fun negativeButton(title: Int, func: (() -> Unit)?): AlertDialog.Builder {
        return builder.setNegativeButton(title) { di, i ->
            if (i == DialogInterface.BUTTON_NEGATIVE) {
                func?.invoke()
            }
            di.dismiss()
        }
    }
}

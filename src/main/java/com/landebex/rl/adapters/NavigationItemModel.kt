package com.landebex.rl.adapters

import android.view.View
import androidx.recyclerview.widget.DiffUtil

/**
 * One row of the native drawer: its icon, its title and what a tap on it does.
 */
data class NavigationItemModel(val icon: Int, val title: String, val listener: OnItemListener)

fun interface OnItemListener {
    fun onItemClick(view: View, item: NavigationItemModel)
}

class InstalledAppItemDiffCallback : DiffUtil.ItemCallback<NavigationItemModel>() {
    override fun areItemsTheSame(oldItem: NavigationItemModel, newItem: NavigationItemModel) =
        oldItem.icon == newItem.icon

    override fun areContentsTheSame(oldItem: NavigationItemModel, newItem: NavigationItemModel) =
        oldItem == newItem
}

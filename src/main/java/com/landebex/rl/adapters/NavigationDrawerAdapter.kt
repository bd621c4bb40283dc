/*
 * Shows NavigationItemModel entries in a RecyclerView through ListAdapter, which works out row
 * changes with a diff callback whenever a new list is submitted. Each row uses a data-binding
 * layout. Its holder sets the model, the icon and a last-row flag, then runs pending bindings at
 * once so the row shows the new values before it is drawn.
 */
package com.landebex.rl.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.landebex.rl.databinding.NavDrawerItemBinding

class NavigationDrawerAdapter :
    ListAdapter<NavigationItemModel, NavigationDrawerAdapter.CustomViewHolder>(InstalledAppItemDiffCallback()) {
    class CustomViewHolder(private val binding: NavDrawerItemBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(item: NavigationItemModel, isLastElement: Boolean) {
            binding.apply {
                navigationItemModel = item
                navigationIcon.setImageResource(item.icon)
                this.isLastElement = isLastElement
                executePendingBindings()
            }
        }

        companion object {
            fun from(parent: ViewGroup): CustomViewHolder {
                val inflater = LayoutInflater.from(parent.context)
                return CustomViewHolder(NavDrawerItemBinding.inflate(inflater, parent, false))
            }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): CustomViewHolder = CustomViewHolder.from(parent)

    override fun onBindViewHolder(holder: CustomViewHolder, position: Int) {
        val currentItem = getItem(position)
        // Only the final position gets true; with 5 items, that is position 4.
        holder.bind(currentItem, position == itemCount-1)
    }
}

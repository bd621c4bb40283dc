/*
 * Shows the onboarding pages in a RecyclerView, choosing one of four data-binding layouts for each
 * page from its isLastPage and isMrGreen flags. getItemViewType returns the layout resource id
 * itself, so onCreateViewHolder can inflate the view type directly. Each new binding gets an
 * OnBoardingEventHandler holding the shared view model and listener, and bind then puts the page
 * model into the layout.
 */
package com.landebex.rl.databinding

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import com.landebex.rl.BR
import com.landebex.rl.R
import com.landebex.rl.fragments.OnBoardingListener
import com.landebex.rl.model.OnBoardingModel
import com.landebex.rl.viewModels.MainViewModel

class OnBoardingAdapter(val models: List<OnBoardingModel>, val viewModel: MainViewModel?, val listener: OnBoardingListener?) :
    RecyclerView.Adapter<OnBoardingAdapter.OnBoardingViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OnBoardingViewHolder {
        // viewType is the layout id from getItemViewType, so returning anything other than a
        // layout resource there would break this inflate.
        val binding: ViewDataBinding =
            DataBindingUtil.inflate(LayoutInflater.from(parent.context), viewType, parent, false)
        // The handler is set once per created holder, not per bind, so a recycled holder keeps the
        // handler it was created with.
        binding.setVariable(
            BR.eventHandlers,
            OnBoardingEventHandler(viewModel, listener)
        )
        return OnBoardingViewHolder(binding)
    }

    override fun getItemViewType(position: Int): Int {
        // For example, a page with isLastPage true and isMrGreen false matches only the second
        // branch and gets onboarding_last_page.
        return when {
            models[position].isLastPage && models[position].isMrGreen -> {
                R.layout.onboarding_last_page_mr_green
            }
            models[position].isLastPage && !models[position].isMrGreen -> {
                R.layout.onboarding_last_page
            }
            !models[position].isLastPage && models[position].isMrGreen -> {
                R.layout.onboarding_page_mr_green
            }
            else -> {
                R.layout.onboarding_page
            }
        }
    }

    override fun getItemCount(): Int {
        return models.size
    }

    override fun onBindViewHolder(holder: OnBoardingViewHolder, position: Int) {
        return holder.bind(models[position])
    }

    class OnBoardingViewHolder(private val binding: ViewDataBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(model: OnBoardingModel) {
            binding.setVariable(BR.onBoarding, model)
            // Applying the bindings now keeps a recycled view from showing the previous page's
            // values until the next frame.
            binding.executePendingBindings()
        }
    }
}

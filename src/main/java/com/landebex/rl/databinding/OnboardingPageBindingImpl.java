/*
 * Binds the onboarding page layout to an onboarding model. setOnBoarding stores the model, sets
 * bit 0x2 in mDirtyFlags and requests a rebind. executeBindings later copies the model's image
 * resource, title and description into one image view and two text views. The event handler
 * variable is stored and flagged the same way, but no view reads it, so changing it updates
 * nothing on screen. mDirtyFlags is touched only while synchronized on this.
 */
package com.landebex.rl.databinding;
import com.landebex.rl.R;
import com.landebex.rl.BR;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.view.View;
@SuppressWarnings("unchecked")
public class OnboardingPageBindingImpl extends OnboardingPageBinding  {

    /**
     * Both are null because the layout has no included layouts and no extra id-only views for
     * mapBindings to collect.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    /**
     * Indices 1, 2 and 3 of the bindings array hold the image view, the title and the description,
     * filled in by the private constructor.
     */
    @NonNull
    private final android.widget.ImageView mboundView1;
    @NonNull
    private final android.widget.TextView mboundView2;
    @NonNull
    private final android.widget.TextView mboundView3;
    // variables
    // values
    // listeners
    // Inverse Binding Event Handlers

    public OnboardingPageBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings collects 4 views into slots 0 to 3, which match the casts in the private
        // constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private OnboardingPageBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count is 0 because no observable model fields are tracked, which is also
        // why onFieldChange has nothing to handle.
        super(bindingComponent, root, 0
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.ImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        setRootTag(root);
        // listeners
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets only 0x4. Since 0x4 & 0x6 = 0x4, the next pass reloads the image and both
                // texts even when no variable has been set.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Also true for the all-ones starting value of mDirtyFlags, before the constructor's
            // invalidateAll replaces it.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.eventHandlers == variableId) {
            setEventHandlers((com.landebex.rl.databinding.OnBoardingEventHandler) variable);
        }
        else if (BR.onBoarding == variableId) {
            setOnBoarding((com.landebex.rl.model.OnBoardingModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setEventHandlers(@Nullable com.landebex.rl.databinding.OnBoardingEventHandler EventHandlers) {
        this.mEventHandlers = EventHandlers;
        synchronized(this) {
            // Since 0x1 & 0x6 = 0, setting only the handler leaves every view untouched.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.eventHandlers);
        super.requestRebind();
    }
    public void setOnBoarding(@Nullable com.landebex.rl.model.OnBoardingModel OnBoarding) {
        this.mOnBoarding = OnBoarding;
        synchronized(this) {
            // Example: with nothing else pending, dirtyFlags becomes 0x2 and 0x2 & 0x6 = 0x2, so
            // the image, title and description are all reapplied.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.onBoarding);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and clearing the flags under the lock keeps any bit set by a concurrent setter
        // for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // A single read of the field keeps the image and both texts consistent with one model.
        com.landebex.rl.model.OnBoardingModel onBoarding = mOnBoarding;
        java.lang.String onBoardingDescription = null;
        java.lang.Integer onBoardingImage = null;
        int androidxDatabindingViewDataBindingSafeUnboxOnBoardingImage = 0;
        java.lang.String onBoardingTitle = null;

        if ((dirtyFlags & 0x6L) != 0) {
                // A null model leaves the title and description null, and safeUnbox then turns the
                // null image into 0 before it reaches setImageResource.
                if (onBoarding != null) {
                    // read onBoarding.description
                    onBoardingDescription = onBoarding.getDescription();
                    // read onBoarding.image
                    onBoardingImage = onBoarding.getImage();
                    // read onBoarding.title
                    onBoardingTitle = onBoarding.getTitle();
                }
                // read androidx.databinding.ViewDataBinding.safeUnbox(onBoarding.image)
                androidxDatabindingViewDataBindingSafeUnboxOnBoardingImage = androidx.databinding.ViewDataBinding.safeUnbox(onBoardingImage);
        }
        // batch finished
        if ((dirtyFlags & 0x6L) != 0) {
            // api target 1

            this.mboundView1.setImageResource(androidxDatabindingViewDataBindingSafeUnboxOnBoardingImage);
            // The adapter skips the update when the view already shows equal text, so rebinding an
            // unchanged model costs little.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, onBoardingTitle);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, onBoardingDescription);
        }
    }
    // Listener Stub Implementations
    // callback impls
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): eventHandlers
        flag 1 (0x2L): onBoarding
        flag 2 (0x4L): null
    flag mapping end*/
    //end
}

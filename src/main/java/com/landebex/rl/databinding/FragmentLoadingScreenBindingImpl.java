/*
 * Implements the loading screen binding by switching between a static image and a Lottie animation
 * view according to shouldUseLottieAnimation. The setter stores the value, sets bit 0x1 under a
 * lock and requests a rebind. executeBindings snapshots and clears the bits. When 0x1 or the
 * initial 0x2 bit is present, it gives the two views opposite visibilities, so exactly one is
 * visible and the other gone.
 */
package com.landebex.rl.databinding;
import com.landebex.rl.R;
import com.landebex.rl.BR;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.view.View;
@SuppressWarnings("unchecked")
public class FragmentLoadingScreenBindingImpl extends FragmentLoadingScreenBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // No view is looked up by id; all three slots come from binding tags in the layout.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final com.airbnb.lottie.LottieAnimationView mboundView2;
    // variables
    // values
    // listeners
    // Inverse Binding Event Handlers

    public FragmentLoadingScreenBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Slot 0 is the root container, slot 1 the image and slot 2 the animation view. The
        // animation view is kept in a private field because the base class declares no field for
        // it.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private FragmentLoadingScreenBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.FrameLayout) bindings[0]
            , (android.widget.ImageView) bindings[1]
            );
        this.loadingScreen.setTag(null);
        this.loadingScreenIV.setTag(null);
        this.mboundView2 = (com.airbnb.lottie.LottieAnimationView) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        // listeners
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 falls inside the 0x3 mask, so the first pass applies visibility even if
                // the setter was never called, using the default false.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.shouldUseLottieAnimation == variableId) {
            // Any id other than shouldUseLottieAnimation returns false. A null value throws
            // NullPointerException on unboxing.
            setShouldUseLottieAnimation((boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setShouldUseLottieAnimation(boolean ShouldUseLottieAnimation) {
        this.mShouldUseLottieAnimation = ShouldUseLottieAnimation;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.shouldUseLottieAnimation);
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
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean shouldUseLottieAnimation = mShouldUseLottieAnimation;
        int shouldUseLottieAnimationViewGONEViewVISIBLE = 0;
        int shouldUseLottieAnimationViewVISIBLEViewGONE = 0;

        // Example: with the flag true, the image gets View.GONE and the animation view
        // View.VISIBLE; with false, the reverse. The zero defaults of the locals are never
        // applied, because the same mask guards both the reads and the writes.
        if ((dirtyFlags & 0x3L) != 0) {
                // read shouldUseLottieAnimation ? View.GONE : View.VISIBLE
                shouldUseLottieAnimationViewGONEViewVISIBLE = ((shouldUseLottieAnimation) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                // read shouldUseLottieAnimation ? View.VISIBLE : View.GONE
                shouldUseLottieAnimationViewVISIBLEViewGONE = ((shouldUseLottieAnimation) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {
            // api target 1

            this.loadingScreenIV.setVisibility(shouldUseLottieAnimationViewGONEViewVISIBLE);
            this.mboundView2.setVisibility(shouldUseLottieAnimationViewVISIBLEViewGONE);
        }
    }
    // Listener Stub Implementations
    // callback impls
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): shouldUseLottieAnimation
        flag 1 (0x2L): null
    flag mapping end*/
    //end
}

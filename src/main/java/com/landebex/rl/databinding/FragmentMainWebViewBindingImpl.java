/*
 * Implements the main web view binding, mapping three booleans to the visibility of the sport
 * header, the regulatory header and the navigation bar. Each setter stores its value, sets its own
 * dirty bit under a lock and requests a rebind. executeBindings snapshots and clears the bits,
 * then updates only the views whose bit, or the initial 0x8 bit, is present. The WebViews and
 * video frame are located but never changed here, and no click listeners are attached.
 */
package com.landebex.rl.databinding;
import com.landebex.rl.R;
import com.landebex.rl.BR;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.view.View;
@SuppressWarnings("unchecked")
public class FragmentMainWebViewBindingImpl extends FragmentMainWebViewBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // The two WebViews and the video frame are found by id at slots 4 to 6; slots 0 to 3 come
        // from binding tags.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.webView, 4);
        sViewsWithIds.put(R.id.casinoWebView, 5);
        sViewsWithIds.put(R.id.videoFrame, 6);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;
    // variables
    // values
    // listeners
    // Inverse Binding Event Handlers

    public FragmentMainWebViewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven slots match indexes 0 to 6. The navigation bar sits at slot 3 but is passed after
        // the WebViews, to follow the base constructor's parameter order.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private FragmentMainWebViewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.landebex.rl.customViews.CasinoInSportHeaderView) bindings[1]
            , (com.landebex.rl.customViews.CasinoInSportRegulatoryHeaderView) bindings[2]
            , (android.webkit.WebView) bindings[4]
            , (android.webkit.WebView) bindings[5]
            , (com.landebex.rl.customViews.NavBarView) bindings[3]
            , (android.widget.FrameLayout) bindings[6]
            );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.casinoInSportHeaderView.setTag(null);
        this.cisRhvRegulatoryHeader.setTag(null);
        this.navBarView.setTag(null);
        setRootTag(root);
        // listeners
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x8 appears in each of the masks 0x9, 0xa and 0xc, so the first pass sets
                // all three visibilities from the current flags.
                mDirtyFlags = 0x8L;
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
        if (BR.showCasinoHeader == variableId) {
            // Each branch unboxes the value, so null throws NullPointerException. An unknown id
            // returns false and changes nothing.
            setShowCasinoHeader((boolean) variable);
        }
        else if (BR.showCisRegulatoryHeader == variableId) {
            setShowCisRegulatoryHeader((boolean) variable);
        }
        else if (BR.showNavbar == variableId) {
            setShowNavbar((boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setShowCasinoHeader(boolean ShowCasinoHeader) {
        this.mShowCasinoHeader = ShowCasinoHeader;
        synchronized(this) {
            // Each flag has its own bit: 0x1 for the sport header, 0x2 for the regulatory header
            // and 0x4 for the navigation bar. This lets a pass update only the views whose input
            // changed.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.showCasinoHeader);
        super.requestRebind();
    }
    public void setShowCisRegulatoryHeader(boolean ShowCisRegulatoryHeader) {
        this.mShowCisRegulatoryHeader = ShowCisRegulatoryHeader;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.showCisRegulatoryHeader);
        super.requestRebind();
    }
    public void setShowNavbar(boolean ShowNavbar) {
        this.mShowNavbar = ShowNavbar;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.showNavbar);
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
        // Values are read after the flags are cleared, so a setter running concurrently is either
        // picked up here or leaves a bit for another pass.
        boolean showCasinoHeader = mShowCasinoHeader;
        boolean showCisRegulatoryHeader = mShowCisRegulatoryHeader;
        boolean showNavbar = mShowNavbar;
        int showCasinoHeaderViewVISIBLEViewGONE = 0;
        int showCisRegulatoryHeaderViewVISIBLEViewGONE = 0;
        int showNavbarViewVISIBLEViewGONE = 0;

        // Example: setShowNavbar(true) alone leaves flags 0x4. 0x4 & 0x9 and 0x4 & 0xa are zero
        // while 0x4 & 0xc is not, so only the navigation bar is set to View.VISIBLE and the
        // headers keep their current visibility.
        if ((dirtyFlags & 0x9L) != 0) {
                // read showCasinoHeader ? View.VISIBLE : View.GONE
                showCasinoHeaderViewVISIBLEViewGONE = ((showCasinoHeader) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        if ((dirtyFlags & 0xaL) != 0) {
                // read showCisRegulatoryHeader ? View.VISIBLE : View.GONE
                showCisRegulatoryHeaderViewVISIBLEViewGONE = ((showCisRegulatoryHeader) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        if ((dirtyFlags & 0xcL) != 0) {
                // read showNavbar ? View.VISIBLE : View.GONE
                showNavbarViewVISIBLEViewGONE = ((showNavbar) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // batch finished
        if ((dirtyFlags & 0x9L) != 0) {
            // api target 1

            this.casinoInSportHeaderView.setVisibility(showCasinoHeaderViewVISIBLEViewGONE);
        }
        // Each write is guarded by the same mask as its computed value, so the zero defaults of
        // the locals never reach a view.
        if ((dirtyFlags & 0xaL) != 0) {
            // api target 1

            this.cisRhvRegulatoryHeader.setVisibility(showCisRegulatoryHeaderViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0xcL) != 0) {
            // api target 1

            this.navBarView.setVisibility(showNavbarViewVISIBLEViewGONE);
        }
    }
    // Listener Stub Implementations
    // callback impls
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): showCasinoHeader
        flag 1 (0x2L): showCisRegulatoryHeader
        flag 2 (0x4L): showNavbar
        flag 3 (0x8L): null
    flag mapping end*/
    //end
}

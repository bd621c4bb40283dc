/*
 * Binds a NavigationItemModel to one navigation drawer row: the model's title goes into the row's
 * text view, the isLastElement flag hides a second view, and clicks on the whole row go to the
 * model's listener. Each setter stores its value, sets its dirty bit and requests a rebind.
 * executeBindings later takes and clears those bits under the lock and updates only the views
 * whose inputs changed. Clicks travel from the row through mCallback1 into
 * _internalCallbackOnClick, which reads the current model at click time, so replacing the model
 * needs no listener reset.
 */
package com.landebex.rl.databinding;
import com.landebex.rl.R;
import com.landebex.rl.BR;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.view.View;
@SuppressWarnings("unchecked")
public class NavDrawerItemBindingImpl extends NavDrawerItemBinding  implements com.landebex.rl.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // navigationIcon is the only view with an id but no expression; it takes slot 3, after the
        // three slots used by tagged views.
        sViewsWithIds.put(R.id.navigationIcon, 3);
    }
    // views
    @NonNull
    private final android.widget.TextView mboundView1;
    @NonNull
    private final android.view.View mboundView2;
    // variables
    @Nullable
    private final android.view.View.OnClickListener mCallback1;
    // values
    // listeners
    // Inverse Binding Event Handlers

    public NavDrawerItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots: 0 is the row container, 1 is the title text, 2 is the view whose visibility
        // follows isLastElement, and 3 is the icon.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private NavDrawerItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.ImageView) bindings[3]
            );
        this.navDrawerItem.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.view.View) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new com.landebex.rl.generated.callback.OnClickListener(this, 1);
        // mCallback1, built just above with source id 1, is the listener that the first pass
        // attaches, and 1 is the case that _internalCallbackOnClick switches on.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is the flag for bindings that depend on no variable, here the click
                // listener; it matches masks 0x5, 0x6 and 0x4, so the first pass binds everything.
                mDirtyFlags = 0x4L;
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
        // Dispatches by BR id; the unboxing cast throws NullPointerException for null and
        // ClassCastException for anything that is not a Boolean.
        if (BR.isLastElement == variableId) {
            setIsLastElement((boolean) variable);
        }
        else if (BR.navigationItemModel == variableId) {
            setNavigationItemModel((com.landebex.rl.adapters.NavigationItemModel) variable);
        }
        else {
            // An id this layout does not declare leaves all state untouched and yields false.
            variableSet = false;
        }
            return variableSet;
    }

    public void setIsLastElement(boolean IsLastElement) {
        this.mIsLastElement = IsLastElement;
        synchronized(this) {
            // OR-ing keeps bits set by earlier calls, so several setters called before the next
            // frame are applied in one pass.
            mDirtyFlags |= 0x1L;
        }
        // Notifies callbacks registered through addOnPropertyChangedCallback of the new value
        // before the views are rebound.
        notifyPropertyChanged(BR.isLastElement);
        super.requestRebind();
    }
    public void setNavigationItemModel(@Nullable com.landebex.rl.adapters.NavigationItemModel NavigationItemModel) {
        this.mNavigationItemModel = NavigationItemModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.navigationItemModel);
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
        boolean isLastElement = mIsLastElement;
        com.landebex.rl.adapters.NavigationItemModel navigationItemModel = mNavigationItemModel;
        java.lang.String navigationItemModelTitle = null;
        int isLastElementViewGONEViewVISIBLE = 0;

        // Example: after only setIsLastElement(true), dirtyFlags is 0x1; 0x1 & 0x5 is nonzero, so
        // the view becomes GONE, while 0x1 & 0x6 and 0x1 & 0x4 are zero, so the title and the
        // listener are left alone.
        if ((dirtyFlags & 0x5L) != 0) {
                // read isLastElement ? View.GONE : View.VISIBLE
                isLastElementViewGONEViewVISIBLE = ((isLastElement) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
        }
        if ((dirtyFlags & 0x6L) != 0) {
                // A null model leaves the title null, so the text view is cleared instead of
                // keeping the previous title.
                if (navigationItemModel != null) {
                    // read navigationItemModel.title
                    navigationItemModelTitle = navigationItemModel.getTitle();
                }
        }
        // batch finished
        if ((dirtyFlags & 0x5L) != 0) {
            // api target 1

            this.mboundView2.setVisibility(isLastElementViewGONEViewVISIBLE);
        }
        // Only the initial flag matches this mask, so the listener is attached once and then
        // stays.
        if ((dirtyFlags & 0x4L) != 0) {
            // api target 1

            this.navDrawerItem.setOnClickListener(mCallback1);
        }
        if ((dirtyFlags & 0x6L) != 0) {
            // api target 1

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, navigationItemModelTitle);
        }
    }
    // Listener Stub Implementations
    // callback impls
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        switch(sourceId) {
            // Source id 1 is the row container's click.
            case 1: {
                // localize variables for thread safety
                // navigationItemModel
                com.landebex.rl.adapters.NavigationItemModel navigationItemModel = mNavigationItemModel;

                // Both the model and its listener may be null, and in either case the click is
                // dropped; the model is read once into a local, so a concurrent
                // setNavigationItemModel cannot swap it between the check and the call.
                if ((navigationItemModel) != (null)) {
                    // navigationItemModel.listener
                    com.landebex.rl.adapters.OnItemListener navigationItemModelListener = navigationItemModel.getListener();
                    if (navigationItemModelListener != null) {
                        navigationItemModelListener.onItemClick(callbackArg_0, navigationItemModel);
                    }
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): isLastElement
        flag 1 (0x2L): navigationItemModel
        flag 2 (0x4L): null
    flag mapping end*/
    //end
}

/*
 * Connects the biometric enrollment layout to a BiometricOptionCallbacks object. The constructor
 * locates the views, clears their tags and builds two click listeners that both lead into
 * _internalCallbackOnClick. setCallbacks only stores the reference and marks a flag.
 * executeBindings, run by the binding framework after requestRebind, attaches the listeners on the
 * pass that carries the initial flag. Clicks read mCallbacks at click time, so replacing the
 * callbacks needs no rebinding, and the dirty flags are read and written under a lock on this
 * object.
 */
package com.landebex.rl.databinding;
import com.landebex.rl.R;
import com.landebex.rl.BR;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.view.View;
@SuppressWarnings("unchecked")
public class FragmentBiometricEnrollmentBindingImpl extends FragmentBiometricEnrollmentBinding  implements com.landebex.rl.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps view ids to slots in the bindings array: mapBindings puts each view with one of
        // these ids at the given index. Slots 0 to 2, the root, close button and enable button,
        // are filled from the views' binding tags.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.txtBiometricLoginTitle, 3);
        sViewsWithIds.put(R.id.txtBiometricEnrollmentDesc, 4);
        sViewsWithIds.put(R.id.txtBiometricEnrollmentDescMore, 5);
        sViewsWithIds.put(R.id.tcText, 6);
        sViewsWithIds.put(R.id.arrow, 7);
        sViewsWithIds.put(R.id.tcContent, 8);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    // variables
    @Nullable
    private final android.view.View.OnClickListener mCallback1;
    @Nullable
    private final android.view.View.OnClickListener mCallback2;
    // values
    // listeners
    // Inverse Binding Event Handlers

    public FragmentBiometricEnrollmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The array size of 9 covers slots 0 through 8, and the constructor below casts each slot
        // to a widget type. A layout whose view at a slot has another type therefore fails with
        // ClassCastException.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private FragmentBiometricEnrollmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.Button) bindings[2]
            , (android.widget.TextView) bindings[6]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.TextView) bindings[8]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // The binding tags used to find these views are cleared, and setRootTag then associates
        // this binding with the root view.
        this.mboundView0.setTag(null);
        this.closeButton.setTag(null);
        this.enableButton.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new com.landebex.rl.generated.callback.OnClickListener(this, 1);
        // Both listeners lead to _internalCallbackOnClick, with id 1 selecting the close action
        // and id 2 the enable action.
        mCallback2 = new com.landebex.rl.generated.callback.OnClickListener(this, 2);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs: 0x2 alone is enough here because it is the only bit
                // executeBindings tests.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending work, including the all-ones value the field starts
            // with.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only BR.callbacks is accepted; any other id returns false so the caller can tell the
        // variable was not consumed. A non-null value of another type throws ClassCastException.
        if (BR.callbacks == variableId) {
            setCallbacks((com.landebex.rl.fragments.BiometricOptionCallbacks) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setCallbacks(@Nullable com.landebex.rl.fragments.BiometricOptionCallbacks Callbacks) {
        this.mCallbacks = Callbacks;
        synchronized(this) {
            // Bit 0x1 is recorded but never tested in executeBindings. The new reference takes
            // effect because the click handler reads mCallbacks when a click happens.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.callbacks);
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
            // Copying and zeroing the flags in one synchronized block means a setter that runs
            // during the apply step sets fresh bits and causes another pass, so its change is not
            // lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // batch finished
        if ((dirtyFlags & 0x2L) != 0) {
            // api target 1

            this.closeButton.setOnClickListener(mCallback1);
            // Reached only on passes where 0x2 was set, which means the first pass after
            // construction or invalidateAll. A later setCallbacks does not rewire the buttons.
            this.enableButton.setOnClickListener(mCallback2);
        }
    }
    // Listener Stub Implementations
    // callback impls
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // Dispatches on the id each listener was built with; any id other than 1 or 2 is ignored.
        switch(sourceId) {
            case 1: {
                // localize variables for thread safety
                // callbacks
                com.landebex.rl.fragments.BiometricOptionCallbacks callbacks = mCallbacks;

                // The local copy keeps the null check and the call on the same reference even if
                // setCallbacks runs in between. With no callbacks set, a click does nothing.
                if ((callbacks) != (null)) {
                    callbacks.closeButtonClicked();
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                // callbacks
                com.landebex.rl.fragments.BiometricOptionCallbacks callbacks = mCallbacks;

                if ((callbacks) != (null)) {
                    callbacks.enabledButtonClicked();
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): callbacks
        flag 1 (0x2L): null
    flag mapping end*/
    //end
}

/*
 * Implements the biometric setting binding, which wires a close button and a switch to
 * BiometricSettingCallbacks and copies isBiometricChecked onto the switch. Setters store their
 * value, set a dirty bit under a lock and request a rebind. executeBindings later snapshots and
 * clears the bits and applies only the parts they cover. Listeners are attached on the pass that
 * carries the 0x4 bit set by invalidateAll. Both listeners lead into _internalCallbackOnClick,
 * which reads the current callbacks at click time.
 */
package com.landebex.rl.databinding;
import com.landebex.rl.R;
import com.landebex.rl.BR;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.view.View;
@SuppressWarnings("unchecked")
public class FragmentBiometricSettingBindingImpl extends FragmentBiometricSettingBinding  implements com.landebex.rl.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Only the three text views are found by id, at slots 3 to 5. The root, close button and
        // switch in slots 0 to 2 come from binding tags.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.txtBiometricSettingTittle, 3);
        sViewsWithIds.put(R.id.txtBiometricSettingText, 4);
        sViewsWithIds.put(R.id.txtBiometricSettingButtonText, 5);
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

    public FragmentBiometricSettingBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots match the indexes 0 to 5 used in the constructor's casts.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private FragmentBiometricSettingBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (androidx.appcompat.widget.SwitchCompat) bindings[2]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.closeButton.setTag(null);
        this.biometricToggle.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new com.landebex.rl.generated.callback.OnClickListener(this, 1);
        // Id 1 is the close button and id 2 the switch, matching the cases in
        // _internalCallbackOnClick.
        mCallback2 = new com.landebex.rl.generated.callback.OnClickListener(this, 2);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets only 0x4. Because the 0x6 mask includes 0x4, the next pass both attaches
                // the listeners and pushes isBiometricChecked onto the switch.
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
        if (BR.callbacks == variableId) {
            setCallbacks((com.landebex.rl.fragments.BiometricSettingCallbacks) variable);
        }
        else if (BR.isBiometricChecked == variableId) {
            // Unboxing means a null value throws NullPointerException and a non-Boolean throws
            // ClassCastException.
            setIsBiometricChecked((boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setCallbacks(@Nullable com.landebex.rl.fragments.BiometricSettingCallbacks Callbacks) {
        this.mCallbacks = Callbacks;
        synchronized(this) {
            // Bit 0x1 is not tested in executeBindings; new callbacks take effect because clicks
            // read mCallbacks directly.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.callbacks);
        super.requestRebind();
    }
    public void setIsBiometricChecked(boolean IsBiometricChecked) {
        this.mIsBiometricChecked = IsBiometricChecked;
        synchronized(this) {
            // Bit 0x2 lies in the 0x6 mask, so the next pass rewrites the switch's checked state
            // without re-attaching listeners.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.isBiometricChecked);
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
        // Read after the flags are cleared, so a setter racing with this pass is either seen here
        // or leaves a fresh bit for the next pass.
        boolean isBiometricChecked = mIsBiometricChecked;
        // batch finished
        if ((dirtyFlags & 0x6L) != 0) {
            // api target 1

            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.biometricToggle, isBiometricChecked);
        }
        // Example: after construction the flags are 0x4, so both branches run. A later
        // setIsBiometricChecked(true) leaves 0x2, which passes the 0x6 test but fails this one, so
        // only the checked state is set.
        if ((dirtyFlags & 0x4L) != 0) {
            // api target 1

            this.biometricToggle.setOnClickListener(mCallback2);
            this.closeButton.setOnClickListener(mCallback1);
        }
    }
    // Listener Stub Implementations
    // callback impls
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        switch(sourceId) {
            case 1: {
                // localize variables for thread safety
                // callbacks
                com.landebex.rl.fragments.BiometricSettingCallbacks callbacks = mCallbacks;

                // The local copy keeps the null check and the call on one reference; with no
                // callbacks set, clicks are ignored.
                if ((callbacks) != (null)) {
                    callbacks.closeButtonClicked();
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                // callbacks
                com.landebex.rl.fragments.BiometricSettingCallbacks callbacks = mCallbacks;

                // CompoundButton toggles its state before running the click listener. isChecked
                // here therefore reports the state after the tap, not the bound
                // mIsBiometricChecked value.
                if ((callbacks) != (null)) {
                    // biometricToggle.checked
                    callbacks.toggleButtonClicked(biometricToggle.isChecked());
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): callbacks
        flag 1 (0x2L): isBiometricChecked
        flag 2 (0x4L): null
    flag mapping end*/
    //end
}

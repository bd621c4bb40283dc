/*
 * Fills the last onboarding page from an OnBoardingModel and routes its three clickable controls
 * to an OnBoardingEventHandler. The two setters store a value, set bit 0x1 or 0x2 and request a
 * rebind. executeBindings copies the model's title, login, register and register-later texts into
 * four views when the model flag or the initial flag is set, and it attaches the three click
 * listeners only on the initial pass. Each listener carries a source id that
 * _internalCallbackOnClick maps to one handler method, and it reads mEventHandlers at click time,
 * so the handler can change without re-attaching listeners.
 */
package com.landebex.rl.databinding;
import com.landebex.rl.R;
import com.landebex.rl.BR;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.view.View;
@SuppressWarnings("unchecked")
public class OnboardingLastPageBindingImpl extends OnboardingLastPageBinding  implements com.landebex.rl.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Null because all five views are found through their binding tags rather than by id.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView1;
    // variables
    @Nullable
    private final android.view.View.OnClickListener mCallback1;
    @Nullable
    private final android.view.View.OnClickListener mCallback2;
    @Nullable
    private final android.view.View.OnClickListener mCallback3;
    // values
    // listeners
    // Inverse Binding Event Handlers

    public OnboardingLastPageBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots: 0 is the root layout, 1 is the title text, 2 is the login button, 3 is the
        // register button, and 4 is the register-later text.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private OnboardingLastPageBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[2]
            , (android.widget.Button) bindings[3]
            , (android.widget.TextView) bindings[4]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.btnLogin.setTag(null);
        this.btnRegister.setTag(null);
        this.txtRegisterLater.setTag(null);
        // Records this binding on the root, so DataBindingUtil.getBinding(root) returns this
        // instance.
        setRootTag(root);
        // listeners
        mCallback1 = new com.landebex.rl.generated.callback.OnClickListener(this, 1);
        // Source ids 1, 2 and 3 match the login, register and register-later cases in
        // _internalCallbackOnClick.
        mCallback2 = new com.landebex.rl.generated.callback.OnClickListener(this, 2);
        mCallback3 = new com.landebex.rl.generated.callback.OnClickListener(this, 3);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is the initial flag: it matches mask 0x6 for the texts and mask 0x4 for the
                // listeners, so the first pass does both.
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
        if (BR.eventHandlers == variableId) {
            // A value of the wrong type makes the cast throw ClassCastException, while null is
            // accepted and makes later clicks do nothing.
            setEventHandlers((com.landebex.rl.databinding.OnBoardingEventHandler) variable);
        }
        else if (BR.onBoarding == variableId) {
            setOnBoarding((com.landebex.rl.model.OnBoardingModel) variable);
        }
        else {
            // An id this layout does not declare leaves all state untouched and yields false.
            variableSet = false;
        }
            return variableSet;
    }

    public void setEventHandlers(@Nullable com.landebex.rl.databinding.OnBoardingEventHandler EventHandlers) {
        this.mEventHandlers = EventHandlers;
        synchronized(this) {
            // Bit 0x1 is in no mask used by executeBindings, so the pass this schedules rebinds no
            // view; clicks pick up the new handler directly.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.eventHandlers);
        super.requestRebind();
    }
    public void setOnBoarding(@Nullable com.landebex.rl.model.OnBoardingModel OnBoarding) {
        this.mOnBoarding = OnBoarding;
        synchronized(this) {
            // Example: setOnBoarding(m) sets 0x2; in executeBindings 0x2 & 0x6 is nonzero, so all
            // four texts are rebound, while 0x2 & 0x4 is zero, so the listeners stay as they were
            // attached.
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
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Because the flags are taken and zeroed under the lock, a setter that runs during
            // this pass leaves its bit set for a later pass instead of having it cleared here.
            mDirtyFlags = 0;
        }
        com.landebex.rl.model.OnBoardingModel onBoarding = mOnBoarding;
        java.lang.String onBoardingLoginText = null;
        java.lang.String onBoardingRegisterText = null;
        // This one is a CharSequence rather than a String, so the value can carry styled spans
        // into the text view.
        java.lang.CharSequence onBoardingRegisterLaterText = null;
        java.lang.String onBoardingTitle = null;

        if ((dirtyFlags & 0x6L) != 0) {
                // With a null model all four locals stay null, and each view is set to empty text.
                if (onBoarding != null) {
                    // read onBoarding.loginText
                    onBoardingLoginText = onBoarding.getLoginText();
                    // read onBoarding.registerText
                    onBoardingRegisterText = onBoarding.getRegisterText();
                    // read onBoarding.registerLaterText
                    onBoardingRegisterLaterText = onBoarding.getRegisterLaterText();
                    // read onBoarding.title
                    onBoardingTitle = onBoarding.getTitle();
                }
        }
        // batch finished
        if ((dirtyFlags & 0x6L) != 0) {
            // api target 1

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.btnLogin, onBoardingLoginText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.btnRegister, onBoardingRegisterText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, onBoardingTitle);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.txtRegisterLater, onBoardingRegisterLaterText);
        }
        // Listeners go on only in the initial pass, and they never need replacing because each
        // click looks up the handler again.
        if ((dirtyFlags & 0x4L) != 0) {
            // api target 1

            this.btnLogin.setOnClickListener(mCallback1);
            this.btnRegister.setOnClickListener(mCallback2);
            this.txtRegisterLater.setOnClickListener(mCallback3);
        }
    }
    // Listener Stub Implementations
    // callback impls
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        switch(sourceId) {
            case 1: {
                // localize variables for thread safety
                // eventHandlers
                com.landebex.rl.databinding.OnBoardingEventHandler eventHandlers = mEventHandlers;

                // The handler was copied into a local, so the null check and the call use the same
                // object even if setEventHandlers runs on another thread.
                if ((eventHandlers) != (null)) {
                    eventHandlers.loginBtnClicked(callbackArg_0);
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                // eventHandlers
                com.landebex.rl.databinding.OnBoardingEventHandler eventHandlers = mEventHandlers;

                if ((eventHandlers) != (null)) {
                    eventHandlers.registerBtnClicked(callbackArg_0);
                }
                break;
            }
            case 3: {
                // localize variables for thread safety
                // eventHandlers
                com.landebex.rl.databinding.OnBoardingEventHandler eventHandlers = mEventHandlers;

                if ((eventHandlers) != (null)) {
                    // Case 3 is the register-later text view, and a null handler drops this click
                    // as well.
                    eventHandlers.registerLaterTextViewClicked(callbackArg_0);
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): eventHandlers
        flag 1 (0x2L): onBoarding
        flag 2 (0x4L): null
    flag mapping end*/
    //end
}

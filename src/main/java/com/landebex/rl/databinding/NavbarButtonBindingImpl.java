/*
 * Shows a BaseNavBarButton.Property as an image and a title. setProperty stores the value, sets
 * flag 0x1 and requests a rebind, and executeBindings then copies the property's image and title
 * into the two views. The layout has no id-only views, so mapBindings fills its three slots from
 * binding tags alone. invalidateAll sets flag 0x2, so the first pass binds even before a property
 * is set, and because both views share one mask, any change rebinds the image and the title
 * together.
 */
package com.landebex.rl.databinding;
import com.landebex.rl.R;
import com.landebex.rl.BR;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.view.View;
@SuppressWarnings("unchecked")
public class NavbarButtonBindingImpl extends NavbarButtonBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Null because every view this binding needs is found through its binding tag instead of
        // its id.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.ImageView mboundView1;
    // variables
    // values
    // listeners
    // Inverse Binding Event Handlers

    public NavbarButtonBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots: 0 is the container, 1 is the image view, and 2 is the title.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private NavbarButtonBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.TextView) bindings[2]
            );
        this.navBarButton.setTag(null);
        this.mboundView1 = (android.widget.ImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.title.setTag(null);
        setRootTag(root);
        // listeners
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the initial flag; 0x2 & 0x3 is nonzero, so the first executeBindings
                // writes both views even while the property is null.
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
        // A value that is not a BaseNavBarButton.Property makes the cast throw ClassCastException;
        // null passes and clears the views on the next pass.
        if (BR.property == variableId) {
            setProperty((com.landebex.rl.customViews.BaseNavBarButton.Property) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setProperty(@Nullable com.landebex.rl.customViews.BaseNavBarButton.Property Property) {
        this.mProperty = Property;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.property);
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
        com.landebex.rl.customViews.BaseNavBarButton.Property property = mProperty;
        android.graphics.drawable.Drawable propertyImage = null;
        java.lang.String propertyTitle = null;

        // Mask 0x3 matches either the property flag or the initial flag; for example, after
        // setProperty(p) dirtyFlags is 0x1, and 0x1 & 0x3 is 1, so both getters on p are read.
        if ((dirtyFlags & 0x3L) != 0) {
                // A null property leaves both locals null, so the next step clears the image and
                // the text.
                if (property != null) {
                    // read property.image
                    propertyImage = property.getImage();
                    // read property.title
                    propertyTitle = property.getTitle();
                }
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {
            // api target 1

            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.mboundView1, propertyImage);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.title, propertyTitle);
        }
    }
    // Listener Stub Implementations
    // callback impls
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): property
        flag 1 (0x2L): null
    flag mapping end*/
    //end
}

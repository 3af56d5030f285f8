/*
 * Concrete binding for the login screen. It maps the layout's views into numbered slots and hands
 * them to the parent constructor. It has no variables or observed fields, so a binding pass
 * changes no views. Its single dirty bit only records that the first pass has not yet run.
 */
package cz.obrirel.auth.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class FragmentLoginBindingImpl extends FragmentLoginBinding {

    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The root takes slot 0 and views found by id take slots 1 to 9. The constructor casts
        // each slot to a view type, so the numbers here and there must agree.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(cz.obrirel.auth.R.id.webView, 1);
        sViewsWithIds.put(cz.obrirel.auth.R.id.progressIndicator, 2);
        sViewsWithIds.put(cz.obrirel.auth.R.id.toolbar, 3);
        sViewsWithIds.put(cz.obrirel.auth.R.id.errorLayout, 4);
        sViewsWithIds.put(cz.obrirel.auth.R.id.logo, 5);
        sViewsWithIds.put(cz.obrirel.auth.R.id.title, 6);
        sViewsWithIds.put(cz.obrirel.auth.R.id.subtitle, 7);
        sViewsWithIds.put(cz.obrirel.auth.R.id.errorMessage, 8);
        sViewsWithIds.put(cz.obrirel.auth.R.id.retryButton, 9);
    }

    public FragmentLoginBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Ten slots and no included layouts.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, null, sViewsWithIds));
    }
    private FragmentLoginBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observed local fields, so no slot is registered for change callbacks.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.ScrollView) bindings[4]
            , (android.widget.TextView) bindings[8]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ProgressBar) bindings[2]
            , (android.widget.Button) bindings[9]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[6]
            , (androidx.appcompat.widget.Toolbar) bindings[3]
            , (cz.obrirel.auth.widget.CustomWebView) bindings[1]
            );
        // Clears the binding tag on the root view now that its slot is filled.
        this.content.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the only flag this binding uses.
                mDirtyFlags = 0x1L;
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
            return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // There is nothing to bind. Clearing the flag makes hasPendingBindings return false
            // after the first pass.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}

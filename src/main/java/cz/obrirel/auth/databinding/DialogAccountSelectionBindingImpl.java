/*
 * Locates the five named views of the account-selection dialog and hands them to its base binding.
 * It declares no variables or observables, so a bind pass only clears the dirty flag.
 */
package cz.obrirel.auth.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cz.obrirel.auth.R;

public class DialogAccountSelectionBindingImpl extends DialogAccountSelectionBinding {

    /**
     * Slots 1 to 5 of the 6-entry bindings array; slot 0 holds the root layout, which only has its
     * tag cleared.
     */
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.dialogTitle, 1);
        sViewsWithIds.put(R.id.dialogDescription, 2);
        sViewsWithIds.put(R.id.accounts, 3);
        sViewsWithIds.put(R.id.addAccount, 4);
        sViewsWithIds.put(R.id.loadingIndicator, 5);
    }

    public DialogAccountSelectionBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
    }
    /**
     * The casts follow the base constructor's parameter order, not the slot numbers: accounts is
     * slot 3, the title slot 1.
     */
    private DialogAccountSelectionBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (LinearLayout) bindings[3]
            , (LinearLayout) bindings[4]
            , (TextView) bindings[2]
            , (TextView) bindings[1]
            , (ProgressBar) bindings[5]
            );
        ((ConstraintLayout) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * A nonzero value makes hasPendingBindings report work until executeBindings runs.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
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

    /**
     * Stores nothing and reports success for every id.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Only resets the flag, since no view depends on any value here.
     */
    @Override
    public void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
}

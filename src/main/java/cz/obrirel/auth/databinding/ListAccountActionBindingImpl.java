/*
 * Concrete binding for one action row: it copies the ActionViewModel's label into the title and
 * its icon resource into the icon. It watches no fields, so label and icon are read only after
 * setViewModel or invalidateAll marks the binding dirty and a pass runs. A later change inside the
 * same model does not reach the views by itself.
 */
package cz.obrirel.auth.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import cz.obrirel.auth.BR;

public class ListAccountActionBindingImpl extends ListAccountActionBinding {

    public ListAccountActionBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots and no ids or includes. The root is slot 0, the icon slot 1 and the title
        // slot 2, all found through their binding tags.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, null));
    }
    private ListAccountActionBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        // Clears those binding tags now that the views sit in their slots.
        this.actionIcon.setTag(null);
        this.actionTitle.setTag(null);
        ((ConstraintLayout) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 means a full invalidation and bit 0x1 a new viewModel; mask 0x3 in
                // executeBindings takes either one.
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
        if (BR.viewModel == variableId) {
            setViewModel((cz.obrirel.auth.app.accountdialog.viewmodel.ActionViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable cz.obrirel.auth.app.accountdialog.viewmodel.ActionViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // 0x1 & 0x3 is 1, so the next pass re-reads the label and the icon.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Copies and clears the flags under the lock the setters use, so a change during the pass
        // sets bits for the next one.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelLabel = null;
        int viewModelIconRes = 0;
        cz.obrirel.auth.app.accountdialog.viewmodel.ActionViewModel viewModel = mViewModel;

        if ((dirtyFlags & 0x3L) != 0) {



                // With a null viewModel the defaults stay, so the title gets null text and
                // setSrcRes gets resource id 0.
                if (viewModel != null) {
                    // read viewModel.label
                    viewModelLabel = viewModel.getLabel();
                    // read viewModel.iconRes
                    viewModelIconRes = viewModel.getIconRes();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            cz.obrirel.auth.widget.ViewExtenstionsKt.setSrcRes(this.actionIcon, viewModelIconRes);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.actionTitle, viewModelLabel);
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): null
    flag mapping end*/
}

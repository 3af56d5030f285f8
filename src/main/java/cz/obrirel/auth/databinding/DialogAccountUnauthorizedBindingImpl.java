/*
 * Concrete binding for the unauthorized-account dialog. It places the layout's views into numbered
 * slots, wires the included list_account binding as a child, and keeps pending work as bits in
 * mDirtyFlags. Bit 0x1 marks a change in the nested binding, 0x2 a new isAuthorized value, 0x4 a
 * new viewModel and 0x8 a full invalidation. Setters and observers only set bits and ask for a
 * rebind. executeBindings later reads and clears the bits, updates just the values whose masks
 * match, then runs the nested binding in the same pass.
 */
package cz.obrirel.auth.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBindingKtx;

import cz.obrirel.auth.BR;

public class DialogAccountUnauthorizedBindingImpl extends DialogAccountUnauthorizedBinding {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Eight slots in total. Slot 0, the root, holds an include tagged list_account whose
        // binding goes into slot 1.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(8);
        sIncludes.setIncludes(0, 
            new String[] {"list_account"},
            new int[] {1},
            new int[] {cz.obrirel.auth.R.layout.list_account});
        // Views found by id go into slots 2 to 7. The constructor casts each slot to its view
        // type, so the numbers here and there must agree.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(cz.obrirel.auth.R.id.logoImage, 2);
        sViewsWithIds.put(cz.obrirel.auth.R.id.closeButton, 3);
        sViewsWithIds.put(cz.obrirel.auth.R.id.unauthorizedMessage, 4);
        sViewsWithIds.put(cz.obrirel.auth.R.id.activeAccountButtons, 5);
        sViewsWithIds.put(cz.obrirel.auth.R.id.reloginButton, 6);
        sViewsWithIds.put(cz.obrirel.auth.R.id.logOutUnauthrorizedButton, 7);
    }

    public DialogAccountUnauthorizedBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private DialogAccountUnauthorizedBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two local fields are observed: slot 0 is the nested activeAccount binding and slot 1 the
        // isAuthorized StateFlow, matching the cases in onFieldChange.
        super(bindingComponent, root, 2
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (cz.obrirel.auth.databinding.ListAccountBinding) bindings[1]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.ImageButton) bindings[3]
            , (com.google.android.material.button.MaterialButton) bindings[7]
            , (android.widget.ImageView) bindings[2]
            , (com.google.android.material.button.MaterialButton) bindings[6]
            , (android.widget.TextView) bindings[4]
            );
        // Clears the binding tag left on the root view now that its slot is filled.
        this.accountDialog.setTag(null);
        // Makes this binding the parent of the nested one, so the nested one is rebound from here
        // through executeBindingsOn.
        setContainedBinding(this.activeAccount);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs 0x8. Every mask in executeBindings (0xe, 0xc and 0x8)
                // includes bit 0x8, so one full pass refreshes all bound values.
                mDirtyFlags = 0x8L;
        }
        activeAccount.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the nested binding also counts, since it runs as part of this binding's
        // pass.
        if (activeAccount.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setViewModel((cz.obrirel.auth.app.accountdialog.viewmodel.AccountViewModel) variable);
        }
        else {
            // Any other id is not a variable of this layout; false tells the caller it was
            // ignored.
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable cz.obrirel.auth.app.accountdialog.viewmodel.AccountViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x4 matches masks 0xe and 0xc but not 0x8, because 0x4 & 0x8 is 0. A new
            // viewModel therefore re-reads isAuthorized and reaches the nested binding, but does
            // not re-apply the fixed divider and profile-icon values.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The nested binding gets the same owner, so what it observes follows this dialog's
        // lifecycle.
        activeAccount.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot ids are the ones registered through the base constructor count. Returning true
        // makes the base class request a rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeActiveAccount((cz.obrirel.auth.databinding.ListAccountBinding) object, fieldId);
            case 1 :
                return onChangeViewModelIsAuthorized((kotlinx.coroutines.flow.StateFlow<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeActiveAccount(cz.obrirel.auth.databinding.ListAccountBinding ActiveAccount, int fieldId) {
        // Only a change reported for all properties counts. Bit 0x1 is in none of the masks in
        // executeBindings, so it only starts a pass that ends in executeBindingsOn.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelIsAuthorized(kotlinx.coroutines.flow.StateFlow<java.lang.Boolean> ViewModelIsAuthorized, int fieldId) {
        // Bit 0x2 falls only under mask 0xe, so a new isAuthorized value updates just the enabled
        // state.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Flags are copied and cleared under the same lock the setters use. A change arriving
        // mid-pass therefore sets fresh bits for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean androidXDatabindingViewDataBindingSafeUnboxViewModelIsAuthorizedGetValue = false;
        cz.obrirel.auth.app.accountdialog.viewmodel.AccountViewModel viewModel = mViewModel;
        kotlinx.coroutines.flow.StateFlow<java.lang.Boolean> viewModelIsAuthorized = null;
        java.lang.Boolean viewModelIsAuthorizedGetValue = null;

        if ((dirtyFlags & 0xeL) != 0) {



                if (viewModel != null) {
                    // read viewModel.isAuthorized
                    viewModelIsAuthorized = viewModel.isAuthorized();
                }
                // Points slot 1 at the current flow and drops any earlier one. With a null
                // viewModel the flow is null and nothing stays observed.
                ViewDataBindingKtx.updateStateFlowRegistration(this, 1, viewModelIsAuthorized);


                if (viewModelIsAuthorized != null) {
                    // read viewModel.isAuthorized.getValue()
                    viewModelIsAuthorizedGetValue = viewModelIsAuthorized.getValue();
                }


                // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.isAuthorized.getValue())
                androidXDatabindingViewDataBindingSafeUnboxViewModelIsAuthorizedGetValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelIsAuthorizedGetValue);
        }
        if ((dirtyFlags & 0xeL) != 0) {

            this.activeAccount.getRoot().setEnabled(androidXDatabindingViewDataBindingSafeUnboxViewModelIsAuthorizedGetValue);
        }
        if ((dirtyFlags & 0xcL) != 0) {

            this.activeAccount.setViewModel(viewModel);
        }
        if ((dirtyFlags & 0x8L) != 0) {

            // Fixed values, applied only on a full invalidation (bit 0x8).
            this.activeAccount.setWithDivider(false);
            this.activeAccount.setWithOpenProfileIcon(false);
        }
        // Runs the nested binding's pending updates, including the values just set on it, within
        // this pass.
        executeBindingsOn(activeAccount);
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
}

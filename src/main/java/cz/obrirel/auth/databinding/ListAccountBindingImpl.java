/*
 * Binds one account row's views to an AccountViewModel and two boolean switches, and forwards the
 * avatar-related values to an included avatar binding. Setters and observer callbacks only set
 * bits in mDirtyFlags and ask for a rebind. executeBindings later takes and clears those bits
 * under the instance lock and recomputes only the values whose masks overlap them. It then
 * re-registers the observers of the current view model's LiveData and StateFlows, writes the
 * results into the views, and finally runs the nested avatar binding. invalidateAll sets a bit
 * that every mask contains, so it forces a full pass.
 */
package cz.obrirel.auth.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;

import cz.obrirel.auth.BR;

/**
 * Bits 0–6 of mDirtyFlags stand for the observed slots (isActive, hasWarning, avatarUrl, the
 * nested avatar binding, userName, isPremium, isAuthorized). Bits 7–9 stand for the variables
 * withDivider, withOpenProfileIcon and viewModel, and bit 10 (0x400) stands for a full
 * invalidation. Bits 11–16 are only ever set on the local copy inside executeBindings.
 */
public class ListAccountBindingImpl extends ListAccountBinding  {

    /**
     * Describes one include: the container at binding index 1 hosts the widget_user_avatar layout,
     * whose binding lands at index 6. The size 7 matches the seven mapped slots.
     */
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    static {
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(7);
        sIncludes.setIncludes(1, 
            new String[] {"widget_user_avatar"},
            new int[] {6},
            new int[] {cz.obrirel.auth.R.layout.widget_user_avatar});
    }
    // views
    @NonNull
    public final android.view.View mboundView5;

    public ListAccountBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Maps the seven views (indices 0–6) out of root, including the included avatar layout,
        // into one array that the private constructor unpacks by index.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, null));
    }
    private ListAccountBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The count 7 reserves local observer slots 0–6, the same ids that onFieldChange switches
        // on. Index 3 becomes accountName, 4 openProfileIcon, 6 the avatar binding and 2 userName.
        super(bindingComponent, root, 7
            , (android.widget.TextView) bindings[3]
            , (android.widget.ImageView) bindings[4]
            , (cz.obrirel.auth.databinding.WidgetUserAvatarBinding) bindings[6]
            , (android.widget.TextView) bindings[2]
            );
        // Clears the tags on each mapped view once it is held in a field, so they no longer carry
        // the layout's binding markers.
        this.accountName.setTag(null);
        ((android.widget.LinearLayout) bindings[0]).setTag(null);
        ((androidx.constraintlayout.widget.ConstraintLayout) bindings[1]).setTag(null);
        this.mboundView5 = (android.view.View) bindings[5];
        this.mboundView5.setTag(null);
        this.openProfileIcon.setTag(null);
        // Attaches the included avatar binding to this one as its container, so the two are
        // handled together.
        setContainedBinding(this.userAvatar);
        this.userName.setTag(null);
        setRootTag(root);
        // Marks everything dirty and schedules the first bind, so the views show values even
        // before any setter is called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites rather than ORs. Bit 0x400 is part of every mask tested in
                // executeBindings, so a single bit is enough to recompute and rewrite every view.
                mDirtyFlags = 0x400L;
        }
        // The nested binding keeps its own dirty flags, so it must be invalidated separately for
        // its views to be rewritten too.
        userAvatar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Bindings are still pending while the nested avatar binding has unapplied changes, even
        // when this binding's own flags are zero.
        if (userAvatar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns false for a variable id this layout does not declare. The two flag variables are
        // unboxed by the cast, so they must be non-null Booleans.
        boolean variableSet = true;
        if (BR.withDivider == variableId) {
            setWithDivider((boolean) variable);
        }
        else if (BR.withOpenProfileIcon == variableId) {
            setWithOpenProfileIcon((boolean) variable);
        }
        else if (BR.viewModel == variableId) {
            setViewModel((cz.obrirel.auth.app.accountdialog.viewmodel.AccountViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setWithDivider(boolean WithDivider) {
        // All three setters follow the same order: store the value, set its dirty bit under the
        // lock, notify listeners, then request a rebind that eventually runs executeBindings.
        this.mWithDivider = WithDivider;
        synchronized(this) {
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(BR.withDivider);
        super.requestRebind();
    }
    @Override
    public void setWithOpenProfileIcon(boolean WithOpenProfileIcon) {
        this.mWithOpenProfileIcon = WithOpenProfileIcon;
        synchronized(this) {
            mDirtyFlags |= 0x100L;
        }
        notifyPropertyChanged(BR.withOpenProfileIcon);
        super.requestRebind();
    }
    @Override
    public void setViewModel(@Nullable cz.obrirel.auth.app.accountdialog.viewmodel.AccountViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x200L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        // Hands the same owner to the nested binding, so the observers on both bindings follow one
        // lifecycle.
        super.setLifecycleOwner(lifecycleOwner);
        userAvatar.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot number passed to the updateLiveDataRegistration and
        // updateStateFlowRegistration calls in executeBindings. Each case turns a change in that
        // slot into its dirty bit. Unknown slots return false, and no rebind follows.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelIsActive((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeViewModelHasWarning((kotlinx.coroutines.flow.StateFlow<java.lang.Boolean>) object, fieldId);
            case 2 :
                return onChangeViewModelAvatarUrl((kotlinx.coroutines.flow.StateFlow<java.lang.String>) object, fieldId);
            case 3 :
                return onChangeUserAvatar((cz.obrirel.auth.databinding.WidgetUserAvatarBinding) object, fieldId);
            case 4 :
                return onChangeViewModelUserName((kotlinx.coroutines.flow.StateFlow<java.lang.String>) object, fieldId);
            case 5 :
                return onChangeViewModelIsPremium((kotlinx.coroutines.flow.StateFlow<java.lang.Boolean>) object, fieldId);
            case 6 :
                return onChangeViewModelIsAuthorized((kotlinx.coroutines.flow.StateFlow<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelIsActive(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelIsActive, int fieldId) {
        // Only a change of the whole value (BR._all) marks the slot dirty. Any other field id is
        // ignored and reported as unhandled.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelHasWarning(kotlinx.coroutines.flow.StateFlow<java.lang.Boolean> ViewModelHasWarning, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelAvatarUrl(kotlinx.coroutines.flow.StateFlow<java.lang.String> ViewModelAvatarUrl, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeUserAvatar(cz.obrirel.auth.databinding.WidgetUserAvatarBinding UserAvatar, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelUserName(kotlinx.coroutines.flow.StateFlow<java.lang.String> ViewModelUserName, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelIsPremium(kotlinx.coroutines.flow.StateFlow<java.lang.Boolean> ViewModelIsPremium, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelIsAuthorized(kotlinx.coroutines.flow.StateFlow<java.lang.Boolean> ViewModelIsAuthorized, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Copies the flags and zeroes them atomically. A change that arrives while binding sets
        // fresh bits and triggers another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Reads each variable once, so the whole pass works from one consistent set of values even
        // if a setter runs concurrently.
        boolean withDivider = mWithDivider;
        boolean withOpenProfileIcon = mWithOpenProfileIcon;
        cz.obrirel.auth.app.accountdialog.viewmodel.AccountViewModel viewModel = mViewModel;
        int withDividerViewVISIBLEViewGONE = 0;
        int withOpenProfileIconViewVISIBLEViewGONE = 0;
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelIsActive = null;
        boolean viewModelIsActiveGetValue = false;
        kotlinx.coroutines.flow.StateFlow<java.lang.Boolean> viewModelHasWarning = null;
        java.lang.Boolean viewModelHasWarningGetValue = null;
        java.lang.String viewModelAccountName = null;
        kotlinx.coroutines.flow.StateFlow<java.lang.String> viewModelUserName = null;
        java.lang.String viewModelUserNameGetValue = null;
        boolean viewModelAccountNameEqualsViewModelUserName = false;
        int viewModelAccountNameEqualsViewModelUserNameViewGONEViewVISIBLE = 0;
        kotlinx.coroutines.flow.StateFlow<java.lang.String> viewModelAvatarUrl = null;
        java.lang.String viewModelAvatarUrlGetValue = null;
        kotlinx.coroutines.flow.StateFlow<java.lang.Boolean> viewModelIsPremium = null;
        java.lang.Boolean viewModelIsPremiumGetValue = null;
        kotlinx.coroutines.flow.StateFlow<java.lang.Boolean> viewModelIsAuthorized = null;
        java.lang.Boolean viewModelIsAuthorizedGetValue = null;

        // 0x480 combines the withDivider bit with the full-invalidation bit. Example: after
        // setWithDivider(false), dirtyFlags is 0x80, 0x80 & 0x480 is nonzero, and the divider gets
        // GONE. The view-model block is skipped because 0x80 & 0x677 is 0.
        if ((dirtyFlags & 0x480L) != 0) {
            // read withDivider ? View.VISIBLE : View.GONE
            withDividerViewVISIBLEViewGONE = withDivider ? android.view.View.VISIBLE : android.view.View.GONE;
            if((dirtyFlags & 0x480L) != 0) {
                if(withDivider) {
                        dirtyFlags |= 0x4000L;
                }
                else {
                        dirtyFlags |= 0x2000L;
                }
            }
        }
        if ((dirtyFlags & 0x500L) != 0) {
            // read withOpenProfileIcon ? View.VISIBLE : View.GONE
            withOpenProfileIconViewVISIBLEViewGONE = withOpenProfileIcon ? android.view.View.VISIBLE : android.view.View.GONE;
            if((dirtyFlags & 0x500L) != 0) {
                if(withOpenProfileIcon) {
                        dirtyFlags |= 0x10000L;
                }
                else {
                        dirtyFlags |= 0x8000L;
                }
            }
        }
        // 0x677 is any view-model slot (the nested binding's bit 0x8 is excluded), a new view
        // model or a full invalidation. Inside, each sub-mask adds 0x600 (viewModel or invalidate)
        // to one slot's bit.
        if ((dirtyFlags & 0x677L) != 0) {


            if ((dirtyFlags & 0x601L) != 0) {

                    // With a null view model, every source stays null, so text is cleared and the
                    // boolean results fall back to false.
                    if (viewModel != null) {
                        // read ViewModel.isActive
                        viewModelIsActive = viewModel.isActive();
                    }
                    // Re-points slot 0 at the current view model's LiveData, so that after the
                    // view model is replaced, only the new source triggers
                    // onChangeViewModelIsActive.
                    updateLiveDataRegistration(0, viewModelIsActive);


                if (viewModelIsActive != null) {
                    // read ViewModel.isActive.getValue()
                    viewModelIsActiveGetValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelIsActive.getValue());
                }
            }
            if ((dirtyFlags & 0x602L) != 0) {

                    if (viewModel != null) {
                        // read ViewModel.hasWarning
                        viewModelHasWarning = viewModel.getHasWarning();
                    }
                    androidx.databinding.ViewDataBindingKtx.updateStateFlowRegistration(this, 1, viewModelHasWarning);


                if (viewModelHasWarning != null) {
                    // read ViewModel.hasWarning.getValue()
                    viewModelHasWarningGetValue = viewModelHasWarning.getValue();
                }
            }
            // accountName is read here together with userName because the visibility of
            // accountName depends on comparing the two.
            if ((dirtyFlags & 0x610L) != 0) {

                    if (viewModel != null) {
                        // read ViewModel.accountName
                        viewModelAccountName = viewModel.getAccountName();
                        // read ViewModel.userName
                        viewModelUserName = viewModel.getUserName();
                    }
                    androidx.databinding.ViewDataBindingKtx.updateStateFlowRegistration(this, 4, viewModelUserName);


                if (viewModelUserName != null) {
                    // read ViewModel.userName.getValue()
                    viewModelUserNameGetValue = viewModelUserName.getValue();
                }


                // read ViewModel.accountName.equals(ViewModel.userName.getValue())
                if (viewModelAccountName != null) {
                    // A null accountName leaves the result false, which keeps accountName VISIBLE.
                    // Example: accountName "x" and user name "x" give true and GONE, while "x" and
                    // "y" give VISIBLE.
                    viewModelAccountNameEqualsViewModelUserName = viewModelAccountName.equals(viewModelUserNameGetValue);
                }
            if((dirtyFlags & 0x610L) != 0) {
                if(viewModelAccountNameEqualsViewModelUserName) {
                        dirtyFlags |= 0x1000L;
                }
                else {
                        dirtyFlags |= 0x800L;
                }
            }


                // read ViewModel.accountName.equals(ViewModel.userName.getValue()) ? View.GONE : View.VISIBLE
                viewModelAccountNameEqualsViewModelUserNameViewGONEViewVISIBLE = viewModelAccountNameEqualsViewModelUserName ? android.view.View.GONE : android.view.View.VISIBLE;
            }
            if ((dirtyFlags & 0x604L) != 0) {

                    if (viewModel != null) {
                        // read ViewModel.avatarUrl
                        viewModelAvatarUrl = viewModel.getAvatarUrl();
                    }
                    androidx.databinding.ViewDataBindingKtx.updateStateFlowRegistration(this, 2, viewModelAvatarUrl);


                if (viewModelAvatarUrl != null) {
                    // read ViewModel.avatarUrl.getValue()
                    viewModelAvatarUrlGetValue = viewModelAvatarUrl.getValue();
                }
            }
            if ((dirtyFlags & 0x620L) != 0) {

                    if (viewModel != null) {
                        // read ViewModel.isPremium
                        viewModelIsPremium = viewModel.isPremium();
                    }
                    androidx.databinding.ViewDataBindingKtx.updateStateFlowRegistration(this, 5, viewModelIsPremium);


                if (viewModelIsPremium != null) {
                    // read ViewModel.isPremium.getValue()
                    viewModelIsPremiumGetValue = viewModelIsPremium.getValue();
                }
            }
            if ((dirtyFlags & 0x640L) != 0) {

                    if (viewModel != null) {
                        // read ViewModel.isAuthorized
                        viewModelIsAuthorized = viewModel.isAuthorized();
                    }
                    androidx.databinding.ViewDataBindingKtx.updateStateFlowRegistration(this, 6, viewModelIsAuthorized);


                if (viewModelIsAuthorized != null) {
                    // read ViewModel.isAuthorized.getValue()
                    viewModelIsAuthorizedGetValue = viewModelIsAuthorized.getValue();
                }
            }
        }
        // accountName is a plain value with no observer slot. Its text is rewritten only when the
        // view model is set or everything is invalidated.
        if ((dirtyFlags & 0x600L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.accountName, viewModelAccountName);
        }
        // userName changes re-run the comparison, so the visibility of accountName and the
        // userName text are written together.
        if ((dirtyFlags & 0x610L) != 0) {

            this.accountName.setVisibility(viewModelAccountNameEqualsViewModelUserNameViewGONEViewVISIBLE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.userName, viewModelUserNameGetValue);
        }
        if ((dirtyFlags & 0x480L) != 0) {

            this.mboundView5.setVisibility(withDividerViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x500L) != 0) {

            this.openProfileIcon.setVisibility(withOpenProfileIconViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x604L) != 0) {

            // The nested setters only record values and mark the avatar binding dirty. Its views
            // change when executeBindingsOn runs below.
            this.userAvatar.setAvatarImageUrl(viewModelAvatarUrlGetValue);
        }
        if ((dirtyFlags & 0x640L) != 0) {

            this.userAvatar.setIsAuthorized(viewModelIsAuthorizedGetValue);
        }
        if ((dirtyFlags & 0x620L) != 0) {

            this.userAvatar.setIsPremium(viewModelIsPremiumGetValue);
        }
        if ((dirtyFlags & 0x602L) != 0) {

            this.userAvatar.setHasWarning(viewModelHasWarningGetValue);
        }
        if ((dirtyFlags & 0x601L) != 0) {

            // The isActive value, already unboxed to false when null, decides whether userName is
            // shown bold.
            cz.obrirel.auth.widget.ViewExtenstionsKt.setBold(this.userName, viewModelIsActiveGetValue);
        }
        // Runs the nested avatar binding's pending work after its inputs have been set above, in
        // the same pass.
        executeBindingsOn(userAvatar);
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.isActive
        flag 1 (0x2L): viewModel.hasWarning
        flag 2 (0x4L): viewModel.avatarUrl
        flag 3 (0x8L): userAvatar
        flag 4 (0x10L): viewModel.userName
        flag 5 (0x20L): viewModel.isPremium
        flag 6 (0x40L): viewModel.isAuthorized
        flag 7 (0x80L): withDivider
        flag 8 (0x100L): withOpenProfileIcon
        flag 9 (0x200L): viewModel
        flag 10 (0x400L): null
        flag 11 (0x800L): viewModel.accountName.equals(viewModel.userName.getValue()) ? View.GONE : View.VISIBLE
        flag 12 (0x1000L): viewModel.accountName.equals(viewModel.userName.getValue()) ? View.GONE : View.VISIBLE
        flag 13 (0x2000L): withDivider ? View.VISIBLE : View.GONE
        flag 14 (0x4000L): withDivider ? View.VISIBLE : View.GONE
        flag 15 (0x8000L): withOpenProfileIcon ? View.VISIBLE : View.GONE
        flag 16 (0x10000L): withOpenProfileIcon ? View.VISIBLE : View.GONE
    flag mapping end*/
}

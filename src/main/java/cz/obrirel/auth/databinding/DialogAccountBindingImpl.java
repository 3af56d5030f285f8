/*
 * Keeps the account dialog's views in step with an AccountDialogViewModel. The loading flag, the
 * active account held in LiveData, and that account's authorized and warning StateFlows decide
 * which buttons, messages and lists are visible. setViewModel, invalidateAll and the onChange
 * handlers only set bits in mDirtyFlags under the object lock and ask for a rebind.
 * executeBindings later takes and clears those bits, re-reads the observables, re-registers
 * listeners on them and sets only the views whose inputs changed. The included list_account
 * binding gets the active account, the lifecycle owner, invalidations and a pending-binding pass
 * at the end of each run.
 */
package cz.obrirel.auth.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewDataBindingKtx;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.google.android.material.button.MaterialButton;

import cz.obrirel.auth.BR;
import cz.obrirel.auth.R;
import cz.obrirel.auth.app.accountdialog.viewmodel.AccountDialogViewModel;
import cz.obrirel.auth.app.accountdialog.viewmodel.AccountViewModel;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;

/**
 * Bits 0x1 to 0x20 of mDirtyFlags mark the six observable slots: 0x1 warning flow, 0x2 loading
 * flow, 0x4 and 0x20 the authorized flow, 0x8 the active-account LiveData, 0x10 the included
 * binding. 0x40 marks a new view model and 0x80 a full invalidation. Higher bits are set only
 * inside executeBindings, to record which side of each condition was taken.
 */
public class DialogAccountBindingImpl extends DialogAccountBinding {

    /**
     * Sixteen binding slots; the view at slot 1 hosts the list_account include, whose binding is
     * stored at slot 12.
     */
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(16);
        sIncludes.setIncludes(1, 
            new String[] {"list_account"},
            new int[] {12},
            new int[] {R.layout.list_account});
        // Views with ids but no expressions get slots 13 to 15, so mapBindings can hand them to
        // the base class.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.logoImage, 13);
        sViewsWithIds.put(R.id.closeButton, 14);
        sViewsWithIds.put(R.id.activeAccountButtons, 15);
    }
    /**
     * The progress bar at slot 11, made visible only while accounts are loading.
     */
    @NonNull
    public final ProgressBar loadingProgressBar;

    /**
     * mapBindings walks the inflated tree once and fills a 16-entry array indexed as in the tables
     * above.
     */
    public DialogAccountBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    private DialogAccountBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 6 is the number of local observable slots, matching ids 0 to 5 in onFieldChange.
        super(bindingComponent, root, 6
            , (ScrollView) bindings[0]
            , (View) bindings[8]
            , (ListAccountBinding) bindings[12]
            , (LinearLayout) bindings[15]
            , (LinearLayout) bindings[10]
            , (ImageButton) bindings[14]
            , (LinearLayout) bindings[2]
            , (MaterialButton) bindings[7]
            , (MaterialButton) bindings[6]
            , (ImageView) bindings[13]
            , (LinearLayout) bindings[9]
            , (MaterialButton) bindings[5]
            , (TextView) bindings[3]
            , (MaterialButton) bindings[4]
            );
        // Tags are cleared once mapBindings has used them to locate each view.
        this.accountDialog.setTag(null);
        this.accountListDivider.setTag(null);
        // Links the included binding, so its changes arrive here as local field 4.
        setContainedBinding(this.activeAccount);
        this.addAccount.setTag(null);
        this.customAccountActions.setTag(null);
        this.logOutButton.setTag(null);
        this.logOutUnauthrorizedButton.setTag(null);
        ((ConstraintLayout) bindings[1]).setTag(null);
        this.loadingProgressBar = (ProgressBar) bindings[11];
        this.loadingProgressBar.setTag(null);
        this.otherAccounts.setTag(null);
        this.reloginButton.setTag(null);
        this.unauthorizedMessage.setTag(null);
        this.warningButton.setTag(null);
        setRootTag(root);
        // Schedules the first full bind; the views keep their layout defaults until
        // executeBindings runs.
        invalidateAll();
    }

    /**
     * Replaces all dirty bits with 0x80, which every view-setting mask in executeBindings
     * contains, so the next pass recomputes everything; the included binding is invalidated too.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x80L;
        }
        activeAccount.invalidateAll();
        requestRebind();
    }

    /**
     * Reports pending work while any dirty bit is set here or the included binding still has work
     * of its own.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (activeAccount.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * Only BR.viewModel is accepted; any other id returns false and leaves the binding unchanged.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setViewModel((AccountDialogViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Sets bit 0x40 even when the same model is passed again, so on the next pass every view
     * except the included row's divider flag is recomputed.
     */
    @Override
    public void setViewModel(@Nullable AccountDialogViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    /**
     * Passes the owner on to the included binding as well; LiveData registered by a binding is
     * observed through this owner.
     */
    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        activeAccount.setLifecycleOwner(lifecycleOwner);
    }

    /**
     * Routes a change on local slot n to its handler; the slot numbers are those passed to the
     * registration calls in executeBindings. Unknown slots return false, so no rebind is
     * requested.
     */
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelHasWarning((StateFlow<Boolean>) object, fieldId);
            case 1 :
                return onChangeViewModelIsLoadingAccounts((MutableStateFlow<Boolean>) object, fieldId);
            case 2 :
                return onChangeViewModelIsAuthorized((StateFlow<Boolean>) object, fieldId);
            case 3 :
                return onChangeViewModelActiveAccount((MutableLiveData<AccountViewModel>) object, fieldId);
            case 4 :
                return onChangeActiveAccount((ListAccountBinding) object, fieldId);
            case 5 :
                return onChangeViewModelIsAuthorized1((StateFlow<Boolean>) object, fieldId);
        }
        return false;
    }
    /**
     * Each handler reacts only to BR._all, the id used when the whole observed value changes, by
     * setting its slot's bit; returning true makes the base class request a rebind. Any other
     * field id is ignored.
     */
    private boolean onChangeViewModelHasWarning(StateFlow<Boolean> ViewModelHasWarning, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelIsLoadingAccounts(MutableStateFlow<Boolean> ViewModelIsLoadingAccounts, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelIsAuthorized(StateFlow<Boolean> ViewModelIsAuthorized, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelActiveAccount(MutableLiveData<AccountViewModel> ViewModelActiveAccount, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x10 appears in none of the masks of executeBindings, so a change inside the included
     * binding sets no view here; it only schedules a pass whose closing executeBindingsOn runs the
     * child.
     */
    private boolean onChangeActiveAccount(ListAccountBinding ActiveAccount, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    /**
     * The authorized flow is registered under two slots. Bit 0x20 feeds the relogin,
     * custom-actions, unauthorized-logout and profile-icon logic. Bit 0x4 from slot 2 feeds the
     * row's enabled state and the logout button.
     */
    private boolean onChangeViewModelIsAuthorized1(StateFlow<Boolean> ViewModelIsAuthorized1, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    /**
     * Works in three stages: read inputs and register listeners, combine them into visibilities
     * while tagging branch bits, then set each view whose mask matches.
     */
    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Taking and clearing the bits under the lock means a change that lands during this pass
        // sets fresh bits and leads to another pass, rather than being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        AccountDialogViewModel viewModel = mViewModel;
        Boolean viewModelHasWarningGet = null;
        AccountViewModel viewModelActiveAccountGetValue;
        boolean viewModelIsLoadingAccountsBoolean;
        boolean notLoadingAccounts;
        StateFlow<Boolean> viewModelIsAuthorized;
        Boolean viewModelIsAuthorizedGet;
        boolean viewModelIsAuthorized1Boolean;
        boolean viewModelIsAuthorizedActiveAccount;
        boolean notAuthorized;
        int loadingIndicatorVisibility;
        int accountsVisibility;
        // 0xef is every input bit except 0x10, so the view model's observables are re-read only
        // when one of them or the model itself changed.
        if ((dirtyFlags & 0xefL) != 0) {
            MutableStateFlow<Boolean> viewModelIsLoadingAccounts;
            LiveData<AccountViewModel> viewModelActiveAccount;
            if (viewModel != null) {
                viewModelIsLoadingAccounts = viewModel.isLoadingAccounts();
                viewModelActiveAccount = viewModel.getActiveAccount();
            } else {
                viewModelActiveAccount = null;
                viewModelIsLoadingAccounts = null;
            }
            // Registering again on each pass moves the listener to whatever flow the current model
            // returns; a null argument drops the old listener for that slot.
            ViewDataBindingKtx.updateStateFlowRegistration(this, 1, viewModelIsLoadingAccounts);
            updateLiveDataRegistration(3, viewModelActiveAccount);
            Boolean viewModelIsLoadingAccountsGet = viewModelIsLoadingAccounts != null ? viewModelIsLoadingAccounts.getValue() : null;
            if (viewModelActiveAccount != null) {
                viewModelActiveAccountGetValue = viewModelActiveAccount.getValue();
            } else {
                viewModelActiveAccountGetValue = null;
            }
            // safeUnbox turns null into false, so a missing model or an empty value reads as not
            // loading, not authorized and without warning.
            viewModelIsLoadingAccountsBoolean = ViewDataBinding.safeUnbox(viewModelIsLoadingAccountsGet);
            // Bits from 0x100 upward record which branch each condition took during this pass;
            // later checks such as 0x200004000L and 0x4000000L read them back to decide whether an
            // extra observable must be fetched.
            if((dirtyFlags & 0xeaL) != 0) {
                dirtyFlags |= viewModelIsLoadingAccountsBoolean ? 0x200L : 0x100L;
            }
            if((dirtyFlags & 0xc2L) != 0) {
                if(viewModelIsLoadingAccountsBoolean) {
                        dirtyFlags |= 0x800L;
                        dirtyFlags |= 0x20000L;
                }
                else {
                        dirtyFlags |= 0x400L;
                        dirtyFlags |= 0x10000L;
                }
            }
            if((dirtyFlags & 0xcfL) != 0) {
                    if(viewModelIsLoadingAccountsBoolean) {
                            dirtyFlags |= 0x8000000L;
                    }
                    else {
                            dirtyFlags |= 0x4000000L;
                    }
            }
            if((dirtyFlags & 0xebL) != 0) {
                notLoadingAccounts = !viewModelIsLoadingAccountsBoolean;
                if((dirtyFlags & 0xeaL) != 0) {
                    dirtyFlags |= notLoadingAccounts ? 0x80000L : 0x40000L;
                }
                if((dirtyFlags & 0xcbL) != 0) {
                    dirtyFlags |= notLoadingAccounts ? 0x200000000L : 0x100000000L;
                }
            } else {
                notLoadingAccounts = false;
            }
            if((dirtyFlags & 0xc2L) != 0) {
                // the progress bar shows while loading, the account list is kept in place but hidden
                loadingIndicatorVisibility = viewModelIsLoadingAccountsBoolean ? View.VISIBLE : View.GONE;
                accountsVisibility = viewModelIsLoadingAccountsBoolean ? View.INVISIBLE : View.VISIBLE;
            } else {
                loadingIndicatorVisibility = 0;
                accountsVisibility = 0;
            }
            // Slot 2 is fetched only when the model, the active account or this flow changed.
            if((dirtyFlags & 0xccL) != 0) {
                if(viewModelActiveAccountGetValue != null) {
                    viewModelIsAuthorized = viewModelActiveAccountGetValue.isAuthorized();
                } else {
                    viewModelIsAuthorized = null;
                }
                ViewDataBindingKtx.updateStateFlowRegistration(this, 2, viewModelIsAuthorized);
                if(viewModelIsAuthorized != null) {
                    viewModelIsAuthorizedGet = viewModelIsAuthorized.getValue();
                } else {
                    viewModelIsAuthorizedGet = null;
                }
                viewModelIsAuthorized1Boolean = ViewDataBinding.safeUnbox(viewModelIsAuthorizedGet);
            } else {
                viewModelIsAuthorized1Boolean = false;
                viewModelIsAuthorized = null;
                viewModelIsAuthorizedGet = null;
            }
            // Several later views need the authorization state, so it is read under 0xeb and
            // registered as slot 5; notAuthorized later feeds the unauthorized logout button.
            long authorizedDirtyFlags = dirtyFlags & 0xebL;
            if(authorizedDirtyFlags != 0) {
                StateFlow<Boolean> viewModelIsAuthorized1;
                if(viewModelActiveAccountGetValue != null) {
                    viewModelIsAuthorized1 = viewModelActiveAccountGetValue.isAuthorized();
                } else {
                    viewModelIsAuthorized1 = null;
                }
                ViewDataBindingKtx.updateStateFlowRegistration(this, 5, viewModelIsAuthorized1);
                viewModelIsAuthorizedActiveAccount = ViewDataBinding.safeUnbox(viewModelIsAuthorized1 != null ? viewModelIsAuthorized1.getValue() : null);
                notAuthorized = !viewModelIsAuthorizedActiveAccount;
                if(authorizedDirtyFlags != 0) {
                    dirtyFlags |= notAuthorized ? 0x8000L : 0x4000L;
                }
            } else {
                viewModelIsAuthorizedActiveAccount = false;
                notAuthorized = false;
            }
        } else {
            viewModelIsLoadingAccountsBoolean = false;
            notLoadingAccounts = false;
            viewModelIsAuthorizedActiveAccount = false;
            notAuthorized = false;
            viewModelIsAuthorized1Boolean = false;
            loadingIndicatorVisibility = 0;
            accountsVisibility = 0;
            viewModelActiveAccountGetValue = null;
            viewModelIsAuthorized = null;
            viewModelIsAuthorizedGet = null;
        }
        // Example: loading gives loadingOrAuthorized true, so relogin and custom actions are both
        // GONE; loaded and authorized gives relogin GONE and custom actions VISIBLE; loaded and
        // not authorized gives relogin VISIBLE and custom actions GONE.
        long reloginDirtyFlags = dirtyFlags & 0xeaL;
        int viewModelCustomAccountActionsBooleanViewVISIBLEViewGONE;
        int viewModelReloginButtonBooleanViewVISIBLEViewGONE;
        if (reloginDirtyFlags != 0) {
            boolean loadingOrAuthorized = viewModelIsLoadingAccountsBoolean ? true : viewModelIsAuthorizedActiveAccount;
            boolean loadedAndAuthorized = notLoadingAccounts ? viewModelIsAuthorizedActiveAccount : false;
            if(reloginDirtyFlags != 0) {
                dirtyFlags |= loadingOrAuthorized ? 0x80000000L : 0x40000000L;
            }
            if((dirtyFlags & 0xeaL) != 0) {
                dirtyFlags |= loadedAndAuthorized ? 0x2000L : 0x1000L;
            }
            viewModelReloginButtonBooleanViewVISIBLEViewGONE = loadingOrAuthorized ? View.GONE : View.VISIBLE;
            viewModelCustomAccountActionsBooleanViewVISIBLEViewGONE = loadedAndAuthorized ? View.VISIBLE : View.GONE;
        } else {
            viewModelReloginButtonBooleanViewVISIBLEViewGONE = 0;
            viewModelCustomAccountActionsBooleanViewVISIBLEViewGONE = 0;
        }
        StateFlow<Boolean> viewModelHasWarning;
        boolean viewModelHasWarningBoolean;
        // The warning flow is read here only when accounts are not loading (0x200000000L, set by
        // the 0xcb test) or the account is authorized (0x4000L); otherwise the value stays false.
        if ((dirtyFlags & 0x200004000L) != 0) {
            if(viewModelActiveAccountGetValue != null) {
                viewModelHasWarning = viewModelActiveAccountGetValue.getHasWarning();
            } else {
                viewModelHasWarning = null;
            }
            ViewDataBindingKtx.updateStateFlowRegistration(this, 0, viewModelHasWarning);
            if(viewModelHasWarning != null) {
                viewModelHasWarningGet = viewModelHasWarning.getValue();
            }
            viewModelHasWarningBoolean = ViewDataBinding.safeUnbox(viewModelHasWarningGet);
        } else {
            viewModelHasWarningBoolean = false;
            viewModelHasWarning = null;
        }
        boolean hideLogOut;
        // 0x4000000L was set only when not loading, so isAuthorized is re-read for the logout
        // button only then; while loading, hideLogOut is forced true below anyway.
        if ((dirtyFlags & 0x4000000L) != 0) {
            if(viewModelActiveAccountGetValue != null) {
                viewModelIsAuthorized = viewModelActiveAccountGetValue.isAuthorized();
            }
            ViewDataBindingKtx.updateStateFlowRegistration(this, 2, viewModelIsAuthorized);
            viewModelIsAuthorized1Boolean = ViewDataBinding.safeUnbox(viewModelIsAuthorized != null ? viewModelIsAuthorized.getValue() : viewModelIsAuthorizedGet);
            hideLogOut = !viewModelIsAuthorized1Boolean;
        } else {
            hideLogOut = false;
        }
        long unauthorizedDirtyFlags = dirtyFlags & 0xebL;
        boolean notAuthorizedOrWarning;
        if (unauthorizedDirtyFlags != 0) {
            // True when the account is not authorized or has a warning; it gates the unauthorized
            // logout button.
            notAuthorizedOrWarning = notAuthorized ? true : viewModelHasWarningBoolean;
            if(unauthorizedDirtyFlags != 0) {
                dirtyFlags |= notAuthorizedOrWarning ? 0x2000000L : 0x1000000L;
            }
        } else {
            notAuthorizedOrWarning = false;
        }
        // Loading hides the logout button whatever the authorization state.
        long logOutDirtyFlags = dirtyFlags & 0xcfL;
        if (logOutDirtyFlags != 0) {
            if(viewModelIsLoadingAccountsBoolean) {
                hideLogOut = true;
            }
            if(logOutDirtyFlags != 0) {
                if(hideLogOut) {
                        dirtyFlags |= 0x800000L;
                }
                else {
                        dirtyFlags |= 0x400000L;
                }
            }
        } else {
            hideLogOut = false;
        }
        // The warning button shows only when accounts are loaded and the warning flow is true.
        long warningDirtyFlags = dirtyFlags & 0xcbL;
        int warningButtonVisibility;
        if (warningDirtyFlags != 0) {
            boolean showWarning = notLoadingAccounts ? viewModelHasWarningBoolean : false;
            if(warningDirtyFlags != 0) {
                dirtyFlags |= showWarning ? 0x200000L : 0x100000L;
            }
            warningButtonVisibility = showWarning ? View.VISIBLE : View.GONE;
        } else {
            warningButtonVisibility = 0;
        }
        // 0x400000L marks that the logout button is not already hidden, the one case where the
        // warning value decides it, so the flow is fetched here if it was skipped above.
        if ((dirtyFlags & 0x400000L) != 0) {
            if(viewModelActiveAccountGetValue != null) {
                viewModelHasWarning = viewModelActiveAccountGetValue.getHasWarning();
            }
            ViewDataBindingKtx.updateStateFlowRegistration(this, 0, viewModelHasWarning);
            viewModelHasWarningBoolean = ViewDataBinding.safeUnbox(viewModelHasWarning != null ? viewModelHasWarning.getValue() : viewModelHasWarningGet);
        }
        long logOutUnauthorizedDirtyFlags = dirtyFlags & 0xebL;
        int logOutUnauthorizedVisibility;
        if (logOutUnauthorizedDirtyFlags != 0) {
            // notLoadingAccounts is reused as the result: it stays true only when loaded and
            // either unauthorized or warned. Example: loaded, authorized and without warning gives
            // GONE.
            if(!notAuthorizedOrWarning) {
                notLoadingAccounts = false;
            }
            if(logOutUnauthorizedDirtyFlags != 0) {
                dirtyFlags |= notLoadingAccounts ? 0x800000000L : 0x400000000L;
            }
            logOutUnauthorizedVisibility = notLoadingAccounts ? View.VISIBLE : View.GONE;
        } else {
            logOutUnauthorizedVisibility = 0;
        }
        long logOutButtonDirtyFlags = dirtyFlags & 0xcfL;
        int logOutButtonVisibility;
        if (logOutButtonDirtyFlags != 0) {
            // viewModelHasWarningBoolean is reused as "hide the logout button": hidden while
            // loading, when unauthorized, or when a warning is present. Only a loaded, authorized
            // account without warning shows it.
            if(hideLogOut) {
                viewModelHasWarningBoolean = true;
            }
            if(logOutButtonDirtyFlags != 0) {
                dirtyFlags |= viewModelHasWarningBoolean ? 0x20000000L : 0x10000000L;
            }
            logOutButtonVisibility = viewModelHasWarningBoolean ? View.GONE : View.VISIBLE;
        } else {
            logOutButtonVisibility = 0;
        }
        // Each setter below runs only when its mask shares a bit with the snapshot, so views whose
        // inputs did not change are not touched.
        if((dirtyFlags & 0xc2L) != 0) {
            this.accountListDivider.setVisibility(accountsVisibility);
            this.activeAccount.getRoot().setVisibility(accountsVisibility);
            this.addAccount.setVisibility(accountsVisibility);
            this.loadingProgressBar.setVisibility(loadingIndicatorVisibility);
            this.otherAccounts.setVisibility(accountsVisibility);
        }
        if((dirtyFlags & 0xccL) != 0) {
            // The row is disabled when the active account is not authorized or absent.
            this.activeAccount.getRoot().setEnabled(viewModelIsAuthorized1Boolean);
        }
        if((dirtyFlags & 0xc8L) != 0) {
            this.activeAccount.setViewModel(viewModelActiveAccountGetValue);
        }
        // Set only on full invalidation, since the value is constant.
        if((dirtyFlags & 0x80L) != 0) {
            this.activeAccount.setWithDivider(false);
        }
        if((dirtyFlags & 0xe8L) != 0) {
            // The open-profile icon appears only for an authorized active account.
            this.activeAccount.setWithOpenProfileIcon(viewModelIsAuthorizedActiveAccount);
        }
        if((dirtyFlags & 0xeaL) != 0) {
            this.customAccountActions.setVisibility(viewModelCustomAccountActionsBooleanViewVISIBLEViewGONE);
            this.reloginButton.setVisibility(viewModelReloginButtonBooleanViewVISIBLEViewGONE);
            // The unauthorized message shares the relogin button's visibility.
            this.unauthorizedMessage.setVisibility(viewModelReloginButtonBooleanViewVISIBLEViewGONE);
        }
        if((dirtyFlags & 0xcfL) != 0) {
            this.logOutButton.setVisibility(logOutButtonVisibility);
        }
        if((dirtyFlags & 0xebL) != 0) {
            this.logOutUnauthrorizedButton.setVisibility(logOutUnauthorizedVisibility);
        }
        if((dirtyFlags & 0xcbL) != 0) {
            this.warningButton.setVisibility(warningButtonVisibility);
        }
        // Runs the included binding's pending work now, so the row updates in the same pass as the
        // dialog.
        ViewDataBinding.executeBindingsOn(activeAccount);
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
}

/*
 * Implements the avatar widget binding. Four nullable values are turned into an image load plus
 * the visibility of three icons. Each setter stores its value, sets one dirty bit (0x1
 * isAuthorized, 0x2 avatarImageUrl, 0x4 isPremium, 0x8 hasWarning) and requests a rebind.
 * executeBindings then takes and clears those bits and updates only the views whose masks overlap
 * them. Bit 0x10 marks a full invalidation and is part of every mask.
 */
package cz.obrirel.auth.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cz.obrirel.auth.BR;

public class WidgetUserAvatarBindingImpl extends WidgetUserAvatarBinding  {

    public WidgetUserAvatarBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Maps the five views (indices 0–4) with no includes.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, null));
    }
    private WidgetUserAvatarBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Reserves zero observer slots because none of the inputs is observed. Index 2 becomes
        // premiumIcon, 3 unauthorizedIcon, 1 the avatar image and 4 warningIcon.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[4]
            );
        ((androidx.constraintlayout.widget.ConstraintLayout) bindings[0]).setTag(null);
        this.premiumIcon.setTag(null);
        this.unauthorizedIcon.setTag(null);
        this.userAvatar.setTag(null);
        this.warningIcon.setTag(null);
        setRootTag(root);
        // Forces the first full bind so the icons get a defined visibility before any value is
        // set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only bit 0x10 is needed, since every mask in executeBindings includes it.
                mDirtyFlags = 0x10L;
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
        // Returns false for an unknown variable id. Null is accepted for all four values because
        // they are cast to Boolean or String without unboxing.
        boolean variableSet = true;
        if (BR.isAuthorized == variableId) {
            setIsAuthorized((Boolean) variable);
        }
        else if (BR.avatarImageUrl == variableId) {
            setAvatarImageUrl((String) variable);
        }
        else if (BR.isPremium == variableId) {
            setIsPremium((Boolean) variable);
        }
        else if (BR.hasWarning == variableId) {
            setHasWarning((Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setIsAuthorized(@Nullable Boolean IsAuthorized) {
        this.mIsAuthorized = IsAuthorized;
        synchronized(this) {
            // Sets only this value's bit, so the next pass touches only the view that depends on
            // it.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.isAuthorized);
        super.requestRebind();
    }
    @Override
    public void setAvatarImageUrl(@Nullable String AvatarImageUrl) {
        this.mAvatarImageUrl = AvatarImageUrl;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.avatarImageUrl);
        super.requestRebind();
    }
    @Override
    public void setIsPremium(@Nullable Boolean IsPremium) {
        this.mIsPremium = IsPremium;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.isPremium);
        super.requestRebind();
    }
    @Override
    public void setHasWarning(@Nullable Boolean HasWarning) {
        this.mHasWarning = HasWarning;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.hasWarning);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With no observed fields, no change notification can require a rebind here.
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshots and zeroes the flags under the lock, so a setter running during the pass
            // schedules a fresh one instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Boolean isAuthorized = mIsAuthorized;
        java.lang.String avatarImageUrl = mAvatarImageUrl;
        java.lang.Boolean isPremium = mIsPremium;
        java.lang.Boolean hasWarning = mHasWarning;
        boolean safeUnboxIsAuthorized = false;
        int safeUnboxIsAuthorizedViewGONEViewVISIBLE = 0;
        int avatarImageUrlBmAvatarPlaceholder = 0;
        boolean safeUnboxIsPremium = false;
        int safeUnboxIsPremiumViewVISIBLEViewGONE = 0;
        boolean safeUnboxHasWarning = false;
        int safeUnboxHasWarningViewVISIBLEViewGONE = 0;

        // Example: setIsAuthorized(null) leaves dirtyFlags at 0x1, and 0x1 & 0x11 is nonzero.
        // safeUnbox maps null to false, so unauthorizedIcon becomes VISIBLE, the reverse of the
        // other icons.
        if ((dirtyFlags & 0x11L) != 0) {
            // read androidx.databinding.ViewDataBinding.safeUnbox(isAuthorized)
            safeUnboxIsAuthorized = androidx.databinding.ViewDataBinding.safeUnbox(isAuthorized);
            if((dirtyFlags & 0x11L) != 0) {
                if(safeUnboxIsAuthorized) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }
            // read androidx.databinding.ViewDataBinding.safeUnbox(isAuthorized) ? View.GONE : View.VISIBLE
            safeUnboxIsAuthorizedViewGONEViewVISIBLE = safeUnboxIsAuthorized ? android.view.View.GONE : android.view.View.VISIBLE;
        }
        if ((dirtyFlags & 0x12L) != 0) {
            // The placeholder drawable id is only needed when the image is reloaded.
            avatarImageUrlBmAvatarPlaceholder = cz.obrirel.auth.R.drawable.bm_avatar_placeholder;
        }
        // Example: setIsPremium(true) gives dirtyFlags 0x4, and 0x4 & 0x14 is nonzero, so
        // premiumIcon becomes VISIBLE. The unauthorized mask 0x11 does not overlap 0x4, so that
        // icon is left alone.
        if ((dirtyFlags & 0x14L) != 0) {
            // read androidx.databinding.ViewDataBinding.safeUnbox(isPremium)
            safeUnboxIsPremium = androidx.databinding.ViewDataBinding.safeUnbox(isPremium);
            if((dirtyFlags & 0x14L) != 0) {
                if(safeUnboxIsPremium) {
                        dirtyFlags |= 0x100L;
                }
                else {
                        dirtyFlags |= 0x80L;
                }
            }
            // read androidx.databinding.ViewDataBinding.safeUnbox(isPremium) ? View.VISIBLE : View.GONE
            safeUnboxIsPremiumViewVISIBLEViewGONE = safeUnboxIsPremium ? android.view.View.VISIBLE : android.view.View.GONE;
        }
        if ((dirtyFlags & 0x18L) != 0) {
            // read androidx.databinding.ViewDataBinding.safeUnbox(hasWarning)
            safeUnboxHasWarning = androidx.databinding.ViewDataBinding.safeUnbox(hasWarning);
            if((dirtyFlags & 0x18L) != 0) {
                if(safeUnboxHasWarning) {
                        dirtyFlags |= 0x400L;
                }
                else {
                        dirtyFlags |= 0x200L;
                }
            }
            // read androidx.databinding.ViewDataBinding.safeUnbox(hasWarning) ? View.VISIBLE : View.GONE
            safeUnboxHasWarningViewVISIBLEViewGONE = safeUnboxHasWarning ? android.view.View.VISIBLE : android.view.View.GONE;
        }
        if ((dirtyFlags & 0x14L) != 0) {

            this.premiumIcon.setVisibility(safeUnboxIsPremiumViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x11L) != 0) {

            this.unauthorizedIcon.setVisibility(safeUnboxIsAuthorizedViewGONEViewVISIBLE);
        }
        if ((dirtyFlags & 0x12L) != 0) {

            // Passes the URL as stored, which may be null, together with the placeholder resource
            // to the loadImageUrl extension.
            cz.obrirel.auth.widget.ViewExtenstionsKt.loadImageUrl(this.userAvatar, avatarImageUrl, avatarImageUrlBmAvatarPlaceholder);
        }
        if ((dirtyFlags & 0x18L) != 0) {

            // The warning icon shows only for a true value; null and false both hide it.
            this.warningIcon.setVisibility(safeUnboxHasWarningViewVISIBLEViewGONE);
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): isAuthorized
        flag 1 (0x2L): avatarImageUrl
        flag 2 (0x4L): isPremium
        flag 3 (0x8L): hasWarning
        flag 4 (0x10L): null
        flag 5 (0x20L): androidx.databinding.ViewDataBinding.safeUnbox(isAuthorized) ? View.GONE : View.VISIBLE
        flag 6 (0x40L): androidx.databinding.ViewDataBinding.safeUnbox(isAuthorized) ? View.GONE : View.VISIBLE
        flag 7 (0x80L): androidx.databinding.ViewDataBinding.safeUnbox(isPremium) ? View.VISIBLE : View.GONE
        flag 8 (0x100L): androidx.databinding.ViewDataBinding.safeUnbox(isPremium) ? View.VISIBLE : View.GONE
        flag 9 (0x200L): androidx.databinding.ViewDataBinding.safeUnbox(hasWarning) ? View.VISIBLE : View.GONE
        flag 10 (0x400L): androidx.databinding.ViewDataBinding.safeUnbox(hasWarning) ? View.VISIBLE : View.GONE
    flag mapping end*/
}

/*
 * Shows a user's avatar as initials or a placeholder icon, with a remote image loaded by Glide on
 * top and a crown for premium users. Colors and placeholder drawables come from styled attributes
 * with defaults and are applied once in init. Both setUser overloads lead into bindAvatar, which
 * also calls loadUserProfile to refresh the profile through SznUserProvider in the host activity's
 * lifecycleScope. When the host activity is a LifecycleOwner, the view registers itself as that
 * lifecycle's observer. On each resume it then refreshes the profile and observes the provider's
 * user and profile LiveData.
 */
package cz.obrirel.cns.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy

import cz.obrirel.auth.profile.UserInfo
import cz.obrirel.cns.R
import cz.obrirel.cns.databinding.UserAvatarLayoutBinding
import cz.obrirel.common.user.SznUserProvider
import cz.obrirel.common.user.model.SznUserProfile
import cz.obrirel.common.util.CommonUtil
import cz.obrirel.common.util.kexts.getActivity

import kotlinx.coroutines.launch

import java.util.Locale
import unnamed.UserLiveDataObserver

/**
 * Used for drawing user information - avatar, crown.
 * Information are set from user provider
 */
class UserAvatarImageLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : FrameLayout(context, attrs, defStyleAttr),
        DefaultLifecycleObserver {

    private val binding: UserAvatarLayoutBinding
    var avatarBgColor: Int
    var avatarTint: Int
    var crownFrameColor: Int
    var avatarResId: Int
    var avatarPhoneResId: Int
    var provider: SznUserProvider
    /**
     * The second argument tells the two instances apart: 0 is used with userLD and 1 with
     * userProfileLD in onResume.
     */
    private val userObserver by lazy { UserLiveDataObserver(this, 0) }
    private val userProfileObserver by lazy { UserLiveDataObserver(this, 1) }

    init {
        avatarBgColor = Color.TRANSPARENT
        avatarTint = ContextCompat.getColor(context, R.color.user_avatar_text_color)
        crownFrameColor = ContextCompat.getColor(context, R.color.white)
        avatarResId = R.drawable.ic_account
        avatarPhoneResId = R.drawable.ic_phone

        // Inflated without a parent and then attached with addView.
        binding = UserAvatarLayoutBinding.inflate(LayoutInflater.from(context))
        addView(binding.root)

        // Each attribute falls back to the default assigned above; the array is recycled in
        // finally even if a read throws.
        val typedArray = context.theme.obtainStyledAttributes(
            attrs,
            R.styleable.UserAvatarImageLayout,
            0,
            0
        )
        try {
            avatarBgColor =
                typedArray.getColor(R.styleable.UserAvatarImageLayout_avatar_background, avatarBgColor)
            avatarTint =
                typedArray.getColor(R.styleable.UserAvatarImageLayout_avatar_tint, avatarTint)
            crownFrameColor =
                typedArray.getColor(R.styleable.UserAvatarImageLayout_crown_frame_color, crownFrameColor)
            avatarResId =
                typedArray.getResourceId(
                    R.styleable.UserAvatarImageLayout_avatar_placeholder,
                    avatarResId
                )
            avatarPhoneResId =
                typedArray.getResourceId(
                    R.styleable.UserAvatarImageLayout_avatar_phone_placeholder,
                    avatarPhoneResId
                )
        } finally {
            typedArray.recycle()
        }

        // The same provider is used by loadUserProfile and onResume.
        provider = SznUserProvider.getInstance(context)

        binding.avatar.setBackgroundColor(avatarBgColor)
        binding.avatar.setImageResource(avatarResId)
        binding.avatar.textColor = avatarTint
        binding.crown.background = CommonUtil.getTintedDrawableByColor(binding.crown.background, crownFrameColor)

        (getActivity(this) as? LifecycleOwner)?.run {
            lifecycle.addObserver(this@UserAvatarImageLayout)
        }
    }

    fun setUser(user: UserInfo?) {
        bindAvatar(
            avatarUrl = user?.avatarUrl,
            firstName = user?.firstname,
            lastName = user?.lastname,
            accountDisplayName = user?.accountDisplayName,
            isPremiumUser = user?.isPremium,
            domain = user?.domain
        )
    }

    /**
     * This profile type has no domain, so this path never takes the phone branch.
     */
    fun setUser(user: SznUserProfile?) {
        bindAvatar(
            avatarUrl = user?.avatarUrl,
            firstName = user?.firstName,
            lastName = user?.lastName,
            accountDisplayName = user?.accountDisplayName,
            isPremiumUser = user?.premium,
            domain = null
        )
    }

    /**
     * Does nothing unless the view's activity is an AppCompatActivity; the refresh coroutine is
     * tied to that activity's lifecycleScope.
     */
    fun loadUserProfile() {
        (getActivity(this) as? AppCompatActivity)?.run {
            lifecycleScope.launch {
                provider.refreshUserProfile(this@run)
            }
        }
    }

    private fun bindAvatar(
        avatarUrl : String?,
        firstName : String?,
        lastName : String?,
        accountDisplayName : String?,
        isPremiumUser : Boolean?,
        domain : String?
    ) {
        // When domain equals this literal, the text is cleared and the phone placeholder is used
        // instead of initials.
        val isPhone = domain == "..phone.."
        if (!isPhone) {
            with(binding.avatar) {
                val initials = StringBuilder()
                // Examples: "jan" and "novak" give "JN"; only "jan" gives "JA"; only "j" gives
                // "J"; no names and display name "xy" gives "XY"; all empty gives empty text.
                if (!firstName.isNullOrEmpty() && !lastName.isNullOrEmpty()) {
                    initials.append(firstName[0]).append(lastName[0])
                } else if (!firstName.isNullOrEmpty()) {
                    if (firstName.length > 1) {
                        initials.append(firstName.substring(0, 2))
                    } else {
                        initials.append(firstName.substring(0, 1))
                    }
                } else if (!lastName.isNullOrEmpty()) {
                    if (lastName.length > 1) {
                        initials.append(lastName.substring(0, 2))
                    } else {
                        initials.append(lastName.substring(0, 1))
                    }
                } else if (!accountDisplayName.isNullOrEmpty()) {
                    if (accountDisplayName.length > 1) {
                        initials.append(accountDisplayName.substring(0, 2))
                    } else {
                        initials.append(accountDisplayName.substring(0, 1))
                    }
                }

                text = initials.toString().uppercase(Locale.getDefault())
            }
        } else {
            with(binding.avatar) {
                text = ""
            }
        }

        binding.notAuthIndicator.visibility = View.GONE
        // A placeholder is built only when the avatar text is empty (phone case or no name data)
        // and is tinted with avatarTint; otherwise Glide gets null.
        val placeholder = with(binding.avatar.text) {
            if (isNullOrEmpty()) {
                ContextCompat.getDrawable(context, if (isPhone) avatarPhoneResId else avatarResId)?.also {
                    DrawableCompat.wrap(it).setTint(avatarTint)
                }
            } else null
        }

        // Both the disk and memory caches are disabled, so each bind loads the image again.
        Glide.with(this)
            .load(avatarUrl)
            .diskCacheStrategy(DiskCacheStrategy.NONE)
            .skipMemoryCache(true)
            .placeholder(placeholder)
            .into(binding.avatar)

        with(binding.crown) {
            // Only an exact true shows the crown; null counts as not premium.
            visibility = if (isPremiumUser == true) View.VISIBLE else View.GONE
        }
        loadUserProfile()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        with(binding.crown) {
            // Integer division: a 72px-tall layout gives 2px on each side, and anything under 36px
            // gives 0.
            val padding = this@UserAvatarImageLayout.measuredHeight / 36
            setPadding(padding, padding, padding, padding)
        }
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        // Refreshes the profile before attaching the observers.
        loadUserProfile()
        // The same observers are reused on every resume, so they are registered only once.
        provider.userLD.observe(owner, userObserver)
        provider.userProfileLD.observe(owner, userProfileObserver)
    }
}

/*
 * Provides default logic for filling an age-restriction warning inside a view binding.
 * Implementers supply the binding and three callbacks: login, register and age input.
 * onAgeRestrictedWarningShow makes the container visible, puts the age limit into the title, and
 * asks the restricted item for its state. A not-logged-in user gets a description with login and
 * register links, and a user without a stated age gets an age-input link. For any other state the
 * description is hidden.
 */
package cz.obrirel.cns.recycler.holder

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.view.View

import cz.obrirel.cns.R
import cz.obrirel.cns.databinding.ViewAgeRestrictedWarningBinding
import cz.obrirel.cns.model.AgeRestrictDocumentState
import cz.obrirel.cns.model.IAgeRestricted

import unnamed.ClickableLinkSpan

interface IAgeRestrictedWarningViewHolder {
    val ageRestrictedWarningBinding: ViewAgeRestrictedWarningBinding

    fun onAgeRestrictedLogin(view: View)
    fun onAgeRestrictedRegister(view: View)
    fun onAgeRestrictedAgeInput(view: View)

    /**
     * All strings and colours resolve through the binding root's context, so the binding must be
     * inflated before any of these methods run.
     */
    private fun getAgeRestrictedContext(): Context = ageRestrictedWarningBinding.root.context

    // Colours the clickable part of the text and attaches the click action to it
    private fun applyLinkSpans(string: SpannableString, fullText: String, clickableText: String, clickFunction: (View) -> Unit) {
        // The clickable text must occur in the full text, and only its first occurrence is
        // spanned. For example, "register" in "Log in or register" spans indices 10 to 18. The
        // colour span and the click span cover the same range.
        string.setSpan(
            ForegroundColorSpan(getAgeRestrictedContext().getColor(R.color.age_restricted_warning_description_link)),
            fullText.indexOf(clickableText),
            fullText.indexOf(clickableText) + clickableText.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        string.setSpan(
            ClickableLinkSpan(clickFunction),
            fullText.indexOf(clickableText),
            fullText.indexOf(clickableText) + clickableText.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
    }

    fun onAgeRestrictedWarningShow(ageRestricted: IAgeRestricted) {
        with(ageRestrictedWarningBinding) {
            ageRestrictedContainer.visibility = View.VISIBLE
            // A null age restriction is formatted into the title as an empty string instead of a
            // number.
            ageRestrictedTitle.text = getAgeRestrictedContext().resources.getString(R.string.age_restricted_title, ageRestricted.contentAgeRestriction?.toString() ?: "")
            // Clickable spans only react to taps when the TextView has a LinkMovementMethod.
            ageRestrictedDescription.movementMethod = LinkMovementMethod.getInstance()
            // The when expression both sets the description text and returns its visibility. The
            // GONE branch leaves the earlier text in place but hides it.
            ageRestrictedDescription.visibility = when (ageRestricted.getAgeRestrictionState(getAgeRestrictedContext())) {
                AgeRestrictDocumentState.USER_NOT_LOGGED_IN -> {
                    val loginString = getAgeRestrictedContext().getString(R.string.age_restricted_login_validation)
                    val loginText = getAgeRestrictedContext().getString(R.string.age_restricted_login_clickable)
                    val registerText = getAgeRestrictedContext().getString(R.string.age_restricted_register_clickable)
                    // One SpannableString carries two link ranges, each found within the same
                    // login string and each calling its own callback.
                    ageRestrictedDescription.text = SpannableString(loginString).apply {
                        applyLinkSpans(this, loginString, loginText) { onAgeRestrictedLogin(it) }
                        applyLinkSpans(this, loginString, registerText) { onAgeRestrictedRegister(it) }
                    }
                    View.VISIBLE
                }

                // This state offers a single link, which routes to onAgeRestrictedAgeInput.
                AgeRestrictDocumentState.USER_AGE_NOT_SPECIFIED -> {
                    val ageString = getAgeRestrictedContext().getString(R.string.age_restricted_age_validation)
                    val ageInputText = getAgeRestrictedContext().getString(R.string.age_restricted_age_clickable)
                    ageRestrictedDescription.text = SpannableString(ageString).apply {
                        applyLinkSpans(this, ageString, ageInputText) { onAgeRestrictedAgeInput(it) }
                    }
                    View.VISIBLE
                }

                else -> View.GONE
            }
        }
    }
}

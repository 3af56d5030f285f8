/*
 * Holds a user's identity, premium and consent values as an immutable, parcelable record, and
 * offers a fluent Builder for assembling one. Each Builder setter stores one value and returns the
 * same Builder, so calls can be chained before build copies the current values into a new
 * instance. The consent value sits in a private constructor parameter and is read only through the
 * consent property.
 */
package cz.obrirel.exo2.model

import cz.obrirel.exo2.iface.SznUserParameters
import kotlinx.parcelize.Parcelize

@Parcelize
data class DefaultSznExo2UserParameters(
    override val rusId: Long?,
    override val isPremium: Boolean,
    override val isSbr: Boolean,
    override val said: String?,
    override val sid: String?,
    private val euconsentv2: String?
) : SznUserParameters {
    override val consent: String?
        get() = euconsentv2

    /**
     * Fields start as null or false, so any setter left uncalled gives a null identifier, no
     * consent, or a non-premium, non-Sbr flag in the built record.
     */
    class Builder {
        private var euconsentv2: String? = null
        private var isPremium: Boolean = false
        private var isSbr: Boolean = false
        private var rusId: Long? = null
        private var said: String? = null
        private var sid: String? = null

        fun build(): DefaultSznExo2UserParameters {
            return DefaultSznExo2UserParameters(
                rusId = rusId,
                isPremium = isPremium,
                isSbr = isSbr,
                said = said,
                sid = sid,
                euconsentv2 = euconsentv2,
            )
        }

        fun setConsent(consent: String?): Builder {
            euconsentv2 = consent
            return this
        }

        fun setPremium(isPremium: Boolean): Builder {
            this.isPremium = isPremium
            return this
        }

        fun setRusId(rusId: Long?): Builder {
            this.rusId = rusId
            return this
        }

        fun setSaid(said: String?): Builder {
            this.said = said
            return this
        }

        fun setSbr(isSbr: Boolean): Builder {
            this.isSbr = isSbr
            return this
        }

        fun setSid(sid: String?): Builder {
            this.sid = sid
            return this
        }
    }
}

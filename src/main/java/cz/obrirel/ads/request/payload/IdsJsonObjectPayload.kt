/*
 * Builds a JSON payload with a top-level sid, a login object holding state, rusId, said, premium
 * and sbr, and a consent object holding consentString. Each builder call merges one field into its
 * object in the shared map and returns the builder for chaining. Build then wraps a snapshot in a
 * payload whose check always passes.
 */
package cz.obrirel.ads.request.payload

import cz.obrirel.ads.utils.JsonUtil
import kotlinx.serialization.json.JsonObject

class IdsJsonObjectPayload : JsonObjectPayload {


    constructor(payload: JsonObject) : super(payload)

    override fun check(): Boolean {
        return true
    }

    /**
     * The builder is declared over JsonObjectPayload, so the inherited no-argument build is typed
     * JsonObjectPayload even though it returns an IdsJsonObjectPayload.
     */
    class Builder : JsonObjectPayload.Builder<JsonObjectPayload>() {


        override fun build(jsonObject: JsonObject): IdsJsonObjectPayload {
            return IdsJsonObjectPayload(jsonObject)
        }

        fun addSid(value: String): Builder {
            add(SID_NAME, value);
            return this;
        }

        fun addState(value: String): Builder {
            addObjectIntoObject(LOGIN_NAME, STATE_ATTRIBUTE, value);
            return this;
        }

        /**
         * Also sets login.state to "login", which overwrites any state added before; a later
         * addState overrides it in turn.
         */
        fun addRusId(value: Long): Builder {
            addObjectIntoObject(LOGIN_NAME, RUS_ID_ATTRIBUTE, value);
            addObjectIntoObject(LOGIN_NAME, STATE_ATTRIBUTE, LOGIN);
            return this;
        }

        fun addSaid(value: String): Builder {
            addObjectIntoObject(LOGIN_NAME, SAID_ATTRIBUTE, value);
            return this;
        }

        fun addPremium(value: Boolean): Builder {
            addObjectIntoObject(LOGIN_NAME, PREMIUM_ATTRIBUTE, value);
            return this;
        }

        fun addSbr(value: Boolean): Builder {
            addObjectIntoObject(LOGIN_NAME, SBR_ATTRIBUTE, value);
            return this;
        }

        fun addConsent(value: String): Builder {
            addObjectIntoObject(CONSENT_NAME, CONSENT_ATTRIBUTE, value);
            return this;
        }

        /**
         * Returns null when no consent entry was added; otherwise it reads consentString through
         * JsonUtil.
         */
        fun getConsent(): String? {
            return payloadMap[CONSENT_NAME]
                ?.let { with(JsonUtil) { it.asJsonObject() } }
                ?.let { with(JsonUtil) { it.optString(CONSENT_ATTRIBUTE) } }
        }


        companion object {
            private const val SID_NAME = "sid"
            private const val LOGIN_NAME = "login"
            private const val STATE_ATTRIBUTE = "state"
            private const val RUS_ID_ATTRIBUTE = "rusId"
            private const val SAID_ATTRIBUTE = "said"
            private const val PREMIUM_ATTRIBUTE = "premium"
            private const val SBR_ATTRIBUTE = "sbr"
            private const val LOGIN = "login"

            private const val CONSENT_NAME = "consent"
            private const val CONSENT_ATTRIBUTE = "consentString"
        }
    }
}

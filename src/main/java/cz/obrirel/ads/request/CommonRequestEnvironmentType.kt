package cz.obrirel.ads.request

/**
 * Environment of the ad server a request goes to.
 */
enum class CommonRequestEnvironmentType {
    /**
     * The only value, so every request targets production.
     */
    PROD
}

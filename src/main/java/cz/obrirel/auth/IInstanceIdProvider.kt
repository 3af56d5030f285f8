package cz.obrirel.auth

/**
 * Interface for provider of applications instanceId
 *
 */
interface IInstanceIdProvider {

    /**
     * returns instanceId
     */
    val instanceId: String

}

package cz.obrirel.auth

/**
 * OAuth environment chosen by the sznEnvironment attribute of the account-authenticator XML
 * (matched by name, case-insensitively; Prod when missing). OAuthUrlBuilder joins [host] and
 * [path] by plain concatenation, so [path] ends with a slash.
 */
enum class SznEnvironment(
    val host: String,
    val path: String,
    val registerHost: String,
    val profileHost: String
) {
    /**
     * The XML attribute is matched against these names case-insensitively, so renaming a constant
     * changes which value selects it.
     */
    Prod(
        "https://login.portal.example",
        "/api/v1/oauth/",
        "https://registration.portal.example",
        "https://login.portal.example/api/v1/user"
    ),
    /**
     * profileHost holds a full user endpoint, not just a host.
     */
    Test(
        "https://login.test.portal.example",
        "/api/v1/oauth/",
        "https://registration.test.portal.example",
        "https://login.test.portal.example/api/v1/user"
    )
}

package cz.obrirel.auth

/**
 * Garant dokumentace zmen pro aktualni verzi knihovny
 */
sealed interface VersionCompatibilityCheck {
  val message: String

  /**
   * Each checked version lists a manual compatibility step whose message must be acted on when
   * updating the library.
   */
  object V917 : VersionCompatibilityCheck {
    override val message: String
      get() = """
      Zkontrolovat, zda je ve strings.xml konkretni aplikace spravne nastaven sznauth_redirect_protocol 
      a zda funguje spravne prihlaseni na sluzbe. Viz. CHANGELOG pro verzi 9.17.0.
    """
  }

  companion object {
    /**
     * Definice toho, co je treba provest s knihovnou szn-auth v rozvojove vetve,
     * aby byla kompatibilni s aplikaci.
     */
    internal val currentCheck = CheckedVersions(V917)
  }
}

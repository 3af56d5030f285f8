package cz.obrirel.auth;

/**
 * Binding variable ids of the auth layouts (the same ids as the app's BR); _all is 0.
 */
public class BR {
  /**
   * Zero stands for all variables at once, so no real variable may take it.
   */
  public static final int _all = 0;

  public static final int avatarImageUrl = 1;

  public static final int hasWarning = 2;

  public static final int isAuthorized = 3;

  public static final int isPremium = 4;

  public static final int viewModel = 5;

  public static final int withDivider = 6;

  public static final int withOpenProfileIcon = 7;
}

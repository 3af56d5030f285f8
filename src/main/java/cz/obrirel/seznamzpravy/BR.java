/*
 * Integer ids for the bindable property names used by data binding. Each name has its own id,
 * counting from 1.
 */
package cz.obrirel.seznamzpravy;

public class BR {
  /**
   * Id 0 stands for all properties at once.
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

package oracle.security.admin.wltmgr.owmo;

/**
 * A new wallet password: at least 8 characters, with at least one letter
 * and at least one digit or special character.
 */
public class WalletPassword
{
  private String password;

  public WalletPassword(String password)
  {
    this.password = password;
  }

  /**
   * Any non-letter counts as "other", a space included. "abcdefgh" and "12345678" fail; "abcdefg1"
   * and "abc def!" pass.
   */
  public boolean isValid()
  {
    if (password == null || password.length() < 8)
      return false;
    boolean letter = false;
    boolean other = false;
    for (int i = 0; i < password.length(); i++)
    {
      if (Character.isLetter(password.charAt(i)))
        letter = true;
      else
        other = true;
    }
    return letter && other;
  }

  public boolean matches(String confirmPassword)
  {
    // A null password never matches, not even a null confirmation.
    return password != null && password.equals(confirmPassword);
  }

  public String getPassword()
  {
    return password;
  }
}

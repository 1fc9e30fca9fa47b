package oracle.security.admin.wltmgr.owmt;

import javax.swing.JPasswordField;

import oracle.ewt.lwAWT.BufferedFrame;

/**
 * Dialog asking for the directory server, the user entry and its password
 * to download a wallet from.
 */
public class LdapDownloadDialog extends LdapUploadDialog
{
  private JPasswordField password;

  /**
   * @param parent the owner frame
   * @param title  the dialog title
   */
  public LdapDownloadDialog(BufferedFrame parent, String title)
  {
    // Passing false keeps the upload dialog from adding its buttons here. The password row then
    // goes below the user DN, and finish adds OK and Cancel last.
    super(parent, title, false);
    password = addPasswordField("Password:");
    finish(true);
  }

  /**
   * @return the user DN
   */
  public String getUserName()
  {
    // The user name is the inherited "User DN:" field.
    return getDn();
  }

  /**
   * @return the password
   */
  public String getPassword()
  {
    return text(password);
  }
}

package oracle.security.admin.wltmgr.owmt;

import javax.swing.JPasswordField;
import javax.swing.JTextField;

import oracle.ewt.lwAWT.BufferedFrame;

/**
 * Dialog asking for the directory server and credentials to download
 * a wallet from LDAP.
 */
public class LdapDownloadDialog extends OwmtDialog
{
  private JTextField host;
  private JTextField port;
  private JTextField userDn;
  private JPasswordField password;

  /**
   * @param parent the owner frame
   * @param title  the dialog title
   */
  public LdapDownloadDialog(BufferedFrame parent, String title)
  {
    super(parent, title);
    host = addTextField("Host:");
    port = addTextField("Port:");
    userDn = addTextField("User DN:");
    password = addPasswordField("Password:");
    finish(true);
  }

  /**
   * @param s the host
   */
  public void setHost(String s)
  {
    host.setText(s);
  }

  /**
   * @param s the port, null for none
   */
  public void setPort(String s)
  {
    port.setText(s == null ? "" : s);
  }

  /**
   * @return the host
   */
  public String getHost()
  {
    return host.getText();
  }

  /**
   * @return the port
   */
  public String getPort()
  {
    return port.getText();
  }

  /**
   * @return the user DN
   */
  public String getUserName()
  {
    return userDn.getText();
  }

  /**
   * @return the password
   */
  public String getPassword()
  {
    return text(password);
  }
}

package oracle.security.admin.wltmgr.owmt;

import javax.swing.JTextField;

import oracle.ewt.lwAWT.BufferedFrame;

/**
 * Dialog asking for the directory server and entry to upload a wallet to.
 */
public class LdapUploadDialog extends OwmtDialog
{
  private JTextField host;
  private JTextField port;
  private JTextField dn;

  /**
   * @param parent the owner frame
   * @param title  the dialog title
   */
  public LdapUploadDialog(BufferedFrame parent, String title)
  {
    super(parent, title);
    host = addTextField("Host:");
    port = addTextField("Port:");
    dn = addTextField("User DN:");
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
  public String getDn()
  {
    return dn.getText();
  }
}

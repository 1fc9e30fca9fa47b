package oracle.security.admin.wltmgr.owmt;

import javax.swing.JTextField;

import oracle.ewt.lwAWT.BufferedFrame;

/**
 * Dialog asking for the directory server for an SSL upload.
 */
public class LdapSslDialog extends OwmtDialog
{
  private JTextField host;
  private JTextField port;

  /**
   * @param parent the owner frame
   * @param title  the dialog title
   */
  public LdapSslDialog(BufferedFrame parent, String title)
  {
    // Passing true ends the dialog right after host and port, with OK and Cancel.
    this(parent, title, true);
  }

  /**
   * @param parent the owner frame
   * @param title  the dialog title
   * @param last   false when a subclass adds rows below host and port
   */
  protected LdapSslDialog(BufferedFrame parent, String title, boolean last)
  {
    super(parent, title);
    host = addTextField("Host:");
    port = addTextField("Port:");
    // finish packs the dialog and adds the buttons, so a subclass passes false and calls finish
    // itself after its own rows.
    if (last)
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
    // Null shows as an empty field.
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
    // Returned exactly as typed; it may be empty or not a number.
    return port.getText();
  }
}

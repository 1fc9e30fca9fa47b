package oracle.security.admin.wltmgr.owmt;

import javax.swing.JTextField;

import oracle.ewt.lwAWT.BufferedFrame;

/**
 * Dialog asking for the directory server and entry to upload a wallet to.
 */
public class LdapUploadDialog extends LdapSslDialog
{
  private JTextField dn;

  /**
   * @param parent the owner frame
   * @param title  the dialog title
   */
  public LdapUploadDialog(BufferedFrame parent, String title)
  {
    this(parent, title, true);
  }

  /**
   * @param parent the owner frame
   * @param title  the dialog title
   * @param last   false when a subclass adds rows below the user DN
   */
  protected LdapUploadDialog(BufferedFrame parent, String title, boolean last)
  {
    // Passing false stops LdapSslDialog from finishing, so the DN row goes below host and port.
    super(parent, title, false);
    dn = addTextField("User DN:");
    // LdapDownloadDialog passes false so it can add its password row before finishing.
    if (last)
      finish(true);
  }

  /**
   * @return the user DN
   */
  public String getDn()
  {
    return dn.getText();
  }
}

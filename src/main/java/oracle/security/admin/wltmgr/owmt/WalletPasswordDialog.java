package oracle.security.admin.wltmgr.owmt;

import javax.swing.JLabel;
import javax.swing.JPasswordField;

import oracle.ewt.lwAWT.BufferedFrame;

/**
 * Dialog asking for the password of the wallet in a directory.
 */
public class WalletPasswordDialog extends OwmtDialog
{
  /**
   * A single space rather than empty text keeps the row's height when the dialog is packed before
   * a directory is set.
   */
  private JLabel directory = new JLabel(" ");
  private JPasswordField password;

  /**
   * @param parent the owner frame
   * @param title  the dialog title
   */
  public WalletPasswordDialog(BufferedFrame parent, String title)
  {
    super(parent, title);
    addRow("Wallet Directory:", directory);
    password = addPasswordField("Password:");
    finish(true);
  }

  /**
   * @param s the wallet directory to display
   */
  public void setWalletDirectory(String s)
  {
    // Packs the dialog again and re-centres it to fit the path.
    setLabelText(directory, s);
  }

  /**
   * @return the password
   */
  public String getPassword()
  {
    return text(password);
  }
}

package oracle.security.admin.wltmgr.owmt;

import javax.swing.JLabel;
import javax.swing.JPasswordField;

import oracle.ewt.lwAWT.BufferedFrame;

/**
 * Dialog asking for the password to open a wallet.
 */
public class WalletOpenDialog extends OwmtDialog
{
  private JLabel prompt = new JLabel("Enter the wallet password:");
  /**
   * A single space rather than empty text keeps the row's height when the dialog is packed before
   * a DN is set.
   */
  private JLabel dn = new JLabel(" ");
  private JPasswordField password;

  /**
   * @param parent the owner frame
   * @param title  the dialog title
   */
  public WalletOpenDialog(BufferedFrame parent, String title)
  {
    super(parent, title);
    addRow(null, prompt);
    addRow("Wallet:", dn);
    password = addPasswordField("Password:");
    finish(true);
  }

  /**
   * @param s the prompt text
   */
  public void setPrompt(String s)
  {
    // setLabelText packs the dialog again, so a longer prompt widens it.
    setLabelText(prompt, s);
  }

  /**
   * @param s the DN to display
   */
  public void setDn(String s)
  {
    // Packs the dialog again to fit the DN.
    setLabelText(dn, s);
  }

  /**
   * @return the password
   */
  public String getPassword()
  {
    return text(password);
  }

  /**
   * @param s the password
   */
  public void setPassword(String s)
  {
    password.setText(s);
  }
}

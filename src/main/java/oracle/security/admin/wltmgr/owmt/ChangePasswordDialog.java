package oracle.security.admin.wltmgr.owmt;

import javax.swing.JLabel;
import javax.swing.JPasswordField;

import oracle.ewt.lwAWT.BufferedFrame;

/**
 * Dialog to change the wallet password.
 */
public class ChangePasswordDialog extends OwmtDialog
{
  /**
   * A single space keeps the label's height until setDn runs.
   */
  private JLabel dn = new JLabel(" ");
  private JPasswordField oldPassword;
  private JPasswordField newPassword;
  private JPasswordField confirmPassword;

  /**
   * @param parent the owner frame
   * @param title  the dialog title
   */
  public ChangePasswordDialog(BufferedFrame parent, String title)
  {
    super(parent, title);
    addRow("Wallet:", dn);
    oldPassword = addPasswordField("Old Password:");
    newPassword = addPasswordField("New Password:");
    confirmPassword = addPasswordField("Confirm Password:");
    finish(true);
  }

  /**
   * @param s the DN to display
   */
  public void setDn(String s)
  {
    setLabelText(dn, s);
  }

  /**
   * @return the old password
   */
  public String getOldPassword()
  {
    return text(oldPassword);
  }

  /**
   * @return the new password
   */
  public String getNewPassword()
  {
    return text(newPassword);
  }

  /**
   * @return the confirmation of the new password
   */
  public String getConfirmPassword()
  {
    return text(confirmPassword);
  }
}

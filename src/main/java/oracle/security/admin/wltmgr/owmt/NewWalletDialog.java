package oracle.security.admin.wltmgr.owmt;

import javax.swing.JComboBox;
import javax.swing.JPasswordField;

import oracle.ewt.lwAWT.BufferedFrame;

/**
 * Dialog asking for the password and type of a new wallet.
 */
public class NewWalletDialog extends OwmtDialog
{
  private JPasswordField passwordField;
  private JPasswordField confirmField;
  /**
   * The item text is what getWalletType returns.
   */
  private JComboBox<String> typeBox =
    new JComboBox<String>(new String[] {"Standard", "PKCS11"});

  private String password;
  private String confirmPassword;
  private String walletType;

  /**
   * @param parent the owner frame
   * @param title  the dialog title
   */
  public NewWalletDialog(BufferedFrame parent, String title)
  {
    super(parent, title);
    passwordField = addPasswordField("Wallet Password:");
    confirmField = addPasswordField("Confirm Password:");
    addRow("Wallet Type:", typeBox);
    finish(true);
  }

  /**
   * Copies the fields into the values returned by the getters.
   */
  public void readInput()
  {
    // The getters return null until this runs, and they keep these values even if the fields
    // change later. Call it after the dialog closes with OK.
    password = text(passwordField);
    confirmPassword = text(confirmField);
    // A JComboBox is not editable by default, so this is either "Standard" or "PKCS11".
    walletType = (String) typeBox.getSelectedItem();
  }

  /**
   * @return the password read by readInput()
   */
  public String getPassword()
  {
    return password;
  }

  /**
   * @return the confirmation read by readInput()
   */
  public String getConfirmPassword()
  {
    return confirmPassword;
  }

  /**
   * @return the wallet type read by readInput()
   */
  public String getWalletType()
  {
    return walletType;
  }
}

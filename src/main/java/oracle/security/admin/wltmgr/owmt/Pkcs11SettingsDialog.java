package oracle.security.admin.wltmgr.owmt;

import javax.swing.JPasswordField;
import javax.swing.JTextField;

import oracle.ewt.lwAWT.BufferedFrame;

/**
 * Dialog asking for the PKCS#11 library and token password.
 */
public class Pkcs11SettingsDialog extends OwmtDialog
{
  private JTextField library;
  private JPasswordField password;

  /**
   * @param parent the owner frame
   * @param title  the dialog title
   */
  public Pkcs11SettingsDialog(BufferedFrame parent, String title)
  {
    super(parent, title);
    library = addTextField("Library:");
    password = addPasswordField("Token Password:");
    finish(true);
  }

  /**
   * @return the library path
   */
  public String getLibrary()
  {
    return library.getText();
  }

  /**
   * @return the token password
   */
  public String getPassword()
  {
    // Builds a new String from the field on each call.
    return text(password);
  }

  /**
   * Empties both fields.
   */
  public void resetFields()
  {
    // Lets a reused dialog open without the previous library and password.
    library.setText("");
    password.setText("");
  }
}

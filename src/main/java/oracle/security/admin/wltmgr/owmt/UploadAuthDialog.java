package oracle.security.admin.wltmgr.owmt;

import javax.swing.JLabel;
import javax.swing.JPasswordField;

import oracle.ewt.lwAWT.BufferedFrame;

/**
 * Dialog asking for the directory password before an upload.
 */
public class UploadAuthDialog extends OwmtDialog
{
  private JPasswordField password;

  /**
   * @param parent the owner frame
   * @param title  the dialog title
   */
  public UploadAuthDialog(BufferedFrame parent, String title)
  {
    super(parent, title);
    // A null label lets the note span both columns above the password row.
    addRow(null, new JLabel(
        "The directory password is needed to upload the wallet."));
    password = addPasswordField("Password:");
    finish(true);
  }

  /**
   * @return the password
   */
  public String getPassword()
  {
    // Builds a new String from the field on each call.
    return text(password);
  }
}

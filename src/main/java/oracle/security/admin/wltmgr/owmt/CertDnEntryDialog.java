package oracle.security.admin.wltmgr.owmt;

import javax.swing.JLabel;
import javax.swing.JTextField;

import oracle.ewt.lwAWT.BufferedFrame;

/**
 * Dialog to enter the distinguished name of a certificate request directly.
 */
public class CertDnEntryDialog extends OwmtDialog
{
  private JTextField dn;
  /**
   * A single space rather than empty text keeps the label's height before a size is set.
   */
  private JLabel keySize = new JLabel(" ");

  /**
   * @param parent the owner frame
   * @param title  the dialog title
   */
  public CertDnEntryDialog(BufferedFrame parent, String title)
  {
    super(parent, title);
    dn = new JTextField(40);
    addRow("DN:", dn);
    addRow("Key Size:", keySize);
    finish(true);
  }

  /**
   * @param size the key size to display
   */
  public void setKeySize(int size)
  {
    // Shown as plain digits, e.g. 2048.
    setLabelText(keySize, String.valueOf(size));
  }

  /**
   * @param s the DN
   */
  public void setDn(String s)
  {
    dn.setText(s);
  }

  /**
   * @return the DN
   */
  public String getDn()
  {
    return dn.getText();
  }
}

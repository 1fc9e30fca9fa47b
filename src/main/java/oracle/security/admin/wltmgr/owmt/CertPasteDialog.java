package oracle.security.admin.wltmgr.owmt;

import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import oracle.ewt.lwAWT.BufferedFrame;

/**
 * Dialog to paste a Base64 encoded certificate.
 */
public class CertPasteDialog extends OwmtDialog
{
  /**
   * 64 columns fit one Base64 line of a PEM certificate.
   */
  private JTextArea text = new JTextArea(15, 64);

  /**
   * @param parent the owner frame
   * @param title  the dialog title
   */
  public CertPasteDialog(BufferedFrame parent, String title)
  {
    super(parent, title);
    addRow(null, new JLabel("Paste the Base64 encoded certificate:"));
    addRow(null, new JScrollPane(text));
    finish(true);
  }

  /**
   * @return the pasted text
   */
  public String getText()
  {
    // Returned as typed, with no check or trimming here.
    return text.getText();
  }
}

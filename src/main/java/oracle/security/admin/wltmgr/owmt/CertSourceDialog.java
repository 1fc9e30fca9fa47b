package oracle.security.admin.wltmgr.owmt;

import javax.swing.ButtonGroup;
import javax.swing.JRadioButton;

import oracle.ewt.lwAWT.BufferedFrame;

/**
 * Dialog to choose whether a certificate is pasted or read from a file.
 */
public class CertSourceDialog extends OwmtDialog
{
  /**
   * Selected at the start. The group keeps exactly one button selected, so false means the file
   * was chosen.
   */
  private JRadioButton paste = new JRadioButton("Paste the certificate", true);

  /**
   * @param parent the owner frame
   * @param title  the dialog title
   */
  public CertSourceDialog(BufferedFrame parent, String title)
  {
    super(parent, title);
    JRadioButton file =
      new JRadioButton("Select a file that contains the certificate");
    ButtonGroup group = new ButtonGroup();
    group.add(paste);
    group.add(file);
    addRow(null, paste);
    addRow(null, file);
    finish(true);
  }

  /**
   * @return true if pasting was chosen
   */
  public boolean isPasteSelected()
  {
    return paste.isSelected();
  }
}

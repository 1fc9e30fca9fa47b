package oracle.security.admin.wltmgr.owmt;

import javax.swing.JLabel;

import oracle.ewt.lwAWT.BufferedFrame;

/**
 * The "About Oracle Wallet Manager" dialog.
 */
public class AboutDialog extends OwmtDialog
{
  /**
   * @param parent the owner frame
   * @param title  the dialog title
   */
  public AboutDialog(BufferedFrame parent, String title)
  {
    super(parent, title);
    // Rows without a name: the labels stack from top to bottom.
    addRow(null, new JLabel("Oracle Wallet Manager"));
    addRow(null, new JLabel("Version 10.1.0.5.0"));
    addRow(null, new JLabel(
        "Copyright (c) 1997, 2005, Oracle. All rights reserved."));
    finish(false);
  }
}

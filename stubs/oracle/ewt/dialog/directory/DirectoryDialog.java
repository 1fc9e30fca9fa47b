/*
 * Stand-in for Oracle's EWT directory chooser: a modal dialog with a path
 * field, OK and Cancel.
 */
package oracle.ewt.dialog.directory;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class DirectoryDialog extends JDialog implements ActionListener
{
  private JTextField path = new JTextField(40);
  private boolean createAllowed;
  private boolean ok;

  public DirectoryDialog(Frame parent, String title)
  {
    super(parent, title, true);
    getContentPane().add(path, BorderLayout.CENTER);
    JPanel row = new JPanel(new FlowLayout());
    JButton button = new JButton("OK");
    button.addActionListener(this);
    row.add(button);
    getRootPane().setDefaultButton(button);
    button = new JButton("Cancel");
    button.addActionListener(this);
    row.add(button);
    getContentPane().add(row, BorderLayout.SOUTH);
  }

  public void setCreateAllowed(boolean allowed)
  {
    createAllowed = allowed;
  }

  public void actionPerformed(ActionEvent e)
  {
    ok = "OK".equals(e.getActionCommand());
    setVisible(false);
  }

  /**
   * Shows the dialog at the given directory; returns the chosen directory,
   * or null when cancelled or when it doesn't exist and may not be created.
   */
  public File runDialog(File initialDirectory)
  {
    path.setText(initialDirectory == null ? "" : initialDirectory.getPath());
    pack();
    setLocationRelativeTo(getOwner());
    ok = false;
    setVisible(true);
    dispose();
    File chosen = new File(path.getText().trim());
    if (!ok || path.getText().trim().length() == 0)
      return null;
    if (!chosen.isDirectory() && !(createAllowed && chosen.mkdirs()))
      return null;
    return chosen;
  }
}

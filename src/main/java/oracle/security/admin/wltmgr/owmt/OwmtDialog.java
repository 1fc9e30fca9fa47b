package oracle.security.admin.wltmgr.owmt;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

import oracle.ewt.lwAWT.BufferedFrame;

/**
 * Base class of the modal wallet manager dialogs: a column of
 * "label + field" rows above the OK/Cancel buttons.
 * show() blocks until OK or Cancel is pressed; isCancelled() tells which.
 */
abstract class OwmtDialog extends JDialog
{
  /** true unless the dialog was last closed with OK */
  private boolean cancelled = true;

  /** the panel holding the rows */
  private JPanel rows = new JPanel(new GridBagLayout());

  /** number of rows added so far */
  private int rowCount = 0;

  /**
   * @param parent the owner frame
   * @param title  the dialog title
   */
  OwmtDialog(BufferedFrame parent, String title)
  {
    // Modal, so setVisible(true) blocks until close hides the dialog.
    super(parent, title, true);
    // The window's close button does not hide the dialog by itself. The listener below routes it
    // through close(true), so it counts as Cancel.
    setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
    addWindowListener(new WindowAdapter()
    {
      public void windowClosing(WindowEvent e)
      {
        close(true);
      }
    });
    // Empty border: 10 top, 10 left, 5 bottom, 10 right.
    rows.setBorder(BorderFactory.createEmptyBorder(10, 10, 5, 10));
    getContentPane().add(rows, BorderLayout.CENTER);
  }

  /**
   * @return true if the dialog was cancelled (or never confirmed)
   */
  public boolean isCancelled()
  {
    return cancelled;
  }

  /**
   * Adds a row. A null label makes the field span the whole row.
   * @param label the label text, or null
   * @param field the field
   */
  protected void addRow(String label, JComponent field)
  {
    GridBagConstraints c = new GridBagConstraints();
    // Each call takes the next grid line, so rows appear in the order they are added.
    c.gridy = rowCount++;
    c.insets = new Insets(3, 3, 3, 3);
    c.anchor = GridBagConstraints.WEST;
    if (label != null)
    {
      // With a label, the label goes in column 0 and the field in column 1.
      c.gridx = 0;
      rows.add(new JLabel(label), c);
      c.gridx = 1;
    }
    else
    {
      c.gridx = 0;
      // REMAINDER lets a field with no label span both columns.
      c.gridwidth = GridBagConstraints.REMAINDER;
    }
    // Weight and horizontal fill let the field widen with the dialog while the label keeps its
    // size.
    c.weightx = 1.0;
    c.fill = GridBagConstraints.HORIZONTAL;
    rows.add(field, c);
  }

  /**
   * Adds a row with a text field.
   * @param label the label text
   * @return the field
   */
  protected JTextField addTextField(String label)
  {
    // 25 columns sets the preferred width that pack uses.
    JTextField field = new JTextField(25);
    addRow(label, field);
    return field;
  }

  /**
   * Adds a row with a password field.
   * @param label the label text
   * @return the field
   */
  protected JPasswordField addPasswordField(String label)
  {
    JPasswordField field = new JPasswordField(25);
    addRow(label, field);
    return field;
  }

  /**
   * Sets the text of a label and resizes the dialog to fit it.
   * @param label the label
   * @param text  the new text
   */
  protected void setLabelText(JLabel label, String text)
  {
    label.setText(text);
    // The new text can change the preferred size, so the dialog is packed again and re-centred.
    relayout();
  }

  /**
   * @param field a password field
   * @return its text
   */
  protected static String text(JPasswordField field)
  {
    // getPassword returns a char array; each call builds a new String from it.
    return new String(field.getPassword());
  }

  /**
   * Adds the buttons, packs the dialog and centers it on the owner.
   * Subclasses call it at the end of their constructor.
   * @param withCancel false for a dialog with only an OK button
   */
  protected void finish(boolean withCancel)
  {
    JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    JButton ok = new JButton("OK");
    ok.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        close(false);
      }
    });
    buttons.add(ok);
    if (withCancel)
    {
      JButton cancel = new JButton("Cancel");
      cancel.addActionListener(new ActionListener()
      {
        public void actionPerformed(ActionEvent e)
        {
          close(true);
        }
      });
      buttons.add(cancel);
    }
    getContentPane().add(buttons, BorderLayout.SOUTH);
    // Enter presses OK.
    getRootPane().setDefaultButton(ok);
    // Pack only after all rows and the buttons are added; rows added later are not sized until the
    // next relayout.
    relayout();
  }

  /** Packs the dialog and centers it on the owner. */
  private void relayout()
  {
    pack();
    setLocationRelativeTo(getOwner());
  }

  /**
   * Records the result and hides the dialog.
   * @param cancel true for Cancel
   */
  private void close(boolean cancel)
  {
    // Set the result before hiding. Hiding releases the blocked caller, which reads isCancelled
    // right away.
    cancelled = cancel;
    setVisible(false);
  }
}

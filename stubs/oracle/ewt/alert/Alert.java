/*
 * Stand-in for Oracle's EWT alert box: a modal message dialog on Swing.
 * Type 0 error, 1 question, 2 warning; buttons 1 OK, 3 Yes/No.
 */
package oracle.ewt.alert;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.UIManager;

public class Alert extends JDialog implements ActionListener
{
  private static final String[] ICONS = {"OptionPane.errorIcon",
    "OptionPane.questionIcon", "OptionPane.warningIcon"};
  private int result = 0;
  private JTextArea text;

  public Alert(Frame parent, String message, int type, int buttons)
  {
    super(parent, true);
    text = new JTextArea(message);
    text.setEditable(false);
    text.setOpaque(false);
    getContentPane().add(new JLabel(UIManager.getIcon(ICONS[type])), BorderLayout.WEST);
    getContentPane().add(text, BorderLayout.CENTER);
    JPanel row = new JPanel(new FlowLayout());
    if (buttons == 3)
    {
      addButton(row, "Yes", 1);
      addButton(row, "No", 2);
    }
    else
      addButton(row, "OK", 1);
    getContentPane().add(row, BorderLayout.SOUTH);
  }

  private void addButton(JPanel row, String label, int value)
  {
    JButton button = new JButton(label);
    button.setActionCommand(String.valueOf(value));
    button.addActionListener(this);
    row.add(button);
    if (value == 1)
      getRootPane().setDefaultButton(button);
  }

  public void actionPerformed(ActionEvent e)
  {
    result = Integer.parseInt(e.getActionCommand());
    setVisible(false);
  }

  /** The message shown. */
  public String getMessage()
  {
    return text.getText();
  }

  /** Shows the alert and returns 1 for OK/Yes, 2 for No, 0 when closed. */
  public int runAlert()
  {
    result = 0;
    pack();
    setLocationRelativeTo(getOwner());
    setVisible(true);
    dispose();
    return result;
  }
}

/*
 * Stand-in for the Enterprise Manager client SDK: makes the menu items that
 * send their command string to a command adapter.
 */
package oracle.sysman.emSDK.client.guiComponent.commandAdapter;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenuItem;

import oracle.sysman.emSDK.common.nls.MessageBundle;

public class MenuItemFactory implements ActionListener
{
  private MessageBundle messages;
  private CommandAdapter listener;

  public MenuItemFactory(MessageBundle messages, CommandAdapter listener)
  {
    this.messages = messages;
    this.listener = listener;
  }

  public JMenuItem createMenuItem(String command, String labelMessageId)
  {
    return init(new JMenuItem(), command, labelMessageId);
  }

  public JCheckBoxMenuItem createCheckMenuItem(String command, String labelMessageId)
  {
    return (JCheckBoxMenuItem) init(new JCheckBoxMenuItem(), command, labelMessageId);
  }

  private JMenuItem init(JMenuItem item, String command, String labelMessageId)
  {
    item.setText(messages.getMessage(labelMessageId, false));
    item.setActionCommand(command);
    item.addActionListener(this);
    return item;
  }

  public void actionPerformed(ActionEvent e)
  {
    listener.commandIssued(new CommandEvent(e.getSource(), -1, e.getActionCommand()));
  }
}

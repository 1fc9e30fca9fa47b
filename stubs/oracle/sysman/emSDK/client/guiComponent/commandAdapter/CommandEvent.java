/*
 * Stand-in for the Enterprise Manager client SDK: a command sent by a menu
 * item, either a command string (id -1) or a numeric command id.
 */
package oracle.sysman.emSDK.client.guiComponent.commandAdapter;

import java.util.EventObject;

public class CommandEvent extends EventObject
{
  private int commandId;
  private String command;

  public CommandEvent(Object source, int commandId, String command)
  {
    super(source);
    this.commandId = commandId;
    this.command = command;
  }

  public int getCommandId()
  {
    return commandId;
  }

  public String getCommand()
  {
    return command;
  }
}

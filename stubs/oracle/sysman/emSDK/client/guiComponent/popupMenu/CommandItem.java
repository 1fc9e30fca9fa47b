/*
 * Stand-in for the Enterprise Manager client SDK: an item of a popup menu,
 * carrying the numeric command it sends.
 */
package oracle.sysman.emSDK.client.guiComponent.popupMenu;

public class CommandItem
{
  private String label;
  private int commandId;

  public CommandItem(String label, int commandId)
  {
    this.label = label;
    this.commandId = commandId;
  }

  public String getLabel()
  {
    return label;
  }

  public int getCommandId()
  {
    return commandId;
  }
}

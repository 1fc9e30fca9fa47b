/*
 * Stand-in for the Enterprise Manager client SDK: the popup command items
 * of an application component.
 */
package oracle.sysman.emSDK.client.guiComponent.popupMenu;

import java.util.Vector;

public class MenuProvider
{
  private Vector commandItems = new Vector();

  public void addCommandItem(String label, int commandId)
  {
    commandItems.addElement(new CommandItem(label, commandId));
  }

  public Vector getCommandItems()
  {
    return commandItems;
  }
}

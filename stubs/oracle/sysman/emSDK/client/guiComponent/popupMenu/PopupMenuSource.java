/*
 * Stand-in for the Enterprise Manager client SDK: a tree node's source of
 * its right-click menu (a Vector of CommandItem).
 */
package oracle.sysman.emSDK.client.guiComponent.popupMenu;

import java.util.Vector;

import oracle.sysman.emSDK.client.dataComponent.dataDrivenTree.TreeItem;

public interface PopupMenuSource
{
  public abstract Vector getRMenuCommandItems(TreeItem selectedItem);
}

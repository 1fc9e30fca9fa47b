/*
 * Stand-in for the Enterprise Manager client SDK's data-driven tree: a node
 * of the tree (a Swing tree node), with its key, label and icon.
 */
package oracle.sysman.emSDK.client.dataComponent.dataDrivenTree;

import java.awt.Image;
import javax.swing.tree.DefaultMutableTreeNode;

public class TreeItem extends DefaultMutableTreeNode
{
  private String key;
  private String label;
  private Image icon;

  protected TreeItem(String key)
  {
    this.key = key;
  }

  /** Takes label and icon (and the key when it has none) from item data. */
  protected void setData(TreeItemData data)
  {
    if (data == null)
      return;
    if (key == null)
      key = (String) data.type;
    label = data.getLabel();
    icon = data.getIcon();
  }

  public String getKey()
  {
    return key;
  }

  public String getLabel()
  {
    return label;
  }

  public Image getIcon()
  {
    return icon;
  }

  /** The object told of the node's selection and asked for its popup menu. */
  public Object getListener()
  {
    return null;
  }

  public String toString()
  {
    return label;
  }
}

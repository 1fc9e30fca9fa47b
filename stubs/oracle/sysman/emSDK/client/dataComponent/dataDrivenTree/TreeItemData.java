/*
 * Stand-in for the Enterprise Manager client SDK's data-driven tree: the
 * data of one node, whose type is its key.
 */
package oracle.sysman.emSDK.client.dataComponent.dataDrivenTree;

import java.awt.Image;

public class TreeItemData
{
  public Object type;
  private String label;
  private String description;
  private Image icon;

  public TreeItemData(String key, String label, String description, Image icon)
  {
    this.type = key;
    this.label = label;
    this.description = description;
    this.icon = icon;
  }

  public String getLabel()
  {
    return label;
  }

  public Image getIcon()
  {
    return icon;
  }
}

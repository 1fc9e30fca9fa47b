/*
 * Stand-in for the Enterprise Manager client SDK's data-driven tree: a leaf
 * node, whose item is told of its selection.
 */
package oracle.sysman.emSDK.client.dataComponent.dataDrivenTree;

import oracle.ewt.dTree.DTreeItem;

public class TreeChildNode extends TreeItem implements DTreeItem
{
  private Object item;

  public TreeChildNode(Object item, String key)
  {
    super(key);
    this.item = item;
    setAllowsChildren(false);
  }

  public Object getListener()
  {
    return item;
  }
}

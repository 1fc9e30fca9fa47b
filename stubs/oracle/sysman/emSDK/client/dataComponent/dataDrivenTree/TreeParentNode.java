/*
 * Stand-in for the Enterprise Manager client SDK's data-driven tree: a node
 * whose children its data source makes when it is expanded, and whose proxy
 * is told of its selection.
 */
package oracle.sysman.emSDK.client.dataComponent.dataDrivenTree;

import oracle.ewt.dTree.DTreeDeferringParent;
import oracle.ewt.dTree.DTreeItem;

public class TreeParentNode extends TreeItem implements DTreeDeferringParent
{
  private TreeDataSource dataSource;
  private TreeProxy proxy;
  private boolean loaded;

  public TreeParentNode(TreeDataSource dataSource, TreeProxy proxy, TreeItemData item)
  {
    super(null);
    this.dataSource = dataSource;
    this.proxy = proxy;
    setData(item);
  }

  public Object getListener()
  {
    return proxy;
  }

  public boolean isLeaf()
  {
    return false;
  }

  public boolean isLoaded()
  {
    return loaded;
  }

  /** Makes the children anew from the data source (filled when empty). */
  public void loadChildren()
  {
    removeAllChildren();
    if (dataSource.getDataCount() == 0)
      dataSource.refreshData();
    for (int i = 0; i < dataSource.getDataCount(); i++)
    {
      DTreeItem child = dataSource.createItem(this, i);
      if (child instanceof TreeItem)
      {
        TreeItem node = (TreeItem) child;
        if (node.getLabel() == null)
          node.setData((TreeItemData) dataSource.getData(i));
        add(node);
      }
    }
    loaded = true;
  }
}

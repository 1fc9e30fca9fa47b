/*
 * Stand-in for the Enterprise Manager client SDK's data-driven tree: the
 * source of a parent node's children. Subclasses add the item data in
 * populateData() and make node i in createItem().
 */
package oracle.sysman.emSDK.client.dataComponent.dataDrivenTree;

import java.util.Collections;
import java.util.Comparator;
import java.util.Vector;

import oracle.ewt.dTree.DTreeDeferringParent;
import oracle.ewt.dTree.DTreeItem;

public class TreeDataSource
{
  private DataDrivenTree tree;
  private Vector data = new Vector();
  private Comparator comparator;

  public TreeDataSource(DataDrivenTree tree)
  {
    this.tree = tree;
  }

  protected DataDrivenTree getTree()
  {
    return tree;
  }

  protected Object getData(int index)
  {
    return data.elementAt(index);
  }

  public int getDataCount()
  {
    return data.size();
  }

  protected void addData(TreeItemData item)
  {
    data.addElement(item);
    if (comparator != null)
      Collections.sort(data, comparator);
  }

  protected void clearData()
  {
    data.removeAllElements();
  }

  protected void refreshData()
  {
    clearData();
    populateData();
  }

  protected void setComparator(Object comparator)
  {
    this.comparator = (Comparator) comparator;
  }

  protected void populateData()
  {
  }

  public DTreeItem createItem(DTreeDeferringParent parentItem, int index)
  {
    return null;
  }
}

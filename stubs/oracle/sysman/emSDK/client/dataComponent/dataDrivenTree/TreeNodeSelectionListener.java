/*
 * Stand-in for the Enterprise Manager client SDK's data-driven tree: told
 * when its node is selected.
 */
package oracle.sysman.emSDK.client.dataComponent.dataDrivenTree;

import oracle.ewt.dTree.DTreeSelectionEvent;

public interface TreeNodeSelectionListener
{
  public abstract void treeSelectionChanged(DTreeSelectionEvent event, TreeItem item);

  public abstract void treeSelectionChanging(DTreeSelectionEvent event, TreeItem item);
}

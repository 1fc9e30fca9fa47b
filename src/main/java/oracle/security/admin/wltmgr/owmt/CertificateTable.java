package oracle.security.admin.wltmgr.owmt;

import oracle.ewt.dTree.DTreeSelectionEvent;
import oracle.sysman.emSDK.client.dataComponent.dataDrivenTree.DataDrivenTree;
import oracle.sysman.emSDK.client.dataComponent.dataDrivenTree.TreeItem;
import oracle.sysman.emSDK.client.dataComponent.dataDrivenTree.TreeNodeSelectionListener;

/**
 * The item of the Secret Store node: shows the table of its aliases.
 */
public class CertificateTable implements TreeNodeSelectionListener {
  private DataDrivenTree tree;

  /**
   * Certificate table.
   *
   * @param tree   the tree
   * @param index   the index of the node
   */
  public CertificateTable(DataDrivenTree tree, int index) {
    this.tree = tree;
  }

  /**
   * Tree selection changed.
   *
   * @param event   the event
   * @param item   the item
   */
  public void treeSelectionChanged(DTreeSelectionEvent event, TreeItem item) {
    // Rebuilt on each selection, so it shows the current aliases. Only each row's first value
    // appears, under "Alias".
    DetailPanels.show(tree, DetailPanels.tablePanel(
        DetailPanels.getMessage("1814"), new String[] { "Alias" },
        DetailPanels.getClient(tree).getSecretStoreAliasTableInfo()));
  }

  /**
   * Tree selection changing.
   *
   * @param event   the event
   * @param item   the item
   */
  public void treeSelectionChanging(DTreeSelectionEvent event, TreeItem item) {
    return;
  }
}

package oracle.security.admin.wltmgr.owmt;

import java.util.Vector;

import oracle.ewt.dTree.DTreeDeferringParent;
import oracle.ewt.dTree.DTreeItem;
import oracle.ewt.dTree.DTreeSelectionEvent;
import oracle.security.admin.wltmgr.owmo.OwmoClient;
import oracle.sysman.emSDK.client.dataComponent.dataDrivenTree.DataDrivenTree;
import oracle.sysman.emSDK.client.dataComponent.dataDrivenTree.TreeChildNode;
import oracle.sysman.emSDK.client.dataComponent.dataDrivenTree.TreeDataSource;
import oracle.sysman.emSDK.client.dataComponent.dataDrivenTree.TreeItem;
import oracle.sysman.emSDK.client.dataComponent.dataDrivenTree.TreeItemData;
import oracle.sysman.emSDK.client.dataComponent.dataDrivenTree.TreeNodeSelectionListener;
import oracle.sysman.emSDK.client.guiComponent.popupMenu.PopupMenuSource;

/**
 * The children of the Trusted Certificates folder, one node "TC:i" per
 * trusted certificate; also the item of these nodes, showing the selected
 * certificate.
 */
public class TrustCertDataSource extends TreeDataSource
    implements TreeNodeSelectionListener, PopupMenuSource {
  private OwmoClient client;

  /**
   * Trust cert data source.
   *
   * @param client   the client
   * @param tree   the tree
   * @param type   the type of the folder
   */
  public TrustCertDataSource(OwmoClient client, DataDrivenTree tree, Object type) {
    super(tree);
    this.client = client;
  }

  /**
   * Populate data.
   */
  protected void populateData() {
    // Node names come from the first column of the same table rows that TrustCertProxy shows.
    Vector rows = client.getTrustedCertTableInfo();
    for (int i = 0; i < rows.size(); i++) {
      String name = ((String[]) rows.elementAt(i))[0];
      // The name serves as both the label and the third field; the key "TC:i" records the row
      // index.
      addData(new TreeItemData("TC:" + i, name, name, null));
    }
  }

  /**
   * Creates the item.
   *
   * @param parentItem   the parent item
   * @param index   the index
   *
   * @return The item value
   */
  public DTreeItem createItem(DTreeDeferringParent parentItem, int index) {
    // This must match the "TC:" + i key given to the same node in populateData.
    return new TreeChildNode(this, "TC:" + index);
  }

  /**
   * Tree selection changed.
   *
   * @param event   the event
   * @param item   the item
   */
  public void treeSelectionChanged(DTreeSelectionEvent event, TreeItem item) {
    // Strips the prefix and parses the rest: "TC:3" gives 3. A key without the prefix or with
    // non-digits throws NumberFormatException. The index is also used for getTrustedCert and
    // getB64TrustedCert, so it relies on them sharing the table's row order.
    int i = Integer.parseInt(item.getKey().substring("TC:".length()));
    DetailPanels.show(getTree(), DetailPanels.certPanel(
        DetailPanels.getMessage("1551"), client.getTrustedCert(i),
        client.getB64TrustedCert(i), false));
  }

  /**
   * Tree selection changing.
   *
   * @param event   the event
   * @param item   the item
   */
  public void treeSelectionChanging(DTreeSelectionEvent event, TreeItem item) {
    // Nothing happens before the selection moves.
    return;
  }

  /**
   * Gets the r menu command items.
   *
   * @param selectedItem   the selected item
   *
   * @return The rMenuCommandItems value
   */
  public Vector getRMenuCommandItems(TreeItem selectedItem) {
    // A new Vector on each call, so callers never share one list.
    Vector items = new Vector();
    items.addElement(DetailPanels.commandItem("1729", 9542));
    items.addElement(DetailPanels.commandItem("1725", 9543));
    return items;
  }
}

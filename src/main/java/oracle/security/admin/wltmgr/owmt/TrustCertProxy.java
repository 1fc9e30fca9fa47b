package oracle.security.admin.wltmgr.owmt;

import java.util.Vector;

import oracle.ewt.dTree.DTreeSelectionEvent;
import oracle.sysman.emSDK.client.dataComponent.dataDrivenTree.DataDrivenTree;
import oracle.sysman.emSDK.client.dataComponent.dataDrivenTree.TreeItem;
import oracle.sysman.emSDK.client.dataComponent.dataDrivenTree.TreeNodeSelectionListener;
import oracle.sysman.emSDK.client.dataComponent.dataDrivenTree.TreeProxy;
import oracle.sysman.emSDK.client.guiComponent.popupMenu.PopupMenuSource;

/**
 * The proxy of the Trusted Certificates folder: shows the table of the
 * trusted certificates.
 */
public class TrustCertProxy
    extends TreeProxy implements TreeNodeSelectionListener, PopupMenuSource {
  /**
   * Trust cert proxy.
   *
   * @param tree   the tree
   * @param index   the index of the node
   */
  public TrustCertProxy(DataDrivenTree tree, int index) {
    super(tree);
  }

  /**
   * Tree selection changed.
   *
   * @param event   the event
   * @param item   the item
   */
  public void treeSelectionChanged(DTreeSelectionEvent event, TreeItem item) {
    // Each row from getTrustedCertTableInfo must hold one entry per column, in the order name,
    // serial number, expiry date. The client is looked up on every selection, so the table shows
    // the wallet open at that moment.
    DetailPanels.show(getTree(), DetailPanels.tablePanel(
        DetailPanels.getMessage("1552"),
        new String[] { "Name", "Serial Number", "Expiry Date" },
        DetailPanels.getClient(getTree()).getTrustedCertTableInfo()));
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
    // A new Vector on each call.
    Vector items = new Vector();
    items.addElement(DetailPanels.commandItem("1723", 9541));
    return items;
  }
}

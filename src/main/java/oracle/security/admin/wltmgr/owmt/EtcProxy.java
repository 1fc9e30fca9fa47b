package oracle.security.admin.wltmgr.owmt;

import java.util.Vector;

import oracle.ewt.dTree.DTreeSelectionEvent;
import oracle.security.admin.wltmgr.owmo.CertInfo;
import oracle.security.admin.wltmgr.owmo.OwmoClient;
import oracle.sysman.emSDK.client.dataComponent.dataDrivenTree.DataDrivenTree;
import oracle.sysman.emSDK.client.dataComponent.dataDrivenTree.TreeItem;
import oracle.sysman.emSDK.client.dataComponent.dataDrivenTree.TreeNodeSelectionListener;
import oracle.sysman.emSDK.client.dataComponent.dataDrivenTree.TreeProxy;
import oracle.sysman.emSDK.client.guiComponent.popupMenu.PopupMenuSource;

/**
 * The proxy of the enterprise trusted certificates folder: shows the table
 * of these certificates.
 */
public class EtcProxy
    extends TreeProxy implements TreeNodeSelectionListener, PopupMenuSource {
  /**
   * Etc proxy.
   *
   * @param tree   the tree
   * @param index   the index of the node
   */
  public EtcProxy(DataDrivenTree tree, int index) {
    super(tree);
  }

  /**
   * Tree selection changed.
   *
   * @param event   the event
   * @param item   the item
   */
  public void treeSelectionChanged(DTreeSelectionEvent event, TreeItem item) {
    OwmoClient client = DetailPanels.getClient(getTree());
    Vector rows = new Vector();
    // One row per enterprise trusted certificate. The client is looked up from the tree on every
    // selection, so the table shows the wallet open at that moment.
    for (int i = 0; i < client.getEntTrustedCertCount(); i++) {
      CertInfo info = client.getEntTrustedCert(i);
      // Each row array must hold one entry per column name below, in the same order: subject,
      // serial number, expiry date.
      rows.addElement(new String[] {
          OwmoClient.reverseToken(info.getSubjectDn()),
          String.valueOf(info.getSerialNumber()), info.getExpiryDate() });
    }
    DetailPanels.show(getTree(), DetailPanels.tablePanel(
        "Enterprise Trusted Certificates",
        new String[] { "Subject", "Serial Number", "Expiry Date" }, rows));
  }

  /**
   * Tree selection changing.
   *
   * @param event   the event
   * @param item   the item
   */
  public void treeSelectionChanging(DTreeSelectionEvent event, TreeItem item) {
    // Nothing happens before the selection moves; the table is built only after the change.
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
    // A new Vector on each call, so callers never share one list of menu entries.
    Vector items = new Vector();
    items.addElement(DetailPanels.commandItem("1726", 9551));
    items.addElement(DetailPanels.commandItem("1729", 9561));
    return items;
  }
}

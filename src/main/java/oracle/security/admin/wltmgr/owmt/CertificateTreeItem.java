package oracle.security.admin.wltmgr.owmt;

import java.util.Vector;

import javax.swing.JPanel;

import oracle.ewt.dTree.DTreeSelectionEvent;
import oracle.security.admin.wltmgr.owmo.CertRequestInfo;
import oracle.security.admin.wltmgr.owmo.OwmoClient;
import oracle.sysman.emSDK.client.dataComponent.dataDrivenTree.DataDrivenTree;
import oracle.sysman.emSDK.client.dataComponent.dataDrivenTree.TreeItem;
import oracle.sysman.emSDK.client.dataComponent.dataDrivenTree.TreeNodeSelectionListener;
import oracle.sysman.emSDK.client.guiComponent.popupMenu.PopupMenuSource;

/**
 * The item of a key pair's node: shows its certificate, its certificate
 * request, or that it is empty.
 */
public class CertificateTreeItem
    implements TreeNodeSelectionListener, PopupMenuSource {
  private DataDrivenTree tree;

  private int index;

  /**
   * Certificate tree item.
   *
   * @param tree   the tree
   * @param index   the key pair index
   */
  public CertificateTreeItem(DataDrivenTree tree, int index) {
    this.tree = tree;
    this.index = index;
  }

  /**
   * Tree selection changed.
   *
   * @param event   the event
   * @param item   the item
   */
  public void treeSelectionChanged(DTreeSelectionEvent event, TreeItem item) {
    OwmoClient client = DetailPanels.getClient(tree);
    String title = DetailPanels.getMessage("1551");
    JPanel panel;
    // Any status other than certificate or request is shown as empty.
    switch (client.getCertStatus(index)) {
      case OwmoClient.STATUS_CERTIFICATE:
        // true adds the version, key type and key usage rows.
        panel = DetailPanels.certPanel(title, client.getUserCert(index),
                                       client.getB64UserCert(index), true);
        break;
      case OwmoClient.STATUS_CERT_REQUEST:
        CertRequestInfo req = client.getUserCertReq(index);
        panel = DetailPanels.startPanel(new JPanel(), "Certificate Request");
        DetailPanels.addRow(panel, DetailPanels.getMessage("1067"), req.getSubjectDn());
        DetailPanels.addRow(panel, "Key Size: ", req.getKeySize());
        DetailPanels.addRow(panel, "Key Type: ", req.getKeyType());
        // The Base64 request text fills the rest of the panel.
        DetailPanels.endPanel(panel, req.getB64Request());
        break;
      default:
        panel = DetailPanels.startPanel(new JPanel(), title);
        DetailPanels.addRow(panel, "Status: ", "Empty");
        // Null leaves empty space instead of a text, so the rows stay at the top.
        DetailPanels.endPanel(panel, null);
        break;
    }
    // Nothing is shown unless the tree belongs to a WalletContext.
    DetailPanels.show(tree, panel);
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

  /**
   * Gets the r menu command items.
   *
   * @param selectedItem   the selected item
   *
   * @return The rMenuCommandItems value
   */
  public Vector getRMenuCommandItems(TreeItem selectedItem) {
    // Built anew on each call. Each label is paired with its command id here, e.g. 1722 with 9523,
    // the same pair the wallet popup uses.
    Vector items = new Vector();
    items.addElement(DetailPanels.commandItem("1727", 9521));
    items.addElement(DetailPanels.commandItem("1728", 9522));
    items.addElement(DetailPanels.commandItem("1722", 9523));
    items.addElement(DetailPanels.commandItem("1724", 9525));
    items.addElement(DetailPanels.commandItem("1721", 9526));
    return items;
  }
}

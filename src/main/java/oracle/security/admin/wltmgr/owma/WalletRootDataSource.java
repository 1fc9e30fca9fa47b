/*
 * Builds the children of the wallet root node from the OwmoClient's state: one row per key pair,
 * or one placeholder row when there are none, then a secrets row when the wallet holds secrets,
 * then a trusted-certificates row. populateData creates these rows with status-dependent labels
 * and icons. createItem maps a row index back to a node: a leaf for a certificate row or the
 * secrets table, or a parent node with its own data source and proxy for trusted certificates and
 * the ETC list. Both methods depend on the same index layout, so a change in one needs the
 * matching change in the other.
 */
package oracle.security.admin.wltmgr.owma;

import java.awt.Cursor;
import java.awt.Image;

import oracle.ewt.dTree.DTreeDeferringParent;
import oracle.ewt.dTree.DTreeItem;
import oracle.security.admin.util.AdminTRACE;
import oracle.security.admin.util.AdminWindowsUtil;
import oracle.security.admin.util.ImageProvider;
import oracle.security.admin.wltmgr.owmb.WalletMenuComponent;
import oracle.security.admin.wltmgr.owmo.OwmoClient;
import oracle.security.admin.wltmgr.owmt.CertificateTable;
import oracle.security.admin.wltmgr.owmt.CertificateTreeItem;
import oracle.security.admin.wltmgr.owmt.EtcDataSource;
import oracle.security.admin.wltmgr.owmt.EtcProxy;
import oracle.security.admin.wltmgr.owmt.TrustCertDataSource;
import oracle.security.admin.wltmgr.owmt.TrustCertProxy;
import oracle.sysman.emSDK.client.dataComponent.dataDrivenTree.DataDrivenTree;
import oracle.sysman.emSDK.client.dataComponent.dataDrivenTree.TreeChildNode;
import oracle.sysman.emSDK.client.dataComponent.dataDrivenTree.TreeDataSource;
import oracle.sysman.emSDK.client.dataComponent.dataDrivenTree.TreeItemData;
import oracle.sysman.emSDK.client.dataComponent.dataDrivenTree.TreeParentNode;
import oracle.sysman.emSDK.common.nls.MessageBundle;

public class WalletRootDataSource extends TreeDataSource {
  private ImageProvider imageProvider;

  /**
   * Scratch label written by updateStatusText and updateStatusForCert and read by populateData
   * immediately afterwards; its value is only meaningful right after one of those calls.
   */
  private String statusText = new String();

  private int kindCount = 3;

  private int extraKindCount = 2;

  private String countText;

  private String certKey = "CERT";

  private ItemComparator comparator;

  private String etcKey = "ETC";

  /**
   * Set in the constructor only when the tree's app component is a WalletMenuComponent whose
   * client is an OwmoClient; otherwise it stays null and every method that uses it throws
   * NullPointerException.
   */
  private OwmoClient client;

  private String secretKey = "SECRET";

  private String certsLabel;

  /**
   * loadIcons fills this: indexes 0 to 3 hold the per-status certificate icons, 4 the
   * trusted-certificate icon and 6 the secrets icon.
   */
  private Image[] icons = new Image[7];

  /** The label. */
  protected String label;

  private String tcText;

  private String secretText;
  private String tcKey = "TC";

  /** The Constant messages. */
  protected static MessageBundle messages = new MessageBundle("Owm");

  /**
   * Label for the placeholder row used when there are no key pairs; it uses the same message as
   * STATUS_NONE in updateStatusForCert, in the form certsLabel + ":[" + text + "]".
   */
  private void updateStatusText() {
    String messageId = "1556";
    statusText =
        certsLabel + ":[" + messages.getMessage(messageId,false) +
        "]";
  }

  /**
   * A status with no case leaves the image null, so such a row has no icon, while
   * updateStatusForCert still gives it a default label.
   */
  private Image getStatusIcon(int i) {
    Image image = null;
    switch (client.getCertStatus(i)) {
      case OwmoClient.STATUS_NONE:
        image = icons[0];
        break;
      case OwmoClient.STATUS_CERT_REQUEST:
        image = icons[1];
        break;
      case OwmoClient.STATUS_CERTIFICATE:
        image = icons[2];
        break;
      case 4:
        image = icons[3];
        break;

    }
    return image;
  }

  public DTreeItem createItem(DTreeDeferringParent parentItem, int index) {
    TreeItemData item = null;
    TreeParentNode pn = null;
    TreeChildNode nn = null;
// The wait cursor set here is put back to the default just before each branch returns its node.
AdminWindowsUtil.setCursor(Cursor.WAIT_CURSOR,getTree());
    // Certificate rows occupy indexes 0 to kpCount-1, and index 0 alone holds the placeholder row
    // when kpCount is 0. Each row becomes a leaf keyed certKey plus its index.
    if ((client.getKpCount() == 0 && index == 0) ||
        (client.getKpCount() != 0 && index < client.getKpCount())) {

      CertificateTreeItem cti = new CertificateTreeItem(getTree(), index);
AdminWindowsUtil.setCursor(Cursor.DEFAULT_CURSOR,getTree());
      nn = new TreeChildNode(cti, certKey + index);
      return nn;
    } else if ( (client.getKpCount() == 0 && index == client.secretCount()) ||
               (client.getKpCount() != 0
                && index == client.getKpCount() - 1 + client.secretCount())) {
      CertificateTable cte;
      cte = new CertificateTable(getTree(), index);
AdminWindowsUtil.setCursor(Cursor.DEFAULT_CURSOR,getTree());
      nn = new TreeChildNode(cte, secretKey + index);
      return nn;
    } else if ( (client.getKpCount() == 0 &&
                 index == 1 + client.secretCount()) ||
               (client.getKpCount() != 0
                && index == client.getKpCount() + client.secretCount())) {
      TrustCertProxy mt;
      TrustCertDataSource mds;
      // Trusted certificates get a parent node whose children come from a TrustCertDataSource
      // built with the row's item type.
      item = (TreeItemData) getData(index);
      mt = new TrustCertProxy(getTree(), index);
      mds = new TrustCertDataSource(client, getTree(), item.type);
AdminWindowsUtil.setCursor(Cursor.DEFAULT_CURSOR,getTree());
      pn = new TreeParentNode(mds, mt, item);
      return pn;
    } else if ( (client.getKpCount() == 0 &&
                 index == 2 + client.secretCount()) ||
               (client.getKpCount() != 0
                && index == client.getKpCount() + 1 + client.secretCount())) {
      EtcProxy emt;
      EtcDataSource eds;
      // The ETC list is the row after trusted certificates and, like it, becomes a parent node
      // with its own data source and proxy.
      item = (TreeItemData) getData(index);
      emt = new EtcProxy(getTree(), index);
      eds = new EtcDataSource(client, getTree(), item.type);
AdminWindowsUtil.setCursor(Cursor.DEFAULT_CURSOR,getTree());
      pn = new TreeParentNode(eds, emt, item);
      return pn;
    }
    // An index that matches no branch yields null.
    return null;
  }

  private void logDebug(String debugStr) {
    AdminTRACE.d("OwmaRootDataSource: " + debugStr);
  }

  private void loadIcons() {
    icons[0] =
        imageProvider.getImage("1009");
    icons[1] =
        imageProvider.getImage("1010");
    icons[2] =
        imageProvider.getImage("1012");
    icons[3] =
        imageProvider.getImage("1011");
    icons[4] = imageProvider.getImage("1013");
    icons[5] = imageProvider.getImage("1015");
    icons[6] = imageProvider.getImage("1036");
  }

  private void updateStatusForCert(int i) {
    String messageId;
    switch (client.getCertStatus(i)) {
      case OwmoClient.STATUS_NONE:
        messageId = "1556";
        break;
      case OwmoClient.STATUS_CERT_REQUEST:
        messageId = "1557";
        break;
      case OwmoClient.STATUS_CERTIFICATE:
        messageId = "1558";
        break;
      case 4:
        messageId = "1559";
        break;
      // Any status other than the four listed gets message "1560".
      default:
        messageId = "1560";
        break;
    }
    statusText =
        certsLabel + ":[" + messages.getMessage(messageId,false) +
        "]";
  }

  /**
   * Rows are added in the order certificates, secrets, trusted certificates, which the index
   * arithmetic in createItem assumes. Only one secrets row is added, whatever secretCount returns,
   * and nothing is added when no wallet exists.
   */
  protected void populateData() {
    TreeItemData item;
    Image icon;

    if (client.isWalletExists()) {
      if (client.getKpCount() == 0) {
        updateStatusText();
        icon = icons[0];
        item = new TreeItemData(certKey, statusText, statusText, icon);
        addData(item);
        if (client.secretCount() > 0) {
          icon = icons[6];
          item = new TreeItemData(secretKey, secretText, secretText, icon);
          addData(item);
        }
        icon = icons[4];
        item = new TreeItemData(tcKey, tcText, tcText, icon);
        addData(item);
      } else {
        for (int i = 0; i < client.getKpCount(); i++) {
          icon = getStatusIcon(i);
          // Must run before the item is built, because the label is passed through the shared
          // statusText field.
          updateStatusForCert(i);
          item = new TreeItemData(certKey, statusText, statusText, icon);
          addData(item);
          logDebug("Adding the Cert with state " + statusText);
        }
        if (client.secretCount() > 0) {
          icon = icons[6];
          item = new TreeItemData(secretKey, secretText, secretText, icon);
          addData(item);
        }
        icon = icons[4];
      item = new TreeItemData(tcKey, tcText, tcText, icon);
        addData(item);
      }
    }
  }

  /**
   * Wallet root data source.
   *
   * @param treeComponent   the tree component
   */
  public WalletRootDataSource(DataDrivenTree treeComponent) {
    // Order matters: messages must be configured before the labels are read, and client is
    // resolved before loadIcons and before any later populateData or createItem call uses it.
    super(treeComponent);
    messages.setPackage("oracle.security.resources");
        imageProvider = new ImageProvider("Owm");
    certsLabel =  messages.getMessage("1551",false);
    tcText =  messages.getMessage("1552",false);
    countText = messages.getMessage("1553",false);
    secretText = messages.getMessage("1814",false);
    Object appcomp = getTree().getAppComponent();
    if (appcomp instanceof WalletMenuComponent) {
      WalletMenuComponent wmc = (WalletMenuComponent) appcomp;
      if (wmc.getClient() instanceof OwmoClient) {
        client = (OwmoClient) wmc.getClient();
      }
    }
    loadIcons();
    comparator = new ItemComparator();
    // Installs an ItemComparator as this data source's comparator.
    setComparator(comparator);

  }
}

/*
 * Supplies the single top-level node of the wallet tree. populateData adds one item whose icon
 * depends on whether an existing wallet is PKCS#11. createItem wraps that item in a parent node
 * whose children come from a WalletRootDataSource and whose selection and popup handling come from
 * a WalletTreeProxy. Both methods read wallet state from the OwmoClient held by the tree's
 * WalletContext, and reload clears and refills the data.
 */
package oracle.security.admin.wltmgr.owma;

import java.awt.Image;
import java.text.MessageFormat;

import oracle.ewt.dTree.DTreeDeferringParent;
import oracle.ewt.dTree.DTreeItem;
import oracle.security.admin.util.ImageProvider;
import oracle.security.admin.wltmgr.owmo.OwmoClient;
import oracle.sysman.emSDK.client.dataComponent.dataDrivenTree.DataDrivenTree;
import oracle.sysman.emSDK.client.dataComponent.dataDrivenTree.TreeDataSource;
import oracle.sysman.emSDK.client.dataComponent.dataDrivenTree.TreeItemData;
import oracle.sysman.emSDK.client.dataComponent.dataDrivenTree.TreeParentNode;
import oracle.sysman.emSDK.common.nls.MessageBundle;

public class WalletDataSource extends TreeDataSource {
  private ImageProvider imageProvider;

  /** The constant messages. */
  protected static MessageBundle messages = new MessageBundle("Owm");

  /** The item names. */
  private String[] itemNames;

  /** The constant wallet data key. */
  private static String walletDataKey = "oracle_security_wallet";

  /**
   * Wallet data source.
   *
   * @param treeComponent   the tree component
   */
  public WalletDataSource(DataDrivenTree treeComponent) {
    super(treeComponent);
    messages.setPackage("oracle.security.resources");
        imageProvider = new ImageProvider("Owm");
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
         Object appcomp = getTree().getAppComponent();
         TreeParentNode wdsSrc = null;
         TreeItemData tid = null;
         // When no wallet exists or it is not PKCS#11, the detail area gets the banner built from
         // message "1582" with VERSION and the year constants; a PKCS#11 wallet leaves the detail
         // area unchanged here.
         if(appcomp instanceof WalletContext){
             WalletContext wc = (WalletContext)appcomp;
             OwmoClient client = (OwmoClient) wc.getClient();
             if(!client.isWalletExists() || !client.isPKCS11Wallet()) {
              Image icon = imageProvider.getImage("1001");
              MessageFormat mf = new MessageFormat(messages.getMessage("1582",false));
              Object arg[] = new Object[] { OwmaApp.VERSION, OwmaApp.START_YEAR, OwmaApp.END_YEAR };
              wc.getTreeDetail().showBannerPanel(icon,
                                               mf.format(arg));

             }
         }
         // index selects from this source's data, which populateData fills with a single item.
         tid = (TreeItemData) getData(index);
         WalletTreeProxy mt = new WalletTreeProxy(getTree());
         WalletRootDataSource mds = new WalletRootDataSource(getTree());
         // The child data source and the proxy are created per call, so each new root node gets
         // its own WalletRootDataSource, which reads the client state current at that time.
         wdsSrc = new TreeParentNode(mds, mt, tid);
         return wdsSrc;
         }

  /**
   * Populate data.
   */
  protected void populateData() {

      TreeItemData item = null;
  Image icon = null;
   // Casts without an instanceof check, so populateData requires the app component to be a
   // WalletContext whose client is an OwmoClient, otherwise it throws ClassCastException.
   OwmoClient client = (OwmoClient)((WalletContext) getTree().getAppComponent()).getClient();
   if(client.isWalletExists() && client.isPKCS11Wallet()) {
       icon = imageProvider.getImage("1039");
   } else {
  icon = imageProvider.getImage("1008");
  }
  String title = messages.getMessage("1581",false);
  item = new TreeItemData(walletDataKey,title, title, icon);
  addData(item);
 }

  /**
   * Reload.
   */
  public void reload() {
    // Existing items are cleared before refreshData runs.
    clearData();
    refreshData();
    // Only a hint to the JVM; a collection is not guaranteed to happen.
    System.gc();
  }

}

/*
 * Handles the wallet root node in the tree. On selection it fills the detail area with a PKCS#11
 * or a software wallet property panel, or with the version banner when no wallet exists. It also
 * supplies right-click menu items from the app component's menu provider. Wallet state comes from
 * the OwmoClient of the tree's WalletContext, and treeSelectionChanging does nothing.
 */
package oracle.security.admin.wltmgr.owma;

import java.awt.Image;
import java.text.MessageFormat;
import java.util.Vector;

import oracle.ewt.dTree.DTreeSelectionEvent;
import oracle.security.admin.util.ImageProvider;
import oracle.security.admin.wltmgr.owmb.WalletMenuComponent;
import oracle.security.admin.wltmgr.owmo.OwmoClient;
import oracle.security.admin.wltmgr.owmt.Pkcs11WalletPropertyPanel;
import oracle.security.admin.wltmgr.owmt.SoftWalletPropertyPanel;
import oracle.sysman.emSDK.client.dataComponent.dataDrivenTree.DataDrivenTree;
import oracle.sysman.emSDK.client.dataComponent.dataDrivenTree.TreeItem;
import oracle.sysman.emSDK.client.dataComponent.dataDrivenTree.TreeNodeSelectionListener;
import oracle.sysman.emSDK.client.dataComponent.dataDrivenTree.TreeProxy;
import oracle.sysman.emSDK.client.guiComponent.popupMenu.PopupMenuSource;
import oracle.sysman.emSDK.common.nls.MessageBundle;

public class WalletTreeProxy
    extends TreeProxy implements TreeNodeSelectionListener, PopupMenuSource {
  private ImageProvider imageProvider;
  protected static MessageBundle messages = new MessageBundle("Owm");

  /**
   * Wallet tree proxy.
   */
  public WalletTreeProxy() {

    super();
  }

  /**
   * Wallet tree proxy.
   *
   * @param treeComponent   the tree component
   */
  public WalletTreeProxy(DataDrivenTree treeComponent) {
    super(treeComponent);
    messages.setPackage("oracle.security.resources");
        imageProvider = new ImageProvider("Owm");
  }

  /**
   * Tree selection changed.
   *
   * @param event   the event
   * @param ignored   the ignored
   */
  public void treeSelectionChanged(DTreeSelectionEvent event, TreeItem ignored) {
    // Components other than a WalletContext are ignored; the cast below assumes the context's
    // client is an OwmoClient.
    Object appcomp = getTree().getAppComponent();
    if (appcomp instanceof WalletContext) {
      WalletContext wc = (WalletContext) appcomp;
      OwmoClient client = (OwmoClient) wc.getClient();
      // The three branches split on isWalletExists and isPKCS11Wallet: an existing PKCS#11 wallet
      // gets the PKCS#11 panel, any other existing wallet gets the software panel, and no wallet
      // gets the same banner WalletDataSource shows.
      if(client.isWalletExists() && client.isPKCS11Wallet())
      {
       Pkcs11WalletPropertyPanel pp = new Pkcs11WalletPropertyPanel(client,wc);
       wc.getTreeDetail().showPropertyPanel(pp);

       } else if(client.isWalletExists() && !client.isPKCS11Wallet()) {
       SoftWalletPropertyPanel pp = new SoftWalletPropertyPanel(client,wc);
       wc.getTreeDetail().showPropertyPanel(pp);

       } else {
      Image icon = imageProvider.getImage("1001");
      MessageFormat mf = new MessageFormat(messages.getMessage("1582",false));
      Object arg[] = new Object[] { OwmaApp.VERSION, OwmaApp.START_YEAR, OwmaApp.END_YEAR };
      wc.getTreeDetail().showBannerPanel(icon,
                                       mf.format(arg));
       }
    }
  }

  /**
   * Gets the r menu command items.
   *
   * @param selectedItem   the selected item
   *
   * @return The rMenuCommandItems value
   */
  public Vector getRMenuCommandItems(TreeItem selectedItem) {
    // Any component other than a WalletMenuComponent gets an empty Vector.
    Object appcomp = getTree().getAppComponent();
    if (appcomp instanceof WalletMenuComponent) {
      WalletMenuComponent wmc = (WalletMenuComponent) appcomp;
      return wmc.getMenuProvider().getCommandItems();
    }
    return new Vector();
  }

  /**
   * Tree selection changing.
   *
   * @param treeselectionevent   the treeselectionevent
   * @param ignored   the ignored
   */
  public void treeSelectionChanging(DTreeSelectionEvent treeselectionevent,
                                    TreeItem ignored) {
    return;
  }

}

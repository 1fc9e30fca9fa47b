package oracle.security.admin.wltmgr.owmb;

import oracle.sysman.emSDK.client.guiComponent.popupMenu.MenuProvider;

/**
 * An application component that holds the wallet client and the popup
 * menu of the wallet.
 */
public interface WalletMenuComponent
{
  /**
   * Returned as Object; callers cast it to the client type they expect.
   */
  public Object getClient();

  public MenuProvider getMenuProvider();
}

package oracle.security.admin.wltmgr.owma;

import oracle.ewt.lwAWT.lwMenu.LWMenu;
import oracle.ewt.lwAWT.lwMenu.LWMenuSeparator;
import oracle.security.admin.util.AdminTRACE;
import oracle.security.admin.wltmgr.owmo.OwmoClient;
import oracle.security.admin.wltmgr.owmo.WindowsOwmoClient;
import oracle.sysman.emSDK.client.appContainer.WebApplication;

/**
 * Windows variant that OwmaApp chooses when NZNative.isWindows. It supplies the Windows client,
 * the Windows command handler and a registry menu item.
 */
public class WindowsDetailComponent extends WalletContext {

  /**
   * Adds the registry menu item.
   *
   * @param fileMenu   the file menu
   */
  protected void addRegistryMenuItem(LWMenu fileMenu) {
    // "WALLET_USE_WINDOWS_REGISTRY" is not among the strings WalletCommandHandler.dispatchCommand
    // matches. The separator keeps this item apart from the entries that follow.
    fileMenu.getSubMenu().add(menuItems.createMenuItem("WALLET_USE_WINDOWS_REGISTRY","1804"));
    fileMenu.getSubMenu().add(new LWMenuSeparator());
  }

  /**
   * Creates the command handler.
   */
  protected WalletCommandHandler2 createCommandHandler() {
    return new WindowsCommandHandler(application, this);
  }

  /**
   * Creates the client.
   */
  protected OwmoClient createClient() {
    return new WindowsOwmoClient();
  }

  /**
   * Windows detail component.
   *
   * @param app   the app
   */
  public WindowsDetailComponent(WebApplication app) {
   super(app);

  }

  private void traceMessage(String msg) {
    AdminTRACE.d("OwmaWinDetailComponent: " + msg);
  }
}

package oracle.security.admin.wltmgr.owma;

import oracle.security.admin.wltmgr.owmo.WindowsOwmoClient;
import oracle.sysman.emSDK.client.appContainer.WebApplication;

/**
 * The command handler on Windows: also handles the use of the Windows
 * system registry as the wallet location.
 */
public class WindowsCommandHandler extends WalletCommandHandler2
{
  public WindowsCommandHandler(WebApplication app, WalletContext context)
  {
    super(app, context);
  }

  protected void dispatchCommand(String cmd)
  {
    if (cmd.equals("WALLET_USE_WINDOWS_REGISTRY"))
    {
      // Works only when the client is a WindowsOwmoClient; any other client throws
      // ClassCastException.
      WindowsOwmoClient windowsClient = (WindowsOwmoClient) client;
      windowsClient.setUseRegistry(!windowsClient.isUseRegistry());
      // Reports the state after the toggle.
      setStatus(messages.getMessage("1804", false) + ": "
                + (windowsClient.isUseRegistry() ? "On" : "Off"));
    }
    else
      super.dispatchCommand(cmd);
  }
}

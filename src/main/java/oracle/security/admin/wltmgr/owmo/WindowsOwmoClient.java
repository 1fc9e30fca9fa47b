package oracle.security.admin.wltmgr.owmo;

import oracle.security.wallet.NZException;
import oracle.security.wallet.NZWallet;

/**
 * The wallet client on Windows: the default wallet location is the
 * Windows system registry when its use is chosen.
 */
public class WindowsOwmoClient extends OwmoClient
{
  private boolean useRegistry;

  public WindowsOwmoClient()
  {
    super();
  }

  public void setUseRegistry(boolean use)
  {
    useRegistry = use;
  }

  public boolean isUseRegistry()
  {
    return useRegistry;
  }

  /**
   * Null when the registry lookup fails, so callers must allow for no default.
   */
  public String getDefaultWRL()
  {
    if (!useRegistry)
      return super.getDefaultWRL();
    try
    {
      return NZWallet.getDefaultWindowsRegistryWRL();
    }
    catch (NZException e)
    {
      return null;
    }
  }

  /** A registry WRL is kept as it is. */
  public String getFullWRL(String location)
  {
    // Null and all other locations go to the superclass.
    if (location != null && location.startsWith("reg:"))
      return location;
    return super.getFullWRL(location);
  }
}

package oracle.security.admin.wltmgr.owmt;

import oracle.security.admin.wltmgr.owma.WalletContext;
import oracle.security.admin.wltmgr.owmo.OwmoClient;

/**
 * The properties of an open standard (file) wallet.
 */
public class SoftWalletPropertyPanel extends WalletPropertiesPanel {
  /**
   * Soft wallet property panel.
   *
   * @param client   the client
   * @param context   the wallet context
   */
  public SoftWalletPropertyPanel(OwmoClient client, WalletContext context) {
    // A standard wallet adds no rows beyond the general ones; only the title differs.
    super(client, "Standard Wallet", context);
  }
}

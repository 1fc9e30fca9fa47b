package oracle.security.admin.wltmgr.owmt;

import oracle.security.admin.wltmgr.owma.WalletContext;
import oracle.security.admin.wltmgr.owmo.OwmoClient;

/**
 * The properties of an open PKCS11 wallet, with its library and token.
 */
public class Pkcs11WalletPropertyPanel extends WalletPropertiesPanel {
  /**
   * Pkcs11 wallet property panel.
   *
   * @param client   the client
   * @param context   the wallet context
   */
  public Pkcs11WalletPropertyPanel(OwmoClient client, WalletContext context) {
    super(client, "PKCS11 Wallet", context);
    // These rows follow the general wallet rows that the superclass constructor adds.
    DetailPanels.addRow(this, "PKCS11 Library: ", client.getPKCS11Library());
    DetailPanels.addRow(this, "Token: ", client.getPKCS11Token());
  }
}

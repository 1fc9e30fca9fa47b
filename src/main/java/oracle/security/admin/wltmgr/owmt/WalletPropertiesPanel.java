package oracle.security.admin.wltmgr.owmt;

import javax.swing.JPanel;

import oracle.security.admin.wltmgr.owma.WalletContext;
import oracle.security.admin.wltmgr.owmo.OwmoClient;

/**
 * The read-only properties of the open wallet: its directory, type, number
 * of key pairs and trusted certificates, and whether it is saved.
 */
public class WalletPropertiesPanel extends JPanel {
  /**
   * Wallet properties panel.
   *
   * @param client   the client
   * @param title   the title
   * @param context   the wallet context
   */
  public WalletPropertiesPanel(OwmoClient client, String title, WalletContext context) {
    DetailPanels.startPanel(this, title);
    // With no wallet open, the panel shows a single row.
    if (client.isWalletExists()) {
      String directory = client.getWalletDirectory();
      // A null or empty directory means the wallet has no saved location.
      if (directory == null || directory.length() == 0) {
        directory = "(not saved)";
      }
      DetailPanels.addRow(this, "Wallet Directory: ", directory);
      DetailPanels.addRow(this, "Wallet Type: ",
                          client.isPKCS11Wallet() ? "PKCS11" : "Standard");
      // Counts are passed as Integer objects.
      DetailPanels.addRow(this, "Key Pairs: ", Integer.valueOf(client.getKpCount()));
      DetailPanels.addRow(this, "Trusted Certificates: ",
                          Integer.valueOf(client.getTrustedCertCount()));
      DetailPanels.addRow(this, "Saved: ", client.isSaved() ? "Yes" : "No");
    } else {
      DetailPanels.addRow(this, "Wallet: ", "(none open)");
    }
    // Ends the panel here, after whichever rows were added above.
    DetailPanels.endPanel(this, null);
  }
}

package oracle.security.admin.wltmgr.owma;

import static org.junit.Assert.*;

import javax.swing.JComboBox;
import javax.swing.SwingUtilities;

import oracle.security.admin.wltmgr.owmt.NewWalletDialog;
import oracle.security.admin.wltmgr.owmt.Pkcs11SettingsDialog;
import oracle.security.wallet.SoftHsm;
import org.junit.Test;

/**
 * A new PKCS#11 wallet on a SoftHSM2 token.
 */
public class Pkcs11Test extends UiTestCase
{
  @Test
  public void newPkcs11WalletLogsInToTheToken() throws Exception
  {
    SoftHsm.token();
    ui.menu("WALLET_NEW");
    ui.alert("Yes");
    NewWalletDialog dialog = ui.dialog(NewWalletDialog.class);
    UiDriver.fill(dialog, "welcome1", "welcome1");
    SwingUtilities.invokeAndWait(() -> UiDriver.find(dialog, JComboBox.class, null).setSelectedItem("PKCS11"));
    UiDriver.press(dialog, "OK");
    ui.answer(Pkcs11SettingsDialog.class, SoftHsm.LIBRARY, "wrong pin");
    assertTrue(ui.alert("OK").startsWith("43002. The token password is not correct."));
    ui.answer(Pkcs11SettingsDialog.class, SoftHsm.LIBRARY, SoftHsm.PIN);
    ui.alert("No");
    ui.idle();
    assertTrue(ui.client().isPKCS11Wallet());
    ui.select("oracle_security_wallet");
    assertTrue(ui.detail().contains("PKCS11 Wallet"));
    assertTrue(ui.detail().contains(SoftHsm.LIBRARY));
  }
}

package oracle.security.admin.wltmgr.owma;

import static org.junit.Assert.*;

import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.security.KeyStore;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import javax.crypto.spec.SecretKeySpec;
import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.SwingUtilities;

import oracle.ewt.dialog.directory.DirectoryDialog;
import oracle.security.admin.wltmgr.owmt.WalletOpenDialog;
import oracle.security.wallet.TestCa;
import org.junit.Test;

/**
 * The wallet tree: the wallet node, key pairs, trusted certificates, the
 * secret store, and the right-click menu.
 */
public class TreeTest extends UiTestCase
{
  @Test
  public void walletNodeShowsTheBannerOrTheWalletProperties() throws Exception
  {
    ui.select("oracle_security_wallet");
    assertTrue(ui.detail().contains("Copyright (c) 1997, 2005"));
    ui.newWallet("welcome1");
    ui.select("oracle_security_wallet");
    assertTrue(ui.detail().contains("Standard Wallet"));
    assertTrue(ui.detail().contains("Trusted Certificates: \n9"));
  }

  @Test
  public void keyPairNodesShowTheirRequestOrCertificate() throws Exception
  {
    TestCa ca = new TestCa("C=US, CN=Tree CA");
    ui.newWallet("welcome1");
    ui.select("CERT0");
    assertTrue(ui.detail().contains("Empty"));
    ui.addRequest();
    ui.addRequest();
    assertEquals("[Certificate:[Requested], Certificate:[Requested], Trusted Certificates]",
                 ui.children("oracle_security_wallet").toString());
    ui.select("CERT1");
    assertTrue(ui.detail().contains(ui.client().getB64CertReq(1)));
    ui.paste("CERT_IMP_TC", ca.pem());
    ui.idle();
    ui.paste("CERT_IMP", ca.sign(ui.client().getB64CertReq(1), false));
    ui.idle();
    assertEquals("[Certificate:[Requested], Certificate:[Ready], Trusted Certificates]",
                 ui.children("oracle_security_wallet").toString());
    ui.select("CERT1");
    assertTrue(ui.detail().contains("CN=Tree CA, C=US"));
    assertTrue(ui.detail().contains(ui.client().getB64UserCert(1)));
  }

  @Test
  public void trustedCertificatesFolderListsAndShowsThem() throws Exception
  {
    ui.newWallet("welcome1");
    ui.select("TC");
    assertTrue(ui.detail().contains("GTE CyberTrust Global Root"));
    assertEquals("Secure Server Certification Authority", ui.children("TC").get(3));
    ui.paste("CERT_IMP_TC", new TestCa("CN=Odd CA, O=Example Org").pem());
    ui.idle();
    assertTrue(ui.children("TC").contains("Odd CA"));
    ui.select("TC:3");
    assertTrue(ui.detail().contains("OU=Secure Server Certification Authority"));
    assertTrue(ui.detail().contains(ui.client().getB64TrustedCert(3)));
  }

  @Test
  public void secretStoreNodeListsTheAliases() throws Exception
  {
    File wallet = dir("w");
    KeyStore store = KeyStore.getInstance("PKCS12");
    store.load(null, null);
    store.setEntry("db.password", new KeyStore.SecretKeyEntry(new SecretKeySpec("s3cret".getBytes(), "AES")),
                   new KeyStore.PasswordProtection("welcome1".toCharArray()));
    store.setCertificateEntry("ca", (X509Certificate) CertificateFactory.getInstance("X.509")
      .generateCertificate(new java.io.ByteArrayInputStream(new TestCa("CN=Secret CA").pem().getBytes())));
    FileOutputStream out = new FileOutputStream(new File(wallet, "ewallet.p12"));
    store.store(out, "welcome1".toCharArray());
    out.close();

    ui.menu("WALLET_OPEN");
    ui.alert("Yes");
    ui.answer(DirectoryDialog.class, wallet.getPath());
    ui.answer(WalletOpenDialog.class, "welcome1");
    ui.idle();
    assertEquals("[Certificate:[Empty], Secret Store, Trusted Certificates]",
                 ui.children("oracle_security_wallet").toString());
    ui.select("SECRET1");
    assertTrue(ui.detail().contains("db.password"));
  }

  @Test
  public void rightClickShowsTheNodesCommands() throws Exception
  {
    ui.newWallet("welcome1");
    SwingUtilities.invokeAndWait(() -> ui.app.getFrame().setVisible(true));
    JTree tree = ui.context.getTree().getJTree();
    Rectangle row = tree.getRowBounds(0);
    SwingUtilities.invokeLater(() -> tree.dispatchEvent(new MouseEvent(tree, MouseEvent.MOUSE_PRESSED,
      System.currentTimeMillis(), InputEvent.BUTTON3_DOWN_MASK, row.x + 5, row.y + 5, 1, true, MouseEvent.BUTTON3)));
    JPopupMenu popup = null;
    for (int i = 0; i < 100 && popup == null; i++, Thread.sleep(50))
      for (Window window : Window.getWindows())
        if (window.isShowing() && popup == null)
          popup = UiDriver.find(window, JPopupMenu.class, null);
    assertEquals(9, popup.getComponentCount());
    UiDriver.press(popup, "Refresh");
    assertTrue(ui.alert("OK").contains("nothing to refresh"));
    ui.idle();
  }
}

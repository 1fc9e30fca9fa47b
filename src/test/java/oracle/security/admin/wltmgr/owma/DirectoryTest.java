package oracle.security.admin.wltmgr.owma;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;

import com.unboundid.ldap.listener.InMemoryDirectoryServer;
import oracle.ewt.dialog.directory.DirectoryDialog;
import oracle.security.admin.wltmgr.owmt.LdapDownloadDialog;
import oracle.security.admin.wltmgr.owmt.LdapSslDialog;
import oracle.security.admin.wltmgr.owmt.LdapUploadDialog;
import oracle.security.admin.wltmgr.owmt.UploadAuthDialog;
import oracle.security.admin.wltmgr.owmt.WalletOpenDialog;
import oracle.security.wallet.TestCa;
import oracle.sysman.vd.euser.server.DirectoryServer;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Upload and download of the wallet against the stand-in directory server.
 */
public class DirectoryTest extends UiTestCase
{
  private InMemoryDirectoryServer server;
  private String port;
  private String sslPort;

  @Before
  public void startServer() throws Exception
  {
    server = DirectoryServer.start(0, 0);
    port = String.valueOf(server.getListenPort("LDAP"));
    sslPort = String.valueOf(server.getListenPort("LDAPS"));
  }

  @After
  public void stopServer()
  {
    server.shutDown(true);
  }

  @Test
  public void uploadAsksTheDirectoryPasswordOrUsesTheSslCertificate() throws Exception
  {
    ui.newWallet("wallet12");
    ui.menu("WALLET_UPLOAD");
    ui.answer(LdapUploadDialog.class, "localhost", port, "");
    assertTrue(ui.alert("Yes").contains("Every field must be filled in"));
    ui.answer(LdapUploadDialog.class, "localhost", port, DirectoryServer.USER_DN);
    ui.answer(UploadAuthDialog.class, "welcome1");
    ui.idle();
    assertEquals("The wallet has been uploaded to the directory.", ui.status());
    assertTrue(new String(Files.readAllBytes(new File(home, ".owm.properties").toPath()))
      .contains("LDAPsmimePort=" + port));

    TestCa ca = new TestCa("CN=Directory CA");
    ui.addRequest();
    ui.paste("CERT_IMP_TC", ca.pem());
    ui.idle();
    ui.paste("CERT_IMP", ca.sign(ui.client().getB64CertReq(0), true));
    ui.idle();
    ui.menu("WALLET_UPLOAD");
    assertTrue(ui.alert("Yes").contains("must be saved"));
    ui.answer(DirectoryDialog.class, dir("w").getPath());
    ui.answer(LdapSslDialog.class, "localhost", sslPort);
    ui.idle();
    assertEquals("The wallet has been uploaded to the directory.", ui.status());
  }

  @Test
  public void downloadOpensTheWalletWithItsPassword() throws Exception
  {
    ui.newWallet("wallet12");
    ui.addRequest();
    assertTrue(ui.client().uploadWallet("localhost", port, DirectoryServer.USER_DN, "welcome1", false));
    ui.menu("WALLET_DOWNLOAD");
    ui.answer(LdapDownloadDialog.class, "localhost", port, DirectoryServer.USER_DN, "welcome1");
    assertTrue(ui.alert("Yes").contains("replaced by the downloaded wallet"));
    ui.answer(WalletOpenDialog.class, "wallet12");
    ui.idle();
    assertEquals("The wallet has been downloaded from the directory.", ui.status());
    assertEquals("Certificate:[Requested]", ui.children("oracle_security_wallet").get(0));
  }
}

/*
 * Checks that a wallet holding a CA-signed certificate can be uploaded to an in-memory LDAP server
 * and downloaded again. The first round authenticates with a password; the second uploads over
 * LDAPS using the wallet's SSL certificate and is then read back over the plain port. The actual
 * ports are read from the server's listeners, and the server is shut down in finally whether or
 * not the assertions pass.
 */
package oracle.security.wallet;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;

import com.unboundid.ldap.listener.InMemoryDirectoryServer;
import oracle.security.admin.wltmgr.owmo.OwmoClient;
import oracle.sysman.vd.euser.server.DirectoryServer;
import org.junit.Test;

/**
 * Upload and download of a wallet against the stand-in directory server,
 * through OwmoClient as the command handler calls it.
 */
public class DirectoryWalletTest
{
  @Test
  public void uploadsAndDownloadsInPasswordAndSslModes() throws Exception
  {
    File dir = Files.createTempDirectory("wallet").toFile();
    InMemoryDirectoryServer server = DirectoryServer.start(0, 0);
    try
    {
      String port = String.valueOf(server.getListenPort("LDAP"));
      String sslPort = String.valueOf(server.getListenPort("LDAPS"));
      OwmoClient client = new OwmoClient();
      WalletEngineTest.walletWithCertificate(client, new TestCa("CN=Test CA"), true);
      assertTrue(client.storeWallet(dir.getPath()));

      // password mode: the wallet password first, then the one typed
      assertTrue(client.uploadWallet("localhost", port, DirectoryServer.USER_DN, null, false));
      // A wrong password given explicitly makes the upload fail, whereas null succeeded.
      assertFalse(client.uploadWallet("localhost", port, DirectoryServer.USER_DN, "wrong pass", false));
      OwmoClient downloaded = new OwmoClient();
      assertFalse(downloaded.downloadWallet("localhost", port, DirectoryServer.USER_DN, "wrong pass"));
      assertTrue(downloaded.downloadWallet("localhost", port, DirectoryServer.USER_DN, "welcome1"));
      assertTrue(downloaded.openDownloadedWallet("welcome1"));
      // Status 2 and 10 trusted certificates match the uploaded wallet: 9 present from creation
      // plus the test CA.
      assertEquals(2, downloaded.getCertStatus(0));
      assertEquals(10, downloaded.getTrustedCertCount());

      // SSL mode: authenticated by the wallet's SSL certificate
      assertTrue(client.deleteTrustPoint(0));
      assertTrue(client.storeWallet(dir.getPath()));
      // The SSL upload binds as the wallet's own certificate subject on the LDAPS port, which is
      // why the helper was called with ssl true.
      assertTrue(client.uploadWallet("localhost", sslPort, client.getUserCert(0).getSubjectDn(), null, true));
      assertTrue(downloaded.downloadWallet("localhost", port, DirectoryServer.USER_DN, "welcome1"));
      assertTrue(downloaded.openDownloadedWallet("welcome1"));
      assertEquals(9, downloaded.getTrustedCertCount());
    }
    finally
    {
      server.shutDown(true);
    }
  }
}

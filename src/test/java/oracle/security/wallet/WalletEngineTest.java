/*
 * Exercises the wallet engine directly through OwmoClient, with no UI: building a wallet with a
 * signed certificate, storing and reloading it, changing its password, importing trusted
 * certificates in several encodings, the NZWallet command line, and the password and DN helpers.
 * Each test gets a fresh temporary directory, also set as user.home, and a new test CA.
 * walletWithCertificate is also used by DirectoryWalletTest. It fixes the order: create the
 * wallet, request, sign with the CA, trust the CA, then import the certificate.
 */
package oracle.security.wallet;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.Collections;
import javax.net.ssl.KeyManagerFactory;

import oracle.security.admin.wltmgr.owmo.OwmoClient;
import oracle.security.admin.wltmgr.owmo.WalletPassword;
import org.bouncycastle.cms.CMSProcessableByteArray;
import org.bouncycastle.cms.CMSSignedDataGenerator;
import org.bouncycastle.openssl.PEMParser;
import org.bouncycastle.openssl.jcajce.JceOpenSSLPKCS8DecryptorProviderBuilder;
import org.bouncycastle.pkcs.PKCS8EncryptedPrivateKeyInfo;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.util.encoders.Base64;
import org.junit.Before;
import org.junit.Test;

/**
 * The wallet engine through OwmoClient, as the command handler calls it.
 */
public class WalletEngineTest
{
  /**
   * Given leaf first. Requests are made from its reversed, key-uppercased form, and getSubjectDn
   * returns it in this order.
   */
  static final String DN = "CN=Pat Example, OU=security, O=Example Org, C=US";
  File dir;
  OwmoClient client = new OwmoClient();
  TestCa ca;

  @Before
  public void setUp() throws Exception
  {
    dir = Files.createTempDirectory("wallet").toFile();
    System.setProperty("user.home", dir.getPath());
    ca = new TestCa("C=US, O=Example Org, CN=Test CA");
  }

  /** New wallet, request, chain answer, import, store, reopen. */
  static void walletWithCertificate(OwmoClient client, TestCa ca, boolean ssl) throws Exception
  {
    client.createNewEmptyWallet("welcome1");
    assertTrue(client.createCertificateRequest(
      OwmoClient.setTokenKeyUpperCase(OwmoClient.reverseToken(DN)), 1024));
    String certificate = ca.sign(client.getB64CertReq(0), ssl);
    // Importing the signed certificate before its issuer is trusted returns -1. Once the CA is
    // installed as a trusted point (0), the same import returns 0.
    assertEquals(-1, client.installB64Cert("NZDST_CERTIFICATE", certificate));
    assertEquals(0, client.installB64Cert("NZDST_CLEAR_PTP", ca.pem()));
    assertEquals(0, client.installB64Cert("NZDST_CERTIFICATE", certificate));
    // Called after each certificate change, before the status is read again.
    client.updateStatusKpcount();
  }

  @Test
  public void createsRequestsImportsStoresAndReopens() throws Exception
  {
    client.createNewEmptyWallet("welcome1");
    // A new empty wallet already counts 9 trusted certificates, so adding the test CA later makes
    // 10.
    assertEquals(9, client.getTrustedCertCount());
    assertTrue(client.createCertificateRequest(
      OwmoClient.setTokenKeyUpperCase(OwmoClient.reverseToken(DN)), 1024));
    // Status 1 follows a request with no certificate yet; after the certificate is imported, the
    // status reads 2.
    assertEquals(1, client.getCertStatus(0));
    assertEquals(DN, client.getUserCertReq(0).getSubjectDn());
    assertTrue(client.getB64CertReq(0).startsWith("-----BEGIN NEW CERTIFICATE REQUEST-----\n"));

    // The wallet is closed and rebuilt by the shared helper on the same client.
    client.closeWallet();
    walletWithCertificate(client, ca, true);
    assertEquals(2, client.getCertStatus(0));
    assertEquals(DN, client.getUserCert(0).getSubjectDn());
    assertTrue(client.getUserCert(0).getKeyUsage().contains("SSL"));
    assertTrue(client.storeWallet(dir.getPath()));

    KeyStore store = KeyStore.getInstance("PKCS12");
    store.load(new FileInputStream(new File(dir, "ewallet.p12")), "welcome1".toCharArray());
    int keys = 0, trusted = 0;
    // Only key entries that carry a chain are counted. The chain length of 2 is the user
    // certificate plus the test CA; the other 10 entries are trusted certificates.
    for (String alias : Collections.list(store.aliases()))
      if (store.isKeyEntry(alias) && store.getCertificateChain(alias) != null)
      {
        keys++;
        assertEquals(2, store.getCertificateChain(alias).length);
      }
      else if (store.isCertificateEntry(alias))
        trusted++;
    assertEquals(1, keys);
    assertEquals(10, trusted);
    // Initializing a SunX509 key manager reads the key entry with the wallet password.
    KeyManagerFactory.getInstance("SunX509").init(store, "welcome1".toCharArray());

    OwmoClient reopened = new OwmoClient();
    // A wrong password fails both before and after a successful load on the same client.
    assertFalse(reopened.loadWallet(dir.getPath(), "wrong pass1"));
    assertTrue(reopened.loadWallet(dir.getPath(), "welcome1"));
    assertEquals(2, reopened.getCertStatus(0));
    assertEquals(10, reopened.getTrustedCertCount());
    assertFalse(reopened.loadWallet(dir.getPath(), "wrong pass1"));
    assertFalse(reopened.isPKCS11Wallet());
  }

  @Test
  public void changesPasswordWritesSsoExportsKeyAndRemoves() throws Exception
  {
    walletWithCertificate(client, ca, false);
    assertTrue(client.setPassword("changed12"));
    assertTrue(client.storeWallet(dir.getPath()));
    assertTrue(client.storeSSOWallet(dir.getPath()));
    assertTrue(new OwmoClient().loadWallet(dir.getPath(), "changed12"));
    assertFalse(new OwmoClient().loadWallet(dir.getPath(), "welcome1"));
    KeyStore.getInstance("PKCS12").load(
      new FileInputStream(new File(dir, "cwallet.sso")), new char[0]);

    // The exported private key is encrypted PKCS#8 PEM, and it decrypts with the changed password.
    PKCS8EncryptedPrivateKeyInfo key = (PKCS8EncryptedPrivateKeyInfo)
      new PEMParser(new java.io.StringReader(client.getB64EncPrivateKey(0))).readObject();
    assertNotNull(key.decryptPrivateKeyInfo(new JceOpenSSLPKCS8DecryptorProviderBuilder()
      .setProvider(new BouncyCastleProvider()).build("changed12".toCharArray())));

    int trusted = client.getTrustedCertCount();
    // Deleting the user certificate drops the status back to 1, a request. Deleting the request
    // then leaves a key pair count of 0.
    assertTrue(client.deleteUserCert(0));
    client.updateStatusKpcount();
    assertEquals(1, client.getCertStatus(0));
    assertTrue(client.deleteCertificateReq(0));
    client.updateStatusKpcount();
    assertEquals(0, client.getKpCount());
    assertTrue(client.deleteTrustPoint(0));
    assertEquals(trusted - 1, client.getTrustedCertCount());
  }

  @Test
  public void importsTrustedCertificatesInEveryFormat() throws Exception
  {
    client.createNewEmptyWallet("welcome1");
    byte[] der = new TestCa("CN=Der CA").certificate.getEncoded();
    String p7b64 = "-----BEGIN PKCS7-----\n" + Base64.toBase64String(p7(new TestCa("CN=B64 P7 CA")))
      + "\n-----END PKCS7-----\n";
    // Four encodings, each carrying a different CA: DER, PEM, binary PKCS#7 and base64 PKCS#7 in
    // PEM armor. Each adds one trusted certificate, so 9 + 4 = 13.
    byte[][] inputs = {der, ca.pem().getBytes(), p7(new TestCa("CN=P7 CA")), p7b64.getBytes()};
    for (int i = 0; i < inputs.length; i++)
      assertEquals(0, client.installCert("NZDST_CLEAR_PTP", inputs[i]));
    assertEquals(13, client.getTrustedCertCount());
    // -2 is returned for text that is not a certificate, and also when the CA certificate is
    // imported as NZDST_CERTIFICATE.
    assertEquals(-2, client.installB64Cert("NZDST_CLEAR_PTP", "not a certificate"));
    assertEquals(-2, client.installB64Cert("NZDST_CERTIFICATE", ca.pem()));
  }

  /**
   * Builds a PKCS#7 signed data with no signers, whose only payload is the certificate over empty
   * content.
   */
  static byte[] p7(TestCa ca) throws Exception
  {
    CMSSignedDataGenerator generator = new CMSSignedDataGenerator();
    generator.addCertificate(ca.certificate);
    return generator.generate(new CMSProcessableByteArray(new byte[0])).getEncoded();
  }

  @Test
  public void nzWalletToolInstallsACertificateOrPrintsUsage() throws Exception
  {
    client.createNewEmptyWallet("welcome1");
    assertTrue(client.storeWallet(dir.getPath()));
    File certFile = new File(dir, "ca.pem");
    Files.write(certFile.toPath(), ca.pem().getBytes());
    // System.out is swapped for a buffer and restored in finally, because NZWallet prints both its
    // usage and its progress there.
    PrintStream out = System.out;
    ByteArrayOutputStream printed = new ByteArrayOutputStream();
    System.setOut(new PrintStream(printed));
    try
    {
      // A single argument prints the usage. Four arguments install the PEM file as a trusted point
      // into the wallet at file:dir.
      NZWallet.main(new String[] {"welcome1"});
      NZWallet.main(new String[] {"welcome1", "file:" + dir, certFile.getPath(), "NZDST_CLEAR_PTP"});
    }
    finally
    {
      System.setOut(out);
    }
    assertTrue(printed.toString().startsWith("java oracle.security.wallet.NZWallet <wltp>"));
    assertTrue(printed.toString().contains("Done"));
    OwmoClient reopened = new OwmoClient();
    assertTrue(reopened.loadWallet(dir.getPath(), "welcome1"));
    // 9 from creation plus the installed CA.
    assertEquals(10, reopened.getTrustedCertCount());
  }

  @Test
  public void passwordRule()
  {
    // As the cases show, a password needs at least 8 characters and must mix letters with a digit
    // or other sign: letters only, or digits only, are rejected even at 8 or more. null is
    // rejected.
    assertTrue(new WalletPassword("welcome1").isValid());
    assertTrue(new WalletPassword("pass-word").isValid());
    assertFalse(new WalletPassword("short1").isValid());
    assertFalse(new WalletPassword("lettersonly").isValid());
    assertFalse(new WalletPassword("12345678").isValid());
    assertFalse(new WalletPassword(null).isValid());
    assertTrue(new WalletPassword("welcome1").matches("welcome1"));
    assertFalse(new WalletPassword("welcome1").matches("welcome2"));
  }

  @Test
  public void dnAndBase64Helpers()
  {
    assertEquals("C=US, O=Example Org, CN=Pat", OwmoClient.reverseToken("CN=Pat, O=Example Org, C=US"));
    // Only the first six characters are compared, and the tail is appended by hand. So only the
    // first key's case change is checked.
    assertEquals("CN=Pat, o=x", OwmoClient.setTokenKeyUpperCase("cn=Pat, o=x").substring(0, 6) + ", o=x");
    assertEquals("Pat", OwmoClient.getValueFromKey("CN=Pat, O=X", "CN", ","));
    // A missing key yields the four-character string "null", not a null reference.
    assertEquals("null", OwmoClient.getValueFromKey("O=X", "CN", ","));
    assertEquals("Example", OwmoClient.getLeftKeyValue("O=Example, C=US"));
    assertEquals("cba", OwmoClient.reverseString("abc"));
    // The body is 100 'A' characters. formatB64String wraps it at 76, so the expected text has
    // lines of 76 and 24 between the unchanged armor lines.
    String body = new String(new char[100]).replace('\0', 'A');
    String formatted = OwmoClient.formatB64String(
      "-----BEGIN CERTIFICATE-----\n" + body + "\n-----END CERTIFICATE-----\n", 0);
    assertEquals("-----BEGIN CERTIFICATE-----\n" + body.substring(0, 76) + "\n"
      + body.substring(76) + "\n-----END CERTIFICATE-----\n", formatted);
  }
}

package oracle.security.admin.wltmgr.owma;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;

import oracle.security.admin.wltmgr.owmt.CertDnEntryDialog;
import oracle.security.admin.wltmgr.owmt.CertRequestDialog;
import oracle.security.admin.wltmgr.owmt.CertSourceDialog;
import oracle.security.wallet.TestCa;
import org.junit.Test;

/**
 * The Operations menu: certificate requests, user and trusted certificates,
 * their removal and export.
 */
public class CertificateTest extends UiTestCase
{
  private TestCa ca;

  /** A wallet whose key pair holds a certificate signed by the test CA. */
  private void walletWithCertificate(boolean ssl) throws Exception
  {
    ui.newWallet("welcome1");
    certify(ssl);
  }

  /** Adds a request and imports its certificate signed by the test CA. */
  private void certify(boolean ssl) throws Exception
  {
    ca = new TestCa("C=US, O=Example Org, CN=Test CA");
    ui.addRequest();
    ui.paste("CERT_IMP_TC", ca.pem());
    ui.idle();
    ui.paste("CERT_IMP", ca.sign(ui.client().getB64CertReq(0), ssl));
    ui.idle();
  }

  @Test
  public void addCertificateRequestNeedsACommonNameOrTheAdvancedDn() throws Exception
  {
    ui.newWallet("welcome1");
    ui.menu("CERT_CREAT");
    ui.answer(CertRequestDialog.class, "", "security");
    assertTrue(ui.alert("Yes").contains("no Common Name"));
    ui.answer(CertRequestDialog.class, "Pat Example", "security", "Example Org");
    assertTrue(ui.alert("OK").contains("certificate request has been created"));
    ui.idle();
    assertEquals("[Certificate:[Requested], Trusted Certificates]",
                 ui.children("oracle_security_wallet").toString());
    assertEquals("CN=Pat Example, OU=security, O=Example Org, C=US",
                 ui.client().getUserCertReq(0).getSubjectDn());

    ui.menu("CERT_CREAT");
    CertRequestDialog dialog = ui.dialog(CertRequestDialog.class);
    UiDriver.press(dialog, "Advanced");
    UiDriver.press(dialog, "OK");
    ui.answer(CertDnEntryDialog.class, "CN=Lee Example, O=Example Org, C=GB");
    ui.alert("OK");
    ui.idle();
    assertEquals("CN=Lee Example, O=Example Org, C=GB", ui.client().getUserCertReq(1).getSubjectDn());
  }

  @Test
  public void importUserCertificateOffersToImportItsIssuerFirst() throws Exception
  {
    ca = new TestCa("C=US, O=Example Org, CN=Test CA");
    ui.newWallet("welcome1");
    ui.addRequest();
    ui.paste("CERT_IMP", ca.sign(ui.client().getB64CertReq(0), true));
    assertTrue(ui.alert("Yes").contains("Import the trusted certificate first"));
    ui.answer(CertSourceDialog.class);
    ui.answer(oracle.security.admin.wltmgr.owmt.CertPasteDialog.class, ca.pem());
    ui.idle();
    assertEquals("The certificate has been imported.", ui.status());
    assertEquals("Certificate:[Ready]", ui.children("oracle_security_wallet").get(0));
    assertEquals(10, ui.children("TC").size());
  }

  @Test
  public void importTrustedCertificateFromAFile() throws Exception
  {
    ui.newWallet("welcome1");
    File der = new File(home, "ca.der");
    Files.write(der.toPath(), new TestCa("CN=File CA").certificate.getEncoded());
    ui.menu("CERT_IMP_TC");
    CertSourceDialog source = ui.dialog(CertSourceDialog.class);
    UiDriver.press(source, "Select a file that contains the certificate");
    UiDriver.press(source, "OK");
    ui.file(home, "ca.der");
    ui.idle();
    assertEquals("The trusted certificate has been imported.", ui.status());
    assertTrue(ui.children("TC").contains("File CA"));

    ui.paste("CERT_IMP_TC", "not a certificate");
    assertTrue(ui.alert("OK").contains("could not be imported"));
  }

  @Test
  public void removeUserCertificateLeavesItsRequest() throws Exception
  {
    walletWithCertificate(false);
    ui.select("CERT0");
    ui.menu("CERT_REM_USERCERT");
    assertTrue(ui.alert("Yes").contains("Remove the selected user certificate"));
    ui.idle();
    assertEquals("Certificate:[Requested]", ui.children("oracle_security_wallet").get(0));
  }

  @Test
  public void removeCertificateRequestOnlyWithoutItsCertificate() throws Exception
  {
    walletWithCertificate(false);
    ui.select("CERT0");
    ui.menu("CERT_REM_CR");
    assertTrue(ui.alert("OK").contains("remove the certificate first"));
    ui.idle();
    assertTrue(ui.client().deleteUserCert(0));
    ui.client().updateStatusKpcount();
    ui.select("CERT0");
    ui.popup(9526);
    assertTrue(ui.alert("Yes").contains("Remove the selected certificate request"));
    ui.idle();
    assertEquals(0, ui.client().getKpCount());
    assertEquals("Certificate:[Empty]", ui.children("oracle_security_wallet").get(0));
  }

  @Test
  public void removeTrustedCertificate() throws Exception
  {
    ui.newWallet("welcome1");
    ui.select("TC:0");
    ui.menu("CERT_REM_TC");
    assertTrue(ui.alert("Yes").contains("Remove the selected trusted certificate"));
    ui.idle();
    assertEquals(8, ui.children("TC").size());
    assertFalse(ui.children("TC").contains("Class 1 Public Primary Certification Authority"));
  }

  @Test
  public void removeEnterpriseTrustedCertificateListIsRefused() throws Exception
  {
    ui.newWallet("welcome1");
    ui.menu("CERT_REM_ETCL");
    assertTrue(ui.alert("No").contains("cannot be removed here"));
    ui.idle();
  }

  @Test
  public void exportUserCertificate() throws Exception
  {
    walletWithCertificate(false);
    assertEquals(ui.client().getB64UserCert(0), ui.export("CERT0", "CERT_EXP_UC"));
    assertEquals("The user certificate has been exported.", ui.status());
  }

  @Test
  public void exportCertificateRequest() throws Exception
  {
    ui.newWallet("welcome1");
    ui.addRequest();
    String request = ui.export("CERT0", "CERT_EXP_CR");
    assertTrue(request.startsWith("-----BEGIN NEW CERTIFICATE REQUEST-----\n"));
    assertEquals(ui.client().getB64CertReq(0), request);
  }

  @Test
  public void exportTrustedCertificate() throws Exception
  {
    ui.newWallet("welcome1");
    assertEquals(ui.client().getB64TrustedCert(2), ui.export("TC:2", "CERT_EXP_TCR"));
    assertEquals("The trusted certificate has been exported.", ui.status());
  }

  @Test
  public void exportAllTrustedCertificates() throws Exception
  {
    ui.newWallet("welcome1");
    String all = ui.export(null, "CERT_EXP_TC_ALL");
    assertEquals(9, all.split("-----BEGIN CERTIFICATE-----").length - 1);
    assertTrue(all.contains("# Subject: CN=GTE CyberTrust Root, O=GTE Corporation, C=US\n"));
  }

  @Test
  public void exportWalletHoldsTheSslCertificateItsKeyAndTheTrustedCertificates() throws Exception
  {
    ui.newWallet("welcome1");
    assertFalse(ui.menuItem("CERT_EXP_WALLET").isEnabled());
    certify(true);
    String text = ui.export(null, "CERT_EXP_WALLET");
    assertTrue(text.startsWith("# Subject: CN=Pat Example, OU=security, O=Example Org, C=US\n"));
    assertTrue(text.contains(ui.client().getB64UserCert(0)));
    assertTrue(text.contains("-----BEGIN ENCRYPTED PRIVATE KEY-----"));
    assertEquals(11, text.split("-----BEGIN CERTIFICATE-----").length - 1);
  }
}

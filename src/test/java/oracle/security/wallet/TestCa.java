/*
 * Acts as a self-signed RSA certificate authority built with Bouncy Castle, which issues
 * certificates from PKCS#10 PEM requests and returns them as PEM text. The CA certificate and
 * every issued certificate take their serial numbers from one counter in the builder method. The
 * CA certificate is therefore serial 1, and the first certificate it signs is serial 2.
 */
package oracle.security.wallet;

import java.io.StringReader;
import java.io.StringWriter;
import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.Date;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.BasicConstraints;
import org.bouncycastle.asn1.x509.ExtendedKeyUsage;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.KeyPurposeId;
import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.cert.X509v3CertificateBuilder;
import org.bouncycastle.openssl.PEMParser;
import org.bouncycastle.openssl.jcajce.JcaMiscPEMGenerator;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.bouncycastle.pkcs.PKCS10CertificationRequest;
import org.bouncycastle.util.io.pem.PemWriter;

/**
 * A certificate authority made for the tests: signs certificate requests.
 */
public class TestCa
{
  private final KeyPair keys;
  private final X500Name name;
  public final X509CertificateHolder certificate;
  /**
   * Incremented on each builder call, so serials within one instance never repeat.
   */
  private long serial = 1;

  public TestCa(String dn) throws Exception
  {
    KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
    generator.initialize(2048);
    keys = generator.generateKeyPair();
    name = new X500Name(dn);
    // The issuer and the subject are both the CA name, which makes this certificate self-signed.
    X509v3CertificateBuilder builder = builder(name,
      org.bouncycastle.asn1.x509.SubjectPublicKeyInfo.getInstance(keys.getPublic().getEncoded()));
    // A critical basic constraints extension with the CA flag set lets this certificate be used as
    // an issuer in chains.
    builder.addExtension(Extension.basicConstraints, true, new BasicConstraints(true));
    certificate = builder.build(new JcaContentSignerBuilder("SHA256withRSA").build(keys.getPrivate()));
  }

  private X509v3CertificateBuilder builder(X500Name subject,
    org.bouncycastle.asn1.x509.SubjectPublicKeyInfo key)
  {
    Date now = new Date();
    // Validity begins 60000 ms (one minute) in the past, so a certificate checked right away is
    // already valid. It ends 365 days ahead; the long literal keeps 86400000 × 365 =
    // 31,536,000,000 from overflowing an int.
    return new X509v3CertificateBuilder(name, BigInteger.valueOf(serial++),
      new Date(now.getTime() - 60000), new Date(now.getTime() + 86400000L * 365), subject, key);
  }

  /** Signs a PEM certificate request; an SSL certificate serves TLS client auth. */
  public String sign(String pemRequest, boolean ssl) throws Exception
  {
    PKCS10CertificationRequest request = (PKCS10CertificationRequest)
      new PEMParser(new StringReader(pemRequest)).readObject();
    X509v3CertificateBuilder builder = builder(request.getSubject(), request.getSubjectPublicKeyInfo());
    // The extended key usage is non-critical: client authentication when ssl is true, email
    // protection otherwise.
    builder.addExtension(Extension.extendedKeyUsage, false, new ExtendedKeyUsage(
      ssl ? KeyPurposeId.id_kp_clientAuth : KeyPurposeId.id_kp_emailProtection));
    // Issued certificates are signed with the CA's private key, so they chain to the certificate
    // returned by pem().
    return pem(builder.build(new JcaContentSignerBuilder("SHA256withRSA").build(keys.getPrivate())));
  }

  public String pem()
  {
    return pem(certificate);
  }

  public static String pem(Object object)
  {
    try
    {
      StringWriter out = new StringWriter();
      PemWriter writer = new PemWriter(out);
      // JcaMiscPEMGenerator chooses the PEM type from the object's class. Any failure is rethrown
      // unchecked, so callers need not declare an exception.
      writer.writeObject(new JcaMiscPEMGenerator(object));
      writer.close();
      return out.toString();
    }
    catch (Exception e)
    {
      throw new RuntimeException(e);
    }
  }
}

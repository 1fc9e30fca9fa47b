/*
 * Stand-in for Phaos' certificate class com.phaos.cert.X509 (Phaos CertJ),
 * over BouncyCastle: a strictly DER-encoded X.509 certificate.
 */
package com.phaos.cert;

import java.io.IOException;

import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.x509.Certificate;

public class X509
{
   private byte[] der;

   /** Parses DER bytes; anything else (PEM text, PKCS#7) is an IOException. */
   public X509 (byte[] der)
      throws IOException
   {
      try
      {
         Certificate.getInstance (ASN1Primitive.fromByteArray (der));
      }
      catch (RuntimeException e)
      {
         throw new IOException ("Not a DER certificate: " + e);
      }
      this.der = der;
   }

   public byte[] getEncoded ()
   {
      return der;
   }
}

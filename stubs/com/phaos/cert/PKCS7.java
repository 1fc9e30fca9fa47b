/*
 * Stand-in for Phaos' com.phaos.cert.PKCS7 (Phaos CertJ), over BouncyCastle:
 * the certificates of a DER PKCS#7 SignedData.
 */
package com.phaos.cert;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Iterator;
import java.util.Vector;

import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.cms.CMSSignedData;

public class PKCS7
{
   private Vector certs = new Vector ();

   public PKCS7 (ByteArrayInputStream in)
      throws IOException
   {
      byte[] data = new byte[in.available ()];
      in.read (data);
      try
      {
         Iterator it = new CMSSignedData (data).getCertificates ().getMatches (null).iterator ();
         while (it.hasNext ())
            certs.addElement (new X509 (((X509CertificateHolder) it.next ()).getEncoded ()));
      }
      catch (IOException e)
      {
         throw e;
      }
      catch (Exception e)
      {
         throw new IOException ("Not a PKCS#7: " + e);
      }
   }

   /** Vector of X509. */
   public Vector getCertificates ()
   {
      return certs;
   }
}

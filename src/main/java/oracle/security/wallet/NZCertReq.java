/*
 * Reads a key pair's PKCS#10 certification request from NZNative through the byte handle it keeps,
 * fetching it again on each call. It gives the request as PEM-style text, the subject DN, the key
 * size and the key type. toB64Format throws NZException when there is no request; the other
 * getters return null, 0 or "RSA" instead.
 */
package oracle.security.wallet;

import org.bouncycastle.pkcs.PKCS10CertificationRequest;
import org.bouncycastle.pkcs.jcajce.JcaPKCS10CertificationRequest;
import org.bouncycastle.util.encoders.Base64;

/**
 * The PKCS#10 request of a key pair, read through the key pair's handle.
 */
public class NZCertReq
{
   private byte[] ptr;

   public NZCertReq (byte[] ptr)
   {
      this.ptr = ptr;
   }

   private PKCS10CertificationRequest request ()
      throws NZException
   {
      PKCS10CertificationRequest req = NZNative.certRequest (ptr);
      // A null from NZNative becomes an NZException here, so callers never dereference a missing
      // request.
      if (req == null)
         throw new NZException ("No certificate request");
      return req;
   }

   /** The request as one line of Base64 between header and trailer. */
   public String toB64Format ()
      throws NZException
   {
      try
      {
         return "-----BEGIN NEW CERTIFICATE REQUEST-----\n"
            + Base64.toBase64String (request ().getEncoded ())
            + "\n-----END NEW CERTIFICATE REQUEST-----\n";
      }
      catch (java.io.IOException e)
      {
         throw new NZException (e.toString ());
      }
   }

   /** Subject DN, most significant RDN first. */
   public String getSubName ()
   {
      PKCS10CertificationRequest req = NZNative.certRequest (ptr);
      return req == null ? null : NZCertificate.dnString (req.getSubject ());
   }

   public Integer getKeySize ()
   {
      try
      {
         return new Integer (NZCertificate.keySize (
            new JcaPKCS10CertificationRequest (request ()).getPublicKey ()));
      }
      catch (Exception e)
      {
         // Any failure, including a missing request, reports a size of 0 rather than throwing.
         return new Integer (0);
      }
   }

   public String getKeyType ()
   {
      try
      {
         return new JcaPKCS10CertificationRequest (request ()).getPublicKey ().getAlgorithm ();
      }
      catch (Exception e)
      {
         // Any failure, including a missing request, reports RSA.
         return "RSA";
      }
   }

   public byte[] b ()
   {
      return ptr;
   }
}

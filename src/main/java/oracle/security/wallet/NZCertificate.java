package oracle.security.wallet;

import java.security.MessageDigest;
import java.security.PublicKey;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateParsingException;
import java.security.cert.X509Certificate;
import java.security.interfaces.DSAPublicKey;
import java.security.interfaces.ECPublicKey;
import java.security.interfaces.RSAPublicKey;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

import org.bouncycastle.asn1.x500.RDN;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.util.encoders.Base64;

/**
 * A user certificate (the handle is its key pair's) or a trusted
 * certificate, read through its handle.
 */
public class NZCertificate
{
   private static final String[] KEY_USAGES = {
      "Digital Signature", "Non Repudiation", "Key Encipherment", "Data Encipherment",
      "Key Agreement", "Certificate Signing", "CRL Signing", "Encipher Only", "Decipher Only" };
   private static final String[] EXT_USAGE_OIDS = {
      "1.3.6.1.5.5.7.3.1", "1.3.6.1.5.5.7.3.2", "1.3.6.1.5.5.7.3.3", "1.3.6.1.5.5.7.3.4",
      "1.3.6.1.5.5.7.3.8", "1.3.6.1.5.5.7.3.9" };
   private static final String[] EXT_USAGES = {
      "SSL Server", "SSL Client", "Code Signing", "Email Protection",
      "Time Stamping", "OCSP Signing" };

   private byte[] ptr;

   public NZCertificate (byte[] ptr)
   {
      this.ptr = ptr;
   }

   private X509Certificate cert ()
   {
      return NZNative.certificate (ptr);
   }

   private byte[] der ()
   {
      try
      {
         return cert ().getEncoded ();
      }
      catch (CertificateEncodingException e)
      {
         throw new IllegalStateException (e.toString ());
      }
   }

   /** A DN as "C=US, O=Org, CN=Name": most significant RDN first. */
   static String dnString (X500Name name)
   {
      StringBuffer sb = new StringBuffer ();
      RDN[] rdns = name.getRDNs ();
      for (int i = 0; i < rdns.length; i++)
      {
         if (i > 0)
            sb.append (", ");
         sb.append (new X500Name (new RDN[] { rdns[i] }).toString ());
      }
      return sb.toString ();
   }

   static int keySize (PublicKey key)
   {
      if (key instanceof RSAPublicKey)
         return ((RSAPublicKey) key).getModulus ().bitLength ();
      if (key instanceof ECPublicKey)
         return ((ECPublicKey) key).getParams ().getOrder ().bitLength ();
      if (key instanceof DSAPublicKey)
         return ((DSAPublicKey) key).getParams ().getP ().bitLength ();
      return 0;
   }

   private String digest (String algorithm)
   {
      try
      {
         byte[] d = MessageDigest.getInstance (algorithm).digest (der ());
         StringBuffer sb = new StringBuffer ();
         for (int i = 0; i < d.length; i++)
         {
            if (i > 0)
               sb.append (':');
            sb.append (Integer.toHexString ((d[i] & 0xff) | 0x100).substring (1).toUpperCase ());
         }
         return sb.toString ();
      }
      catch (Exception e)
      {
         return "";
      }
   }

   private static void append (StringBuffer sb, String s)
   {
      if (sb.length () > 0)
         sb.append (", ");
      sb.append (s);
   }

   /** The certificate as one line of Base64 between header and trailer. */
   public String toB64Format ()
   {
      return "-----BEGIN CERTIFICATE-----\n" + Base64.toBase64String (der ())
         + "\n-----END CERTIFICATE-----\n";
   }

   /** Subject DN, most significant RDN first. */
   public String getSubName ()
   {
      return dnString (X500Name.getInstance (cert ().getSubjectX500Principal ().getEncoded ()));
   }

   /** Issuer DN, most significant RDN first. */
   public String getIssuerName ()
   {
      return dnString (X500Name.getInstance (cert ().getIssuerX500Principal ().getEncoded ()));
   }

   public String getVersion ()
   {
      return "Version " + cert ().getVersion ();
   }

   public String getSerialNumber ()
   {
      return cert ().getSerialNumber ().toString ();
   }

   public String getExpiryDate ()
   {
      return new SimpleDateFormat ("EEEE, MMMM d, yyyy h:mm:ss a z", Locale.US)
         .format (cert ().getNotAfter ());
   }

   public Integer getKeySize ()
   {
      return new Integer (keySize (cert ().getPublicKey ()));
   }

   public String getKeyType ()
   {
      return cert ().getPublicKey ().getAlgorithm ();
   }

   /**
    * The key usages and extended key usages. "SSL" is in it when the
    * certificate serves TLS: an extended key usage serverAuth or clientAuth,
    * or, without extended key usages, the digitalSignature key usage.
    */
   public String getKeyUsage ()
   {
      X509Certificate c = cert ();
      StringBuffer sb = new StringBuffer ();
      boolean[] ku = c.getKeyUsage ();
      for (int i = 0; ku != null && i < ku.length && i < KEY_USAGES.length; i++)
         if (ku[i])
            append (sb, KEY_USAGES[i]);
      List eku = null;
      try
      {
         eku = c.getExtendedKeyUsage ();
      }
      catch (CertificateParsingException e)
      {
      }
      if (eku == null)
      {
         if (ku != null && ku[0])
            append (sb, "SSL");
         return sb.toString ();
      }
      for (int i = 0; i < eku.size (); i++)
      {
         String name = (String) eku.get (i);
         for (int n = 0; n < EXT_USAGE_OIDS.length; n++)
            if (EXT_USAGE_OIDS[n].equals (eku.get (i)))
               name = EXT_USAGES[n];
         append (sb, name);
      }
      return sb.toString ();
   }

   public String getMD5Digest ()
   {
      return digest ("MD5");
   }

   public String getSHA1Digest ()
   {
      return digest ("SHA-1");
   }

   /** Id of the key pair of a user certificate; 0 for a trusted one. */
   public int getKeyPairCount ()
   {
      return NZNative.keyPairId (ptr);
   }

   public String getIdentityType ()
   {
      return NZNative.keyPairId (ptr) > 0 ? "NZDST_CERTIFICATE" : "NZDST_CLEAR_PTP";
   }

   public byte[] b ()
   {
      return ptr;
   }
}

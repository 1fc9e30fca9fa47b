package oracle.security.wallet;

import java.util.Vector;

import org.bouncycastle.util.encoders.Base64;

/**
 * The one persona of a wallet, read through its handle: key pairs with
 * their requests and certificates, trusted certificates and secrets.
 */
public class NZPersona
{
   private byte[] ptr;

   public NZPersona (byte[] ptr)
   {
      this.ptr = ptr;
   }

   /** Handles of the key pairs that have a certificate. */
   private Vector userCerts ()
   {
      Vector keys = NZNative.keyPairs (ptr);
      Vector v = new Vector ();
      for (int i = 0; i < keys.size (); i++)
         if (NZNative.certificate ((byte[]) keys.elementAt (i)) != null)
            v.addElement (keys.elementAt (i));
      return v;
   }

   /** PEM PKCS#8 of the key pair's private key, encrypted under the wallet password. */
   public String getB64PrivateKeyData (String walletPassword, int keyIndex)
      throws NZException
   {
      String b64 = Base64.toBase64String (NZNative.encryptedKey (
         (byte[]) NZNative.keyPairs (ptr).elementAt (keyIndex), walletPassword));
      StringBuffer sb = new StringBuffer ("-----BEGIN ENCRYPTED PRIVATE KEY-----\n");
      for (int i = 0; i < b64.length (); i += 64)
         sb.append (b64.substring (i, Math.min (i + 64, b64.length ()))).append ('\n');
      return sb.append ("-----END ENCRYPTED PRIVATE KEY-----\n").toString ();
   }

   public int getPvtKeyCount ()
   {
      return NZNative.keyPairs (ptr).size ();
   }

   public NZPersonaPvt getPersonaPvt (int index)
   {
      return new NZPersonaPvt ((byte[]) NZNative.keyPairs (ptr).elementAt (index));
   }

   /** This stand-in keeps all trusted certificates in the PTP list. */
   public int getUTPCount ()
   {
      return 0;
   }

   public NZCertificate getUTPCertificate (int index)
   {
      return null;
   }

   public int getPTPCount ()
   {
      return NZNative.trustedCerts (ptr).size ();
   }

   public NZCertificate getPTPCertificate (int index)
   {
      return new NZCertificate ((byte[]) NZNative.trustedCerts (ptr).elementAt (index));
   }

   public int getETPCount ()
   {
      return 0;
   }

   public NZCertificate getETPCertificate (int index)
   {
      return null;
   }

   public int getCertificateCount ()
   {
      return userCerts ().size ();
   }

   public NZCertificate getCertificate (int index)
   {
      return new NZCertificate ((byte[]) userCerts ().elementAt (index));
   }

   public String[] getSecretStoreAliasA ()
   {
      return NZNative.secretAliases (ptr);
   }

   /** The request of the key pair at index; it stays after the certificate is installed. */
   public NZCertReq getCertRequest (int index)
   {
      return new NZCertReq ((byte[]) NZNative.keyPairs (ptr).elementAt (index));
   }

   /** New key pair of keySize bits with a request for dn (most significant RDN first). */
   public void addCertRequest (String dn, int keySize, String walletPassword)
      throws NZException
   {
      NZNative.addKeyPair (ptr, dn, keySize);
   }

   public String getName ()
   {
      return "Persona";
   }

   public byte[] b ()
   {
      return ptr;
   }
}

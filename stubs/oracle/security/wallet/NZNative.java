/*
 * Stand-in for oracle.security.wallet.NZNative, the Java face of Oracle's
 * native wallet library (nz). The real class calls into C; this one does the
 * work in Java on BouncyCastle. A wallet is kept in memory behind a byte[]
 * handle and stored as a standard PKCS#12 file (ewallet.p12; cwallet.sso is
 * the same file under an empty password).
 */
package oracle.security.wallet;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.security.AuthProvider;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.Provider;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Security;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1Encoding;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.ASN1OctetString;
import org.bouncycastle.asn1.ASN1String;
import org.bouncycastle.asn1.DERBMPString;
import org.bouncycastle.asn1.DERNull;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.nist.NISTObjectIdentifiers;
import org.bouncycastle.asn1.pkcs.Attribute;
import org.bouncycastle.asn1.pkcs.ContentInfo;
import org.bouncycastle.asn1.pkcs.EncryptionScheme;
import org.bouncycastle.asn1.pkcs.KeyDerivationFunc;
import org.bouncycastle.asn1.pkcs.CertificationRequest;
import org.bouncycastle.asn1.pkcs.PBES2Parameters;
import org.bouncycastle.asn1.pkcs.PBKDF2Params;
import org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers;
import org.bouncycastle.asn1.pkcs.PrivateKeyInfo;
import org.bouncycastle.asn1.pkcs.SafeBag;
import org.bouncycastle.asn1.pkcs.SecretBag;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.asn1.x509.KeyPurposeId;
import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.crypto.BufferedBlockCipher;
import org.bouncycastle.crypto.PBEParametersGenerator;
import org.bouncycastle.crypto.digests.SHA256Digest;
import org.bouncycastle.crypto.engines.AESEngine;
import org.bouncycastle.crypto.generators.PKCS5S2ParametersGenerator;
import org.bouncycastle.crypto.io.CipherInputStream;
import org.bouncycastle.crypto.io.CipherOutputStream;
import org.bouncycastle.crypto.modes.CBCBlockCipher;
import org.bouncycastle.crypto.paddings.PaddedBufferedBlockCipher;
import org.bouncycastle.crypto.params.ParametersWithIV;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.openssl.jcajce.JcaPEMKeyConverter;
import org.bouncycastle.operator.GenericKey;
import org.bouncycastle.operator.InputDecryptor;
import org.bouncycastle.operator.InputDecryptorProvider;
import org.bouncycastle.operator.OutputEncryptor;
import org.bouncycastle.operator.bc.BcDefaultDigestProvider;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.bouncycastle.pkcs.PKCS10CertificationRequest;
import org.bouncycastle.pkcs.PKCS12PfxPdu;
import org.bouncycastle.pkcs.PKCS12PfxPduBuilder;
import org.bouncycastle.pkcs.PKCS12SafeBag;
import org.bouncycastle.pkcs.PKCS12SafeBagBuilder;
import org.bouncycastle.pkcs.PKCS12SafeBagFactory;
import org.bouncycastle.pkcs.PKCS12SecretBag;
import org.bouncycastle.pkcs.PKCS8EncryptedPrivateKeyInfo;
import org.bouncycastle.pkcs.PKCS8EncryptedPrivateKeyInfoBuilder;
import org.bouncycastle.pkcs.bc.BcPKCS12MacCalculatorBuilder;
import org.bouncycastle.pkcs.bc.BcPKCS12MacCalculatorBuilderProvider;
import org.bouncycastle.pkcs.jcajce.JcaPKCS10CertificationRequest;
import org.bouncycastle.pkcs.jcajce.JcaPKCS10CertificationRequestBuilder;
import org.bouncycastle.pkcs.jcajce.JcaPKCS12SafeBagBuilder;
import org.bouncycastle.pkcs.jcajce.JcePKCSPBEInputDecryptorProviderBuilder;
import org.bouncycastle.util.encoders.Hex;

public class NZNative
{
   public static boolean isWindows =
      System.getProperty ("os.name", "").startsWith ("Windows");

   /** pkcs-10: type of the secret holding a key's certificate request. */
   private static final ASN1ObjectIdentifier REQUEST_BAG =
      new ASN1ObjectIdentifier ("1.2.840.113549.1.10");
   /** id-data: type of the secret holding the PKCS#11 settings. */
   private static final ASN1ObjectIdentifier PKCS11_BAG = PKCSObjectIdentifiers.data;
   /** The JDK's bag attribute that makes a certificate a trusted entry. */
   private static final ASN1ObjectIdentifier TRUSTED_USAGE =
      new ASN1ObjectIdentifier ("2.16.840.1.113894.746875.1.1");

   /** Handle (byte[], hashed by identity) to Wallet, KeyPairEntry or X509Certificate. */
   private static final Provider BC = new BouncyCastleProvider ();
   private static final SecureRandom random = new SecureRandom ();
   private static final int ITERATIONS = 10000;

   private static Hashtable objects = new Hashtable ();
   private static int providerCount = 0;

   /** A wallet in memory. Its handle is also the handle of its one persona. */
   private static class Wallet
   {
      Vector keyPairs = new Vector ();   // handles of KeyPairEntry
      Vector trusted = new Vector ();    // handles of X509Certificate
      Vector secrets = new Vector ();    // Secret
      String password, wrl, ldapDN;
      int rioType = 21;
      String p11Library, p11Label, p11Password;
   }

   private static class KeyPairEntry
   {
      int id;
      PrivateKey privateKey;
      PublicKey publicKey;
      PKCS10CertificationRequest request;
      X509Certificate cert;
   }

   /** A secret store entry: the bag as read, and the decrypted key of a shrouded one. */
   private static class Secret
   {
      String alias;
      PKCS12SafeBag bag;
      PrivateKeyInfo key;
   }

   public NZNative ()
   {
   }

   private static byte[] handle (Object o)
   {
      byte[] h = new byte[1];
      objects.put (h, o);
      return h;
   }

   private static Wallet wallet (byte[] ptr)
   {
      return (Wallet) objects.get (ptr);
   }

   private static KeyPairEntry entry (Object h)
   {
      Object o = objects.get (h);
      return (o instanceof KeyPairEntry) ? (KeyPairEntry) o : null;
   }

   /* ---- accessors for the model classes of this package ---- */

   /** Handles of the persona's key pairs (NZPersonaPvt, NZCertReq, user NZCertificate). */
   static Vector keyPairs (byte[] persona)
   {
      return wallet (persona).keyPairs;
   }

   /** Handles of the persona's trusted certificates. */
   static Vector trustedCerts (byte[] persona)
   {
      return wallet (persona).trusted;
   }

   static String[] secretAliases (byte[] persona)
   {
      Vector v = wallet (persona).secrets;
      String[] a = new String[v.size ()];
      for (int i = 0; i < a.length; i++)
         a[i] = ((Secret) v.elementAt (i)).alias;
      return a;
   }

   /** Id of a key pair; 0 for a trusted certificate. */
   static int keyPairId (byte[] h)
   {
      KeyPairEntry e = entry (h);
      return e == null ? 0 : e.id;
   }

   /** The user certificate of a key pair (null if none) or the trusted certificate. */
   static X509Certificate certificate (byte[] h)
   {
      Object o = objects.get (h);
      return (o instanceof KeyPairEntry) ? ((KeyPairEntry) o).cert : (X509Certificate) o;
   }

   static PKCS10CertificationRequest certRequest (byte[] h)
   {
      KeyPairEntry e = entry (h);
      return e == null ? null : e.request;
   }

   /** DER EncryptedPrivateKeyInfo of a key pair's private key under the password. */
   static byte[] encryptedKey (byte[] h, String password)
      throws NZException
   {
      try
      {
         return new PKCS8EncryptedPrivateKeyInfoBuilder (entry (h).privateKey.getEncoded ())
            .build (encryptor (password)).getEncoded ();
      }
      catch (Exception e)
      {
         throw new NZException ("Could not encrypt the private key: " + e);
      }
   }

   /** New RSA key pair with a PKCS#10 request for dn (X.500 order). */
   static void addKeyPair (byte[] persona, String dn, int keySize)
      throws NZException
   {
      Wallet w = wallet (persona);
      KeyPairEntry e = new KeyPairEntry ();
      try
      {
         KeyPairGenerator gen = KeyPairGenerator.getInstance ("RSA");
         gen.initialize (keySize);
         KeyPair kp = gen.generateKeyPair ();
         e.privateKey = kp.getPrivate ();
         e.publicKey = kp.getPublic ();
         e.request = new JcaPKCS10CertificationRequestBuilder (new X500Name (dn), e.publicKey)
            .build (new JcaContentSignerBuilder ("SHA256withRSA").build (e.privateKey));
      }
      catch (Exception ex)
      {
         throw new NZException ("Could not create the certificate request: " + ex);
      }
      e.id = 1;
      for (int i = 0; i < w.keyPairs.size (); i++)
         e.id = Math.max (e.id, entry (w.keyPairs.elementAt (i)).id + 1);
      w.keyPairs.addElement (handle (e));
   }

   /* ---- the native calls ---- */

   /** New empty PKCS#11 wallet. */
   public static byte[] v (String pkcs11Library, String pkcs11Password)
   {
      Wallet w = new Wallet ();
      w.p11Library = pkcs11Library;
      w.p11Password = pkcs11Password;
      return handle (w);
   }

   /** New empty wallet. */
   public static byte[] g ()
   {
      return handle (new Wallet ());
   }

   public static boolean P (byte[] walletPtr, int rioType)
   {
      wallet (walletPtr).rioType = rioType;
      return true;
   }

   public static boolean m (byte[] walletPtr, String ldapDn)
   {
      wallet (walletPtr).ldapDN = ldapDn;
      return true;
   }

   public static boolean S (byte[] walletPtr, String wrl)
   {
      wallet (walletPtr).wrl = wrl;
      return true;
   }

   public static boolean J (byte[] walletPtr, String pkcs11Password)
   {
      wallet (walletPtr).p11Password = pkcs11Password;
      return true;
   }

   /** Logs in to the PKCS#11 token. */
   public static boolean d (byte[] walletPtr)
      throws NZException
   {
      login (wallet (walletPtr));
      return true;
   }

   public static boolean L (byte[] walletPtr, String pkcs11Library)
   {
      wallet (walletPtr).p11Library = pkcs11Library;
      return true;
   }

   public static String c (byte[] walletPtr)
   {
      return wallet (walletPtr).p11Library;
   }

   public static boolean t (byte[] walletPtr)
   {
      return wallet (walletPtr).p11Library != null;
   }

   public static WalletCache T (byte[] walletPtr)
   {
      WalletCache wc = new WalletCache ();
      wc.myLdapDN = wallet (walletPtr).ldapDN;
      return wc;
   }

   /** Opens PKCS#12 bytes; null on failure or wrong password. */
   public static byte[] B (byte[] walletBytes, String walletPassword)
   {
      byte[] ptr = g ();
      try
      {
         load (wallet (ptr), walletBytes, walletPassword);
         return ptr;
      }
      catch (Exception e)
      {
         o (ptr);
         return null;
      }
   }

   /** Opens ewallet.p12 at the WRL; null on failure. */
   public static byte[] H (String wrl, String walletPassword)
   {
      try
      {
         File f = new File (directory (wrl), "ewallet.p12");
         byte[] data = new byte[(int) f.length ()];
         DataInputStream in = new DataInputStream (new FileInputStream (f));
         in.readFully (data);
         in.close ();
         return B (data, walletPassword);
      }
      catch (IOException e)
      {
         return null;
      }
   }

   public static Enumeration b (byte[] walletPtr)
   {
      Vector v = new Vector ();
      v.addElement (walletPtr);
      return v.elements ();
   }

   /** Deletes a user certificate (the key pair keeps its request) or a trusted one. */
   public static boolean w (byte[] walletPtr, byte[] personaPtr, byte[] certPtr)
   {
      Wallet w = wallet (walletPtr);
      if (w.keyPairs.contains (certPtr))
      {
         entry (certPtr).cert = null;
         return true;
      }
      if (w.trusted.removeElement (certPtr))
      {
         objects.remove (certPtr);
         return true;
      }
      return false;
   }

   /** Deletes a key pair with its request. */
   public static boolean G (byte[] walletPtr, byte[] personaPtr, byte[] certReqPtr)
   {
      if (wallet (walletPtr).keyPairs.removeElement (certReqPtr))
      {
         objects.remove (certReqPtr);
         return true;
      }
      return false;
   }

   public static void F (byte[] walletPtr, String tokenLabel, String slotLabel,
                         String libraryName, String pin)
   {
      Wallet w = wallet (walletPtr);
      w.p11Label = tokenLabel;
      w.p11Library = libraryName;
      w.p11Password = pin;
   }

   /** Writes cwallet.sso: the wallet under an empty password. */
   public static boolean k (byte[] walletPtr, String wrl, String walletPassword)
   {
      return write (wrl, "cwallet.sso", D (walletPtr, ""));
   }

   /** Writes ewallet.p12. */
   public static boolean p (byte[] walletPtr, String wrl, String walletPassword)
   {
      return write (wrl, "ewallet.p12", D (walletPtr, walletPassword));
   }

   /** The PKCS#11 token label. */
   public static String f (byte[] walletPtr)
   {
      String label = wallet (walletPtr).p11Label;
      return label == null ? "" : label;
   }

   /**
    * Installs a certificate. This stand-in keeps one list of trusted
    * certificates: NZDST_CLEAR_UTP, _ETP and _PTP all add to it.
    */
   public static void E (byte[] walletPtr, byte[] personaPtr, String identityType,
                         byte[] encodedCert)
      throws NZException
   {
      Wallet w = wallet (walletPtr);
      X509Certificate cert;
      try
      {
         cert = (X509Certificate) CertificateFactory.getInstance ("X.509")
            .generateCertificate (new ByteArrayInputStream (encodedCert));
      }
      catch (Exception e)
      {
         throw new NZException ("Could not decode certificate");
      }
      if (identityType.equals ("NZDST_CERTIFICATE"))
      {
         KeyPairEntry match = null;
         for (int i = 0; i < w.keyPairs.size (); i++)
         {
            KeyPairEntry e = entry (w.keyPairs.elementAt (i));
            if (e.publicKey != null && Arrays.equals (e.publicKey.getEncoded (),
                                                     cert.getPublicKey ().getEncoded ()))
               match = e;
         }
         if (match == null)
            throw new NZException ("No key pair for this certificate");
         if (!cert.getIssuerX500Principal ().equals (cert.getSubjectX500Principal ())
             && !hasIssuer (w, cert))
            throw new NZCertChainException ("The issuer is not a trusted certificate");
         match.cert = cert;
      }
      else if (identityType.equals ("NZDST_CLEAR_PTP")
               || identityType.equals ("NZDST_CLEAR_UTP")
               || identityType.equals ("NZDST_CLEAR_ETP"))
      {
         for (int i = 0; i < w.trusted.size (); i++)
            if (cert.equals (objects.get (w.trusted.elementAt (i))))
               return;   // already there
         w.trusted.addElement (handle (cert));
      }
      else
         throw new NZException ("Unknown Certificate Identity Type.");
   }

   /** The wallet as PKCS#12 bytes under the password; null on failure. */
   public static byte[] D (byte[] walletPtr, String walletPassword)
   {
      try
      {
         return encode (wallet (walletPtr), walletPassword);
      }
      catch (Exception e)
      {
         return null;
      }
   }

   /** Default WRL. */
   public static String R ()
   {
      return "file:" + new File (System.getProperty ("user.home"),
                                 "oracle" + File.separator + "wallets").getPath ();
   }

   /** Default Windows registry WRL. */
   public static String C ()
   {
      return "reg:" + System.getProperty ("user.name");
   }

   public static boolean j (byte[] walletPtr, String tokenLabel, String libraryName)
   {
      Wallet w = wallet (walletPtr);
      w.p11Label = tokenLabel;
      w.p11Library = libraryName;
      return true;
   }

   /** The SSL library is the domestic one. */
   public static boolean i ()
   {
      return true;
   }

   public static void y (byte[] walletPtr)
      throws NZException
   {
      login (wallet (walletPtr));
   }

   /** Sets the wallet password. */
   public static boolean x (byte[] walletPtr, String walletPassword)
   {
      wallet (walletPtr).password = walletPassword;
      return true;
   }

   /** Frees the wallet's handles. */
   public static void o (byte[] walletPtr)
   {
      Wallet w = wallet (walletPtr);
      if (w == null)
         return;
      for (int i = 0; i < w.keyPairs.size (); i++)
         objects.remove (w.keyPairs.elementAt (i));
      for (int i = 0; i < w.trusted.size (); i++)
         objects.remove (w.trusted.elementAt (i));
      objects.remove (walletPtr);
   }

   /* ---- helpers ---- */

   /**
    * Logs in to the token through the JDK's SunPKCS11 provider: error 43000
    * when the library does not load, 43001 without a token, 43002 when the
    * login is refused.
    */
   private static void login (Wallet w)
      throws NZException
   {
      Provider p;
      KeyStore ks;
      try
      {
         p = Security.getProvider ("SunPKCS11").configure (
            "--name=OWM" + (++providerCount) + "\nlibrary=" + w.p11Library + "\n");
      }
      catch (RuntimeException e)
      {
         // the library answered, but without a usable token or slot
         String why = e.getMessage () + " " + e.getCause ();
         if (why.indexOf ("CKR_TOKEN") >= 0 || why.indexOf ("CKR_SLOT") >= 0
             || why.indexOf ("slotListIndex") >= 0)
            throw new NZException ("No PKCS#11 token: " + why, 43001);
         throw new NZException ("PKCS#11 library not loaded: " + why, 43000);
      }
      try
      {
         ks = KeyStore.getInstance ("PKCS11", p);
      }
      catch (Exception e)
      {
         throw new NZException ("No PKCS#11 token: " + e.getMessage (), 43001);
      }
      try
      {
         ks.load (null, w.p11Password == null ? new char[0] : w.p11Password.toCharArray ());
      }
      catch (Exception e)
      {
         throw new NZException ("PKCS#11 login refused: " + e.getMessage (), 43002);
      }
      try
      {
         ((AuthProvider) p).logout ();
      }
      catch (Exception e)
      {
      }
   }

   /** The directory of a file: WRL; a reg: WRL is a folder standing in for the registry. */
   private static File directory (String wrl)
   {
      if (wrl.startsWith ("file:"))
         return new File (wrl.substring (5));
      if (wrl.startsWith ("reg:"))
         return new File (new File (System.getProperty ("user.home"), ".oracle-registry"),
                          wrl.substring (4));
      return new File (wrl);
   }

   private static boolean write (String wrl, String name, byte[] data)
   {
      if (data == null || wrl == null)
         return false;
      File dir = directory (wrl);
      if (wrl.startsWith ("reg:"))
         dir.mkdirs ();
      try
      {
         FileOutputStream out = new FileOutputStream (new File (dir, name));
         out.write (data);
         out.close ();
         return true;
      }
      catch (IOException e)
      {
         return false;
      }
   }

   /** True when a trusted certificate has the issuer's name and, where it can be checked, key. */
   private static boolean hasIssuer (Wallet w, X509Certificate cert)
   {
      for (int i = 0; i < w.trusted.size (); i++)
      {
         X509Certificate t = (X509Certificate) objects.get (w.trusted.elementAt (i));
         if (!t.getSubjectX500Principal ().equals (cert.getIssuerX500Principal ()))
            continue;
         try
         {
            cert.verify (t.getPublicKey ());
            return true;
         }
         catch (NoSuchAlgorithmException e)
         {
            return true;
         }
         catch (GeneralSecurityException e)
         {
         }
      }
      return false;
   }

   /** AES-256-CBC under a key made by PBKDF2 with HMAC-SHA256 from the password. */
   private static BufferedBlockCipher cipher (boolean encrypt, String password, byte[] salt,
                                              int iterations, byte[] iv)
   {
      PKCS5S2ParametersGenerator gen = new PKCS5S2ParametersGenerator (SHA256Digest.newInstance ());
      gen.init (PBEParametersGenerator.PKCS5PasswordToUTF8Bytes (password.toCharArray ()),
                salt, iterations);
      BufferedBlockCipher c = new PaddedBufferedBlockCipher (
         CBCBlockCipher.newInstance (AESEngine.newInstance ()));
      c.init (encrypt, new ParametersWithIV (gen.generateDerivedParameters (256), iv));
      return c;
   }

   /**
    * PBES2 (PBKDF2 with HMAC-SHA256, AES-256-CBC) under the password, on
    * BouncyCastle's lightweight API: the JCE providers refuse the empty
    * password of cwallet.sso.
    */
   private static OutputEncryptor encryptor (String password)
   {
      byte[] salt = new byte[16];
      byte[] iv = new byte[16];
      random.nextBytes (salt);
      random.nextBytes (iv);
      final AlgorithmIdentifier alg = new AlgorithmIdentifier (PKCSObjectIdentifiers.id_PBES2,
         new PBES2Parameters (
            new KeyDerivationFunc (PKCSObjectIdentifiers.id_PBKDF2, new PBKDF2Params (salt, ITERATIONS, 32,
               new AlgorithmIdentifier (PKCSObjectIdentifiers.id_hmacWithSHA256, DERNull.INSTANCE))),
            new EncryptionScheme (NISTObjectIdentifiers.id_aes256_CBC, new DEROctetString (iv))));
      final BufferedBlockCipher c = cipher (true, password, salt, ITERATIONS, iv);
      return new OutputEncryptor ()
      {
         public AlgorithmIdentifier getAlgorithmIdentifier ()
         {
            return alg;
         }

         public OutputStream getOutputStream (OutputStream out)
         {
            return new CipherOutputStream (out, c);
         }

         public GenericKey getKey ()
         {
            return new GenericKey (alg, null);
         }
      };
   }

   /** Decrypts what encryptor() wrote; with a password, any scheme the BC provider knows. */
   private static InputDecryptorProvider decryptor (final String password)
   {
      if (password.length () > 0)
         return new JcePKCSPBEInputDecryptorProviderBuilder ().setProvider (BC)
            .build (password.toCharArray ());
      return new InputDecryptorProvider ()
      {
         public InputDecryptor get (final AlgorithmIdentifier alg)
         {
            PBES2Parameters p = PBES2Parameters.getInstance (alg.getParameters ());
            PBKDF2Params k = PBKDF2Params.getInstance (p.getKeyDerivationFunc ().getParameters ());
            final BufferedBlockCipher c = cipher (false, password, k.getSalt (),
               k.getIterationCount ().intValue (),
               ASN1OctetString.getInstance (p.getEncryptionScheme ().getParameters ()).getOctets ());
            return new InputDecryptor ()
            {
               public AlgorithmIdentifier getAlgorithmIdentifier ()
               {
                  return alg;
               }

               public InputStream getInputStream (InputStream in)
               {
                  return new CipherInputStream (in, c);
               }
            };
         }
      };
   }

   private static PKCS12SafeBag bag (PKCS12SafeBagBuilder b, String name, byte[] keyId)
   {
      b.addBagAttribute (PKCSObjectIdentifiers.pkcs_9_at_friendlyName, new DERBMPString (name));
      if (keyId != null)
         b.addBagAttribute (PKCSObjectIdentifiers.pkcs_9_at_localKeyId, new DEROctetString (keyId));
      return b.build ();
   }

   private static ASN1Encodable attribute (PKCS12SafeBag bag, ASN1ObjectIdentifier type)
   {
      Attribute[] a = bag.getAttributes ();
      for (int i = 0; a != null && i < a.length; i++)
         if (a[i].getAttrType ().equals (type))
            return a[i].getAttrValues ().getObjectAt (0);
      return null;
   }

   /**
    * Encodes the wallet as PKCS#12: the shrouded keys in plain data, then one
    * encrypted safe with the user certificates, the requests (secrets of
    * type pkcs-10 with the key's localKeyId), the trusted certificates, the
    * secrets and the PKCS#11 settings; MAC with SHA-256.
    */
   private static byte[] encode (Wallet w, String password)
      throws Exception
   {
      PKCS12PfxPduBuilder pfx = new PKCS12PfxPduBuilder ();
      Vector bags = new Vector ();
      for (int i = 0; i < w.keyPairs.size (); i++)
      {
         KeyPairEntry e = entry (w.keyPairs.elementAt (i));
         byte[] keyId = BigInteger.valueOf (0x100000000L + e.id).toByteArray ();
         keyId = Arrays.copyOfRange (keyId, keyId.length - 4, keyId.length);
         pfx.addData (bag (new JcaPKCS12SafeBagBuilder (e.privateKey, encryptor (password)),
                           "key" + e.id, keyId));
         if (e.cert != null)
            bags.addElement (bag (new JcaPKCS12SafeBagBuilder (e.cert), "key" + e.id, keyId));
         if (e.request != null)
            bags.addElement (bag (secret (REQUEST_BAG, e.request.toASN1Structure (), password),
               "key" + e.id + " request", keyId));
      }
      Hashtable names = new Hashtable ();
      for (int i = 0; i < w.trusted.size (); i++)
      {
         X509Certificate c = (X509Certificate) objects.get (w.trusted.elementAt (i));
         String dn = NZCertificate.dnString (
            X500Name.getInstance (c.getSubjectX500Principal ().getEncoded ()));
         String name = dn;
         for (int n = 2; names.containsKey (name.toLowerCase ()); n++)
            name = dn + " #" + n;
         names.put (name.toLowerCase (), name);
         PKCS12SafeBagBuilder b = new JcaPKCS12SafeBagBuilder (c);
         b.addBagAttribute (TRUSTED_USAGE, KeyPurposeId.anyExtendedKeyUsage);
         bags.addElement (bag (b, name, null));
      }
      for (int i = 0; i < w.secrets.size (); i++)
      {
         Secret s = (Secret) w.secrets.elementAt (i);
         if (s.key == null)
            bags.addElement (s.bag);
         else
            bags.addElement (new PKCS12SafeBag (new SafeBag (PKCSObjectIdentifiers.secretBag,
               new SecretBag (PKCSObjectIdentifiers.pkcs8ShroudedKeyBag, new DEROctetString (
                  new PKCS8EncryptedPrivateKeyInfoBuilder (s.key).build (encryptor (password))
                     .getEncoded ())),
               s.bag.toASN1Structure ().getBagAttributes ())));
      }
      if (w.p11Library != null)
      {
         String text = w.p11Library + "\n" + (w.p11Label == null ? "" : w.p11Label) + "\n"
            + (w.p11Password == null ? "" : w.p11Password);
         bags.addElement (bag (secret (PKCS11_BAG, new DEROctetString (text.getBytes ("UTF-8")),
                                       password), "PKCS11", null));
      }
      PKCS12SafeBag[] list = new PKCS12SafeBag[bags.size ()];
      bags.copyInto (list);
      pfx.addEncryptedData (encryptor (password), list);
      return pfx.build (new BcPKCS12MacCalculatorBuilder (new SHA256Digest (),
                           new AlgorithmIdentifier (NISTObjectIdentifiers.id_sha256, DERNull.INSTANCE)),
                        password.toCharArray ()).getEncoded (ASN1Encoding.DER);
   }

   /**
    * A secret bag as the JDK writes a secret key entry: the value in a
    * PKCS#8 of the given type, encrypted under the password (so that JDK key
    * managers can read the file).
    */
   private static PKCS12SafeBagBuilder secret (ASN1ObjectIdentifier type, ASN1Encodable value,
                                               String password)
      throws IOException
   {
      return new PKCS12SafeBagBuilder (new PKCS12SecretBag (new SecretBag (
         PKCSObjectIdentifiers.pkcs8ShroudedKeyBag, new DEROctetString (
            new PKCS8EncryptedPrivateKeyInfoBuilder (new PrivateKeyInfo (
               new AlgorithmIdentifier (type), value)).build (encryptor (password)).getEncoded ()))));
   }

   /** Reads PKCS#12 bytes into the (empty) wallet. */
   private static void load (Wallet w, byte[] data, String password)
      throws Exception
   {
      char[] pw = password.toCharArray ();
      PKCS12PfxPdu pfx = new PKCS12PfxPdu (data);
      if (pfx.hasMac () && !pfx.isMacValid (
             new BcPKCS12MacCalculatorBuilderProvider (BcDefaultDigestProvider.INSTANCE), pw))
         throw new NZException ("Wrong wallet password");
      InputDecryptorProvider dec =
         decryptor (password);
      Vector bags = new Vector ();
      ContentInfo[] infos = pfx.getContentInfos ();
      for (int i = 0; i < infos.length; i++)
      {
         PKCS12SafeBag[] b = (infos[i].getContentType ().equals (PKCSObjectIdentifiers.encryptedData)
            ? new PKCS12SafeBagFactory (infos[i], dec)
            : new PKCS12SafeBagFactory (infos[i])).getSafeBags ();
         for (int n = 0; n < b.length; n++)
            bags.addElement (b[n]);
      }

      // the keys first, then what refers to them by localKeyId
      Hashtable keys = new Hashtable ();
      for (int i = 0; i < bags.size (); i++)
      {
         PKCS12SafeBag bag = (PKCS12SafeBag) bags.elementAt (i);
         PrivateKeyInfo info;
         if (bag.getType ().equals (PKCSObjectIdentifiers.pkcs8ShroudedKeyBag))
            info = ((PKCS8EncryptedPrivateKeyInfo) bag.getBagValue ()).decryptPrivateKeyInfo (dec);
         else if (bag.getType ().equals (PKCSObjectIdentifiers.keyBag))
            info = (PrivateKeyInfo) bag.getBagValue ();
         else
            continue;
         KeyPairEntry e = new KeyPairEntry ();
         e.privateKey = new JcaPEMKeyConverter ().getPrivateKey (info);
         ASN1Encodable id = attribute (bag, PKCSObjectIdentifiers.pkcs_9_at_localKeyId);
         if (id != null)
         {
            byte[] keyId = ASN1OctetString.getInstance (id).getOctets ();
            keys.put (Hex.toHexString (keyId), e);
            if (keyId.length == 4)
               e.id = new BigInteger (1, keyId).intValue ();
         }
         w.keyPairs.addElement (handle (e));
      }
      for (int i = 0; i < bags.size (); i++)
      {
         PKCS12SafeBag bag = (PKCS12SafeBag) bags.elementAt (i);
         ASN1Encodable id = attribute (bag, PKCSObjectIdentifiers.pkcs_9_at_localKeyId);
         KeyPairEntry e = id == null ? null
            : (KeyPairEntry) keys.get (Hex.toHexString (ASN1OctetString.getInstance (id).getOctets ()));
         if (bag.getBagValue () instanceof X509CertificateHolder)
         {
            X509Certificate c = new JcaX509CertificateConverter ()
               .getCertificate ((X509CertificateHolder) bag.getBagValue ());
            if (e != null)
               e.cert = c;
            else
               w.trusted.addElement (handle (c));
         }
         else if (bag.getType ().equals (PKCSObjectIdentifiers.secretBag))
         {
            SecretBag s = SecretBag.getInstance (bag.toASN1Structure ().getBagValue ());
            PrivateKeyInfo info = null;
            if (s.getSecretTypeId ().equals (PKCSObjectIdentifiers.pkcs8ShroudedKeyBag))
               info = new PKCS8EncryptedPrivateKeyInfo (ASN1OctetString.getInstance (
                  s.getSecretValue ()).getOctets ()).decryptPrivateKeyInfo (dec);
            ASN1ObjectIdentifier type = info == null ? s.getSecretTypeId ()
               : info.getPrivateKeyAlgorithm ().getAlgorithm ();
            if (type.equals (REQUEST_BAG) && e != null)
               e.request = new PKCS10CertificationRequest (
                  CertificationRequest.getInstance (info.parsePrivateKey ()));
            else if (type.equals (PKCS11_BAG))
            {
               String[] p11 = new String (ASN1OctetString.getInstance (info.parsePrivateKey ())
                                             .getOctets (), "UTF-8").split ("\n", -1);
               w.p11Library = p11[0];
               w.p11Label = p11[1];
               w.p11Password = p11[2];
            }
            else
            {
               Secret secret = new Secret ();
               ASN1Encodable name = attribute (bag, PKCSObjectIdentifiers.pkcs_9_at_friendlyName);
               secret.alias = name == null ? "" : ((ASN1String) name).getString ();
               secret.bag = bag;
               secret.key = info;
               w.secrets.addElement (secret);
            }
         }
      }

      // public keys, and new ids where the file had none or the same twice
      Vector ids = new Vector ();
      Vector renumber = new Vector ();
      int last = 0;
      for (int i = 0; i < w.keyPairs.size (); i++)
      {
         KeyPairEntry e = entry (w.keyPairs.elementAt (i));
         if (e.cert != null)
            e.publicKey = e.cert.getPublicKey ();
         else if (e.request != null)
            e.publicKey = new JcaPKCS10CertificationRequest (e.request).getPublicKey ();
         if (e.id <= 0 || ids.contains (new Integer (e.id)))
            renumber.addElement (e);
         else
            ids.addElement (new Integer (e.id));
         last = Math.max (last, e.id);
      }
      for (int i = 0; i < renumber.size (); i++)
         ((KeyPairEntry) renumber.elementAt (i)).id = ++last;
   }
}

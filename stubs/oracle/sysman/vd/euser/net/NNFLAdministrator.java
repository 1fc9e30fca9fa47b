/*
 * Stand-in for the directory administrator of Oracle's directory client
 * (oracle.sysman.vd.euser, shipped with Oracle Internet Directory tools),
 * written over the UnboundID LDAP SDK. It stores an enterprise user's wallet
 * in the userPKCS12 attribute of the user's entry and reads it back.
 *
 * Password mode: plain LDAP, simple bind as the user DN.
 * SSL mode (level 3): LDAPS presenting the key of <walletLocation>/ewallet.p12
 * as client certificate, then a SASL EXTERNAL bind.
 */
package oracle.sysman.vd.euser.net;

import java.io.File;
import java.io.IOException;
import java.security.GeneralSecurityException;

import com.unboundid.ldap.sdk.EXTERNALBindRequest;
import com.unboundid.ldap.sdk.LDAPConnection;
import com.unboundid.ldap.sdk.LDAPException;
import com.unboundid.ldap.sdk.Modification;
import com.unboundid.ldap.sdk.ModificationType;
import com.unboundid.ldap.sdk.ResultCode;
import com.unboundid.ldap.sdk.SearchResultEntry;
import com.unboundid.util.ssl.KeyStoreKeyManager;
import com.unboundid.util.ssl.SSLUtil;
import com.unboundid.util.ssl.TrustAllTrustManager;

import oracle.sysman.vd.euser.directory.Wallet;

public class NNFLAdministrator
{
   private static final String ATTR = "userPKCS12";

   private LDAPConnection conn;

   public NNFLAdministrator ()
   {
   }

   /** Connects and authenticates as the login says; throws when either fails. */
   public void initializeDirectory (NNFLLogin login)
      throws LDAPException, GeneralSecurityException, IOException
   {
      String host = login.getHost ();
      int port = Integer.parseInt (login.getPort ().trim ());
      if (login.isSSLEnabled ())
      {
         File p12 = new File (login.getSSLWalletLocation (), "ewallet.p12");
         String pwd = login.getSSLWalletPassword ();
         KeyStoreKeyManager km = new KeyStoreKeyManager (p12,
               pwd == null ? null : pwd.toCharArray (), "PKCS12", null);
         // The stand-in server has a self-signed certificate generated at
         // start, so this stand-in trusts any server certificate.
         SSLUtil ssl = new SSLUtil (km, new TrustAllTrustManager ());
         conn = new LDAPConnection (ssl.createSSLSocketFactory (), host, port);
         try
         {
            conn.bind (new EXTERNALBindRequest ());
         }
         catch (LDAPException e)
         {
            disconnect ();
            throw e;
         }
      }
      else
      {
         conn = new LDAPConnection (host, port, login.getUserDN (),
               login.getPassword ());
      }
   }

   /** Replaces the userPKCS12 attribute of the user's entry with the wallet. */
   public void setEnterpriseUserEncryptedWallet (String userDn, Wallet wallet)
      throws LDAPException
   {
      conn.modify (userDn, new Modification (ModificationType.REPLACE, ATTR,
            wallet.getPKCS12Wallet ()));
   }

   /** Reads the userPKCS12 attribute of the user's entry. */
   public Wallet getEnterpriseUserEncryptedWallet (String userDn)
      throws LDAPException
   {
      SearchResultEntry e = conn.getEntry (userDn, ATTR);
      if (e == null)
         throw new LDAPException (ResultCode.NO_SUCH_OBJECT, "No entry " + userDn);
      byte[] b = e.getAttributeValueBytes (ATTR);
      if (b == null)
         throw new LDAPException (ResultCode.NO_SUCH_ATTRIBUTE,
               "No " + ATTR + " in " + userDn);
      Wallet w = new Wallet ();
      w.setPKCS12Wallet (b);
      return w;
   }

   public void disconnect ()
   {
      if (conn != null)
         conn.close ();
      conn = null;
   }
}

/*
 * Stand-in for Oracle Internet Directory, the LDAP server that holds the
 * enterprise users' wallets: UnboundID's in-memory directory server on
 * 127.0.0.1 with one user entry that can receive a wallet (userPKCS12).
 *
 * An LDAP listener takes simple binds (user DN and userPassword). An LDAPS
 * listener, with a self-signed server certificate generated at start,
 * requires a client certificate (any is accepted in the handshake) and
 * offers SASL EXTERNAL: the handler below takes the peer certificate of the
 * connection's TLS socket and authenticates the client as the entry whose
 * DN equals the certificate's subject DN (no such entry: invalid credentials).
 * Adds, deletes, modifies and renames need an authenticated connection; the
 * in-memory server has no access control, so any bound user may write.
 */
package oracle.sysman.vd.euser.server;

import java.io.File;
import java.net.InetAddress;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.List;

import javax.net.ssl.SSLSocket;

import com.unboundid.asn1.ASN1OctetString;
import com.unboundid.ldap.listener.InMemoryDirectoryServer;
import com.unboundid.ldap.listener.InMemoryDirectoryServerConfig;
import com.unboundid.ldap.listener.InMemoryListenerConfig;
import com.unboundid.ldap.listener.InMemoryRequestHandler;
import com.unboundid.ldap.listener.InMemorySASLBindHandler;
import com.unboundid.ldap.listener.SelfSignedCertificateGenerator;
import com.unboundid.ldap.sdk.BindResult;
import com.unboundid.ldap.sdk.Control;
import com.unboundid.ldap.sdk.DN;
import com.unboundid.ldap.sdk.OperationType;
import com.unboundid.ldap.sdk.ResultCode;
import com.unboundid.util.ObjectPair;
import com.unboundid.util.ssl.KeyStoreKeyManager;
import com.unboundid.util.ssl.SSLUtil;
import com.unboundid.util.ssl.TrustAllTrustManager;

public class DirectoryServer
{
   /** The user entry that can receive a wallet, and its password. */
   public static final String USER_DN = "cn=Pat Example,ou=security,o=Example Org,c=US";
   public static final String USER_PASSWORD = "welcome1";

   /**
    * Starts the server on 127.0.0.1 (port 0: any free port); the ports are
    * server.getListenPort("LDAP") and server.getListenPort("LDAPS").
    */
   public static InMemoryDirectoryServer start (int ldapPort, int ldapsPort)
      throws Exception
   {
      InMemoryDirectoryServerConfig cfg = new InMemoryDirectoryServerConfig ("c=US");
      InetAddress lo = InetAddress.getByName ("127.0.0.1");
      ObjectPair<File, char[]> ks = SelfSignedCertificateGenerator
            .generateTemporarySelfSignedCertificate ("DirectoryServer", "PKCS12");
      // Client certificates are not checked against any CA: EXTERNAL only
      // maps the subject DN to an entry.
      SSLUtil ssl = new SSLUtil (new KeyStoreKeyManager (ks.getFirst (),
            ks.getSecond (), "PKCS12", null), new TrustAllTrustManager ());
      cfg.setListenerConfigs (
            InMemoryListenerConfig.createLDAPConfig ("LDAP", lo, ldapPort, null),
            InMemoryListenerConfig.createLDAPSConfig ("LDAPS", lo, ldapsPort,
                  ssl.createSSLServerSocketFactory (), null, true, true));
      cfg.setAuthenticationRequiredOperationTypes (OperationType.ADD,
            OperationType.DELETE, OperationType.MODIFY, OperationType.MODIFY_DN);
      cfg.addSASLBindHandler (new ExternalHandler ());
      // Entries live only in memory, so a wallet stored here is lost when the process ends, unlike
      // Oracle Internet Directory, which keeps its entries in an Oracle database.
      InMemoryDirectoryServer server = new InMemoryDirectoryServer (cfg);
      server.add ("dn: c=US", "objectClass: top", "objectClass: country", "c: US");
      server.add ("dn: o=Example Org,c=US", "objectClass: top",
            "objectClass: organization", "o: Example Org");
      server.add ("dn: ou=security,o=Example Org,c=US", "objectClass: top",
            "objectClass: organizationalUnit", "ou: security");
      server.add ("dn: " + USER_DN, "objectClass: top", "objectClass: person",
            "objectClass: organizationalPerson", "objectClass: inetOrgPerson",
            "cn: Pat Example", "sn: Example", "userPassword: " + USER_PASSWORD);
      server.startListening ();
      return server;
   }

   /** Usage: DirectoryServer [ldapPort [ldapsPort]], default 3060 and 3131. */
   public static void main (String[] args) throws Exception
   {
      int ldap = args.length > 0 ? Integer.parseInt (args[0]) : 3060;
      int ldaps = args.length > 1 ? Integer.parseInt (args[1]) : 3131;
      InMemoryDirectoryServer server = start (ldap, ldaps);
      System.out.println ("User DN:    " + USER_DN);
      System.out.println ("Password:   " + USER_PASSWORD);
      System.out.println ("LDAP port:  127.0.0.1:" + server.getListenPort ("LDAP"));
      System.out.println ("LDAPS port: 127.0.0.1:" + server.getListenPort ("LDAPS")
            + " (client certificate required, SASL EXTERNAL)");
      Thread.currentThread ().join ();
   }

   /** SASL EXTERNAL: binds as the entry named by the TLS client certificate. */
   private static class ExternalHandler extends InMemorySASLBindHandler
   {
      public String getSASLMechanismName ()
      {
         return "EXTERNAL";
      }

      public BindResult processSASLBind (InMemoryRequestHandler handler,
            int messageID, DN bindDN, ASN1OctetString credentials,
            List<Control> controls)
      {
         try
         {
            Certificate[] chain = ((SSLSocket) handler.getClientConnection ()
                  .getSocket ()).getSession ().getPeerCertificates ();
            DN dn = new DN (((X509Certificate) chain[0])
                  .getSubjectX500Principal ().getName ());
            if (handler.getEntry (dn) != null)
            {
               handler.setAuthenticatedDN (dn);
               return new BindResult (messageID, ResultCode.SUCCESS, null,
                     null, null, null);
            }
            return new BindResult (messageID, ResultCode.INVALID_CREDENTIALS,
                  "No entry for certificate subject " + dn, null, null, null);
         }
         catch (Exception e)
         {
            return new BindResult (messageID, ResultCode.INAPPROPRIATE_AUTHENTICATION,
                  "EXTERNAL needs a TLS client certificate", null, null, null);
         }
      }
   }
}

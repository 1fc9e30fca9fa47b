/*
 * Stand-in for the login settings of Oracle's directory client
 * (oracle.sysman.vd.euser, shipped with Oracle Internet Directory tools):
 * only holds what NNFLAdministrator needs to connect.
 */
package oracle.sysman.vd.euser.net;

public class NNFLLogin
{
   private int sslAuthLevel;
   private String walletLocation;
   private String walletPassword;
   private boolean sslEnabled;
   private String userDN;
   private String password;
   private String host;
   private String port;

   public NNFLLogin ()
   {
   }

   /** 0: no SSL; 3: SSL with client certificate. */
   public void setSSLAuthenticationLevel (int level) { sslAuthLevel = level; }

   /** The directory holding ewallet.p12. */
   public void setSSLWalletLocation (String dir) { walletLocation = dir; }

   public void setSSLWalletPassword (String pwd) { walletPassword = pwd; }

   public void setSSLEnabled (boolean enabled) { sslEnabled = enabled; }

   public void setUserDN (String dn) { userDN = dn; }

   public void setPassword (String pwd) { password = pwd; }

   public void setHost (String host) { this.host = host; }

   public void setPort (String port) { this.port = port; }

   int getSSLAuthenticationLevel () { return sslAuthLevel; }

   String getSSLWalletLocation () { return walletLocation; }

   String getSSLWalletPassword () { return walletPassword; }

   boolean isSSLEnabled () { return sslEnabled; }

   String getUserDN () { return userDN; }

   String getPassword () { return password; }

   String getHost () { return host; }

   String getPort () { return port; }
}

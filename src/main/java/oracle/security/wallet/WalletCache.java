package oracle.security.wallet;

/**
 * The wallet settings NZWallet keeps beside the native wallet.
 */
public class WalletCache
{
   public String myLdapDN;
   public int mySecurePolicy;
   public int myOpenPolicy;
}

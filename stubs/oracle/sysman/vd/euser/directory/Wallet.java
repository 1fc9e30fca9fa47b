/*
 * Stand-in for the wallet holder of Oracle's directory client
 * (oracle.sysman.vd.euser, shipped with Oracle Internet Directory tools):
 * carries the PKCS#12 bytes of an enterprise user's wallet.
 */
package oracle.sysman.vd.euser.directory;

public class Wallet
{
   private byte[] pkcs12;

   public Wallet ()
   {
   }

   /** Sets the PKCS#12 bytes of the wallet. */
   public void setPKCS12Wallet (byte[] pkcs12)
   {
      this.pkcs12 = pkcs12;
   }

   /** Returns the PKCS#12 bytes of the wallet. */
   public byte[] getPKCS12Wallet ()
   {
      return pkcs12;
   }
}

package oracle.security.wallet;

/**
 * A key pair of a persona, read through its handle.
 */
public class NZPersonaPvt
{
   private byte[] ptr;

   public NZPersonaPvt (byte[] ptr)
   {
      this.ptr = ptr;
   }

   /** 0 empty, 1 certificate requested, 2 certificate installed. */
   public int getState ()
   {
      if (NZNative.certificate (ptr) != null)
         return 2;
      return NZNative.certRequest (ptr) != null ? 1 : 0;
   }

   /** The key pair's id, as NZCertificate.getKeyPairCount() of its certificate. */
   public int getKeyPairCount ()
   {
      return NZNative.keyPairId (ptr);
   }

   public byte[] b ()
   {
      return ptr;
   }
}

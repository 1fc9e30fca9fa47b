package oracle.security.wallet;

/**
 * A user certificate whose issuer is not among the trusted certificates.
 */
public class NZCertChainException extends NZException
{
   public NZCertChainException (String message)
   {
      // The message is passed unchanged to NZException.
      super (message);
   }
}

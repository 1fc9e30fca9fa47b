package oracle.security.wallet;

/**
 * Error of the wallet library; <code>error</code> holds its error number
 * (0 when there is none, 43000-43002 for the PKCS#11 login).
 */
public class NZException extends Exception
{
   public int error;

   public NZException (String message)
   {
      super (message);
   }

   public NZException (String message, int error)
   {
      super (message);
      this.error = error;
   }
}

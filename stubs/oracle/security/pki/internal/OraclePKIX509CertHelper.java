/*
 * Stand-in for Oracle PKI's oracle.security.pki.internal.OraclePKIX509CertHelper:
 * reads Base64 (PEM) certificates and PKCS#7 chains. The END line may follow
 * the Base64 on the same line. The reader is not closed (callers reset it).
 */
package oracle.security.pki.internal;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.StringReader;
import java.util.Vector;

import com.phaos.cert.PKCS7;
import com.phaos.cert.X509;

import org.bouncycastle.util.encoders.Base64;

public class OraclePKIX509CertHelper
{
   /** The Base64 block after the first of the headers, decoded. */
   private static byte[] readBlock (StringReader reader, String[] headers)
      throws IOException
   {
      StringBuffer sb = new StringBuffer ();
      char[] buf = new char[4096];
      int n;
      while ((n = reader.read (buf)) > 0)
         sb.append (buf, 0, n);
      String text = sb.toString ();
      for (int i = 0; i < headers.length; i++)
      {
         int start = text.indexOf (headers[i]);
         if (start < 0)
            continue;
         start += headers[i].length ();
         int end = text.indexOf ("-----END", start);
         if (end < 0)
            break;
         try
         {
            return Base64.decode (text.substring (start, end));
         }
         catch (RuntimeException e)
         {
            throw new IOException ("Bad Base64: " + e);
         }
      }
      throw new IOException ("No Base64 block found");
   }

   public static X509 readB64X509CertFrom (StringReader reader)
      throws IOException
   {
      return new X509 (readBlock (reader, new String[] {
         "-----BEGIN CERTIFICATE-----", "-----BEGIN X509 CERTIFICATE-----" }));
   }

   /** Vector of X509. */
   public static Vector readB64X509PKCS7From (StringReader reader)
      throws IOException
   {
      return new PKCS7 (new ByteArrayInputStream (readBlock (reader, new String[] {
         "-----BEGIN PKCS7-----" }))).getCertificates ();
   }
}

/*
 * Holds a certificate request's subject DN, key size, key type and Base64 text, set once in the
 * constructor. Key size and type go through CertInfo's number and text, so a missing size reads 0
 * and a missing type reads as an empty string.
 */
package oracle.security.admin.wltmgr.owmo;

/**
 * What the UI shows of a certificate request. The DN comes in display order.
 */
public class CertRequestInfo
{
  private String subjectDn;
  private Object keySize;
  private Object keyType;
  private String b64Request;

  public CertRequestInfo(String subjectDn, Object keySize, Object keyType,
                         String b64Request)
  {
    this.subjectDn = subjectDn;
    this.keySize = keySize;
    this.keyType = keyType;
    this.b64Request = b64Request;
  }

  public String getSubjectDn()
  {
    return subjectDn;
  }

  public int getKeySize()
  {
    return CertInfo.number(keySize);
  }

  public String getKeyType()
  {
    return CertInfo.text(keyType);
  }

  public String getB64Request()
  {
    return b64Request;
  }
}

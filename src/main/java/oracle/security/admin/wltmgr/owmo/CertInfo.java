/*
 * Holds one certificate's display fields, set once in the constructor. The DNs are kept as
 * strings, while the other fields accept any object and become text or an int only when read,
 * through text and number, which CertRequestInfo reuses.
 */
package oracle.security.admin.wltmgr.owmo;

/**
 * What the UI shows of a certificate. DNs come in display order.
 */
public class CertInfo
{
  private String subjectDn;
  private String issuerDn;
  private Object version;
  private Object serialNumber;
  private Object expiryDate;
  private Object keySize;
  private Object keyType;
  private Object keyUsage;
  private Object md5Digest;
  private Object sha1Digest;

  public CertInfo(String subjectDn, String issuerDn, Object version,
                  Object serialNumber, Object expiryDate, Object keySize,
                  Object keyType, Object keyUsage, Object md5Digest,
                  Object sha1Digest)
  {
    this.subjectDn = subjectDn;
    this.issuerDn = issuerDn;
    this.version = version;
    this.serialNumber = serialNumber;
    this.expiryDate = expiryDate;
    this.keySize = keySize;
    this.keyType = keyType;
    this.keyUsage = keyUsage;
    this.md5Digest = md5Digest;
    this.sha1Digest = sha1Digest;
  }

  /**
   * Null becomes an empty string, so the Object-backed getters never return null.
   */
  static String text(Object value)
  {
    return value == null ? "" : value.toString();
  }

  /**
   * Numbers convert directly, so a Long 2048 gives 2048 and fractions are cut off. Anything else
   * is parsed from its trimmed text, so " 1024 " gives 1024, while null, "" or "1024 bits" all
   * give 0.
   */
  static int number(Object value)
  {
    if (value instanceof Number)
      return ((Number)value).intValue();
    try
    {
      return Integer.parseInt(text(value).trim());
    }
    catch (NumberFormatException e)
    {
      return 0;
    }
  }

  public String getSubjectDn()
  {
    return subjectDn;
  }

  public String getIssuerDn()
  {
    return issuerDn;
  }

  public String getVersion()
  {
    return text(version);
  }

  public String getSerialNumber()
  {
    return text(serialNumber);
  }

  public String getExpiryDate()
  {
    return text(expiryDate);
  }

  public int getKeySize()
  {
    return number(keySize);
  }

  public String getKeyType()
  {
    return text(keyType);
  }

  public String getKeyUsage()
  {
    return text(keyUsage);
  }

  public String getMD5Digest()
  {
    return text(md5Digest);
  }

  public String getSHA1Digest()
  {
    return text(sha1Digest);
  }
}

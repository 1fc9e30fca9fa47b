package oracle.security.admin.wltmgr.owmo;

import java.util.Vector;

/**
 * A certificate with a table of (name, date) rows: the enterprise trusted
 * certificate list of the UI.
 */
public class CertificateTable
{
  private String name;
  private String issuer;
  private int serialNumber;
  private String validFrom;
  private String validTo;
  private String fingerprint;
  private Vector rows = new Vector();

  public CertificateTable(String name, String issuer, int serialNumber,
                          String validFrom, String validTo, String fingerprint)
  {
    this.name = name;
    this.issuer = issuer;
    this.serialNumber = serialNumber;
    this.validFrom = validFrom;
    this.validTo = validTo;
    this.fingerprint = fingerprint;
  }

  /**
   * Each row is a two-element array {name, date}, kept in the order added.
   */
  public void addRow(String name, String date)
  {
    rows.addElement(new String[] { name, date });
  }
}

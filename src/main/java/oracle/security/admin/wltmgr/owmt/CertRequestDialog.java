package oracle.security.admin.wltmgr.owmt;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JTextField;

import oracle.ewt.lwAWT.BufferedFrame;

/**
 * Dialog to enter the subject and key size of a certificate request.
 */
public class CertRequestDialog extends OwmtDialog
{
  /** the DN attribute names, in the order of the text fields */
  private static final String[] KEYS = {"CN", "OU", "O", "L", "ST"};
  private static final String[] COUNTRIES =
    {"US", "CA", "GB", "DE", "FR", "IT", "ES", "NL", "JP", "AU", "IN"};
  /**
   * Only 512 stays in the list after setDomestic(false).
   */
  private static final int[] KEY_SIZES = {512, 768, 1024, 2048, 4096};

  private JTextField[] fields = new JTextField[KEYS.length];
  private JComboBox<String> country = new JComboBox<String>(COUNTRIES);
  private JComboBox<Integer> keySize = new JComboBox<Integer>();
  private JCheckBox advanced = new JCheckBox("Advanced");

  /**
   * @param parent the owner frame
   * @param title  the dialog title
   */
  public CertRequestDialog(BufferedFrame parent, String title)
  {
    this(parent, title, null);
  }

  /**
   * @param parent the owner frame
   * @param title  the dialog title
   * @param dn     a DN to pre-fill the fields with, or null
   */
  public CertRequestDialog(BufferedFrame parent, String title, String dn)
  {
    super(parent, title);
    // The field order must match KEYS, since parseDn and getDn index both arrays alike.
    fields[0] = addTextField("Common Name:");
    fields[1] = addTextField("Organizational Unit:");
    fields[2] = addTextField("Organization:");
    fields[3] = addTextField("Locality/City:");
    fields[4] = addTextField("State/Province:");
    country.setEditable(true);
    country.setSelectedItem("US");
    addRow("Country:", country);
    // Fills the key size list; it must run before getKeySize can return a value.
    setDomestic(true);
    addRow("Key Size:", keySize);
    addRow(null, advanced);
    // Runs after the defaults, so values from the DN replace them.
    if (dn != null)
      parseDn(dn);
    finish(true);
  }

  /**
   * Fills the fields from a DN like "CN=Pat, OU=sec, O=Org, C=US".
   * @param dn the DN
   */
  private void parseDn(String dn)
  {
    // Splits on every comma, so a value holding a comma is cut. Parts without '=' are skipped,
    // keys are case-insensitive, and a later part replaces an earlier one.
    String[] parts = dn.split(",");
    for (int i = 0; i < parts.length; i++)
    {
      int eq = parts[i].indexOf('=');
      if (eq < 0)
        continue;
      String key = parts[i].substring(0, eq).trim().toUpperCase();
      String value = parts[i].substring(eq + 1).trim();
      // The combo is editable, so a code outside COUNTRIES is still taken.
      if (key.equals("C"))
        country.setSelectedItem(value);
      for (int k = 0; k < KEYS.length; k++)
      {
        if (KEYS[k].equals(key))
          fields[k].setText(value);
      }
    }
  }

  /**
   * @return the DN built from the non-empty fields
   */
  public String getDn()
  {
    StringBuilder dn = new StringBuilder();
    // One pass more than KEYS, for the country, which always comes last.
    for (int k = 0; k <= KEYS.length; k++)
    {
      String value;
      if (k < KEYS.length)
        value = fields[k].getText();
      else
      {
        // Reads the editor's item, so typed text that is not yet committed still counts.
        Object item = country.getEditor().getItem();
        value = item == null ? "" : item.toString();
      }
      value = value.trim();
      if (value.length() == 0)
        continue;
      if (dn.length() > 0)
        dn.append(", ");
      // Gives e.g. "CN=Pat, O=Org, C=US" when only those three are filled.
      dn.append(k < KEYS.length ? KEYS[k] : "C").append('=').append(value);
    }
    return dn.toString();
  }

  /**
   * @return the selected key size
   */
  public int getKeySize()
  {
    // Not null once setDomestic has run, since it always lists 512 and selects an item.
    return ((Integer) keySize.getSelectedItem()).intValue();
  }

  /**
   * @return true if "Advanced" is checked
   */
  public boolean isAdvancedSelected()
  {
    return advanced.isSelected();
  }

  /**
   * @param selected the state of the "Advanced" check box
   */
  public void setAdvancedSelected(boolean selected)
  {
    advanced.setSelected(selected);
  }

  /**
   * @param domestic false limits the key size to 512
   */
  public void setDomestic(boolean domestic)
  {
    // Kept so that rebuilding the list does not lose the choice.
    Object selected = keySize.getSelectedItem();
    keySize.removeAllItems();
    for (int i = 0; i < KEY_SIZES.length; i++)
    {
      if (domestic || KEY_SIZES[i] == 512)
        keySize.addItem(Integer.valueOf(KEY_SIZES[i]));
    }
    // Non-domestic forces 512; domestic keeps the previous choice, or 2048 the first time. Going
    // false then true leaves 512, not 2048.
    if (!domestic)
      selected = Integer.valueOf(512);
    else if (selected == null)
      selected = Integer.valueOf(2048);
    keySize.setSelectedItem(selected);
  }
}

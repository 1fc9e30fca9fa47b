package oracle.security.admin.wltmgr.owmt;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.table.DefaultTableModel;

import oracle.security.admin.wltmgr.owma.WalletContext;
import oracle.security.admin.wltmgr.owmo.CertInfo;
import oracle.security.admin.wltmgr.owmo.OwmoClient;
import oracle.sysman.emSDK.client.dataComponent.dataDrivenTree.DataDrivenTree;
import oracle.sysman.emSDK.client.guiComponent.popupMenu.CommandItem;
import oracle.sysman.emSDK.common.nls.MessageBundle;

/**
 * What the wallet tree's items share: the messages, the wallet context of
 * the tree, and the read-only panels they show beside the tree (a title
 * over "name: value" rows and a text, or a title over a table).
 */
final class DetailPanels {
  /** The grid row of the text (or space) that ends a panel, below all rows. */
  private static final int LAST_ROW = 1000;

  /** The constant messages. */
  private static MessageBundle messages = new MessageBundle("Owm");

  static {
    // Runs when the class is first used, so the package is set before any getMessage.
    messages.setPackage("oracle.security.resources");
  }

  private DetailPanels() {
  }

  /**
   * Gets a message.
   *
   * @param messageId   the message id
   *
   * @return The message text
   */
  static String getMessage(String messageId) {
    return messages.getMessage(messageId, false);
  }

  /**
   * A popup menu item.
   *
   * @param messageId   the message id of its label
   * @param commandId   the command it sends
   *
   * @return The command item
   */
  static CommandItem commandItem(String messageId, int commandId) {
    return new CommandItem(getMessage(messageId), commandId);
  }

  /**
   * Gets the client of the tree's wallet context.
   *
   * @param tree   the tree
   *
   * @return The client
   */
  static OwmoClient getClient(DataDrivenTree tree) {
    // Throws ClassCastException when the tree's component is not a WalletContext; show, by
    // contrast, then does nothing.
    return (OwmoClient) ((WalletContext) tree.getAppComponent()).getClient();
  }

  /**
   * Shows a panel in the detail area beside the tree.
   *
   * @param tree   the tree
   * @param panel   the panel
   */
  static void show(DataDrivenTree tree, Component panel) {
    Object appcomp = tree.getAppComponent();
    if (appcomp instanceof WalletContext) {
      ((WalletContext) appcomp).getTreeDetail().showPropertyPanel(panel);
    }
  }

  /**
   * Lays a panel out as its title over the rows to come.
   *
   * @param panel   the panel
   * @param title   the title
   *
   * @return The panel
   */
  static JPanel startPanel(JPanel panel, String title) {
    panel.setLayout(new GridBagLayout());
    panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
    // The grid row is the component count: 0 for a new panel. The title spans both columns.
    GridBagConstraints c = constraints(panel.getComponentCount());
    c.gridwidth = 2;
    panel.add(titleLabel(title), c);
    return panel;
  }

  /**
   * Adds a read-only "name: value" row below the rows before.
   *
   * @param panel   the panel started with startPanel
   * @param name   the name, with its colon
   * @param value   the value (null: none)
   */
  static void addRow(JPanel panel, String name, Object value) {
    // Each row takes the component count as its grid row. With the title at 0 and two components
    // per row, rows land at 1, 3, 5; GridBagLayout gives empty rows no height, so the gaps do not
    // show.
    GridBagConstraints c = constraints(panel.getComponentCount());
    panel.add(new JLabel(name), c);
    c.gridx = 1;
    // Only the value column widens.
    c.weightx = 1;
    // Null shows as an empty label; a number such as a key size shows as its digits.
    panel.add(new JLabel(value == null ? "" : String.valueOf(value)), c);
  }

  /**
   * Ends a panel with a read-only text, or with empty space when the text
   * is null, taking the height the rows leave.
   *
   * @param panel   the panel started with startPanel
   * @param text   the text, or null
   */
  static void endPanel(JPanel panel, String text) {
    // Row 1000 keeps the end below every row for panels of up to 500 rows, whose last row lands at
    // 999.
    GridBagConstraints c = constraints(LAST_ROW);
    c.gridwidth = 2;
    // Takes the spare height, pushing the rows to the top.
    c.weighty = 1;
    c.fill = GridBagConstraints.BOTH;
    if (text == null) {
      panel.add(Box.createGlue(), c);
    } else {
      JTextArea area = new JTextArea(text);
      area.setEditable(false);
      // Monospaced, so the Base64 lines line up.
      area.setFont(new Font("Monospaced", Font.PLAIN, 12));
      panel.add(new JScrollPane(area), c);
    }
  }

  /**
   * A certificate's panel: its fields over its Base64 text.
   *
   * @param title   the title
   * @param info   the certificate
   * @param b64   its Base64 text
   * @param user   whether it is a user certificate (adding version, key type and key usage)
   *
   * @return The panel
   */
  static JPanel certPanel(String title, CertInfo info, String b64, boolean user) {
    JPanel panel = startPanel(new JPanel(), title);
    addRow(panel, getMessage("1067"), info.getSubjectDn());
    addRow(panel, getMessage("1068"), info.getIssuerDn());
    if (user) {
      addRow(panel, "Version: ", info.getVersion());
    }
    addRow(panel, getMessage("1058"), info.getSerialNumber());
    addRow(panel, "Expiry Date: ", info.getExpiryDate());
    addRow(panel, "Key Size: ", info.getKeySize());
    if (user) {
      addRow(panel, "Key Type: ", info.getKeyType());
      addRow(panel, getMessage("1104"), info.getKeyUsage());
    }
    addRow(panel, "MD5 Fingerprint: ", info.getMD5Digest());
    addRow(panel, "SHA-1 Fingerprint: ", info.getSHA1Digest());
    endPanel(panel, b64);
    return panel;
  }

  /**
   * A title over a read-only table.
   *
   * @param title   the title
   * @param columns   the column headers
   * @param rows   the rows (String[], the first columns shown)
   *
   * @return The panel
   */
  static JPanel tablePanel(String title, String[] columns, Vector rows) {
    // Cells a row lacks stay null and show blank; values beyond the headers are dropped.
    Object[][] cells = new Object[rows.size()][columns.length];
    for (int i = 0; i < rows.size(); i++) {
      String[] row = (String[]) rows.elementAt(i);
      for (int j = 0; j < columns.length && j < row.length; j++) {
        cells[i][j] = row[j];
      }
    }
    JTable table = new JTable(new DefaultTableModel(cells, columns) {
      // Every cell is read-only.
      public boolean isCellEditable(int row, int column) {
        return false;
      }
    });
    JPanel panel = new JPanel(new BorderLayout(0, 5));
    panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
    panel.add(titleLabel(title), BorderLayout.NORTH);
    panel.add(new JScrollPane(table), BorderLayout.CENTER);
    return panel;
  }

  private static JLabel titleLabel(String title) {
    JLabel label = new JLabel(title);
    label.setFont(label.getFont().deriveFont(Font.BOLD));
    return label;
  }

  private static GridBagConstraints constraints(int row) {
    GridBagConstraints c = new GridBagConstraints();
    c.gridx = 0;
    c.gridy = row;
    c.anchor = GridBagConstraints.NORTHWEST;
    c.insets = new Insets(3, 3, 3, 3);
    return c;
  }
}

package oracle.security.admin.wltmgr.owma;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.FileDialog;
import java.awt.Window;
import java.io.File;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import java.nio.file.Files;
import oracle.ewt.alert.Alert;
import oracle.ewt.dialog.directory.DirectoryDialog;
import oracle.security.admin.wltmgr.owmo.OwmoClient;
import oracle.security.admin.wltmgr.owmt.CertPasteDialog;
import oracle.security.admin.wltmgr.owmt.CertRequestDialog;
import oracle.security.admin.wltmgr.owmt.CertSourceDialog;
import oracle.security.admin.wltmgr.owmt.NewWalletDialog;
import oracle.sysman.emSDK.client.dataComponent.dataDrivenTree.TreeItem;

/**
 * Drives Oracle Wallet Manager as a user does: menu items, popup commands,
 * tree nodes, dialogs and alerts, each on the event thread.
 */
public class UiDriver
{
  public final OwmaApp app = new OwmaApp();
  public WalletContext context;

  /** Starts the program (without its splash pause) with the given home. */
  public UiDriver(File home) throws Exception
  {
    // Set before init so the program starts against this test's home. The export method reads it
    // back as its output directory.
    System.setProperty("user.home", home.getPath());
    // Init runs on the event thread and has finished before the context is read.
    SwingUtilities.invokeAndWait(() -> app.init());
    context = app.context;
  }

  /** Chooses the menu item of a command, as a click does. */
  public void menu(String command)
  {
    JMenuItem item = menuItem(command);
    // Queued with invokeLater rather than invokeAndWait. The click may open a modal dialog, which
    // would block the caller until it closes; callers wait for it with dialog() instead.
    SwingUtilities.invokeLater(() -> item.doClick(0));
  }

  public JMenuItem menuItem(String command)
  {
    // Only the direct items of each top-level menu are searched. Separators give a null item and
    // are skipped.
    for (int i = 0; i < app.getMenuBar().getMenuCount(); i++)
    {
      JMenu menu = app.getMenuBar().getMenu(i);
      for (int j = 0; j < menu.getItemCount(); j++)
        if (menu.getItem(j) != null && command.equals(menu.getItem(j).getActionCommand()))
          return menu.getItem(j);
    }
    throw new AssertionError("no menu item " + command);
  }

  /** Chooses a popup menu item carrying a command id. */
  public void popup(int commandId)
  {
    // Queued for the same reason as menu(): the command may show a modal dialog.
    SwingUtilities.invokeLater(() -> context.issueCommand(commandId));
  }

  /** Selects the tree node with the given key, expanding its parents. */
  public TreeItem select(String key) throws Exception
  {
    TreeItem[] found = new TreeItem[1];
    SwingUtilities.invokeAndWait(() -> {
      JTree tree = context.getTree().getJTree();
      // Expanding a row adds rows below it, so the growing row count lets one pass reach nested
      // nodes. It stops at the first match and leaves the result null when no key matches.
      for (int row = 0; row < tree.getRowCount() && found[0] == null; row++)
      {
        tree.expandRow(row);
        TreeItem item = (TreeItem) tree.getPathForRow(row).getLastPathComponent();
        if (key.equals(item.getKey()))
        {
          found[0] = item;
          tree.setSelectionRow(row);
        }
      }
    });
    return found[0];
  }

  /** The labels of the nodes under the node with the given key. */
  public List<String> children(String key) throws Exception
  {
    // Throws NullPointerException when no node has the key.
    TreeItem parent = select(key);
    List<String> labels = new ArrayList<String>();
    for (Enumeration e = parent.children(); e.hasMoreElements(); )
      labels.add(((TreeItem) e.nextElement()).getLabel());
    return labels;
  }

  /** Waits for a showing dialog of the given type. */
  public <T extends Dialog> T dialog(Class<T> type) throws Exception
  {
    // 400 tries of 50 ms wait about 20 s. The first showing window of the type is returned.
    for (int i = 0; i < 400; i++)
    {
      for (Window window : Window.getWindows())
        if (type.isInstance(window) && window.isShowing())
          return type.cast(window);
      Thread.sleep(50);
    }
    throw new AssertionError("no " + type.getSimpleName() + " shown");
  }

  /** Types the texts into the dialog's text fields, in order (null skips). */
  public static void fill(Container dialog, String... texts) throws Exception
  {
    // The n-th text goes to the n-th field in component order. More texts than fields throws
    // IndexOutOfBoundsException.
    List<JTextComponent> fields = new ArrayList<JTextComponent>();
    collect(dialog, fields);
    SwingUtilities.invokeAndWait(() -> {
      for (int i = 0; i < texts.length; i++)
        if (texts[i] != null)
          fields.get(i).setText(texts[i]);
    });
  }

  private static void collect(Container container, List<JTextComponent> fields)
  {
    // Combo boxes are not searched, so an editable combo's editor field does not shift the order
    // of the dialog's own fields.
    for (Component component : container.getComponents())
      if (component instanceof JTextComponent)
        fields.add((JTextComponent) component);
      else if (component instanceof Container && !(component instanceof JComboBox))
        collect((Container) component, fields);
  }

  /** Presses the button with the given label. */
  public static void press(Container dialog, String label)
  {
    AbstractButton button = find(dialog, AbstractButton.class, label);
    SwingUtilities.invokeLater(() -> button.doClick(0));
  }

  /** Finds a component of the type, with the given text when it's a button. */
  public static <T> T find(Container container, Class<T> type, String text)
  {
    for (Component component : container.getComponents())
    {
      // The cast to AbstractButton holds only for button types. A null text returns the first
      // component of the type, searching depth first.
      if (type.isInstance(component) && (text == null
          || text.equals(((AbstractButton) component).getText())))
        return type.cast(component);
      if (component instanceof Container)
      {
        T found = find((Container) component, type, text);
        if (found != null)
          return found;
      }
    }
    return null;
  }

  /** Answers a dialog: types the texts and presses OK. */
  public <T extends Dialog> T answer(Class<T> type, String... texts) throws Exception
  {
    T dialog = dialog(type);
    fill(dialog, texts);
    press(dialog, "OK");
    // Waiting until it is hidden keeps the next dialog() call from finding this same dialog again.
    waitHidden(dialog);
    return dialog;
  }

  /** Waits for an alert, presses the button and returns its message. */
  public String alert(String button) throws Exception
  {
    Alert alert = dialog(Alert.class);
    String message = alert.getMessage();
    press(alert, button);
    waitHidden(alert);
    return message;
  }

  /** Chooses the file in the shown file dialog (null file: cancel). */
  public void file(File directory, String name) throws Exception
  {
    FileDialog dialog = dialog(FileDialog.class);
    SwingUtilities.invokeLater(() -> {
      dialog.setDirectory(directory.getPath() + File.separator);
      dialog.setFile(name);
      // Hiding the dialog ends its modal show. The program then reads the directory and file set
      // here.
      dialog.setVisible(false);
    });
    waitHidden(dialog);
  }

  private static void waitHidden(Window window) throws Exception
  {
    // Gives up silently after 400 × 25 ms, about 10 s. A dialog still showing then fails the
    // caller's next wait.
    for (int i = 0; i < 400 && window.isShowing(); i++)
      Thread.sleep(25);
  }

  /** Waits until the command has ended: no dialog left showing. */
  public void idle() throws Exception
  {
    for (int i = 0; i < 400; i++)
    {
      // An empty invokeAndWait first runs every queued event, such as a click from menu().
      SwingUtilities.invokeAndWait(() -> {});
      boolean showing = false;
      for (Window window : Window.getWindows())
        showing |= window instanceof Dialog && ((Dialog) window).isModal() && window.isShowing();
      if (!showing)
        return;
      Thread.sleep(50);
    }
    throw new AssertionError("a dialog is still showing");
  }

  public String status()
  {
    return app.getStatus();
  }

  public OwmoClient client()
  {
    return (OwmoClient) context.getClient();
  }

  /** All the text a component shows: labels, text areas, table cells. */
  public static String text(Component component)
  {
    StringBuilder text = new StringBuilder();
    if (component instanceof JLabel)
      text.append(((JLabel) component).getText()).append('\n');
    else if (component instanceof JTextComponent)
      text.append(((JTextComponent) component).getText()).append('\n');
    else if (component instanceof JTable)
      for (int row = 0; row < ((JTable) component).getRowCount(); row++)
        for (int column = 0; column < ((JTable) component).getColumnCount(); column++)
          text.append(((JTable) component).getValueAt(row, column)).append('\n');
    // Tables and labels are containers too, so their children are also read. A null text is
    // appended as "null".
    if (component instanceof Container)
      for (Component child : ((Container) component).getComponents())
        text.append(text(child));
    return text.toString();
  }

  /** The text of the detail area. */
  public String detail()
  {
    return text(context.getTreeDetail());
  }

  /** Wallet > New: a standard wallet, no certificate request. */
  public void newWallet(String password) throws Exception
  {
    menu("WALLET_NEW");
    // The program asks to create the default directory only when it is missing.
    if (!new File(client().getDefaultDirectory()).exists())
      alert("Yes");
    answer(NewWalletDialog.class, password, password);
    // Declines making a certificate request now.
    alert("No");
    idle();
  }

  /** Wallet > Save of a new wallet, into the directory. */
  public void save(File directory) throws Exception
  {
    menu("WALLET_SAVE");
    answer(DirectoryDialog.class, directory.getPath());
    idle();
  }

  /** Operations > Add Certificate Request for Pat Example. */
  public void addRequest() throws Exception
  {
    menu("CERT_CREAT");
    answer(CertRequestDialog.class, "Pat Example", "security", "Example Org");
    alert("OK");
    idle();
  }

  /** Imports a certificate by pasting it (user or trusted, by command). */
  public void paste(String command, String pem) throws Exception
  {
    menu(command);
    answer(CertSourceDialog.class);
    answer(CertPasteDialog.class, pem);
  }

  /** Runs an export command on a node and returns what it wrote. */
  public String export(String key, String command) throws Exception
  {
    if (key != null)
      select(key);
    menu(command);
    file(new File(System.getProperty("user.home")), "export.txt");
    idle();
    // Decoded with the platform default charset.
    return new String(Files.readAllBytes(new File(System.getProperty("user.home"), "export.txt").toPath()));
  }

  /** Closes every window of this program. */
  public void dispose()
  {
    app.exit();
  }
}

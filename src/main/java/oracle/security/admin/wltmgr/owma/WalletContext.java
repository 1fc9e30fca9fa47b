/*
 * Builds the wallet manager's main component in a fixed order: the client, then the tree with its
 * data source, then the command handler, which the menu item factory needs, then the Wallet and
 * Operations menus and the popup items. Every menu item made through addMenuItems, plus the
 * auto-login check item, is indexed by command string in commandItems, which is what
 * enableAllCommands and disableCommands walk. The client, handler and registry item come from
 * overridable methods, so subclasses can swap them.
 */
package oracle.security.admin.wltmgr.owma;

import java.awt.Frame;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JDialog;
import javax.swing.JMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import oracle.ewt.lwAWT.lwMenu.LWMenu;
import oracle.security.admin.wltmgr.owmb.WalletMenuComponent;
import oracle.security.admin.wltmgr.owmo.OwmoClient;
import oracle.sysman.emSDK.client.appComponent.TreeDetailAppComponent;
import oracle.sysman.emSDK.client.appContainer.WebApplication;
import oracle.sysman.emSDK.client.dataComponent.dataDrivenTree.DataDrivenTree;
import oracle.sysman.emSDK.client.guiComponent.commandAdapter.MenuItemFactory;
import oracle.sysman.emSDK.client.guiComponent.popupMenu.MenuProvider;
import oracle.sysman.emSDK.common.nls.MessageBundle;

/**
 * The wallet application component: the wallet client, the wallet tree
 * beside its detail area, the command handler and the Wallet and
 * Operations menus.
 */
public class WalletContext extends TreeDetailAppComponent
  implements WalletMenuComponent
{
  /**
   * Static and shared by every instance; each constructor call sets its package again.
   */
  protected static MessageBundle messages = new MessageBundle("Owm");

  /** The Wallet menu: command and label message id. */
  private static final String[][] WALLET_MENU = {
    {"WALLET_NEW", "1702"}, {"WALLET_OPEN", "1703"}, {"WALLET_CLOSE", "1704"},
    {"WALLET_SAVE", "1705"}, {"WALLET_SAVE_AS", "1706"},
    {"WALLET_SAVE_SYS", "1707"}, {"WALLET_DEL", "1708"},
    {"WALLET_PASS", "1709"}, {"WALLET_UPLOAD", "1710"},
    {"WALLET_DOWNLOAD", "1711"}, {"WALLET_LOGIN", "1713"},
    {"WALLET_LOGOUT", "1717"}, {"WALLET_PREF", "1714"},
    {"WALLET_REF", "1715"}, {"WALLET_EXIT", "1716"}};

  /** The Operations menu: command and label message id. */
  private static final String[][] OPERATIONS_MENU = {
    {"CERT_CREAT", "1720"}, {"CERT_REM_CR", "1721"}, {"CERT_IMP", "1722"},
    {"CERT_IMP_TC", "1723"}, {"CERT_REM_USERCERT", "1724"},
    {"CERT_REM_TC", "1725"}, {"CERT_REM_ETCL", "1726"},
    {"CERT_EXP_UC", "1727"}, {"CERT_EXP_CR", "1728"},
    {"CERT_EXP_TCR", "1729"}, {"CERT_EXP_TC_ALL", "1730"},
    {"CERT_EXP_WALLET", "1731"}};

  /** The wallet node's popup menu: command id and label message id. */
  private static final String[][] WALLET_POPUP = {
    {"9501", "1704"}, {"9502", "1715"}, {"9511", "1708"}, {"9512", "1710"},
    {"9513", "1711"}, {"9514", "1709"}, {"9524", "1720"}, {"9523", "1722"},
    {"9531", "1723"}};

  protected MenuItemFactory menuItems;
  private OwmoClient client;
  private DataDrivenTree tree;
  private WalletDataSource dataSource;
  private WalletCommandHandler2 commandHandler;
  private MenuProvider menuProvider = new MenuProvider();
  /**
   * Command string to menu item; only items put here respond to enable and disable.
   */
  private Hashtable commandItems = new Hashtable();
  private JCheckBoxMenuItem autoLoginItem;

  public WalletContext(WebApplication app)
  {
    super(app);
    messages.setPackage("oracle.security.resources");
    // createClient and createCommandHandler are called from this constructor, so overrides run
    // before the overriding subclass's own field initializers.
    client = createClient();
    tree = new DataDrivenTree(this);
    setTree(tree);
    dataSource = new WalletDataSource(tree);
    tree.setRootDataSource(dataSource);
    // The handler is made once the tree side is finished, and must exist before menuItems, whose
    // items all send their commands to it.
    commandHandler = createCommandHandler();
    commandHandler.registerListeners(this);
    menuItems = new MenuItemFactory(messages, commandHandler);

    LWMenu walletMenu = new LWMenu(messages.getMessage("1700", false));
    addRegistryMenuItem(walletMenu);
    addMenuItems(walletMenu, WALLET_MENU);
    autoLoginItem = menuItems.createCheckMenuItem("WALLET_EXP_SSO", "1712");
    walletMenu.add(autoLoginItem);
    // Put in by hand because it is not made through addMenuItems, so enable and disable reach it
    // too.
    commandItems.put("WALLET_EXP_SSO", autoLoginItem);
    addMenu(walletMenu);
    LWMenu operationsMenu = new LWMenu(messages.getMessage("1701", false));
    addMenuItems(operationsMenu, OPERATIONS_MENU);
    addMenu(operationsMenu);
    // Popup entries carry numeric command ids parsed from the table, e.g. "9501" becomes 9501;
    // they are not in commandItems, so enabling and disabling commands leaves them alone.
    for (int i = 0; i < WALLET_POPUP.length; i++)
      menuProvider.addCommandItem(messages.getMessage(WALLET_POPUP[i][1], false),
                                  Integer.parseInt(WALLET_POPUP[i][0]));

    // Start state: every indexed item on, then the two lists from the handler off.
    enableAllCommands();
    disableCommands(commandHandler.getOpenWalletCommands(),
                    commandHandler.getCertCommands());
  }

  private void addMenuItems(LWMenu menu, String[][] items)
  {
    for (int i = 0; i < items.length; i++)
    {
      JMenuItem item = menuItems.createMenuItem(items[i][0], items[i][1]);
      menu.add(item);
      commandItems.put(items[i][0], item);
    }
  }

  /** Adds the registry item to the Wallet menu (Windows only). */
  protected void addRegistryMenuItem(LWMenu fileMenu)
  {
  }

  protected WalletCommandHandler2 createCommandHandler()
  {
    return new WalletCommandHandler2(application, this);
  }

  protected OwmoClient createClient()
  {
    return new OwmoClient();
  }

  public Object getClient()
  {
    return client;
  }

  public MenuProvider getMenuProvider()
  {
    return menuProvider;
  }

  /** Makes the tree anew from the wallet and selects the wallet node. */
  public void refreshView()
  {
    // The data source reloads before the tree so the tree rebuilds from fresh wallet data;
    // selecting row 0 then picks the first row.
    dataSource.reload();
    tree.reload();
    tree.getJTree().setSelectionRow(0);
  }

  public void enableAllCommands()
  {
    for (Enumeration e = commandItems.elements(); e.hasMoreElements(); )
      ((JMenuItem) e.nextElement()).setEnabled(true);
  }

  /**
   * Each id in either array must be a key of commandItems; an unknown id gives null from get and
   * the setEnabled call throws.
   */
  public void disableCommands(String[] walletCommands, String[] certCommands)
  {
    String[][] lists = {walletCommands, certCommands};
    for (int i = 0; i < lists.length; i++)
      for (int j = 0; j < lists[i].length; j++)
        ((JMenuItem) commandItems.get(lists[i][j])).setEnabled(false);
  }

  public boolean isAutoLoginSelected()
  {
    return autoLoginItem.isSelected();
  }

  public void setAutoLoginSelected(boolean selected)
  {
    autoLoginItem.setSelected(selected);
  }

  /** Shows the help text of Oracle Wallet Manager. */
  public void showHelpContents()
  {
    JTextArea text = new JTextArea(25, 70);
    try
    {
      InputStream in = getClass().getResourceAsStream(
        "/oracle/security/resources/OwmHelp.txt");
      // The help resource is decoded as UTF-8; if it is absent the stream is null, and the
      // exception's text is shown in place of the help.
      text.setText(new String(in.readAllBytes(), "UTF-8"));
      in.close();
    }
    catch (Exception e)
    {
      text.setText(e.toString());
    }
    text.setEditable(false);
    text.setCaretPosition(0);
    // Non-modal, and a new dialog is made on every call.
    JDialog help = new JDialog((Frame) application.getFrame(),
                               messages.getMessage("1586", false), false);
    help.getContentPane().add(new JScrollPane(text));
    help.pack();
    help.setLocationRelativeTo(application.getFrame());
    help.setVisible(true);
  }

  /**
   * Whether the tool may exit is decided entirely by the command handler.
   */
  public boolean canExit()
  {
    return commandHandler.canExit();
  }
}

package oracle.security.admin.wltmgr.owma;

import static org.junit.Assert.*;

import java.awt.Frame;
import java.awt.Window;
import java.awt.event.WindowEvent;
import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.SwingUtilities;

import oracle.security.admin.util.SplashScreen;
import oracle.security.admin.wltmgr.owmo.WindowsOwmoClient;
import oracle.security.admin.wltmgr.owmt.AboutDialog;
import org.junit.Test;

/**
 * The program itself: start, the window's menus, closing and exit, About,
 * preferences, refresh, help, and the Windows component.
 */
public class ProgramTest extends UiTestCase
{
  @Test
  public void startsWithTheSplashThenTheMainWindow() throws Exception
  {
    Thread start = new Thread(() -> ui.app.start());
    start.start();
    assertTrue(findSplash().isShowing());
    start.join();
    Frame frame = ui.app.getFrame();
    assertTrue(frame.isShowing());
    assertFalse(findSplash().isShowing());
    assertEquals("Oracle Wallet Manager", frame.getTitle());
    assertEquals("Welcome to Oracle Wallet Manager.", ui.status());
    StringBuilder menus = new StringBuilder();
    for (int i = 0; i < ui.app.getMenuBar().getMenuCount(); i++)
      menus.append(ui.app.getMenuBar().getMenu(i).getText()).append(' ');
    assertEquals("Wallet Operations Help ", menus.toString());
    JMenu help = ui.app.getHelpMenu();
    assertEquals(2, help.getItemCount());
    assertEquals("Wallets", ui.select("oracle_security_wallet").getLabel());
    assertTrue(ui.detail().contains("Version 10.1.0.5.0"));
  }

  private SplashScreen findSplash() throws Exception
  {
    for (int i = 0; i < 200; i++)
    {
      for (Window window : Window.getWindows())
        if (window instanceof SplashScreen && window.isShowing())
          return (SplashScreen) window;
      Thread.sleep(25);
    }
    for (Window window : Window.getWindows())
      if (window instanceof SplashScreen)
        return (SplashScreen) window;
    throw new AssertionError("no splash screen");
  }

  @Test
  public void closingTheWindowAsksToSaveAChangedWallet() throws Exception
  {
    ui.newWallet("welcome1");
    ui.addRequest();
    Frame frame = ui.app.getFrame();
    SwingUtilities.invokeLater(() -> frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_CLOSING)));
    assertTrue(ui.alert("No").contains("Save it before exiting"));
    ui.idle();
    assertTrue(frame.isDisplayable());
    SwingUtilities.invokeLater(() -> frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_CLOSING)));
    ui.alert("Yes");
    assertTrue(ui.alert("No").contains("Save it?"));
    ui.idle();
    assertFalse(frame.isDisplayable());
  }

  @Test
  public void exitClosesTheWalletAndEndsTheProgram() throws Exception
  {
    ui.newWallet("welcome1");
    ui.addRequest();
    ui.menu("WALLET_EXIT");
    assertTrue(ui.alert("No").contains("Save it?"));
    ui.idle();
    assertFalse(ui.app.getFrame().isDisplayable());
  }

  @Test
  public void loginShowsTheAboutDialog() throws Exception
  {
    ui.menu("WALLET_LOGIN");
    AboutDialog about = ui.dialog(AboutDialog.class);
    assertEquals("About Oracle Wallet Manager", about.getTitle());
    assertTrue(UiDriver.text(about).contains("10.1.0.5.0"));
    UiDriver.press(about, "OK");
    ui.idle();
  }

  @Test
  public void preferencesShowTheWalletProperties() throws Exception
  {
    ui.newWallet("welcome1");
    ui.menu("WALLET_PREF");
    ui.idle();
    assertTrue(ui.detail().contains("Wallet Preferences"));
    assertTrue(ui.detail().contains("Standard"));
  }

  @Test
  public void refreshSaysThereIsNothingToRefresh() throws Exception
  {
    ui.menu("WALLET_REF");
    assertTrue(ui.alert("OK").contains("nothing to refresh"));
    ui.idle();
  }

  @Test
  public void helpContentsShowsTheHelpText() throws Exception
  {
    SwingUtilities.invokeLater(() -> ui.app.getHelpMenu().getItem(0).doClick(0));
    JDialog help = ui.dialog(JDialog.class);
    assertTrue(UiDriver.text(help).contains("Operations menu"));
  }

  @Test
  public void windowsComponentHandlesTheRegistryItem() throws Exception
  {
    WindowsDetailComponent[] windows = new WindowsDetailComponent[1];
    SwingUtilities.invokeAndWait(() -> windows[0] = new WindowsDetailComponent(ui.app));
    JMenu wallet = (JMenu) windows[0].getMenus().elementAt(0);
    assertEquals("Use Windows System Registry", wallet.getItem(0).getText());
    SwingUtilities.invokeAndWait(() -> wallet.getItem(0).doClick(0));
    WindowsOwmoClient client = (WindowsOwmoClient) windows[0].getClient();
    assertTrue(client.isUseRegistry());
    assertTrue(client.getDefaultWRL().startsWith("reg:"));
    assertEquals("Use Windows System Registry: On", ui.status());
  }
}

/*
 * Sets up and launches the wallet manager's main window on top of the WebApplication container.
 * main calls init, then start. init sizes and centers the frame, loads images and messages, builds
 * the splash screen, picks a Windows-specific or generic wallet component by platform, and trims
 * the menus. start shows the splash for five seconds, hides it and hands control to the container.
 * init must run before start, because the static splash screen is only created in initSplash.
 */
package oracle.security.admin.wltmgr.owma;

import java.awt.Dimension;
import java.awt.Image;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.Window;
import java.text.MessageFormat;

import oracle.ewt.lwAWT.lwMenu.LWMenuBar;
import oracle.security.admin.util.ImageProvider;
import oracle.security.admin.util.SplashScreen;
import oracle.security.wallet.NZNative;
import oracle.sysman.emSDK.client.appContainer.WebApplication;
import oracle.sysman.emSDK.common.nls.MessageBundle;

/**
 * The Class OwmaApp.
 */
public class OwmaApp extends WebApplication {
    private ImageProvider imageProvider;
    
    public static final String END_YEAR = "2005";
    
    public static final String VERSION = "10.1.0.5.0";

  /** The splash screen. */
  private static SplashScreen splashScreen = null;
  /**
   * The wallet component added as the application body: a WindowsDetailComponent when NZNative
   * reports Windows, otherwise a plain WalletContext.
   */
  WalletContext context;
  /** The Constant messages. */
  protected static MessageBundle messages = new MessageBundle("Owm");
  public static final String START_YEAR = "1997";
  public static final String RELEASE = "10g";

  public void start() {
    // splashScreen is static and stays null until initSplash runs, so start needs init to have
    // been called first or this line throws a NullPointerException.
    splashScreen.show();
    try {
      // The splash stays up for a fixed five seconds, however long loading takes; any exception
      // from the sleep, such as an interrupt, is swallowed and only cuts the wait short.
      Thread.sleep(5000);
    } catch (Exception ignored) {}
                closeSplash();
    super.start();
  }

  public void init() {
    super.init();
    // The size is set before centering so centerWindow works from 750x600 rather than the frame's
    // earlier size.
    setFrameSize(750, 600);
    centerWindow( getFrame());
    // The resource package must be set before any getMessage call, including those made inside
    // initSplash below.
    messages.setPackage("oracle.security.resources");
        imageProvider = new ImageProvider("Owm");
    // imageProvider has to exist before this call because initSplash reads its images.
    initSplash();
    if (NZNative.isWindows)
      context = new WindowsDetailComponent(this);
    else
      context = new WalletContext(this);
    Image icon =
      imageProvider.getImage("1003");
    if (icon != null) {
      getFrame().setIconImage(icon);
    }
    icon =
imageProvider.getImage("1002");
    if (icon != null) {
      addTitleAreaImage(icon);
    }
    setApplicationName(messages.getMessage("1586",false));
    showStatus(messages.getMessage("1587",false));
    addApplicationComponent(context);
    // Removal is by position: the first menu of the bar and the third entry of the Help submenu,
    // so a change in the container's menu order changes what is removed.
    getMenuBar().getContent().remove(0);
    getHelpMenu().getSubMenu().getContent().remove(2);

  }

  /**
   * Center window.
   *
   * @param comp   the comp
   */
  public void centerWindow(Window comp) {
    Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
    // Worked example: on a 1280x1024 screen a 750x600 frame gets x = 640 - 375 = 265 and y = 512 -
    // 300 = 212; a window larger than the screen gets negative coordinates.
    int x = (d.width / 2) - (comp.getSize().width / 2);
    int y = (d.height / 2) - (comp.getSize().height / 2);
    comp.setBounds(x, y,
                   comp.getSize().width, comp.getSize().height);
    comp.setLocation(new Point(x,y));
  }

  private void initSplash() {
      splashScreen = new SplashScreen(getFrame());
      Image srcImage;
      Image linkImage;
      srcImage = imageProvider.getImage("1001");
      linkImage = imageProvider.getImage("1025");
      // The pattern from message "1670" receives START_YEAR and END_YEAR as its arguments 0 and 1.
      MessageFormat mf = new MessageFormat(messages.getMessage("1670",false));
      Object arg[] = new Object[] { START_YEAR, END_YEAR };
      splashScreen.initialize(srcImage, linkImage, messages.getMessage("1586",false),
              messages.getMessage("1669",false), mf.format(arg), 100);
  }

  public LWMenuBar menuBar() {
    return getMenuBar();
  }
    
    private void closeSplash(){
         splashScreen.hide();
    }

  public static void main(String[] args) {
    OwmaApp app = new OwmaApp();
    app.init();
    app.start();
  }
}

/*
 * Stand-in for the Enterprise Manager client SDK's application container:
 * the frame with its menu bar (the container's own first menu, the
 * application components' menus, Help), title area, status line and the
 * application components. Help > Contents sends command "3016". Closing the
 * window ends the program when every component allows it.
 */
package oracle.sysman.emSDK.client.appContainer;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import oracle.ewt.lwAWT.BufferedFrame;
import oracle.ewt.lwAWT.lwMenu.LWMenu;
import oracle.ewt.lwAWT.lwMenu.LWMenuBar;
import oracle.sysman.emSDK.client.appComponent.TreeDetailAppComponent;

public class WebApplication implements ImageLoader, ActionListener
{
  private BufferedFrame frame;
  private LWMenuBar menuBar;
  private LWMenu helpMenu;
  private JPanel titleArea;
  private JLabel status;
  private Vector components = new Vector();

  public WebApplication()
  {
  }

  public void init()
  {
    frame = new BufferedFrame("");
    menuBar = new LWMenuBar();
    LWMenu fileMenu = new LWMenu("File");
    addItem(fileMenu, "Exit", "EXIT");
    menuBar.add(fileMenu);
    helpMenu = new LWMenu("Help");
    addItem(helpMenu, "Contents", "3016");
    addItem(helpMenu, "About", "ABOUT");
    addItem(helpMenu, "Using Help", "3018");
    menuBar.add(helpMenu);
    titleArea = new JPanel(new BorderLayout());
    titleArea.add(menuBar, BorderLayout.NORTH);
    status = new JLabel(" ");
    frame.add(titleArea, BorderLayout.NORTH);
    frame.add(status, BorderLayout.SOUTH);
    frame.addWindowListener(new WindowAdapter()
    {
      public void windowClosing(WindowEvent e)
      {
        for (int i = 0; i < components.size(); i++)
          if (!((TreeDetailAppComponent) components.elementAt(i)).canExit())
            return;
        exit();
      }
    });
  }

  private void addItem(LWMenu menu, String label, String command)
  {
    JMenuItem item = new JMenuItem(label);
    item.setActionCommand(command);
    item.addActionListener(this);
    menu.add(item);
  }

  /** The container's own menu items: Exit, About, and the Help commands. */
  public void actionPerformed(ActionEvent e)
  {
    if ("EXIT".equals(e.getActionCommand()))
    {
      exit();
      return;
    }
    if ("ABOUT".equals(e.getActionCommand()))
    {
      JOptionPane.showMessageDialog(frame, frame.getTitle());
      return;
    }
    for (int i = 0; i < components.size(); i++)
      ((TreeDetailAppComponent) components.elementAt(i)).issueCommand(e.getActionCommand());
  }

  public void start()
  {
    frame.setVisible(true);
  }

  public void setFrameSize(int width, int height)
  {
    frame.setSize(width, height);
  }

  public Frame getFrame()
  {
    return frame;
  }

  public void addTitleAreaImage(Image image)
  {
    titleArea.add(new JLabel(new ImageIcon(image)), BorderLayout.WEST);
  }

  public void setApplicationName(String name)
  {
    frame.setTitle(name);
  }

  public void showStatus(String text)
  {
    status.setText(text);
  }

  /** The status line's text. */
  public String getStatus()
  {
    return status.getText();
  }

  /** Puts the component's view in the frame and its menus before Help. */
  public void addApplicationComponent(Object component)
  {
    TreeDetailAppComponent appComponent = (TreeDetailAppComponent) component;
    components.addElement(appComponent);
    frame.add(appComponent.getView(), BorderLayout.CENTER);
    Vector menus = appComponent.getMenus();
    for (int i = 0; i < menus.size(); i++)
      menuBar.add((LWMenu) menus.elementAt(i), menuBar.getComponentCount() - 1);
  }

  public LWMenuBar getMenuBar()
  {
    return menuBar;
  }

  public LWMenu getHelpMenu()
  {
    return helpMenu;
  }

  /** Ends the program: disposes every window, so that AWT shuts down. */
  public void exit()
  {
    Window[] windows = Window.getWindows();
    for (int i = 0; i < windows.length; i++)
      windows[i].dispose();
  }
}

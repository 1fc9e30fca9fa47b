/*
 * Stand-in for the Enterprise Manager client SDK: an application component
 * with a tree beside a detail area, its menus and its command listeners.
 */
package oracle.sysman.emSDK.client.appComponent;

import java.awt.Component;
import java.util.Hashtable;
import java.util.Vector;
import javax.swing.JSplitPane;

import oracle.ewt.lwAWT.lwMenu.LWMenu;
import oracle.sysman.emSDK.client.appContainer.WebApplication;
import oracle.sysman.emSDK.client.dataComponent.dataDrivenTree.DataDrivenTree;
import oracle.sysman.emSDK.client.guiComponent.commandAdapter.CommandAdapter;
import oracle.sysman.emSDK.client.guiComponent.commandAdapter.CommandEvent;
import oracle.sysman.emSDK.client.guiComponent.selection.SelectionManager;

public class TreeDetailAppComponent
{
  protected WebApplication application;
  private DataDrivenTree tree;
  private TreeDetail treeDetail = new TreeDetail();
  private SelectionManager selectionManager = new SelectionManager();
  private Object currentSelectionComponent;
  private Hashtable listeners = new Hashtable();
  private Vector menus = new Vector();

  public TreeDetailAppComponent(WebApplication application)
  {
    this.application = application;
  }

  protected void setTree(DataDrivenTree tree)
  {
    this.tree = tree;
  }

  public DataDrivenTree getTree()
  {
    return tree;
  }

  public TreeDetail getTreeDetail()
  {
    return treeDetail;
  }

  public SelectionManager getSelectionManager()
  {
    return selectionManager;
  }

  public void setCurrentSelectionComponent(Object component)
  {
    currentSelectionComponent = component;
  }

  public void addCommandListener(CommandAdapter listener, int commandId)
  {
    listeners.put(new Integer(commandId), listener);
  }

  /** Sends a numeric command (a popup menu item's) to its listener. */
  public void issueCommand(int commandId)
  {
    CommandAdapter listener = (CommandAdapter) listeners.get(new Integer(commandId));
    if (listener != null)
      listener.commandIssued(new CommandEvent(this, commandId, null));
  }

  /** Sends a command string (the container's own menus') to the listeners. */
  public void issueCommand(String command)
  {
    Vector told = new Vector();
    for (java.util.Enumeration e = listeners.elements(); e.hasMoreElements(); )
    {
      CommandAdapter listener = (CommandAdapter) e.nextElement();
      if (!told.contains(listener))
        listener.commandIssued(new CommandEvent(this, -1, command));
      told.addElement(listener);
    }
  }

  protected void addMenu(LWMenu menu)
  {
    menus.addElement(menu);
  }

  public Vector getMenus()
  {
    return menus;
  }

  /** The tree beside the detail area. */
  public Component getView()
  {
    JSplitPane view = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, tree, treeDetail);
    view.setDividerLocation(220);
    return view;
  }

  /** Whether the application may end now. */
  public boolean canExit()
  {
    return true;
  }
}

/*
 * Stand-in for the Enterprise Manager client SDK's data-driven tree, on a
 * Swing JTree: nodes come from data sources, a selection sets the
 * application component's selections and tells the node's proxy or item,
 * a right click shows the node's popup command items.
 */
package oracle.sysman.emSDK.client.dataComponent.dataDrivenTree;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;
import javax.swing.ImageIcon;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import oracle.ewt.dTree.DTreeSelectionEvent;
import oracle.sysman.emSDK.client.appComponent.TreeDetailAppComponent;
import oracle.sysman.emSDK.client.guiComponent.popupMenu.CommandItem;
import oracle.sysman.emSDK.client.guiComponent.popupMenu.PopupMenuSource;
import oracle.sysman.emSDK.client.guiComponent.selection.Selection;

public class DataDrivenTree extends JScrollPane
  implements TreeWillExpandListener, TreeSelectionListener
{
  private Object appComponent;
  private TreeParentNode root;
  private DefaultTreeModel model;
  private JTree tree = new JTree(new Object[0]);

  public DataDrivenTree(Object appComponent)
  {
    this.appComponent = appComponent;
    setViewportView(tree);
    tree.setRootVisible(false);
    tree.setShowsRootHandles(true);
    tree.addTreeWillExpandListener(this);
    tree.addTreeSelectionListener(this);
    tree.setCellRenderer(new DefaultTreeCellRenderer()
    {
      public Component getTreeCellRendererComponent(JTree t, Object value,
        boolean selected, boolean expanded, boolean leaf, int row, boolean focus)
      {
        super.getTreeCellRendererComponent(t, value, selected, expanded, leaf, row, focus);
        if (value instanceof TreeItem && ((TreeItem) value).getIcon() != null)
          setIcon(new ImageIcon(((TreeItem) value).getIcon()));
        return this;
      }
    });
    tree.addMouseListener(new MouseAdapter()
    {
      public void mousePressed(MouseEvent e)
      {
        if (e.isPopupTrigger())
          showPopup(e);
      }

      public void mouseReleased(MouseEvent e)
      {
        if (e.isPopupTrigger())
          showPopup(e);
      }
    });
  }

  public Object getAppComponent()
  {
    return appComponent;
  }

  public JTree getJTree()
  {
    return tree;
  }

  public void setRootDataSource(TreeDataSource dataSource)
  {
    root = new TreeParentNode(dataSource, null, null);
    model = new DefaultTreeModel(root);
    tree.setModel(model);
    reload();
  }

  /** Makes the nodes anew and expands the top ones. */
  public void reload()
  {
    root.loadChildren();
    model.reload();
    for (int i = 0; i < root.getChildCount(); i++)
      tree.expandPath(new TreePath(model.getPathToRoot(root.getChildAt(i))));
  }

  public void treeWillExpand(TreeExpansionEvent e)
  {
    Object node = e.getPath().getLastPathComponent();
    if (node instanceof TreeParentNode && !((TreeParentNode) node).isLoaded())
    {
      ((TreeParentNode) node).loadChildren();
      model.nodeStructureChanged((TreeParentNode) node);
    }
  }

  public void treeWillCollapse(TreeExpansionEvent e)
  {
  }

  public void valueChanged(TreeSelectionEvent e)
  {
    TreePath path = tree.getSelectionPath();
    if (path == null || !(path.getLastPathComponent() instanceof TreeItem))
      return;
    TreeItem item = (TreeItem) path.getLastPathComponent();
    if (appComponent instanceof TreeDetailAppComponent)
      ((TreeDetailAppComponent) appComponent).getSelectionManager()
        .setSelections(new Selection[] {new Selection(item.getKey())});
    if (item.getListener() instanceof TreeNodeSelectionListener)
    {
      TreeNodeSelectionListener listener = (TreeNodeSelectionListener) item.getListener();
      DTreeSelectionEvent event = new DTreeSelectionEvent(this);
      listener.treeSelectionChanging(event, item);
      listener.treeSelectionChanged(event, item);
    }
  }

  private void showPopup(MouseEvent e)
  {
    TreePath path = tree.getPathForLocation(e.getX(), e.getY());
    if (path == null)
      return;
    tree.setSelectionPath(path);
    TreeItem item = (TreeItem) path.getLastPathComponent();
    if (!(item.getListener() instanceof PopupMenuSource))
      return;
    Vector items = ((PopupMenuSource) item.getListener()).getRMenuCommandItems(item);
    JPopupMenu popup = new JPopupMenu();
    for (int i = 0; i < items.size(); i++)
    {
      final CommandItem commandItem = (CommandItem) items.elementAt(i);
      JMenuItem menuItem = new JMenuItem(commandItem.getLabel());
      menuItem.addActionListener(new ActionListener()
      {
        public void actionPerformed(ActionEvent event)
        {
          ((TreeDetailAppComponent) appComponent).issueCommand(commandItem.getCommandId());
        }
      });
      popup.add(menuItem);
    }
    if (items.size() > 0)
      popup.show(tree, e.getX(), e.getY());
  }
}

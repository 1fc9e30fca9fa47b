/*
 * Stand-in for Oracle's EWT lightweight menu, on Swing's JMenu: the menu is
 * its own sub menu and its popup holds the items.
 */
package oracle.ewt.lwAWT.lwMenu;

import java.awt.Container;
import javax.swing.JMenu;

public class LWMenu extends JMenu
{
  public LWMenu(String label)
  {
    super(label);
  }

  public LWMenu getSubMenu()
  {
    return this;
  }

  /** The container holding the items. */
  public Container getContent()
  {
    return getPopupMenu();
  }
}

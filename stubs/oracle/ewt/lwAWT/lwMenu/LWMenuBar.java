/*
 * Stand-in for Oracle's EWT lightweight menu bar, on Swing's JMenuBar.
 */
package oracle.ewt.lwAWT.lwMenu;

import java.awt.Container;
import javax.swing.JMenuBar;

public class LWMenuBar extends JMenuBar
{
  /** The container holding the menus. */
  public Container getContent()
  {
    return this;
  }
}

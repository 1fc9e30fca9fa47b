/*
 * Stand-in for Oracle's EWT lightweight menu separator.
 */
package oracle.ewt.lwAWT.lwMenu;

import javax.swing.JPopupMenu;

public class LWMenuSeparator extends JPopupMenu.Separator
{
}

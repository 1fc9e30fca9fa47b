/*
 * Stand-in for Oracle's EWT tree: the event of a change of the selection.
 */
package oracle.ewt.dTree;

import java.util.EventObject;

public class DTreeSelectionEvent extends EventObject
{
  public DTreeSelectionEvent(Object source)
  {
    super(source);
  }
}

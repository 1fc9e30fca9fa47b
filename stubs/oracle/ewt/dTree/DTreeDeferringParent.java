/*
 * Stand-in for Oracle's EWT tree: an item whose children are made when it
 * is expanded.
 */
package oracle.ewt.dTree;

public interface DTreeDeferringParent extends DTreeItem
{
}

/*
 * Stand-in for Oracle's EWT tree: an item of a tree.
 */
package oracle.ewt.dTree;

public interface DTreeItem
{
}

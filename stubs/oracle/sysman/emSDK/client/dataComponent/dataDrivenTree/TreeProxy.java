/*
 * Stand-in for the Enterprise Manager client SDK's data-driven tree: the
 * object that acts for a parent node.
 */
package oracle.sysman.emSDK.client.dataComponent.dataDrivenTree;

public class TreeProxy
{
  private DataDrivenTree tree;

  public TreeProxy()
  {
  }

  public TreeProxy(DataDrivenTree tree)
  {
    this.tree = tree;
  }

  protected DataDrivenTree getTree()
  {
    return tree;
  }
}

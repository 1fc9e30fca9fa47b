package oracle.security.admin.wltmgr.owmt;

import oracle.ewt.dTree.DTreeDeferringParent;
import oracle.ewt.dTree.DTreeItem;
import oracle.security.admin.wltmgr.owmo.OwmoClient;
import oracle.sysman.emSDK.client.dataComponent.dataDrivenTree.DataDrivenTree;
import oracle.sysman.emSDK.client.dataComponent.dataDrivenTree.TreeChildNode;
import oracle.sysman.emSDK.client.dataComponent.dataDrivenTree.TreeDataSource;
import oracle.sysman.emSDK.client.dataComponent.dataDrivenTree.TreeItemData;

/**
 * The children of the enterprise trusted certificates folder, one node
 * "ETC:i" per certificate, labelled with its subject's common name.
 */
public class EtcDataSource extends TreeDataSource {
  private OwmoClient client;

  /**
   * Etc data source.
   *
   * @param client   the client
   * @param tree   the tree
   * @param type   the type of the folder
   */
  public EtcDataSource(OwmoClient client, DataDrivenTree tree, Object type) {
    super(tree);
    this.client = client;
  }

  /**
   * Populate data.
   */
  protected void populateData() {
    // One node per enterprise trusted certificate; the index i becomes the key "ETC:i", which
    // createItem must rebuild exactly.
    for (int i = 0; i < client.getEntTrustedCertCount(); i++) {
      String dn = OwmoClient.reverseToken(client.getEntTrustedCert(i).getSubjectDn());
      String name = OwmoClient.getValueFromKey(dn, "CN", ",").trim();
      // An empty common name, or the literal text "null", falls back to the whole reversed DN so
      // no node is left unlabelled.
      if (name.length() < 1 || name.equals("null")) {
        name = dn;
      }
      addData(new TreeItemData("ETC:" + i, name, dn, null));
    }
  }

  /**
   * Creates the item.
   *
   * @param parentItem   the parent item
   * @param index   the index
   *
   * @return The item value
   */
  public DTreeItem createItem(DTreeDeferringParent parentItem, int index) {
    // This must match the "ETC:" + i key given to the same node in populateData.
    return new TreeChildNode(this, "ETC:" + index);
  }
}

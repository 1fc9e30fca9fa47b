package oracle.security.admin.wltmgr.owma;

import java.util.Comparator;

import oracle.sysman.emSDK.client.dataComponent.dataDrivenTree.TreeItemData;

/**
 * Orders the items of a wallet by their type: the key pairs ("CERT"), the
 * secret store ("SECRET"), then the trusted certificates ("TC").
 */
public class ItemComparator implements Comparator
{
  public int compare(Object first, Object second)
  {
    // Plain string order gives "CERT" < "SECRET" < "TC". A null type compares as "null", which
    // sorts after all three.
    return String.valueOf(((TreeItemData) first).type)
      .compareTo(String.valueOf(((TreeItemData) second).type));
  }
}

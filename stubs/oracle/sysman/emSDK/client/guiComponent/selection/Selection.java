/*
 * Stand-in for the Enterprise Manager client SDK: one selected object,
 * named by its type (the key of the selected tree node).
 */
package oracle.sysman.emSDK.client.guiComponent.selection;

public class Selection
{
  private String type;

  public Selection(String type)
  {
    this.type = type;
  }

  public String getType()
  {
    return type;
  }
}

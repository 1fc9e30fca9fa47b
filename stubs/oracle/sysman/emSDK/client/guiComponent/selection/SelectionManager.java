/*
 * Stand-in for the Enterprise Manager client SDK: the selections of an
 * application component.
 */
package oracle.sysman.emSDK.client.guiComponent.selection;

public class SelectionManager
{
  private Selection[] selections = new Selection[0];

  public Selection[] getAllSelections()
  {
    return selections;
  }

  public void setSelections(Selection[] selections)
  {
    this.selections = selections;
  }
}

/*
 * Stand-in for the Enterprise Manager client SDK: the receiver of the
 * commands of an application's menus.
 */
package oracle.sysman.emSDK.client.guiComponent.commandAdapter;

import oracle.sysman.emSDK.client.appContainer.WebApplication;

public class CommandAdapter
{
  public CommandAdapter(WebApplication application)
  {
  }

  public void commandIssued(CommandEvent event)
  {
  }
}

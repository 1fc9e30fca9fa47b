/*
 * Stand-in for the Enterprise Manager client SDK's message bundle: the
 * messages of <package>.<bundle name> properties files, by message id.
 */
package oracle.sysman.emSDK.common.nls;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class MessageBundle
{
  private String bundleName;
  private ResourceBundle bundle;

  public MessageBundle(String bundleName)
  {
    this.bundleName = bundleName;
  }

  public void setPackage(String packageName)
  {
    bundle = ResourceBundle.getBundle(packageName + "." + bundleName);
  }

  /** The message text; the id itself when there is none. */
  public String getMessage(String messageId, boolean flag)
  {
    try
    {
      return bundle.getString(messageId);
    }
    catch (MissingResourceException e)
    {
      return messageId;
    }
  }

  public Object getMessage(String messageId)
  {
    return getMessage(messageId, false);
  }
}

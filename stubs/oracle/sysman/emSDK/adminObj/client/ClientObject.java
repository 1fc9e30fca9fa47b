/*
 * Stand-in for the Enterprise Manager client SDK: the base class of an
 * administered object's client. Nothing of it is called.
 */
package oracle.sysman.emSDK.adminObj.client;

public class ClientObject
{
  public ClientObject()
  {
  }
}

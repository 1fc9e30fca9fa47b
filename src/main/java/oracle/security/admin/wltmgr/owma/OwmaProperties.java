/*
 * Keeps one lazily loaded Properties shared by all callers: the first get, set or save fills it
 * with LDAP defaults and then overlays whatever .owm.properties in the user's home holds, so the
 * saved file wins key by key. Changes stay in memory until save writes the whole set back.
 */
package oracle.security.admin.wltmgr.owma;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Properties;

import oracle.security.admin.util.AdminTRACE;

/**
 * The settings of Oracle Wallet Manager (the LDAP server and its ports),
 * kept in .owm.properties in the user's home.
 */
public class OwmaProperties
{
  private static Properties properties;

  private static File getFile()
  {
    return new File(System.getProperty("user.home"), ".owm.properties");
  }

  private static Properties load()
  {
    if (properties == null)
    {
      // Defaults go in first so properties.load overwrites only the keys the file contains; a file
      // without LDAPsslPort still yields 3131.
      properties = new Properties();
      properties.setProperty("LDAPServer", "localhost");
      properties.setProperty("LDAPsmimePort", "3060");
      properties.setProperty("LDAPsslPort", "3131");
      try
      {
        FileInputStream in = new FileInputStream(getFile());
        try
        {
          properties.load(in);
        }
        finally
        {
          in.close();
        }
      }
      catch (Exception e)
      {
        // A missing or unreadable file leaves the defaults in place.
        AdminTRACE.d("OwmaProperties: no saved settings");
      }
    }
    return properties;
  }

  public static String getProperty(String key)
  {
    return load().getProperty(key);
  }

  public static void setProperty(String key, String value)
  {
    // A null value is skipped, since Properties rejects null values.
    if (value != null)
      load().setProperty(key, value);
  }

  public static void save()
  {
    try
    {
      FileOutputStream out = new FileOutputStream(getFile());
      try
      {
        load().store(out, "Oracle Wallet Manager");
      }
      finally
      {
        out.close();
      }
    }
    catch (Exception e)
    {
      AdminTRACE.d("OwmaProperties: " + e);
    }
  }
}

package oracle.security.admin.util;

/**
 * Debug trace of the security admin tools: prints when the system property
 * oracle.security.admin.trace is "true".
 */
public class AdminTRACE
{
  /**
   * Read once when the class loads, so setting the property later has no effect.
   */
  private static final boolean enabled =
    Boolean.getBoolean("oracle.security.admin.trace");

  public static void d(String message)
  {
    if (enabled)
      System.err.println("[TRACE] " + message);
  }
}

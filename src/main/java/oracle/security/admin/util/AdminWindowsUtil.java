package oracle.security.admin.util;

import java.awt.Component;
import java.awt.Cursor;

/**
 * Window helpers of the security admin tools.
 */
public class AdminWindowsUtil
{
  /** Sets a predefined cursor (Cursor.WAIT_CURSOR, ...) on a component. */
  public static void setCursor(int cursorType, Component component)
  {
    // An unknown cursor type makes getPredefinedCursor throw IllegalArgumentException.
    component.setCursor(Cursor.getPredefinedCursor(cursorType));
  }
}

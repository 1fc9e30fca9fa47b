/*
 * Stand-in for Oracle's EWT lightweight AWT toolkit: the application frame
 * (a plain java.awt.Frame here).
 */
package oracle.ewt.lwAWT;

import java.awt.Frame;

public class BufferedFrame extends Frame
{
  public BufferedFrame(String title)
  {
    super(title);
  }
}

/*
 * Stand-in for the Enterprise Manager client SDK: the detail area beside an
 * application component's tree, showing a banner or a property panel.
 */
package oracle.sysman.emSDK.client.appComponent;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Image;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class TreeDetail extends JPanel
{
  public TreeDetail()
  {
    super(new BorderLayout());
  }

  public void showBannerPanel(Image icon, String text)
  {
    JLabel banner = new JLabel("<html>" + text.replaceAll("\n", "<br>") + "</html>");
    if (icon != null)
      banner.setIcon(new ImageIcon(icon));
    showPropertyPanel(banner);
  }

  public void showPropertyPanel(Object panel)
  {
    removeAll();
    add((Component) panel, BorderLayout.CENTER);
    revalidate();
    repaint();
  }
}

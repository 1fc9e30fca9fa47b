package oracle.security.admin.util;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Window;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

/**
 * The splash screen shown while a tool starts: its image, title, text and
 * copyright.
 */
public class SplashScreen extends Window
{
  public SplashScreen(Frame owner)
  {
    super(owner);
  }

  public void initialize(Image image, Image linkImage, String title,
                         String text, String copyright, int maximum)
  {
    JPanel panel = new JPanel(new BorderLayout());
    panel.setBorder(BorderFactory.createRaisedBevelBorder());
    if (image != null)
      panel.add(new JLabel(new ImageIcon(image)), BorderLayout.WEST);
    // Zero rows with one column stacks each label under the one before, however many are added.
    JPanel lines = new JPanel(new GridLayout(0, 1));
    lines.add(new JLabel(title));
    lines.add(new JLabel(text));
    lines.add(new JLabel(copyright));
    if (linkImage != null)
      lines.add(new JLabel(new ImageIcon(linkImage)));
    panel.add(lines, BorderLayout.CENTER);
    JProgressBar progress = new JProgressBar(0, maximum);
    // Indeterminate mode animates without showing progress, so maximum only sets the bar's range.
    progress.setIndeterminate(true);
    panel.add(progress, BorderLayout.SOUTH);
    add(panel);
    pack();
    setLocationRelativeTo(null);
  }
}

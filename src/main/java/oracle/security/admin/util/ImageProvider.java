package oracle.security.admin.util;

import java.awt.Image;
import java.awt.Toolkit;
import java.net.URL;

/**
 * The images of a tool, by image id: the resources
 * oracle/security/resources/images/<bundle><id>.png.
 */
public class ImageProvider
{
  private String bundleName;

  public ImageProvider(String bundleName)
  {
    this.bundleName = bundleName;
  }

  /** The image, or null when there is none. */
  public Image getImage(String imageId)
  {
    // Bundle name and id are joined with no separator: bundle "Owm" and id "Logo" give
    // .../images/OwmLogo.png.
    URL url = getClass().getResource("/oracle/security/resources/images/"
                                     + bundleName + imageId + ".png");
    // Null for a missing resource; otherwise the toolkit loads the image lazily.
    return url == null ? null : Toolkit.getDefaultToolkit().getImage(url);
  }
}

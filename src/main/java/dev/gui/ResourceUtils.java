package dev.gui;

import java.net.URL;

import javax.swing.ImageIcon;

/**
 *  Loads images from the class path.
 */
public class ResourceUtils
{
  /**
   *  Loads an image beside the given class (name relative to its package).
   *
   *@return    the icon, or null if there is no such resource
   */
  public static ImageIcon loadImageIcon(Class c, String name) {
    // A name without a leading '/' resolves inside the package of c.
    URL url = c.getResource(name);
    return (url != null) ? new ImageIcon(url) : null;
  }

  /**
   *  Loads an image by its absolute class-path name (with a leading '/').
   *
   *@return    the icon, or null if there is no such resource
   */
  public static ImageIcon loadImageIcon(String path) {
    // Relative names here resolve inside dev/gui, so pass a leading '/' for paths from the
    // class-path root.
    return loadImageIcon(ResourceUtils.class, path);
  }
}

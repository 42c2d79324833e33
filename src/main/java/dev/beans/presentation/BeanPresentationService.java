package dev.beans.presentation;

import java.util.HashMap;
import java.util.Map;

/**
 * Gives one {@link BeanPresentation} per bean class, cached.
 */
public class BeanPresentationService {

  public static boolean z;

  private static BeanPresentationService fInstance = new BeanPresentationService();

  protected Map fPresentations = new HashMap();

  public static BeanPresentationService getInstance() {
    return fInstance;
  }

  /**
   * Returns the presentation of <code>beanClass</code> (or, when it is null, of the class of <code>bean</code>).
   */
  public synchronized BeanPresentation getBeanPresentation(Class beanClass, Object bean) {
    // With both arguments null, this throws NullPointerException.
    Class type = beanClass != null ? beanClass : bean.getClass();
    BeanPresentation presentation = (BeanPresentation) fPresentations.get(type);
    // Entries are never removed; each class is introspected once for the life of the service.
    if (presentation == null) {
      presentation = new BeanPresentation(type);
      fPresentations.put(type, presentation);
    }
    return presentation;
  }
}

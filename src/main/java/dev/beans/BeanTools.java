package dev.beans;

import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;

import dev.lang.NestedException;

/**
 * Bean helpers.
 */
public class BeanTools {

  /**
   * Returns the properties of <code>beanClass</code> (without those of Object).
   */
  public static PropertyDescriptor[] getPropertyDescriptors(Class beanClass) {
    try {
      // Stopping at Object leaves out the "class" property that comes from getClass.
      return Introspector.getBeanInfo(beanClass, Object.class).getPropertyDescriptors();
    } catch (IntrospectionException e) {
      throw new NestedException(e);
    }
  }

  /**
   * Returns the descriptor of the named property of <code>beanClass</code>, or null.
   */
  public static PropertyDescriptor getPropertyDescriptor(Class beanClass, String name) {
    PropertyDescriptor[] descriptors = getPropertyDescriptors(beanClass);
    for (int i = 0; i < descriptors.length; i++) {
      // The match is exact and case-sensitive; the first descriptor with the name wins.
      if (descriptors[i].getName().equals(name)) {
        return descriptors[i];
      }
    }
    return null;
  }

  /**
   * Copies the named properties from one bean to another, through the getters of <code>from</code>
   * and the setters of <code>to</code>. The beans may be of unrelated classes; a name that either
   * side lacks, or whose value the setter does not take, is skipped.
   */
  public static void beanCopy(Object from, Object to, String[] names) {
    for (int i = 0; i < names.length; i++) {
      PropertyDescriptor source = getPropertyDescriptor(from.getClass(), names[i]);
      PropertyDescriptor target = getPropertyDescriptor(to.getClass(), names[i]);
      // A property must be readable on from and writable on to; otherwise it is skipped silently.
      if (source == null || target == null || source.getReadMethod() == null || target.getWriteMethod() == null) {
        continue;
      }
      try {
        // Each bean is looked up by its own runtime class, so unrelated classes with matching
        // names work.
        target.getWriteMethod().invoke(to, new Object[] { source.getReadMethod().invoke(from, new Object[0]) });
      } catch (IllegalArgumentException e) {
        // the value does not fit the setter (e.g. Date and Calendar): skipped
      } catch (Exception e) {
        // An exception thrown inside the getter or setter arrives wrapped, so it ends up here and
        // is not skipped.
        throw new NestedException(e);
      }
    }
  }
}

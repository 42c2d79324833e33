package dev.beans.presentation;

import java.beans.PropertyDescriptor;
import java.util.ArrayList;
import java.util.Collection;

import dev.beans.BeanTools;
import dev.lang.NestedException;

/**
 * The properties of a bean class to show, and their values.
 */
public class BeanPresentation {

  protected Collection fPropertyNames = new ArrayList();

  protected Class fBeanClass;

  public BeanPresentation(Class beanClass) {
    fBeanClass = beanClass;
    PropertyDescriptor[] descriptors = BeanTools.getPropertyDescriptors(beanClass);
    for (int i = 0; i < descriptors.length; i++) {
      if (descriptors[i].getReadMethod() != null) {
        // Only readable properties are listed, since values are shown through the getter.
        fPropertyNames.add(descriptors[i].getName());
      }
    }
  }

  /**
   * Returns the names (Strings) of the properties to show.
   */
  public Collection getPropertyNames() {
    // The live list is returned; changes by a caller alter every later presentation of this class.
    return fPropertyNames;
  }

  /**
   * Returns the value of the named property of <code>bean</code>, or null when it has no such property.
   */
  public Object getPropertyValue(Object bean, String name) {
    // Looked up on the presentation's class, so bean must be an instance of it or invoke fails.
    PropertyDescriptor descriptor = BeanTools.getPropertyDescriptor(fBeanClass, name);
    if (descriptor == null || descriptor.getReadMethod() == null) {
      return null;
    }
    try {
      return descriptor.getReadMethod().invoke(bean, new Object[0]);
    } catch (Exception e) {
      throw new NestedException(e);
    }
  }
}

package dev.beans.presentation;

import java.text.MessageFormat;
import java.util.HashSet;
import java.util.Iterator;

/**
 * Derives string representation for bean.
 * Each property is formatted with a {@link MessageFormat} and the results are appended one after another.
 */
public class BeanPresentationPrinter {

    /**
     * For each bean property one is formatted as follows:
     * <p/>
     * <code>MessageFormat#format(&nbsp;new Object[]&nbsp;{&nbsp;propertyName,&nbsp;propertyValue&nbsp;})</code>
     */
    protected MessageFormat fMessageFormat;

    /**
     * {@link BeanPresentation} instance for bean
     */
    protected BeanPresentation fBeanPresentation;

    /**
     * Default format.
     */
    private static final String PATTERN = unscramble("i\u007cc\u0015\ni}c%");

    /**
     * Decodes a string scrambled with a position-dependent XOR.
     */
    private static String unscramble(String scrambled) {
        char[] chars = scrambled.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 18;
                    break;
                case 1:
                    key = 76;
                    break;
                case 2:
                    key = 30;
                    break;
                case 3:
                    key = 47;
                    break;
                default:
                    key = 42;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Applies the new pattern of this message format.
     *
     * @param pattern the pattern
     */
    public void applyPattern(String pattern) {
        fMessageFormat.applyPattern(pattern);
    }

    /**
     * Returns the pattern of this message format.
     *
     * @return the pattern
     */
    public String toPattern() {
        return fMessageFormat.toPattern();
    }

    /**
     * Constructs printer for given bean class using {@link BeanPresentation} for this bean.
     *
     * @param beanClass bean class
     */
    public BeanPresentationPrinter(Class beanClass) {
        this(beanClass, null);
    }

    /**
     * Constructs printer for given bean using {@link BeanPresentation} for this bean.
     *
     * @param beanClass bean class
     * @param bean bean
     */
    public BeanPresentationPrinter(Class beanClass, Object bean) {
        fMessageFormat = new MessageFormat(PATTERN);
        fBeanPresentation = BeanPresentationService.getInstance().getBeanPresentation(beanClass, bean);
    }

    /**
     * Prints bean using {@link BeanPresentation} for given bean.
     *
     * @param bean bean
     * @return string representation of bean
     */
    public String print(Object bean) {
        return print(bean, null);
    }

    /**
     * Prints properties listed in <code>propertyNames</code> for bean using {@link BeanPresentation} for given bean.
     * If <code>propertyNames</code> is null prints all properties.
     *
     * @param bean          bean
     * @param propertyNames properties to be printed
     * @return string representation of bean
     */
    public String print(Object bean, HashSet propertyNames) {
        StringBuffer buf = new StringBuffer();
        print(bean, buf, propertyNames);
        return buf.toString();
    }

    /**
     * Prints properties listed in <code>propertyNames</code> for bean using {@link BeanPresentation} for given bean
     * to given <code>buf</code>. If <code>propertyNames</code> is null prints all properties.
     *
     * @param bean          bean
     * @param buf           buffer to print to
     * @param propertyNames properties to be printed
     */
    public void print(Object bean, StringBuffer buf, HashSet propertyNames) {
        boolean flag = BeanPresentationService.z;
        Object[] args = new Object[2];
        Iterator i = propertyNames != null ?
                propertyNames.iterator() : fBeanPresentation.getPropertyNames().iterator();
        while (i.hasNext()) {
            String name = (String) i.next();
            args[0] = name;
            args[1] = fBeanPresentation.getPropertyValue(bean, name);
            fMessageFormat.format(args, buf, null);
            if (flag) {
                break;
            }
        }
    }
}

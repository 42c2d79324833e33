package com.jp.protection.pub;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.HashMap;
import java.util.Map;

/**
 * The protected product as the licensing wizards show it: ID, short name, vendor domain and links. The application
 * fills it; every change is told to the property-change listeners (a link under its key).
 */
public class ProductInfo {

  /**
   * Keys for getProductInfoLink and setProductInfoLink. Link keys share the event-name space with
   * "ID", "shortName" and "siteURLDomain".
   */
  public static final String LINK_SITE = "site";
  public static final String LINK_SALES = "sales";
  public static final String LINK_BUY = "buy";
  public static final String LINK_SUPPORT = "support";

  /**
   * A link: its text and its URL (a web address or a mail link).
   */
  public static class ProductInfoLink {

    /**
     * Set only by the constructor, so a link never changes. Replace it through setProductInfoLink.
     */
    protected String fText;
    protected String fURL;

    public ProductInfoLink(String text, String url) {
      fText = text;
      fURL = url;
    }

    public String getText() {
      return fText;
    }

    public String getURL() {
      return fURL;
    }
  }

  /**
   * Fires no event when the old and new values are equal and non-null, so setting the same value
   * is silent.
   */
  protected PropertyChangeSupport fPropertyChangeSupport = new PropertyChangeSupport(this);
  protected String fID;
  protected String fShortName;
  protected String fSiteURLDomain;
  protected Map<String, ProductInfoLink> fLinks = new HashMap<String, ProductInfoLink>();

  public String getID() {
    return fID;
  }

  public void setID(String id) {
    String old = fID;
    fID = id;
    fPropertyChangeSupport.firePropertyChange("ID", old, id);
  }

  public String getShortName() {
    return fShortName;
  }

  public void setShortName(String shortName) {
    String old = fShortName;
    fShortName = shortName;
    fPropertyChangeSupport.firePropertyChange("shortName", old, shortName);
  }

  public String getSiteURLDomain() {
    return fSiteURLDomain;
  }

  public void setSiteURLDomain(String siteURLDomain) {
    String old = fSiteURLDomain;
    fSiteURLDomain = siteURLDomain;
    fPropertyChangeSupport.firePropertyChange("siteURLDomain", old, siteURLDomain);
  }

  public ProductInfoLink getProductInfoLink(String key) {
    return fLinks.get(key);
  }

  public void setProductInfoLink(String key, ProductInfoLink link) {
    // A null link removes the key. Both branches return the previous link, so the event carries
    // the old value.
    ProductInfoLink old = link != null ? fLinks.put(key, link) : fLinks.remove(key);
    fPropertyChangeSupport.firePropertyChange(key, old, link);
  }

  public void addPropertyChangeListener(PropertyChangeListener listener) {
    fPropertyChangeSupport.addPropertyChangeListener(listener);
  }

  public void removePropertyChangeListener(PropertyChangeListener listener) {
    fPropertyChangeSupport.removePropertyChangeListener(listener);
  }
}

/*
 * Plain bean of eleven string fields for customer details, each with a getter and setter;
 * PROPERTIES lists the same eleven property names, so code such as BeanTools.beanCopy can move the
 * values by name between a Customer and a bean of another class.
 */
package dev.entities;

/**
 * The customer data sent with licence requests.
 */
public class Customer {

  /**
   * Each entry must equal the property name Introspector derives from a getter/setter pair
   * (get/set dropped, first letter lowered); beanCopy skips a name with no matching property
   * without any error.
   */
  public static String[] PROPERTIES = { "firstName", "lastName", "title", "company", "phone", "email",
      "address", "city", "zip", "state", "country" };

  /**
   * Every field starts null, and the setters store whatever they are given without trimming or
   * checking it.
   */
  private String fFirstName;
  private String fLastName;
  private String fTitle;
  private String fCompany;
  private String fPhone;
  private String fEmail;
  private String fAddress;
  private String fCity;
  private String fZip;
  private String fState;
  private String fCountry;

  public String getFirstName() { return fFirstName; }
  public void setFirstName(String firstName) { fFirstName = firstName; }
  public String getLastName() { return fLastName; }
  public void setLastName(String lastName) { fLastName = lastName; }
  public String getTitle() { return fTitle; }
  public void setTitle(String title) { fTitle = title; }
  public String getCompany() { return fCompany; }
  public void setCompany(String company) { fCompany = company; }
  public String getPhone() { return fPhone; }
  public void setPhone(String phone) { fPhone = phone; }
  public String getEmail() { return fEmail; }
  public void setEmail(String email) { fEmail = email; }
  public String getAddress() { return fAddress; }
  public void setAddress(String address) { fAddress = address; }
  public String getCity() { return fCity; }
  public void setCity(String city) { fCity = city; }
  public String getZip() { return fZip; }
  public void setZip(String zip) { fZip = zip; }
  public String getState() { return fState; }
  public void setState(String state) { fState = state; }
  public String getCountry() { return fCountry; }
  public void setCountry(String country) { fCountry = country; }
}

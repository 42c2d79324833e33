/*
 * Checks that BeanPresentationPrinter's pattern, formatted with a property name and value,
 * produces the text print() writes for that property, for every Customer property and for a single
 * chosen one.
 */
package dev.beans.presentation;

import static org.junit.jupiter.api.Assertions.*;

import java.text.MessageFormat;
import java.util.HashSet;
import java.util.Set;

import dev.entities.Customer;
import org.junit.jupiter.api.Test;

class BeanPresentationPrinterTest {

  @Test
  void printsPropertiesWithPattern() {
    Customer customer = new Customer();
    customer.setFirstName("John");
    customer.setCity("Paris");
    BeanPresentationPrinter printer = new BeanPresentationPrinter(Customer.class);
    MessageFormat format = new MessageFormat(printer.toPattern());
    String city = format.format(new Object[] { "city", "Paris" });
    assertTrue(city.contains("city") && city.contains("Paris"), city);

    String all = printer.print(customer);
    for (String name : Customer.PROPERTIES) {
      // Properties left unset are formatted with a null value.
      assertTrue(all.contains(format.format(new Object[] { name, name.equals("city") ? "Paris"
          : name.equals("firstName") ? "John" : null })), name);
    }
    // Restricting the print to {"city"} gives exactly the formatted city line.
    assertEquals(city, printer.print(customer, new HashSet<>(Set.of("city"))));
  }
}

/*
 * Parse failure type that carries a message about invalid input.
 */
package unnamed;

public final class InvalidInputException extends ParseException2 {
  public InvalidInputException(String message) {
    super(message);
  }
}

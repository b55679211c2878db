/*
 * Parses an argument as an arbitrary-size integer, so values beyond the long range are kept
 * exactly.
 */
package unnamed;

import java.math.BigInteger;

public final class IntegerValueParser extends TypeParser {
  public BigInteger value;

  public IntegerValueParser() {
  }

  @Override
  public final void parse(String argument) {
    try {
      this.value = new BigInteger(argument);
    } catch (NumberFormatException e) {
      // Text such as "12a" becomes the parser's own exception instead of a NumberFormatException.
      throw this.createParseException(argument);
    }
  }

  @Override
  public final String typeName() {
    return "integer";
  }
}

package utils;

import java.math.BigDecimal;

/**
 * Money arithmetic without binary rounding errors.
 */
public class FloatUtils {

    /**
     * The exact decimal sum, e.g. add(0.1, 0.2) is 0.3 and not 0.30000000000000004.
     */
    public static double add(double a, double b) {
        return new BigDecimal(Double.toString(a)).add(new BigDecimal(Double.toString(b))).doubleValue();
    }
}

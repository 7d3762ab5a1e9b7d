/*
 * Converts an amount counted in a small unit into a larger one as an exact decimal.
 */
package com.app.quba.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/** Amounts kept in the smallest unit (fen, coins) shown in a larger one. */
public class CurrencyFormatter {

    /** value / divisor with scale decimals, rounded down: divide(150, 100, 2) is 1.50. */
    public static BigDecimal divide(long value, long divisor, int scale) {
        // DOWN truncates toward zero: divide(199, 100, 1) is 1.9 and divide(-155, 100, 1) is -1.5.
        // A divisor of 0 throws ArithmeticException.
        return BigDecimal.valueOf(value).divide(BigDecimal.valueOf(divisor), scale, RoundingMode.DOWN);
    }
}

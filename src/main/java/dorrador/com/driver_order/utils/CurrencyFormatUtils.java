/*
 * Formats amounts as whole numbers with dot-separated thousands, optionally prefixed by the đ
 * sign, and parses numeric strings with a zero fallback.
 */
package dorrador.com.driver_order.utils;

import java.text.DecimalFormat;

public class CurrencyFormatUtils {

    /**
     * Groups by thousands and keeps no fraction digits, so 1234567.6 formats as 1,234,568. The
     * callers then swap the comma for a dot, giving 1.234.568. The grouping character comes from
     * the default locale.
     */
    private static final DecimalFormat df = new DecimalFormat("#,##0");

    public static String returnShortMoney(double priceFrom) {
        return "đ" + df.format(priceFrom).replace(',', '.');
    }

    public static String returnShortMoneyNoCurrency(double priceFrom) {
        return df.format(priceFrom).replace(',', '.');
    }

    /**
     * Same as returnShortMoney but with a space after the sign: 1500 gives "đ 1.500", where
     * returnShortMoney gives "đ1.500".
     */
    public static String returnShortMoney2(double priceFrom) {
        return "đ " + df.format(priceFrom).replace(',', '.');
    }

    /**
     * Null, empty and unparsable input all yield 0. For example, "12.5" gives 12.5, and "abc"
     * gives 0 after its stack trace is printed.
     */
    public static double parseDoubleFromString(String stringValue) {
        double doubleValue = 0;
        if (stringValue != null && !stringValue.isEmpty()) {
            try {
                doubleValue = Double.parseDouble(stringValue);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }

        return doubleValue;
    }
}

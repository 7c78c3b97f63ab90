/*
 * Stores one amount per product in LocalStore as a decimal string under price_ plus the sku, so
 * 1.99 for gem sits under price_gem. getPrice gives 0 when nothing was recorded.
 */
package util;

import android.app.Activity;

/**
 * The amount, in cents, last paid for each product.
 */
public class PriceUtils {

    public static void recordPrice(Activity activity, String sku, double amount) {
        LocalStore.putString(activity, "price_" + sku, String.valueOf(amount));
    }

    public static double getPrice(Activity activity, String sku) {
        String amount = LocalStore.getString(activity, "price_" + sku);
        return amount == null ? 0 : Double.parseDouble(amount);
    }
}

/*
 * Formats a store product's price for display, optionally as a monthly amount and with a figure in
 * лв. added, using the SKU details list passed to setSkuDetails beforehand.
 */
package app.locale;

import android.content.Context;

import com.android.billingclient.api.SkuDetails;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Currency;
import java.util.Iterator;

public class PriceFormatter {

  private static PriceFormatter instance = null;

  private ArrayList skuDetails;

  public static PriceFormatter getInstance() {
    if (instance == null) {
      instance = new PriceFormatter();
    }
    return instance;
  }

  /**
   * Finds the matching SKU, converts micros to units and formats the amount in the device locale
   * with the product's currency. For example, 119990000 micros with annual set gives 119.99 / 12 ≈
   * 9.999, which a two-decimal currency shows as 10.00. Returns "-" when no SKU matches.
   */
  public String formatPrice(String sku, boolean annual, boolean bgn, Context context) {
    String price = "-";
    Iterator <SkuDetails> it = skuDetails.iterator();
    while (it.hasNext()) {
      SkuDetails entry = it.next();
      if (entry.getSku().equals(sku)) {
        double p = entry.getPriceAmountMicros() / 1000000D;
        if (annual) {
          p = p / 12D;
        }
        NumberFormat nf = NumberFormat.getCurrencyInstance(
            context.getResources().getConfiguration().locale);
        nf.setCurrency(Currency.getInstance(entry.getPriceCurrencyCode()));
        price = nf.format(p);
        if (bgn) {
          DecimalFormat df = new DecimalFormat("0.00");
          // Multiplies by 1.95583 and prints two decimals in parentheses; for example, 11.99
          // becomes "23.45 лв.".
          String bgnPrice = df.format(p * 1.95583D) + " лв.";
          price = price + " (" + bgnPrice + ")";
        }
        return price;
      }
    }
    return price;
  }

  public void setSkuDetails(ArrayList skuDetails) {
    this.skuDetails = skuDetails;
  }
}

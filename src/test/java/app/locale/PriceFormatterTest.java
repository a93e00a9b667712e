package app.locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.android.billingclient.api.SkuDetails;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class PriceFormatterTest {

    @Test
    public void annualPriceIsShownPerMonthWithTheLevAmount() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        PriceFormatter formatter = PriceFormatter.getInstance();
        // 59880000 micros is 59.88 EUR for the year.
        formatter.setSkuDetails(new ArrayList<>(Arrays.asList(new SkuDetails(
                "{\"productId\":\"business.year\",\"type\":\"subs\",\"price\":\"€59.88\","
                        + "\"price_amount_micros\":59880000,\"price_currency_code\":\"EUR\"}"))));

        String perMonth = formatter.formatPrice("business.year", true, true, context);
        // Per month, 59.88 / 12 = 4.99, and 4.99 × 1.95583 ≈ 9.76 leva in brackets.
        assertTrue(perMonth, perMonth.contains("4.99") && perMonth.endsWith("(9.76 лв.)"));
        assertTrue(formatter.formatPrice("business.year", false, false, context).contains("59.88"));
        // A product with no SKU details is shown as "-".
        assertEquals("-", formatter.formatPrice("unlimited.year", true, false, context));
    }
}

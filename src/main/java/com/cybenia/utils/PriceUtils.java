package com.cybenia.utils;

public class PriceUtils
{

    public static final String CURRENCY_SIGN_SPACED = " " + "\u20BD";
    public static final String CURRENCY_SIGN = "\u20BD";

    public static float parsePrice(String string_price)
    {
        float value = 0f;
        try
        {
            // Only the bare sign is stripped, so a spaced suffix like formatPrice's leaves a
            // trailing space, which parseFloat tolerates; a locale's decimal comma is read as a
            // point. Null or unparsable input gives 0.
            value = Float.parseFloat(string_price.replace(CURRENCY_SIGN, "").replace(',', '.'));
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return value;
    }

    public static String formatPrice(float price)
    {
        // Whole values print with no decimals, for example "12 ₽". Others get two places in the
        // default locale, so the separator may be a comma.
        if (price - Math.floor(price) == 0)
        {
            return String.valueOf((int) (price)) + " " + CURRENCY_SIGN;
        }
        else
        {
            return String.format("%.2f", price) + " " + CURRENCY_SIGN;
        }
    }

    /**
     * The value is printed unscaled.
     */
    public static String formatPriceLong(long cents)
    {
        return String.valueOf(cents) + " " + CURRENCY_SIGN;
    }

}

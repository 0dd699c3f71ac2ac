package com.cyrinor.beehive.bts.capi.payment;

import java.util.Calendar;

/**
 * Provides additional tools for payment instrument management.
 *<P>
 * @deprecated
 */
@Deprecated
public class PaymentUtils
{
    /** Verifies the supplied credit card number with the mod 10 (Luhn) checksum.
     * This API only verifies the check sum and doesn't answer whether the credit card number was correctly formatted.
     *
     * @param   aCreditCardNumber   credit card to check.
     * @return  true, if the credit card number has passed the test check sum. false otherwise.
     */
    public static boolean verifyCreditCardCheckSum(String aCreditCardNumber)
    {
        // null string?
        if (aCreditCardNumber == null)
            return false;

        // Spaces are skipped, so the digit count can be less than the length. The array is sized
        // for the worst case, and only indexes 0..j are used.
        int        nums[] = new int[aCreditCardNumber.length()];
        // j is the index of the last stored digit. It starts at -1 so that ++j stores the first
        // digit at 0, and j + 1 is the digit count.
        int        j = -1;
        int        cksum = 0;
        char    c;
        boolean    zerosOnly = true;


        // A single character other than a digit or a space rejects the whole number, even if the
        // digits alone would pass.
        for (int i = 0; i < aCreditCardNumber.length(); i++)
        {
            // scan through the number and do:
            // * filter out space characters
            // * count the real number of digits
            // * abort if a char is neither digit nor space

            c = aCreditCardNumber.charAt(i);

            // Character.isDigit also accepts non-ASCII Unicode digits, and Character.digit
            // converts them to their value, so such digits are counted.
            if (Character.isDigit(c))
            {
                // only digits count
                nums[++j] = Character.digit(c, 10);

                // a number made of zeros only would pass the
                // test below, but is considered incorrect.
                if ('0' != c)
                    zerosOnly = false;
            }
            else if (!Character.isSpaceChar(c))
            {
                // character other than digit or space: exit method
                return false;
            }
        }

        // did user supply only zeros? --> it passes the test below, but is not a credit card number.
        if (zerosOnly)
            return false;

        // was the number completely empty?
        if (j == (-1))
            return false;

        // Double every second digit counted from the rightmost one;
        // results of 10 or more are reduced by 9 (sum of their digits).
        for (int i = (j + 1) & 1; i <= j; i += 2)
        {
            // Shifting left by one doubles the digit. For example, 7 becomes 14, and subtracting 9
            // gives 5, the sum of the digits of 14.
            if ((nums[i] <<= 1) >= 10)
            {
                nums[i] -= 9;
            }
        }

        // Add up all of them
        for (int i = 0; i <= j; i++)
        {
            cksum += nums[i];
        }

        // For example, "79927398713" has digits summing to 70 after doubling, so it passes. Any
        // sum not divisible by 10 fails.
        return (cksum % 10 == 0);
    }

    /** Verifies the supplied expiry date for a
     * 1) either too early expiry, or
     * 2) too far in time.
     * @param expiryMonth   expiry month
     * @param expiryYear    expiry year.
     * @return  true, if the expiry month-year is not in the past and at most 10 years ahead. false otherwise.
     */
    public static boolean verifyExpiryMonthYear(int expiryMonth, int expiryYear)
    {
        // The current date comes from the default time zone, so the result can differ near a month
        // boundary between servers.
        Calendar cal = Calendar.getInstance();

        // Calendar.MONTH is zero-based, so 1 is added to compare against expiryMonth in the range
        // 1..12.
        int currentMonth = cal.get(Calendar.MONTH) + 1;      // 1--12
        int currentYear = cal.get(Calendar.YEAR);            // 4 digit

        // month must be in range 1..12
        if ((expiryMonth < 1) || (expiryMonth > 12))
            return false;

        // check if expiry year make sense
        if (expiryYear > currentYear+10)
            return false;

        // Any year up to currentYear + 10 passes with every valid month, including months past the
        // current one in that tenth year.
        if (expiryYear > currentYear)
            return true;

        if (expiryYear < currentYear)
            return false;

        // A card expiring in the current month is still accepted. Only earlier months of this year
        // fail.
        if (expiryMonth < currentMonth)
            return false;

        return true;
    }
}

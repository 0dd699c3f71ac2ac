package com.cyrinor.beehive.core.capi.localization;

/**
 * LocaleConstants represents the constant values used while
 * configuring a LocaleInformation.
 * The static final attributes are used as the keys in a properties file. These
 * keys serve to configure the regional information for a particular locale.
 */
public interface LocaleConstants
{
    // Regional Constants
    // Constants used as keys in the properties file or as constants for
    // any persistent attribute names.

    // Keys for Decimal Formats.
    public static final String DECIMAL_NEGATIVEPATTERN       = "decimalNegativePattern";
    public static final String DECIMAL_POSITIVEPATTERN       = "decimalPositivePattern";
    public static final String INPUTDECIMAL_NEGATIVEPATTERN  = "inputDecimalNegativePattern";
    public static final String INPUTDECIMAL_POSITIVEPATTERN  = "inputDecimalPositivePattern";
    /**
     * The key strings are the stored names and do not follow the constant names
     * ("GroupingCharacter" here, "DecimalSeparator" below). Rename a constant freely, but changing
     * a string orphans already configured values.
     */
    public static final String DECIMAL_GROUPINGSEPARATOR     = "decimalGroupingCharacter";
    public static final String DECIMAL_DECIMALSEPARATOR      = "decimalDecimalSeparator";

    // Keys for Money Formats.
    public static final String SHORTMONEY_NEGATIVEPATTERN    = "shortCurrencyNegativePattern";
    public static final String SHORTMONEY_POSITIVEPATTERN    = "shortCurrencyPositivePattern";
    public static final String LONGMONEY_NEGATIVEPATTERN     = "longCurrencyNegativePattern";
    public static final String LONGMONEY_POSITIVEPATTERN     = "longCurrencyPositivePattern";
    public static final String INPUTMONEY_NEGATIVEPATTERN    = "inputCurrencyNegativePattern";
    public static final String INPUTMONEY_POSITIVEPATTERN    = "inputCurrencyPositivePattern";
    public static final String MONEY_GROUPINGSEPARATOR       = "currencyGroupingCharacter";
    public static final String MONEY_DECIMALSEPARATOR        = "currencyDecimalSeparator";

    // Keys for Date Formats.
    public static final String LONGDATE_PATTERN              = "longDatePattern";
    public static final String SHORTDATE_PATTERN             = "shortDatePattern";
    public static final String INPUTDATE_PATTERN             = "inputDatePattern";
    public static final String TIME_PATTERN                  = "timePattern";
    public static final String INPUTTIME_PATTERN             = "inputTimePattern";
    public static final String DATETIME_AMSTRING             = "dateTimeAMString";
    public static final String DATETIME_PMSTRING             = "dateTimePMString";
    public static final String INPUTDATETIME_PATTERN         = "inputDateTimePattern";

    // Keys for Integer Formats.
    public static final String INTEGER_NEGATIVEPATTERN       = "integerNegativePattern";
    public static final String INTEGER_POSITIVEPATTERN       = "integerPositivePattern";
    public static final String INPUTINTEGER_NEGATIVEPATTERN  = "inputIntegerNegativePattern";
    public static final String INPUTINTEGER_POSITIVEPATTERN  = "inputIntegerPositivePattern";
    public static final String INTEGER_GROUPINGSEPARATOR     = "integerGroupingCharacter";
    /**
     * Integer and quantity use "...DecimalCharacter" where decimal and money use
     * "...DecimalSeparator". Keep each string exactly as stored.
     */
    public static final String INTEGER_DECIMALSEPARATOR      = "integerDecimalCharacter";

    // Keys for Percentage Formats - Percentage does not use Pre/Suffixes, Decimal Separators, or Grouping Separators
    public static final String PERCENTAGE_NEGATIVEPATTERN    = "percentageNegativePattern";
    public static final String PERCENTAGE_POSITIVEPATTERN    = "percentagePositivePattern";

    // Keys for Quantity Formats.
    public static final String SHORTQUANTITY_NEGATIVEPATTERN = "shortQuantityNegativePattern";
    public static final String SHORTQUANTITY_POSITIVEPATTERN = "shortQuantityPositivePattern";
    public static final String LONGQUANTITY_NEGATIVEPATTERN  = "longQuantityNegativePattern";
    public static final String LONGQUANTITY_POSITIVEPATTERN  = "longQuantityPositivePattern";
    public static final String INPUTQUANTITY_NEGATIVEPATTERN = "inputQuantityNegativePattern";
    public static final String INPUTQUANTITY_POSITIVEPATTERN = "inputQuantityPositivePattern";
    public static final String QUANTITY_GROUPINGSEPARATOR    = "quantityGroupingCharacter";
    public static final String QUANTITY_DECIMALSEPARATOR     = "quantityDecimalCharacter";

    // Style Constants that can be passed into the dynamic classloaders.
    public static final int MAX_DATE_STYLE                   = 8; // The max styles for all varations including IS extras.

    // Style Constants that can be passed into the dynamic classloaders
    public static final int DATE_SHORT                       = 0;
    /**
     * Date style ids run without gaps from 0 (DATE_SHORT) to 7, so MAX_DATE_STYLE (8) is an
     * exclusive upper bound. A new style must take id 8 and raise MAX_DATE_STYLE to 9.
     */
    public static final int DATE_LONG                        = 1;
    public static final int DATE_TIME                        = 2;
    public static final int DATE_INPUT                       = 3;
    public static final int TIME_INPUT                       = 4;
    public static final int DATE_TIME_INPUT                  = 5;
    /**
     * The UTC variants take ids 6 and 7, after all the local-time styles.
     */
    public static final int DATE_SHORT_UTC                   = 6;
    public static final int DATE_LONG_UTC                    = 7;

    // The amount of styles available + 1 (thus usg. MAX_STYLE is not in valid range of styles)
    public static final int MAX_MONEY_STYLE                  = 6; // The max styles for all variations including the IS euro formatters

    /**
     * Money style ids run from 0 to 5, one below MAX_MONEY_STYLE (6). Adding a style means taking
     * 6 and raising the maximum.
     */
    public static final int MONEY_SHORT                      = 0;
    public static final int MONEY_LONG                       = 1;
    public static final int EURO_SHORT                       = 2;
    public static final int EURO_LONG                        = 3;
    public static final int EURO_COMBINED                    = 4;
    public static final int MONEY_INPUT                      = 5;


     // The amount of styles available + 1 (thus usg. MAX_STYLE is not in valid range of styles)
     public static final int MAX_NUMBER_STYLE                = 5;

    /**
     * Integer, decimal and percentage share one id range, 0 to 4, bounded by MAX_NUMBER_STYLE (5).
     * The ids are not separate per number kind.
     */
    public static final int INTEGER                          = 0;
    public static final int DECIMAL                          = 1;
    public static final int INTEGER_INPUT                    = 2;
    public static final int DECIMAL_INPUT                    = 3;
    public static final int PERCENTAGE                       = 4;

    // The amount of styles available + 1 (thus usg. MAX_STYLE is not in valid range of styles)
    public static final int MAX_QUANTITY_STYLE               = 3;

    /**
     * Quantity style ids run from 0 to 2, one below MAX_QUANTITY_STYLE (3).
     */
    public static final int QUANTITY_SHORT                   = 0;
    public static final int QUANTITY_LONG                    = 1;
    public static final int QUANTITY_INPUT                   = 2;


    // Default String for decimal numbers per locale
    public static final String DEFAULT_DECIMAL_NEGATIVEPATTERN       = "-#,##0.00";
    public static final String DEFAULT_DECIMAL_POSITIVEPATTERN       = "#,##0.00";
    public static final String DEFAULT_INPUTDECIMAL_NEGATIVEPATTERN  = "-#,##0.00";
    public static final String DEFAULT_INPUTDECIMAL_POSITIVEPATTERN  = "#,##0.00";
    /**
     * In the patterns, ',' and '.' are only the DecimalFormat grouping and decimal placeholders.
     * The actual characters come from these separator defaults, so "#,##0.00" would show 1234.5 as
     * "1.234,50".
     */
    public static final String DEFAULT_DECIMAL_GROUPINGSEPARATOR     = ".";
    public static final String DEFAULT_DECIMAL_DECIMALSEPARATOR      = ",";

    // Default String for moneys and euros per locale
    public static final String DEFAULT_LONGMONEY_NEGATIVEPATTERN    = "* - #,##0.00";
    /**
     * The long money patterns are the short ones with a leading "* ". The display negatives put a
     * space after '-', while the input negatives below keep '-' next to the digits.
     */
    public static final String DEFAULT_LONGMONEY_POSITIVEPATTERN     = "* #,##0.00";
    public static final String DEFAULT_SHORTMONEY_NEGATIVEPATTERN   = "- #,##0.00";
    public static final String DEFAULT_SHORTMONEY_POSITIVEPATTERN   = "#,##0.00";
    public static final String DEFAULT_INPUTMONEY_NEGATIVEPATTERN   = "-#,##0.00";
    public static final String DEFAULT_INPUTMONEY_POSITIVEPATTERN   = "#,##0.00";
    public static final String DEFAULT_MONEY_GROUPINGSEPARATOR      = ".";
    public static final String DEFAULT_MONEY_DECIMALSEPARATOR       = ",";

    // Default String for date formats per locale
    public static final String DEFAULT_LONGDATE_PATTERN              = "MMMM d, yyyy";
    /**
     * The short display pattern has a two-digit year, while the input patterns below use four
     * digits.
     */
    public static final String DEFAULT_SHORTDATE_PATTERN             = "M/d/yy";
    public static final String DEFAULT_TIME_PATTERN                  = "h:mm:ss a";
    public static final String DEFAULT_INPUTDATE_PATTERN             = "MM/dd/yyyy";
    public static final String DEFAULT_INPUTTIME_PATTERN             = "h:mm:ss a";
    /**
     * This is the input date pattern and the input time pattern joined by one space. Change it
     * together with those two.
     */
    public static final String DEFAULT_INPUTDATETIME_PATTERN         = "MM/dd/yyyy h:mm:ss a";
    /**
     * These texts are tied to the 'a' field in the time patterns.
     */
    public static final String DEFAULT_DATETIME_AMSTRING             = "AM";
    public static final String DEFAULT_DATETIME_PMSTRING             = "PM";

    // Default String for integer formats per locale
    public static final String DEFAULT_INTEGER_NEGATIVEPATTERN       = "-#,##0";
    public static final String DEFAULT_INTEGER_POSITIVEPATTERN       = "#,##0";
    public static final String DEFAULT_INPUTINTEGER_NEGATIVEPATTERN  = "-#,##0";
    public static final String DEFAULT_INPUTINTEGER_POSITIVEPATTERN  = "#,##0";
    public static final String DEFAULT_INTEGER_GROUPINGSEPARATOR     = ".";
    public static final String DEFAULT_INTEGER_DECIMALSEPARATOR      = ",";

    // Default String for the percentage formats per locale - again, pre/suffixes or separators do not specified with % format
    public static final String DEFAULT_PERCENTAGE_POSITIVEPATTERN    = "##0.#%";
    /**
     * '%' makes DecimalFormat multiply by 100, and "#" after the point allows one fraction digit
     * at most. For example, 0.1234 formats as 12.3%.
     */
    public static final String DEFAULT_PERCENTAGE_NEGATIVEPATTERN    = "-##0.#%";

    // Default String for quantity formats per locale
    public static final String DEFAULT_SHORTQUANTITY_NEGATIVEPATTERN = "- #,##0.###";
    /**
     * "0.###" shows up to three fraction digits and drops trailing zeros. For example, 2.5 shows
     * as 2,5 with the default separators.
     */
    public static final String DEFAULT_SHORTQUANTITY_POSITIVEPATTERN = "#,##0.###";
    /**
     * The long quantity patterns are the short ones with a trailing " *".
     */
    public static final String DEFAULT_LONGQUANTITY_NEGATIVEPATTERN  = "- #,##0.### *";
    public static final String DEFAULT_LONGQUANTITY_POSITIVEPATTERN  = "#,##0.### *";
    public static final String DEFAULT_INPUTQUANTITY_NEGATIVEPATTERN = "-#,##0.###";
    public static final String DEFAULT_INPUTQUANTITY_POSITIVEPATTERN = "#,##0.###";

    public static final String DEFAULT_QUANTITY_GROUPINGSEPARATOR    = ".";
    public static final String DEFAULT_QUANTITY_DECIMALSEPARATOR     = ",";

    // Default format styles per locale
    public static final int DEFAULT_DATEFORMATSTYLE                  = DATE_SHORT;
    /**
     * The defaults refer to the style ids, so renumbering a style silently changes the default.
     * Currency defaults to the long style, while date and quantity default to the short style.
     */
    public static final int DEFAULT_CURRENCYFORMATSTYLE              = MONEY_LONG;
    public static final int DEFAULT_DECIMALFORMATSTYLE               = DECIMAL;
    public static final int DEFAULT_INTEGERFORMATSTYLE               = INTEGER;
    public static final int DEFAULT_QUANTITYFORMATSTYLE              = QUANTITY_SHORT;
    public static final int DEFAULT_PERCENTAGEFORMATSTYLE            = PERCENTAGE;
}

/*
 * Converts between Double values and their XML text for JAXB with one fixed decimal pattern. Both
 * format and parse use '.' as the decimal separator whatever the default locale is.
 */
package com.cyrinor.beehive.core.internal.domain;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.ParsePosition;

import javax.xml.bind.annotation.adapters.XmlAdapter;

class XMLAttributeDoubleHandler extends XmlAdapter<String, Double> 
{
    /**
     * The pattern is all optional digits, so there is no grouping and at most 20 fraction digits;
     * 1234.5 is written as "1234.5" and 2.0 as "2".
     */
    private static final String FORMAT_STRING = "##################.####################";
    
	DecimalFormat formatFormat = new DecimalFormat(FORMAT_STRING);
	DecimalFormat parseFormat = new DecimalFormat(FORMAT_STRING);

	/**
	 * Constructor
	 */
	public XMLAttributeDoubleHandler()
	{
		DecimalFormatSymbols symbols = new DecimalFormatSymbols();
		// DecimalFormatSymbols() takes the default locale's symbols, so without this override a
		// locale that uses ',' would write "1,5" instead of "1.5".
		symbols.setDecimalSeparator('.');
		formatFormat.setDecimalFormatSymbols(symbols);
		parseFormat.setDecimalFormatSymbols(symbols);
	}

	/**
	 * @see javax.xml.bind.annotation.adapters.XmlAdapter#unmarshal(java.lang.Object)
	 */
	public Double unmarshal(String doubleValue) throws ParseException
	{
		ParsePosition parsePosition = new ParsePosition(0);
		// Parsing starts at index 0 and stops at the first character that does not fit the number,
		// so "1.5abc" yields 1.5.
		Number n = parseFormat.parse(doubleValue, parsePosition);
		return n.doubleValue();
	}

	/**
	 * @see javax.xml.bind.annotation.adapters.XmlAdapter#marshal(java.lang.Object)
	 */
	public String marshal(Double doubleValue)
	{
		return formatFormat.format(doubleValue);
	}
}

package com.cyrinor.beehive.orm.internal.jdbc;

import com.cyrinor.beehive.orm.capi.jdbc.AttributeHandler;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Locale;

/**
 * Stores a Locale object into the database. The database column is interpreted as VARCHAR, storing
 * the ISO code of the locale (e.g. "en_US"). <br />
 * There is one method to get the attribute value and one method to set the attribute value.
 *
 */
public class LocaleAttributeHandler extends AttributeHandler
{
    /**
     * @see com.cyrinor.beehive.orm.capi.jdbc.AttributeHandler#getAttributeValue(ResultSet,
     *      int)
     */
    @Override
    public Object getAttributeValue(ResultSet result, int index) throws SQLException
    {
        String value = result.getString(index);
        if (value == null)
        {
            return null;
        }

        // sample value is "de_DE"
        int countryIndex = value.indexOf('_');
        // No country and variant info at all
        if (countryIndex < 0)
        {
            // A value without an underscore is taken as the language alone, e.g. "de" gives
            // language "de" with empty country and variant.
            return new Locale(value);
        }

        String language = value.substring(0, countryIndex);
        // The second underscore is searched after the first one, so "de_DE_EURO" gives language
        // "de", country "DE" and variant "EURO". Any further underscores stay inside the variant.
        int variantIndex = value.indexOf('_', countryIndex + 1);
        // No variant info
        if (variantIndex < 0)
        {
            return new Locale(language, value.substring(countryIndex + 1));
        }

        String country = value.substring(countryIndex + 1, variantIndex);
        return new Locale(language, country, value.substring(variantIndex + 1));
    }

    /**
     * @see com.cyrinor.beehive.orm.capi.jdbc.AttributeHandler#setAttributeValue(PreparedStatement,
     *      int, Object)
     */
    @Override
    public void setAttributeValue(PreparedStatement ps, int index, Object value) throws SQLException
    {
        Locale locale = (Locale) value;
        if (locale != null)
        {
            // Locale.toString writes language_country_variant, the form split again by
            // getAttributeValue.
            ps.setString(index, locale.toString());
        }
        else
        {
            // A null locale is stored as SQL NULL and reads back as null.
            ps.setNull(index, Types.VARCHAR);
        }
    }
}

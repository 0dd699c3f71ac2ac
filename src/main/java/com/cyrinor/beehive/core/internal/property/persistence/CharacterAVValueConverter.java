/*
 * Stores a char as a one-character String. A list of characters is stored as one String that
 * concatenates them and is read back as one Character per char, so ['a','b'] becomes "ab".
 */
package com.cyrinor.beehive.core.internal.property.persistence;

import java.util.ArrayList;
import java.util.List;

public class CharacterAVValueConverter implements AVValueConverter<String, Character>
{
    @Override
    public boolean isSupported(Class<?> type)
    {
        return type == char.class || type == Character.class;
    }

    @Override
    public Class<String> getAVType()
    {
        return String.class;
    }

    @Override
    public String convertToAVValue(Character value)
    {
        return value.toString();
    }

    @Override
    public Character convertFromAVValue(Class<?> type, String value)
    {
        // An empty stored String reads as null rather than throwing, and only the first char is
        // used.
        return value.isEmpty() ? null : Character.valueOf(value.charAt(0));
    }

    @Override
    public Object convertToAVListValue(List<Character> value)
    {
        // Unlike the mapping converters, this turns the whole list into one String value, not a
        // list of Strings.
        StringBuilder b = new StringBuilder();
        for (Character c : value)
        {
            b.append(c);
        }
        return b.toString();
    }

    @Override
    public List<Character> convertFromAVListValue(Class<?> type, Object value)
    {
        String v = (String)value;
        ArrayList<Character> r = new ArrayList<>(v.length());
        for (int i = 0; i < v.length(); i++)
        {
            r.add(Character.valueOf(v.charAt(i)));
        }
        return r;
    }
}

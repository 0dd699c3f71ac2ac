/*
 * Escapes the string form of the first argument for HTML by delegating to StringEncodingUtils with
 * the "html" encoding name; extra arguments are ignored.
 */
package com.cyrinor.beehive.core.internal.opexpression.function;

import com.cyrinor.beehive.core.capi.template.encoding.StringEncodingUtils;

/**
 * HTML escaping as needed for strings embedded into HTML documents.
 *
 */
public class StringToHtmlFunction extends AbstractOPFunction
{
    @Override
    protected Object service(Object[] arguments) {
        if (arguments.length == 0) {
            throw new IllegalArgumentException("Illegal argument count in StringToHtml function: " + arguments.length);
        }

        // A null argument gives the empty string rather than the text "null".
        if (arguments[0] == null) {
            return "";
        }

        String text = arguments[0].toString();
        return StringEncodingUtils.encodeString(text, "html");
    }
}

package com.cyrinor.beehive.core.internal.localization.format;

import com.cyrinor.beehive.core.capi.localization.context.LocalizationContext;
import com.cyrinor.beehive.core.capi.localization.format.FormatConfigurator;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;

/**
 * Formats localization texts, resolving style placeholders with the {@link FormatConfigurator} registered for
 * the localization context and falling back to {@link MessageFormat} otherwise.
 */
public class LocalizationStyleFormatter 
{
    private static final int FORMATS_NUMBER = 10;
    
    /**
     * The key is built from the domain UUID and locale ID. Any context with the same pair finds
     * the configurator registered under it.
     */
    private final Map<LocalizationFormatterID, FormatConfigurator> configurators = new HashMap<LocalizationFormatterID, FormatConfigurator>();
    
    /**
     * Registers a format configurator for a localization context.
     *
     * @param context for which the configurator should be registered
     * @param configurator format configurator to be added
     */
    public void registerConfigurator(LocalizationContext context, FormatConfigurator configurator)
    {
        this.configurators.put(new LocalizationFormatterID(context), configurator);
    }

    /**
     * Resolves placeholders from text with the configurator of the corresponding localization context.
     * 
     * @param context the localization context to be used to resolve the text
     * @param text the message pattern
     * @param params required when placeholders appear in text
     * @return the string resulting from the provided text, or <code>null</code> if the text is <code>null</code>
     * @throws NumberFormatException  if the input string does not contain a parsable integer for the parameter index
     * @throws ArrayIndexOutOfBoundsException if there is no value for an input string index
     * @throws IllegalArgumentException if a placeholder cannot be handled by the message format
     */
    public String replaceText(LocalizationContext context, String text, Object ... params) throws NumberFormatException, ArrayIndexOutOfBoundsException, IllegalArgumentException
    {
        if (text == null)
        {
            return null;
        }
        
        FormatConfigurator configurator = configurators.get(new LocalizationFormatterID(context));
        if (configurator == null)
        {
            // no style formatter registered for this context; fall back to MessageFormat
            MessageFormat formatter = new MessageFormat(text, context.getLocale().getJavaLocale());
            // Here the whole text is a MessageFormat pattern. Quotes and braces follow
            // MessageFormat rules, and a malformed pattern throws IllegalArgumentException.
            return formatter.format(params);
        }

        // Text without any '{' is returned as is, and params are ignored.
        if (text.indexOf("{") < 0) 
        {
            return text;
        }
        
        int[] startOffsets = new int[FORMATS_NUMBER];
        int[] endOffsets = new int[FORMATS_NUMBER];
        int counterParameter = 0;
        int start = text.indexOf("{");
        while (start != -1)
        {
            int end = text.indexOf("}", start);
            if (end == -1)
            {
                break;
            }
            
            // we have found a complete style placeholder
            startOffsets[counterParameter] = start;
            endOffsets[counterParameter] = end;
            counterParameter++;
            
            // the next placeholder starts after this one's '}'
            start = text.indexOf("{", end + 1);
        }
    
        // transform the input string back
        StringBuffer value = new StringBuffer();
        int begin = -1;
        int end =0;
        
        for (int j = 0; j < counterParameter; j++)
        {
            // An empty "{}" is not replaced. Because begin is not advanced, it is copied into the
            // output as literal text.
            if (startOffsets[j] + 1 != endOffsets[j])
            {
                end = startOffsets[j];
                String result = null;
                
                StringTokenizer st = new StringTokenizer(text.substring(startOffsets[j] + 1, endOffsets[j]), ",");
                // Only placeholders with exactly three comma-separated parts go to the
                // configurator. E.g. "{0,number,currency}" formats params[0] with type "number"
                // and style "currency". Tokens are not trimmed, so " 0" throws
                // NumberFormatException, and an index beyond params throws
                // ArrayIndexOutOfBoundsException.
                if ( st.countTokens() == 3 )
                {
                    int index = Integer.parseInt(st.nextToken());
                    String type = st.nextToken();
                    String style = st.nextToken();
                    
                    result = configurator.format(type, style, params[index]);
                }
                
                // If the configurator returns null, or the placeholder does not have three parts,
                // only this placeholder is formatted by MessageFormat against all params. E.g.
                // "{1}" becomes params[1].
                if (result == null)
                { 
                    // fall back to the default formatting
                    MessageFormat formatter = new MessageFormat("{" + text.substring(startOffsets[j] + 1, endOffsets[j]) +"}", context.getLocale().getJavaLocale());
                    result = formatter.format(params);
                    
                    value.append(text.substring(begin + 1, end));
                    value.append(result);                
                }
                else
                {
                    value.append(text.substring(begin + 1, end));
                    value.append(result);                
                }
                // begin marks the last consumed '}', so the next copy starts just after it. Its
                // initial value -1 makes the first copy start at index 0.
                begin = endOffsets[j]; 
            }
        }
    
        // Appends the text after the last replaced placeholder, or the whole text if nothing was
        // replaced.
        value.append(text.substring(begin + 1));
    
        return value.toString();
    }
}

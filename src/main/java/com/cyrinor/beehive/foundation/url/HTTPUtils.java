package com.cyrinor.beehive.foundation.url;

import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.request.ServletRequest;
import com.cyrinor.beehive.isml.internal.CharacterSetMappings;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

/**
 * Utility methods for encoding and decoding of URL parts. Thus method are
 * generally used for information that is transported or processed using
 * http(s).<br><br> The encoding and decoding methods are as follows:
 *  
 * <ul>
 *  <li> <b>Form Parameters</b><br> These are parameter that are
 *     transmitted within the query part of the URL as name value pairs,
 *     e.g. <br><code>http://.../main.jsp?param1=value1&param2=value2</code>
 *     </br>
 *     Methods to encode and decode form parameters are those that have<br>
 *     "...FormParameter" in their name.
 *  </li>
 *  <li> <b>Path Info Parameters</b><br> These are parameter that are
 *     transmitted within the path part of the URL as non-hierarchical parts,
 *     e.g. <br><code>http://.../ShowPage/value1/value2/value3/main.jsp</code>
 *     </br>
 *     Methods to encode and decode path info parameters are those that have<br>
 *     "...PathInfo" in their name.
 *  </li>
 * </ul>
 * 
 * Generally methods exist with signatures that have arguments for source and
 * destination Strings/StringBuffers and those which only have a source argument
 * for encoding/and decoding. The latter ones return the resulting Strings
 * instead. They use the methods with source and destination
 * Strings/StringBuffers an do simple encoding(decoding)+toString() on it.
 * 
 * See also the method descriptions for details.                    
 */
public class HTTPUtils
{
    /**
     * Default charset used for encoding and decoding.
     */
    private static String ENCODING_CHARSET = ServletRequest.getDefaultDecodingCharset();
    
    /**
     * Contains the digits used for formating character values 
     * as hex codes.
     */
    final private static String HEX_CODE_LOWER = "0123456789abcdef";
    /**
     * Used only in decoding, so upper-case escapes are accepted; encoding always writes lower-case
     * digits.
     */
    final private static String HEX_CODE_UPPER = "0123456789ABCDEF";
    
    /**
     * Encodes a single form parameter string and returns it as String.
     *
     * @param aString The String to be encoded
     * @return The encoded String
     *  
     * @see HTTPUtils
     */
    public static String encodeFormParameter(String aString)
    {
        StringBuffer dest = new StringBuffer();
        
        HTTPUtils.encodeFormParameter(aString, dest);
        
        return dest.toString();
    }

    /**
     * Encodes a single form parameter string.
     *
     * @param aString The String to be encoded
     * @param aBuffer The encoded String will be appened here.
     * 
     * @see HTTPUtils
     */
    public static void encodeFormParameter(String aString, StringBuffer aBuffer)
    {
        // Uses the default charset read once when the class loads.
        encodeFormParameter(aString, aBuffer, HTTPUtils.ENCODING_CHARSET);
    }

    /**
     * Encodes a single form parameter string.
     *
     * @param aString The String to be encoded
     * @param aBuffer The encoded String will be appened here.
     * @param encoding The encoding to use
     * 
     * @see HTTPUtils
     */
    public static void encodeFormParameter(String aString, StringBuffer aBuffer, String encoding)
    {
        try
        {
            // check whether encoding is default encoding and if not then execute parameter decoding test (byte -> string)
            if (!(HTTPUtils.ENCODING_CHARSET.equals(encoding)))
            {
                // map the given http encoding to the charset name
                String testCharset = CharacterSetMappings.mapHttpToCharset(encoding);
                // decode a single test byte (i.e. 'P'/0x50)
                byte[] testChar = {80};
                // For a non-default encoding, the mapped charset name is tried on one byte so an
                // unknown name fails with UnsupportedEncodingException before anything is
                // appended; the decoded string itself is discarded.
                new String(testChar, testCharset);
            }            
            // encode string with url encoding
            aBuffer.append(URLEncoder.encode(aString, encoding));
        }
        catch(UnsupportedEncodingException usex)
        {
            // Failure is only logged; aBuffer is left as it was and the caller gets no exception.
            Logger.error(HTTPUtils.class, "unknown encoding:" + encoding, usex);            
        } 
    }

    /**
     * Decodes a single encoded form parameter and returns it as String.
     * 
     * @param aPathInfoParameter The encoded form parameter String 
     * @return The decoded String
     *
     * @see HTTPUtils
     */
    public static String decodeFormParameter(String aPathInfoParameter)
    {
        return HTTPUtils.decodeFormParameter(aPathInfoParameter, HTTPUtils.ENCODING_CHARSET);
    }

    /**
     * Decodes a single encoded form parameter and returns it as String.
     * 
     * @param aPathInfoParameter The encoded form parameter String 
     * @param encoding The encoding to use
     * @return The decoded String, or null if the encoding is unknown
     *
     * @see HTTPUtils
     */
    public static String decodeFormParameter(String aPathInfoParameter, String encoding)
    {
        String result = null;

        try
        {            
            // URLDecoder turns '+' into a space and throws IllegalArgumentException on a malformed
            // '%' escape; only an unknown encoding is caught here.
            result = URLDecoder.decode(aPathInfoParameter, encoding);            
        }
        catch(UnsupportedEncodingException usex)
        {
            Logger.error(HTTPUtils.class, "unknown encoding:" + encoding, usex);
            result = null;
        }
        
        return result;
    }

    /**
     * Encodes a single Path Info String and returns it as String.
     * 
     * @param aString The String to be encoded
     * @return The result String
     *  
     * @see HTTPUtils
     */
    public static String encodePathInfo(String aString)
    {
        StringBuffer dest = new StringBuffer();
        
        HTTPUtils.encodePathInfo(aString, dest);
        
        return dest.toString();
    }

    /**
     * Encodes a single Path Info String.
     * 
     * @param aString The String to be encoded
     * @param aBuffer The encoded string will be appended to this buffer.
     *  
     * @see HTTPUtils
     */
    public static void encodePathInfo(String aString, StringBuffer aBuffer)
    {
        HTTPUtils.encodePathInfo(aString, aBuffer, HTTPUtils.ENCODING_CHARSET);
    }

    /**
     * Encodes a single Path Info String.
     * 
     * @param aString The String to be encoded
     * @param aBuffer The encoded string will be appended to this buffer.
     * @param encoding The encoding to use
     *  
     * @see HTTPUtils
     */
    public static void encodePathInfo(String aString, StringBuffer aBuffer, String encoding)
    {
        byte[] stringBytes = null;       
        
        try
        {
            // convert string to bytes using given encoding 
            stringBytes = aString.getBytes(encoding);
        }
        catch (UnsupportedEncodingException usex)
        {
            Logger.error(HTTPUtils.class, "unknown encoding:" + encoding, usex); 
            // With an unknown encoding the error is logged and nothing is appended.
            return;
        }    
        
        int l = stringBytes.length;
        
        for (int i = 0; i < l; i++)
        {
            //get the next character byte
            byte chValue = stringBytes[i];

            //check if the given character must be encoded
            if ((chValue == '-') || (chValue == '_') || (chValue == '.'))
            {
                //nothing to do ...
                aBuffer.append((char) chValue);
            }       
            else if ((chValue >= '0') && (chValue <= '9'))
            {
                //nothing to do ...
                aBuffer.append((char) chValue);
            }
            else if ((chValue >= 'A') && (chValue <= 'Z'))
            {
                //nothing to do ...
                aBuffer.append((char) chValue);
            }
            else if ((chValue >= 'a') && (chValue <= 'z'))
            {
                //nothing to do ...
                aBuffer.append((char) chValue);
            }
            else if (chValue == '/')
            {
                // Slashes pass through unencoded, so the output can contain path separators.
                aBuffer.append((char) chValue);
            }
            else
            {
                //encode the character
                aBuffer.append('%'); // write % to StringBuffer
                
                //base 16 representation is encoded using the digit characters from 0-9 and a-f;
                //only the lower 8 bits of the signed byte are used
                int intValue = (int) chValue; 
                // Everything else, including a space, becomes %xx rather than '+'. The byte is
                // sign-extended to int, and both nibbles are masked to 4 bits, e.g. byte -61
                // (0xC3) gives "c3".
                aBuffer.append(HTTPUtils.HEX_CODE_LOWER.charAt((intValue >>> 4) & 0x0F));
                aBuffer.append(HTTPUtils.HEX_CODE_LOWER.charAt((intValue) & 0x0F));                
            }
        }

    }

    /**
     * Decodes a single encoded Path Info String and returns it as String.
     * 
     * @param aPathInfoParameter The encoded path info String 
     * 
     * @return The String representation of the given paramers. Null if the 
     * decoding didn't run successful. 
     *
     * @see HTTPUtils
     */
    public static String decodePathInfo(String aPathInfoParameter)
    {
        return HTTPUtils.decodePathInfo(aPathInfoParameter, HTTPUtils.ENCODING_CHARSET);
    }

    /**
     * Decodes a single encoded Path Info String and returns it as String.
     * 
     * @param aPathInfoParameter The encoded path info String 
     * @param encoding The encoding to use
     * 
     * @return The String representation of the given paramers. Null if the 
     * decoding didn't run successful. 
     *
     * @see HTTPUtils
     */
    public static String decodePathInfo(String aPathInfoParameter, String encoding)
    {
        // first collect the decoded bytes, then build the string
        // according to the given encoding
        int length = aPathInfoParameter.length();
        // Bytes are collected first and turned into a string only at the end, so a multi-byte
        // sequence such as "%c3%a4" becomes one character.
        String result = null;
        
        // create a byte array
        byte[] resultBuffer = new byte[length];
        
        // Each input character yields at most one byte, so the input length is enough; this index
        // counts the bytes actually used.
        int byteArrayPosition = 0;
        
        for (int i = 0; i < length; i++)
        {
            char chValue = aPathInfoParameter.charAt(i);

            if (chValue == '%')
            {                
                // Two characters must follow the '%', e.g. "ab%4" returns null.
                if (! ((i + 2) < length))
                {
                    // the encoding format is wrong
                    return null;
                }

                // get first character of value 
                chValue = aPathInfoParameter.charAt(++i);
                //the char is a hexadezimal character. Convert it to an int.
                int firstValue = HTTPUtils.HEX_CODE_LOWER.indexOf(chValue);
                // A hex digit may be lower- or upper-case; any other character returns null.
                if (firstValue < 0)
                {
                    // check for upper case code letters
                    firstValue = HTTPUtils.HEX_CODE_UPPER.indexOf(chValue);
                    if (firstValue < 0)
                    {
                        // if output is < 0 then this is no correct hex char.
                        return null;
                    }
                }
                
                // get second character of value 
                chValue = aPathInfoParameter.charAt(++i);
                
                //the char is a hexadezimal character. Convert it to an int.
                int secondValue = HTTPUtils.HEX_CODE_LOWER.indexOf(chValue);
                if (secondValue < 0)
                {
                    // check for upper case code letters
                    secondValue = HTTPUtils.HEX_CODE_UPPER.indexOf(chValue);
                    if (secondValue < 0)
                    {
                        // if output is < 0 then this is no correct hex char.
                        return null;
                    }
                }

                //the combined value is within 0 ... 255
                chValue = (char) ((firstValue << 4) | (secondValue));
            }

            // A character other than an escape is stored as its low 8 bits only, and '+' stays
            // '+', unlike form decoding.
            resultBuffer[byteArrayPosition++] = (byte) chValue;
        }

        // create string from result buffer
        try
        {            
            // Only the filled part of the buffer is decoded.
            result = new String(resultBuffer,0,byteArrayPosition,encoding);
        }
        catch (UnsupportedEncodingException e)
        {
            // An unknown encoding returns null here without logging.
            result = null;
        }
            
        return result;
    }
    
    /**
     * Performs the transformation of a URL string in a string representation 
     * where the characters of the URL string are transformed in an array of
     * bytes (lower byte of each character), which is then transformed back
     * in a string using the default charset.
     * @param urlString the URL to decode
     * @return the decoded URL
     */
    public static String decodeNonAsciiFromUrl(String urlString)
    {
        return HTTPUtils.decodeNonAsciiFromUrl(urlString, HTTPUtils.ENCODING_CHARSET);
    }
    
    /**
     * Performs the transformation of a URL string in a string representation 
     * where the characters of the URL string are transformed in an array of
     * bytes (lower byte of each character), which is then transformed back
     * in a string using the given charset.
     * @param urlString the URL to decode
     * @param charset the charset
     * @return the decoded URL, or the given URL if decoding fails
     */
    public static String decodeNonAsciiFromUrl(String urlString, String charset)
    {
        try
        {            
            char[] chars = urlString.toCharArray();
           
            byte[] bytes = new byte[chars.length];
            
            // copying the chars from the string in the array of bytes 
            for(int i=0; i<chars.length; i++)
            {
                bytes[i] = (byte) chars[i];
            }
            
            return new String(bytes, charset);
        }
        catch(Exception exc)
        {
            // Any exception returns the input unchanged; a null input therefore returns null.
            return urlString;
        }
    }
}

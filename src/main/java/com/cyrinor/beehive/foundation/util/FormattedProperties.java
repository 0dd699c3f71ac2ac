/*
 * Keeps a Properties table together with an ordered list of the lines it was loaded from, so that
 * comments, blank lines and entry order survive a load and store round trip. load reads ISO-8859-1
 * text and turns each line into an EmptyLine or a CommentLine, or into a PropertyLine through put.
 * put, setProperty and remove change both the table and that list, and store writes the list back
 * in order, escaping keys and values with storeConvert. The changing methods and Hashtable's own
 * methods all synchronize on this object, so the list and the table change under the same monitor.
 */
package com.cyrinor.beehive.foundation.util;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Properties;

/**
 * This class is like java.util.Properties except that it does not filter
 * input or output and does not loose formatting created on output.
 */
public class FormattedProperties extends Properties 
{
    private static final long serialVersionUID = 1;

    private static final char[] hexDigit = {
        '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
        'A', 'B', 'C', 'D', 'E', 'F'
    };
    
    // Keep a reference to all the input comment and key/value pairs
    private List<Line> lines = new ArrayList<Line>();
    
    /**
     * Returns true if line continues on the next line
     * @return boolean true if line continues on the next line
     */
    private boolean continueLine(String aLine)
    {
        // A line continues only when it ends in an odd number of backslashes, because an even run
        // loads as escaped backslashes: text ending in one backslash gives a count of 1 and
        // continues, text ending in two gives 2 and does not.
        int aTrailingBackslashCount = 0;
        int i = aLine.length() - 1;
        while (i >= 0 && aLine.charAt(i--) == '\\')
        {
            aTrailingBackslashCount++;
        }
        return (aTrailingBackslashCount % 2) == 1 ? true : false;
    }
    
    /**
     *
     *  see java.util.Properties
     */
    synchronized public void load(InputStream anInputStream) throws IOException
    {
        // Whitespace skipped before a key, around the separator and at the start of continuation
        // lines.
        String aSeparators = " \t\r\n\f";
        int aLength = 0;
        char aChar = 0;
        BufferedReader aReader = null;

        // The reader wraps the caller's stream and is never closed, so the stream stays open after
        // load returns.
        aReader = new BufferedReader(new InputStreamReader(anInputStream, "8859_1"));
        int aPos = 0;
        while (true)
        {
            String aLine = aReader.readLine();

            // Null for EOF
            if (aLine == null)
            {
                return;
            }
            
            // Empty line
            if (aLine.trim().length() <= 0)
            {
                // Whitespace-only lines are kept as EmptyLine so that store writes a blank line at
                // the same place.
                lines.add(new EmptyLine());
                continue;
            }
            aPos = 0;

            // charAt(0) cannot fail here because lines that trim to nothing were handled above.
            aChar = aLine.charAt(0);

            // Comment
            if (aChar == '#' || aChar == '!' || aLine.indexOf('=') == -1)
            {
                // Comment text is kept exactly. Any line without '=' also lands here, so an entry
                // written "key: value" or "key value" is kept as a comment and never enters the
                // table.
                lines.add(new CommentLine(aLine));
                continue;
            }

            // Merge multiline entries
            String aNextLine = null;
            // Continuation lines are joined before any comment test, so they never become lines of
            // their own and their original layout is not kept.
            while (continueLine(aLine))
            {
                aNextLine = aReader.readLine();
                if (aNextLine == null)
                {
                    // At end of input nothing is appended; removing one backslash from an odd run
                    // leaves an even run, so the loop then stops.
                    aNextLine = new String("");
                }
                
                // Truncate the new line
                String aFirstPart = aLine.substring(0, aLine.length() - 1);
                
                // First char in the next line?
                aPos = 0;
                while (aPos < aNextLine.length() && aSeparators.indexOf(aNextLine.charAt(aPos)) != -1)
                {
                    aPos++;
                }
                
                // No? Use whole line
                aNextLine = aNextLine.substring(aPos, aNextLine.length());
                
                // Example: "a=one,\" followed by "    two" merges to "a=one,two", with the
                // backslash removed and the indent skipped.
                aLine = new String(aFirstPart + aNextLine);

            }

            // Find start of key
            aLength = aLine.length();
            aPos = 0;
            while (aPos < aLength && aSeparators.indexOf(aLine.charAt(aPos)) != -1)
            {
                aPos++;
            }

            // Find separation between key and value
            int aKeyStart = aPos;
            while (aPos < aLength)
            {
                aChar = aLine.charAt(aPos);
                // A backslash makes the next character part of the key, so in "a\=b=c" the key
                // runs to the second '=' and loads as "a=b" with the value "c".
                if (aChar == '\\')
                {
                    aPos++;
                }
                else
                {
                    if ("=: \t\r\n\f".indexOf(aChar) != -1)
                    {
                        // Key ends at the whitespace, = or : if there is no whitespace
                        break;
                    }
                }
                aPos++;
            }
            int aKeyEnd = aPos;

            // Skip over whitespace to the = after the key
            while (aPos < aLength && aSeparators.indexOf(aLine.charAt(aPos)) != -1)
            {
                aPos++;
            }
            // Only one '=' or ':' is consumed, so "a==b" gives the key "a" and the value "=b".
            if (aPos < aLength && "=:".indexOf(aLine.charAt(aPos)) != -1)
            {
                aPos++;
            }

            // Skip over whitespace before the value
            while (aPos < aLength && aSeparators.indexOf(aLine.charAt(aPos)) != -1)
            {
                aPos++;
            }

            // The value
            int aValueStart = aPos;
            int aValueEnd = aLength;

            String aKey = aLine.substring(aKeyStart, aKeyEnd);
            // aKeyEnd reaches the end only when no unescaped separator follows the key, as in
            // "a\=b", which then gets an empty value.
            String aValue = aKeyEnd >= aLength ? "" : aLine.substring(aValueStart, aValueEnd); // Blank values allowed
            aKey = loadConvert(aKey);
            aValue = loadConvert(aValue);
            // Going through put records the entry in lines; a key repeated later in the input only
            // replaces the value of its first PropertyLine, so store writes it once, at the first
            // position.
            put(aKey, aValue);
        }
    }
    
    /**
     *  see java.util.Properties
     */
    private String loadConvert(String aString)
    {
        int anOffset = 0;
        int aLength = 0;
        StringBuffer anOutBuffer = null;
        char aChar = 0;

        aLength = aString.length();
        anOutBuffer = new StringBuffer(aLength);

        while (anOffset < aLength)
        {
            aChar = aString.charAt(anOffset++);
            if (aChar == '\\')
            {
                // load removes odd trailing backslash runs through continueLine first, so this
                // read has a character after the backslash for the strings load passes in.
                aChar = aString.charAt(anOffset++);
                if (aChar == 'u')
                {
                    // Read the xxxx
                    int aValue = 0;
                    for (int i = 0; i < 4; i++)
                    {
                        aChar = aString.charAt(anOffset++);
                        if (aChar >= '0' && aChar <= '9')
                        {
                            aValue = (aValue << 4) + aChar - '0';
                        }
                        else
                        {
                            if (aChar >= 'a' && aChar <= 'f')
                            {
                                aValue = (aValue << 4) + 10 + aChar - 'a';
                            }
                            else
                            {
                                if (aChar >= 'A' && aChar <= 'F')
                                {
                                    aValue = (aValue << 4) + 10 + aChar - 'A';
                                }
                                else
                                {
                                    throw new IllegalArgumentException("Malformed \\uxxxx encoding.");
                                }
                            }
                        }
                        
                    }
                    
                    anOutBuffer.append((char)aValue);
                }
                else
                {
                    if (aChar == 't')
                    {
                        anOutBuffer.append('\t');
                    }
                    else
                    {
                        if (aChar == 'r')
                        {
                            anOutBuffer.append('\r');
                        }
                        else
                        {
                            if (aChar == 'n')
                            {
                                anOutBuffer.append('\n');
                            }
                            else
                            {
                                if (aChar == 'f')
                                {
                                    anOutBuffer.append('\f');
                                }
                                else
                                {
                                    if (aChar == '\\')
                                    {
                                        anOutBuffer.append('\\');
                                      }
                                    else
                                    {
                                        // Any other escaped character stands for itself, so "\:",
                                        // "\=" and "\ " load as ':', '=' and ' '.
                                        anOutBuffer.append(aChar);
                                    }
                                }
                            }
                        }
                    }
                }
            }
            else
            {
                anOutBuffer.append(aChar);
            }
        }
        return anOutBuffer.toString();
    }

    /**
     * This overload takes Strings, so only calls compiled against it keep lines in step; a call
     * made through a Map or Hashtable reference reaches Properties.put(Object, Object), and that
     * entry is not written by store.
     */
    synchronized public Object put(String aKey, String aValue)
    {
        // Update the existing line of the property, if there is one
        Object result = null;
        
        // The table is updated first, so a null key or value throws NullPointerException before
        // lines changes; the previous value, or null, is what this method returns.
        result = super.put(aKey, aValue);
        // This linear search keeps at most one PropertyLine per key: an existing key has its value
        // replaced where it stands, and a new key is appended at the end.
        for (int i = 0; i < lines.size(); i++)
        {
            Line aLine = lines.get(i);
            if (aLine instanceof PropertyLine)
            {
                PropertyLine aPropLine = (PropertyLine)aLine;
                if (aPropLine.key.equals(aKey))
                {
                    aPropLine.value = aValue;
                    return result;
                }
            }
        }
        
        lines.add(new PropertyLine(aKey, aValue));
        return result;
    }
    
    /**
     * @see java.util.Properties#setProperty(java.lang.String, java.lang.String)
     */
    public synchronized Object setProperty(String aKey, String aValue) 
    {
        // Routing through put updates the line list as well as the table.
        return put(aKey, aValue);
    }
    
    /**
     *  see java.util.Properties
     */
    synchronized public void store(OutputStream anOutputStream, String aHeader) throws IOException
    {
        BufferedWriter aWriter = null;
        
        // The output uses ISO-8859-1; storeConvert escapes every character above 0x7f, so each
        // written character fits that charset.
        aWriter = new BufferedWriter(new OutputStreamWriter(anOutputStream, "8859_1"));
        if (aHeader != null)
        {
            // A header is added on every store with a header; reloading the file turns these lines
            // into CommentLines, so a later store with a header puts a second header block above
            // the first.
            writeln(aWriter, "# " + aHeader);
            writeln(aWriter, "# " + new Date().toString());
            writeln(aWriter, "");
        }
        // Only the line list is written, in its order; each entry's original spacing becomes plain
        // key=value.
        for (int i = 0; i < lines.size(); i++)
        {
            Line aLine = lines.get(i);
            if (aLine instanceof PropertyLine)
            {
                PropertyLine aPropLine = (PropertyLine)aLine;
                writeln(aWriter, storeConvert(aPropLine.key, true) + "=" + storeConvert(aPropLine.value, false));          
            }
            else if (aLine instanceof CommentLine)
            {
                CommentLine aCommentLine = (CommentLine)aLine;
                writeln(aWriter, aCommentLine.comment);                
            }
            else if (aLine instanceof EmptyLine)
            {
                writeln(aWriter, "");                
            }            
        }
        // The stream is flushed but not closed, so the caller still owns it and must close it.
        aWriter.flush();
    }
    
    /**
     *
     *  see java.util.Properties
     */
    private String storeConvert(String aString, boolean isKey) 
    {
        int aLength = 0;
        StringBuffer anOutBuffer = null;
        char aChar = 0;
        
        aLength = aString.length();
        anOutBuffer = new StringBuffer(aLength * 2);
        for (int i = 0; i < aLength;)
        {
            aChar = aString.charAt(i++);
            switch (aChar)
            {
                // Handle some special cases
                case '\\': 
                    anOutBuffer.append('\\');
                    anOutBuffer.append('\\');
                    break;
                case '\t': 
                    anOutBuffer.append('\\');
                    anOutBuffer.append('t');
                    break;
                case '\n': 
                    anOutBuffer.append('\\');
                    anOutBuffer.append('n');
                    break;
                case '\r': 
                    anOutBuffer.append('\\');
                    anOutBuffer.append('r');
                    break;
                case '\f': 
                    anOutBuffer.append('\\');
                    anOutBuffer.append('f');
                    break;
                default: 
                    // Append characters we don't want to encode.
                    // The others are written as unicode escapes.
                    if (aChar < 0x0014 || aChar > 0x007f)
                    {
                        // Character is outside the range 0x14-0x7f
                        anOutBuffer.append('\\');
                        anOutBuffer.append('u');
                        anOutBuffer.append(toHex((aChar >> 12) & 0xF));
                        anOutBuffer.append(toHex((aChar >>  8) & 0xF));
                        anOutBuffer.append(toHex((aChar >>  4) & 0xF));
                        anOutBuffer.append(toHex( aChar        & 0xF));
                    }
                    else
                    {
                        // In keys, ':', '=', '#', '!' and ' ' are escaped so that reloading does not
                        // end the key or read the line as a comment there.
                        if (isKey && ":=#! ".indexOf(aChar) != -1)
                        {
                            anOutBuffer.append('\\');                  
                        }
                        // A loaded key "my key" is written back as "my\ key", which load reads
                        // again as a single key.
                        anOutBuffer.append(aChar);                    
                    }
            }
        }    
        return anOutBuffer.toString();
    }
    
    /**
     *
     *  see java.util.Properties
     */
    synchronized public Object remove(Object aKey)
    {
        // Be sure the property exists
        Object aValue = super.remove(aKey);
        // super.remove returns null for an absent key, and lines is then left alone; since put
        // keeps one PropertyLine per key, removing the first match is enough.
        if (aValue != null)
        {
            for (int i = 0; i < lines.size(); i++)
            {
                Line aLine = lines.get(i);
                if (aLine instanceof PropertyLine)
                {
                    PropertyLine aPropLine = (PropertyLine)aLine;
                    if (aPropLine.key.equals(aKey))
                    {
                        lines.remove(i);
                        return aValue;
                    }
                }
            }
        }
        
        return aValue;
    }
    
    /**
     *
     *  see java.util.Properties
     */
    private static char toHex(int aNibble) 
    {
        // Masking keeps the index within 0 to 15, even if a caller passes more than a nibble.
        return hexDigit[aNibble & 0xF];
    }

    /**
     * Write out a string
     * @param aWriter BufferedWriter
     * @param aString String to write
     */
    private static void writeln(BufferedWriter aWriter, String aString) throws IOException
    {
        aWriter.write(aString);
        // newLine writes the platform line separator, so stored files use the separator of the
        // system that stores them.
        aWriter.newLine();
    }
    
    
    /**
     * Marker base for the kinds of line held in lines; store chooses the output by instanceof, so
     * a new subclass needs its own branch there or it is skipped when writing.
     */
    class Line
    {
    }
    
    class EmptyLine extends Line
    {
        
    }
    
    class CommentLine extends Line
    {
        /**
         * Holds the raw text, including any leading '#' or '!', and is written back unchanged.
         */
        public String comment;
        
        public CommentLine(String aComment)
        {
            comment = aComment;
        }
    }
    
    class PropertyLine extends Line
    {
        /**
         * key and value hold the unescaped forms; storeConvert adds the escapes again on output.
         */
        public String key;
        public String value;
        
        public PropertyLine(String aKey, String aValue)
        {
            key = aKey;
            value = aValue;
        }
    }    
}

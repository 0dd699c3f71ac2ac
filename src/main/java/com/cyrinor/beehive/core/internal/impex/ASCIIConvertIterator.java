package com.cyrinor.beehive.core.internal.impex;

import com.cyrinor.beehive.core.capi.impex.ImpexLogger;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;

/**
 * Creates a Enumeration of Map representing data in ASCII format.
 */
public class ASCIIConvertIterator implements Enumeration<Map<String, String>>
{
    /**
     * Enumeration that reads one input line ahead in hasMoreElements and hands it out in
     * nextElement. A line is split either by fixed field lengths or by the delimiter, with quoted
     * fields.
     */
    private BufferedReader reader;
    private char fieldDelimiter;
    /**
     * The same map instance is cleared and refilled for every record. A caller that keeps a
     * returned record must copy it before calling hasMoreElements again.
     */
    private Map<String, String> fields = new LinkedHashMap<>();
    private ImpexLogger logger;
    private List<String> fieldNames;
    private List<Integer> fieldLengths;
    private boolean fixedLengthMode;
    private boolean hasMoreElements = false;

    /**
     *  Constructor for the {@link ASCIIConvertIterator} converter. If field lengths are given,
     *  the lines are parsed in fixed length mode, otherwise by the field delimiter.
     *
     *  @param  reader  Reader based on a string value or file that is to be parsed.
     *  @param  logger  The logger for warnings and errors.
     *  @param  fieldDelimiterIn The field delimiter that is used to separate the field elements.
     *  @param  fieldNamesIn List that contains the field names for this row.
     *  @param  fieldLengthsIn List that contains the field lengths for fixed length mode.
     */
    public ASCIIConvertIterator(BufferedReader reader,  ImpexLogger logger, String fieldDelimiterIn, List<String> fieldNamesIn, List<Integer> fieldLengthsIn)
    {
        super();
        this.reader = reader;
        this.logger = logger;
        // Only the first character of the delimiter string is used. An empty string throws
        // StringIndexOutOfBoundsException.
        this.fieldDelimiter = fieldDelimiterIn.charAt(0);
        this.fieldNames = fieldNamesIn;
        this.fieldLengths = fieldLengthsIn;
        // Both a null and an empty length list select delimiter mode.
        if(fieldLengthsIn !=null && fieldLengthsIn.size() > 0)
        {
            fixedLengthMode = true;
        }
        else
        {
            fixedLengthMode = false;
        }
    }

    /**
     *  Returns true if there are more tokens in the input.
     *
     * @return  boolean True if there are more Lines.
     */
    private boolean getNextFields()
    {
        try
        {
            if (fixedLengthMode)
            {
                return getNextFieldsByFixedLengths();
            }
            // A fresh parser per record, so its line and field state never carries over between
            // records.
            return new LineParser().splitLine();
        }
        catch (IOException ioe)
        {
            // A read or parse error ends the enumeration. The message is logged and
            // hasMoreElements reports false.
            logger.logMessage(ImpexLogger.LOG_ERROR, "core.impex.IOError", ioe.getMessage());
            return false;
        }
    }

    /**
     * Method to handle parsing for fixedLength mode
     * @return true if a line containing the mapping of the field names to field values was found
     * @throws IOException if reading the next line fails
     */
    protected boolean getNextFieldsByFixedLengths() throws IOException
    {
        String sourceLine = reader.readLine();
        if (sourceLine == null)
        {
            return false;
        }

        fields.clear();
        int counter = 0;
        int startPosition;
        int currentPosition = 0;
        String fieldName;
        String token;
        int sourceLength = sourceLine.length();
        int fieldLength;

        // Fields are cut one after another by their lengths. For example, lengths [3, 5] on
        // "abcdefgh" give "abc" and "defgh". Keys and values are trimmed. Fields after the end of
        // a line get no entry.
        while (currentPosition < sourceLength)
        {
            try
            {
                fieldName = fieldNames.get(counter);
                fieldLength = fieldLengths.get(counter);

                startPosition = currentPosition;
                currentPosition += fieldLength;
            }
            catch (IndexOutOfBoundsException ex)
            {
                logger.logMessage(ImpexLogger.LOG_WARN, "core.impex.ASCIIConvertIterator_W_IOOR", String.valueOf(counter),
                        String.valueOf(fieldNames.size()), sourceLine);
                // The fields read so far still count as a record. The rest of the line is dropped.
                return true;
            }
            try
            {
                token = sourceLine.substring(startPosition, currentPosition);
            }
            catch (IndexOutOfBoundsException ex)
            {
                // The line ends inside a field. Only the complete fields before it are kept.
                logger.logMessage(ImpexLogger.LOG_WARN, "core.impex.ASCIIConvertIterator_W_IOOR", String.valueOf(counter),
                        String.valueOf(fieldNames.size()), sourceLine);
                return true;
            }

            if (fieldName != null && token != null)
            {
                fields.put(fieldName.trim(), token.trim());
            }
            counter++;
        }

        return true;
    }

    /** @return if there are more elements in the enumeration
     */
    public boolean hasMoreElements()
    {
        // Repeated calls read no further line until nextElement has consumed the pending record.
        if (hasMoreElements)
        {
            return true;
        }
        else if (getNextFields())
        {
            hasMoreElements = true;
            return true;
        }
        hasMoreElements = false;
        return false;
    }

    /** @return the next line of attribute name-value pairs
     * @throws NoSuchElementException if no more line is available
     */
    public Map<String, String> nextElement() throws NoSuchElementException
    {
        if (hasMoreElements)
        {
            // Calling nextElement without a preceding true hasMoreElements throws, even while
            // input remains.
            hasMoreElements = false;
            return fields;
        }
        else
        {
            throw new NoSuchElementException();
        }
    }

    private class LineParser
    {
        private String field = "";
        private String line = "";

        public boolean splitLine() throws IOException
        {
            // Blank lines are skipped, so they never yield an empty record.
            line = readNextLine();
            if (line == null)
            {
                return false;
            }
            fields.clear();
            int counter = 0;
            int pos = 0;
            while (pos < line.length())
            {
                // pos lands just past the delimiter. An empty field uses up its name but adds no
                // entry. For example, "a;;c" with names [x, y, z] gives {x=a, z=c}. Values are not
                // trimmed in this mode.
                pos = findNextFieldDelimiter(pos) + 1;
                if (field.isEmpty())
                {
                    counter++;
                    continue;
                }
                // More values than names: a warning is logged and the fields read so far are
                // returned as the record.
                if (counter >= fieldNames.size())
                {
                    // the counter is bigger than possible array size
                    logger.logMessage(ImpexLogger.LOG_WARN, "core.impex.ASCIIConvertIterator_W_IOOR", String.valueOf(counter),
                                      String.valueOf(fieldNames.size()), line);
                    return true;
                }
                String name = fieldNames.get(counter++);
                // A null name discards that column.
                if (name != null)
                {
                    fields.put(name, field);
                }
            }
            return true;
        }

        /**
         * Sets field and returns the index of the delimiter that ends it, or the line length.
         */
        private int findNextFieldDelimiter(int p) throws IOException
        {
            field = "";
            char c = line.charAt(p);

            if (fieldDelimiter == c)
            {
                return p;
            }
            else if (c != '"')
            {
                int i = line.indexOf(fieldDelimiter, p);
                if (i == -1)
                {
                    i = line.length();
                }
                field = line.substring(p, i);
                return i;
            }
            else
            {
                // Quoted field. A doubled quote yields one quote, so "a""b";x gives a"b. After the
                // closing quote only the delimiter or the end of the line may follow.
                p++;
                StringBuilder sb = new StringBuilder(100);
                while (true)
                {
                    c = readNextChar(p++);
                    if (c != '"')
                    {
                        sb.append(c);
                    }
                    else if (p == line.length())
                    {
                        // A closing quote at the end of the line returns the line length, which
                        // ends splitLine's loop.
                        field = sb.toString();
                        return p;
                    }
                    else
                    {
                        c = readNextChar(p++);
                        if (c == '"')
                        {
                            sb.append('"');
                        }
                        else
                        {
                            break;
                        }
                    }
                }
                if (fieldDelimiter == c)
                {
                    field = sb.toString();
                    // p is already one past the delimiter. Returning p - 1 matches the unquoted
                    // case.
                    return p - 1;
                }
                // This propagates to getNextFields and ends the whole enumeration.
                throw new IOException("Unexpected token '" + c + "' found at position " + p + " of line: " + line);
            }
        }

        private char readNextChar(int p) throws IOException
        {
            // The end of the line was reached inside quotes. The next physical line is appended
            // with "\n", so a quoted value can span lines. The end of input here is an error.
            if (p == line.length())
            {
                String newLine = reader.readLine();
                if (newLine == null)
                {
                    throw new IOException("Error occured while parsing. Expecting additional line after: " + line);
                }
                line += "\n" + newLine;
            }
            return line.charAt(p);
        }

        private String readNextLine() throws IOException
        {
            do
            {
                line = reader.readLine();
                if (line == null)
                {
                    return null;
                }
            }
            while (line.equals("")); // skip empty lines
            return line;
        }
    }
}

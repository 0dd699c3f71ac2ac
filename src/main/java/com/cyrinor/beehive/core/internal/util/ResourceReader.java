package com.cyrinor.beehive.core.internal.util;

import com.cyrinor.beehive.core.capi.log.Logger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Read lines of text out of a file. Only the valid lines are read. Valid lines
 * do not start with a comment symbol and are not empty. A given token (
 * default ";" ) is used to distinguish the different fields into the line. A line
 * is read once and then kept in a list, so the first method call
 * consumes more time, then it is much faster.
 */
public class ResourceReader {
    
    private static final String DEFAULTCOMMENT = "#";
    private static final String DEFAULTTOKEN = ";";

    /** The list of read lines
     */
    private Vector<String> lines;

    /**
     * The position of the next line that will be returned by a 
     * call of nextLine, nextLineSplitted, or nextLineSplitted(String aToken)
     */
    private int position;

    /** Constructor.
     * @param anInputFileName the fully qualified name of the input file
     */
    public ResourceReader(String anInputFileName) {
        // A null file name gives an empty reader rather than an exception.
        if (anInputFileName != null) {
            File file = new File(anInputFileName);
            readInputFile(file);
        } else {
            lines = new Vector<String>();
            position = 0;
        }
    }

    /** Constructor.
     * @param anInputFile file to read from
     */
    public ResourceReader(File anInputFile) {
        readInputFile(anInputFile);
    }

    /** Constructor.
     * @param anInputStream InputStream to read from
     */
    public ResourceReader(InputStream anInputStream) {
        readInputStream(anInputStream);
    }

    /** Read the file.
     * @param anInputFile file to read from
     */
    private void readInputFile(File anInputFile) {
        if  (anInputFile != null) {
            FileInputStream in = null;
            try {
                // A missing file or a failure while opening it leaves the reader empty. Only a
                // successful read returns early and skips the reset below. The stream is closed in
                // either case.
                if (anInputFile.exists()) {
                    in = new FileInputStream(anInputFile);
                    readInputStream(in);
                    return;
                }
            } catch (Exception e) {
                Logger.warn(this, e.getMessage(), e);
            } finally {
                if (in != null) try {
                    in.close();
                } catch(IOException e) {
                    Logger.debug(this, e.getMessage(), e);
                }
            }
            Logger.debug(this, "ResourceReader - Cannot open file : {}", anInputFile.getName());
        }
        lines = new Vector<String>();
        position = 0;
    }

    /** Read the InputStream.
     * @param anInputStream InputStream to read from
     */
    private void readInputStream(InputStream anInputStream) {
        // Any previously read lines are discarded, and the cursor restarts at the first line.
        lines = new Vector<String>();
        position = 0;
        
        // Bytes are decoded with the platform default charset.
        InputStreamReader streamReader = new InputStreamReader(anInputStream);
        BufferedReader bufferedReader = new BufferedReader(streamReader);

        try {
            String line = bufferedReader.readLine();
            while (line != null) {
                // Only lines whose very first character is "#" count as comments, so "  # x" is
                // kept. Lines holding only whitespace are dropped.
                if (!line.startsWith(DEFAULTCOMMENT) && line.trim().length() > 0) {
                    lines.addElement(line);
                }
                line = bufferedReader.readLine();
            }
        } catch (IOException iox) {
            // A read error keeps the lines read up to that point.
            Logger.error(this, "Error reading from inputstream", iox);
        } finally {
            if (streamReader != null) {
                try {
                    streamReader.close();
                } catch(IOException e) {
                    Logger.debug(this, e.getMessage(), e);
                }
            }
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch(IOException e) {
                    Logger.debug(this, e.getMessage(), e);
                }
            }
        }
    }
        
    /** Get the number of lines read from file.
     * @return int the number of lines
     */
    public int getSize() {
        return lines.size();
    }

    /** position for reading is set to 0. */
    public void reset() {
        position = 0;
    }

    /** get the next line.
     *@return String the next line, null if there is none
     */
    public String nextLine() {
        // At the end, null is returned and the position is left unchanged.
        if (lines.size() > position) {
            position++;
            return lines.elementAt(position - 1);
        }
        return null;
    }

    /** get the line at a position.
     *@param aPosition the line position
     *@return String the nth line, null if there is none
     */
    public String lineAt(int aPosition) {
        // Moves the cursor, so a later nextLine returns the line after aPosition. An out-of-range
        // position returns null and leaves hasMoreLines false. aPosition must not be negative.
        position = aPosition;
        if (lines.size() > position) {
            position++;
            return lines.elementAt(position - 1);
        }
        return null;
    }

    /** returns a set of Strings, which are computed by splitting the next
     * line by given token aToken.
     * @param aToken token to split the next line
     * @return Vector a set of values, which are splitted by aToken
     */
    public Vector<String> nextLineSplitted(String aToken) {
        if (lines.size() > position) {
            position++;
            return splitLine(lines.elementAt(position - 1), aToken);
        }
        return null;
    }

    /** returns a set of Strings, which are computed by splitting the next
     * line by default token (";" ).
     */
    public Vector<String> nextLineSplitted() {
        return nextLineSplitted(DEFAULTTOKEN);
    }

    /** have we read all the lines ?.
     *@return boolean
     */
    public boolean hasMoreLines() {
        return position < lines.size();
    }

    /** returns a set of Strings, which are computed by splitting the String
     * aLine by the default token (";" ).
     *@param aLine String to split
     */
    public Vector<String> splitLine(String aLine) {
        return splitLine(aLine, DEFAULTTOKEN);
    }

    /** returns a set of Strings, which are computed by splitting the String
     * aLine by the given token aToken.
     *@param aLine String to split
     *@param aToken token to split aLine
     *@return Vector a vector of String elements
     */
    public Vector<String> splitLine(String aLine, String aToken) {
        Vector<String> next = new Vector<String>();
        // Every character of aToken is a separate delimiter, and empty fields are dropped. For
        // example, "a;;b" gives [a, b], not three fields.
        StringTokenizer st = new StringTokenizer(aLine, aToken, false);
        while (st.hasMoreTokens()) {
            next.addElement(st.nextToken());
        }
        return next;
    }

}

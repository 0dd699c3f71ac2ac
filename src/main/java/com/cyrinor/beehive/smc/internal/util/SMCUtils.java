package com.cyrinor.beehive.smc.internal.util;

import com.cyrinor.beehive.core.capi.environment.PropertyMgr;
import com.cyrinor.beehive.core.internal.environment.ServerEnvironment;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

/**
 * This class represents a utility class of the SMC.
 */
public class SMCUtils
{

    /**
     * Method for creating a log filename.
     * When date is null, then the current date with format "yyyy'-'MM'-'dd'-'hh'-'mm'-'ss" is used. Pattern: &lt;type&gt;_&lt;hostname&gt;_&lt;servername&gt;_&lt;date&gt;&lt;extension&gt;
     * 
     * @param filetype A start substring of filename.
     * @param extension the extension of the file (* != "")
     * @param date the date
     * @param servername the name of the server
     * @return the filename
     */
    public static String createLogFilename(String servername, String filetype, String date, String extension)
    {
        // Example: servername srv, filetype snapshot and extension .xml on host h1 give
        // snapshot_h1_srv_<date>.xml, which LogFileFilter accepts.
        PropertyMgr propMgr = PropertyMgr.getInstance();
        
        // A null date becomes the current local time in DATE_PATTERN.
        if (date == null)
        {
            date = getFormattedCurrentDate();
        }
        String hostName = ServerEnvironment.getInstance().getHostName();
        String loc_servername = servername;
        // A null servername falls back to the cyrinor.ServerName property.
        if (loc_servername == null)
        {
            loc_servername = propMgr.getProperty(ClusterInfoConstants.CYRINOR_SERVER_NAME);
        }
        
        //pattern: <type>_<hostname>_<servername>_<date><extension>
        return filetype + "_" + hostName + "_" + loc_servername + "_" + date + extension;
    }
    
    /**
     * Method for getting current date formatted.
     * Pattern: yyyy'-'MM'-'dd'-'hh'-'mm'-'ss
     * 
     * @return a formatted date.
     */
    public static String getFormattedCurrentDate()
    {
        Calendar calendar = new GregorianCalendar(TimeZone.getDefault());
        SimpleDateFormat sdf = new SimpleDateFormat();
        sdf.applyPattern(ClusterInfoConstants.DATE_PATTERN);
        return sdf.format(calendar.getTime());
    }

    /**
     * Function for getting the einrueckung of string.
     * 
     * @param n number of indentation
     * @return the string tabs
     */
    public static String tabs(int n)
    {
        String str_tab = "";
        // Two extra levels are always added: tabs(0) returns 8 spaces, tabs(1) returns 12.
        for (int i = 0; i < n + 2; ++i)
        {
            str_tab = str_tab + "    ";
        }
        return str_tab;
    }

    /**
     * Makes a name usable as XML tag name by replacing its spaces with underscores.
     * 
     * @param name the name
     * @return the name without spaces
     */
    public static String checkSpace(String name)
    {
        return name.replace(' ', '_');
    }

    /**
     * Function for comparing two string arrays.
     * 
     * @param a firstStringArray
     * @param b secondStringArray
     * @return index where the arrays differ
     */
    public static int compare(String[] a, String[] b)
    {
        // Returns the length of the common prefix: {a,b,c} and {a,x} give 1. If one array is a
        // prefix of the other, the shorter length is returned. Elements of a must not be null.
        int min = Math.min(a.length, b.length);
        int i = 0;
        while (i < min)
        {
            if (!a[i].equals(b[i]))
            {
                return i;
            }
            i++;
        }
        return i;
    }

    /**
     * Function for closing tags in the xml file. For each tag from index length - diff down to cnt the
     * closing tag &lt;/tag&gt; is written.
     * 
     * @param a firstStringArray
     * @param cnt index when the comparison takes place
     * @param diff offset subtracted from the array length to get the first tag to close
     * @param xml xml file
     * @return false if cnt equals the array length and nothing was written, otherwise true
     */
    public static boolean close(String[] a, int cnt, int diff, XMLFile xml)
    {
        // cnt equal to a.length means there is nothing to close.
        if (cnt == a.length)
        {
            return false;
        }
        // Descends so inner tags close before outer ones: a={x,y,z}, cnt 1 and diff 1 write </z>
        // then </y>.
        for (int i = a.length - diff; i >= cnt; --i)
        {
            xml.getPrintWriter().println(tabs(i) + "</" + a[i] + ">");
        }
        return true;
    }
}

package com.cyrinor.beehive.core.internal.pagecache;

import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.DomainMgr;
import com.cyrinor.beehive.core.capi.environment.ORMMgr;
import com.cyrinor.beehive.core.capi.jdbc.JDBCUtils;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;

import java.io.IOException;
import java.io.PrintWriter;
import java.net.URLEncoder;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;

import javax.inject.Inject;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Provides information from the Cyrinor Beehive for the Cache. 
 * It retrieves the invalidated Search-strings based on the timestamp.
 */
public class PageCacheServlet extends HttpServlet
{
    /**
     * key for action param, indicates what action should be done.
     */
    private final static String KEY_ACTION = "cmd";
    
    /**
     * value for the get invalidation search words part of the command. 
     */
    private final static String ACTION_GET_INVALIDATION_SEARCH_WORDS = "getInvalidationSearchWords";
    /**
     * key for timestamp param, of the last invalidation.
     */
    private final static String KEY_TIMESTAMP = "timestamp";
    @Inject
    private ORMMgr ormMgr;
    @Inject
    private DomainMgr domainMgr;
 
    

    /**
     * Handle the incoming request and call the method which is responsible for handling it.
     * Also initializes the out stream and handle top level exceptions
     */
    @Override
    public void service(HttpServletRequest request, HttpServletResponse response) throws IOException
    {
        // The type and charset are set before getWriter() so that the writer encodes the reply as
        // UTF-8.
        response.setContentType("text/plain");
        response.setCharacterEncoding("UTF-8");
        PrintWriter out = response.getWriter();

        try
        {
            // Every reply line is terminated by the caller. Error replies are single lines that
            // start with "-".
            handleRequest(request, out);
            out.flush();
        }
        catch(Exception ex)
        {
            // An exception thrown midway through the search word list appends this "-" line
            // without the "#endSearchWords" terminator. A client can therefore tell a complete
            // reply from a broken one.
            out.println("-" + ex.toString());
            out.flush();
            Logger.error(this, "ISH-CORE-1206", ex);
        }
    }

    /**
     * Handle the request and print out search words or an error message.
     * 
     * @param request the request from servlet
     * @param out the out stream from servlet
     * @throws IOException when the out stream from servlet is not accessible.
     */
    public void handleRequest(HttpServletRequest request, PrintWriter out) throws IOException
    {
        String action = request.getParameter(KEY_ACTION);
        if (action == null)
        {
            out.println("-invalid action");
            return;
        }

        try
        {
            if (action.equals(ACTION_GET_INVALIDATION_SEARCH_WORDS))
            {
    
                String timestamp = request.getParameter(KEY_TIMESTAMP);
                if (timestamp == null)
                {
                    out.println("-no timestamp found");
                    return;
                }
    
                long time = 0;
                try
                {
                    // The client sends the timestamp in whole seconds, as returned by the previous
                    // call.
                    time = Long.parseLong( timestamp);
                }
                catch (NumberFormatException nfe)
                {
                    out.println("-couldn't parse timestamp");
                    return;
                }
                // Seconds become milliseconds, e.g. 1700 becomes 1700000.
                time = time * 1000; // convert from unix timstamp format to java 
                                     // time stamp format
    
                Date begin = new Date(time);
                // The query window is [begin, end), so a row at exactly end belongs to the next
                // call.
                Date end = new Date();
    
                // Truncating to seconds makes the next window start at or before this end. For
                // example, end 5999 ms prints 5 and the next begin is 5000. Rows may then repeat
                // across calls but are never skipped.
                long newTime = end.getTime() / 1000; // convert java time stamp into unix
                // The new timestamp is the first line of every reply to this action, even when the
                // query then fails with "-db error".
                out.print(newTime);
                out.print("\r\n");
    
                try
                {
                    printSearchWords(out, begin, end);
                }
                catch (SQLException ex)
                {
                    Logger.error(this, "Error reading search words from database", ex);
                    out.println("-db error");
                }
            }
            else
            {
                out.println("-invalid action");
            }
        }
        finally
        {
            // This runs for every exit inside the try, including the early returns. It does not
            // run for the missing-action return above, which happens before any database access.
            ormMgr.getORMEngine().getJDBCManager().closeCurrentConnection();
        }
    }

    /**
     * query search words from database and print them.
     * 
     * @param out out stream from servlet
     * @param begin begin date of search query
     * @param end end date of search query
     * 
     * @throws SQLException when getting JDBC connection, executing query or reading result set fails.
     * @throws IOException when the out stream from servlet fails.
     */
    public void printSearchWords(PrintWriter out, Date begin, Date end) throws SQLException, IOException
    {
        PreparedStatement stmt = null;

        try
        {
            ORMMgr ormMgr = NamingMgr.getManager(ORMMgr.class);
            // The statement uses the thread's current connection, which handleRequest closes
            // afterwards. It is not closed here.
            stmt = ormMgr.getORMEngine().getJDBCManager().
                getCurrentConnection().prepareStatement("/* PageCacheServlet */ " +
                        "SELECT distinct domainid, searchword FROM invalidatedpagecachesearchword " + 
                        "WHERE invalidationTime >= ? AND invalidationTime < ?");

            // Begin and end are bound to the two placeholders in that order.
            JDBCUtils.setBindValues(stmt, begin, end);

            ResultSet rs = stmt.executeQuery();

            try
            {
                // Send Success Code
                out.print(0);
                // A "0" line after the timestamp marks a successful query. The domain|word lines
                // follow it.
                out.print("\r\n");

                while (rs.next())
                {
                    String domainID = rs.getString(1);
                    String searchWord = rs.getString(2);

                    // Rows whose domain is unknown or not a site are skipped with a warning and do
                    // not fail the reply.
                    Domain site = domainMgr.getDomainByUUID(domainID);
                    if (site == null)
                    {
                        Logger.warn(this, "ISH-CORE-2608: getInvalidationSearchWords: Domain not found for ID ''{}''", domainID);
                        continue;
                    }
                    if (!site.isSite())
                    {
                        Logger.warn(this, "ISH-CORE-2609: getInvalidationSearchWords: Domain '{}' is not a site", site.getDomainName());
                        continue;
                    }
                    
                    if (site.isPageCachingAllowed())
                    {
                        out.print(site.getDomainName());
                        out.print("|");
                        // URL encoding turns "|", CR and LF inside a search word into %-escapes,
                        // so each word stays on one "domain|word" line.
                        out.print(URLEncoder.encode(searchWord, "UTF-8"));
                        out.print("\r\n");
                    }
                    else
                    {
                        Logger.debug(this, "Ignore search words for site {} with disabled pagecache.", site.getDomainName());
                    }
                }

                // End of Reply
                out.print("#endSearchWords");
                out.print("\r\n");
            }
            finally
            {
                // The result set is closed before its statement, and both are closed even if
                // printing fails.
                JDBCUtils.close(rs);
            }
        }
        finally
        {
            JDBCUtils.close(stmt);
        }
    }
}

package com.cyrinor.beehive.core.internal.soap;

import java.io.PrintWriter;

/**
 * Represents a SOAP session header entry.
 *
 */
public class SessionHeaderEntry extends SOAPHeaderEntry
{
    private String sid = null;

    /**
     * Constructs a new SessionHeaderEntry object.
     */
    public SessionHeaderEntry()
    {
    }

    /**
     * Constructs a new SessionHeaderEntry object.
     */
    public SessionHeaderEntry(String sid)
    {
        this.sid = sid;
    }

    /**
     * Set the session ID.
     * 
     * @param sid The session ID.
     */
    public void setSessionID(String sid)
    {
        this.sid = sid;
    }

    /**
     * Return the session ID.
     * 
     * @return The session ID.
     */
    public String getSessionID()
    {
        return sid;
    }

    /**
     * Encodes the session ID in the following format:
     * <p><PRE>
     * &lt;enfinity:SessionID xmlns:enfinity="(namespace)" value="12345678"/&gt;
     * </PRE></p>
     * Nothing is written if no session ID is set.
     */
    @Override
    public void encode(PrintWriter out)
    {
        // With no session ID nothing is written at all, so an entry built with the no-argument
        // constructor and never given an ID adds nothing to the header.
        if (sid==null) { return; }
        out.write("<enfinity:SessionID");
        out.write(" xmlns:enfinity=\"");
        out.write("http://namespaces.example/soap");
        out.write("\"");
        out.write(" value=\"");
        // The ID is written exactly as given between the quotes of the value attribute.
        out.write(sid);
        out.write("\"/>");
    }
}

package com.cyrinor.beehive.wsrp.capi.util;

import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.DomainMgr;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.foundation.url.HTTPUtils;

import java.lang.reflect.Array;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Map;

/**
 * Represents a navigational state parameter value in a WSRP
 * 'getMarkup' or 'performBlockingInteraction' operation.
 */
public class NavigationalState
{
    /** Empty string constant. */
    private static final String EMPTY_STRING = "";

    /** Constant representing a missing parameter in a navigational state. */
    public static final String MISSING_PARAMETER = "-";

    /** The query parameters delimiter. */
    private static final String QUERY_PARAMETER_DELIMITER = "&";

    /** The key of the session id parameter. */
    private static final String SESSION_ID_KEY = "sid";

    /** The key of the personalization group id parameter. */
    private static final String PERSONALIZATION_GROUP_ID_KEY = "pgid";

    /** The key of the pipeline dictionary id parameter. */
    private static final String PIPELINE_DICTIONARY_ID_KEY = EMPTY_STRING;

    
    /**
     * Specifies whether or not the navigational state is valid.
     * This field is set in the parseString method if a problem occurs.
     */
    private boolean valid = true;
    
    /**
     * Error messag: Describes why the navigational state is not valid.
     */
    private String validationError = null;
    
    /** The server group. */
    private String serverGroup = null;
    
    /** The domain name. */
    private String domainName = null;

    /** The language. */
    private String language = MISSING_PARAMETER;

    /** The template set. */
    private String templateSet = MISSING_PARAMETER;

    /** The currency. */
    private String currency = MISSING_PARAMETER;

    /** The pipeline name. */
    private String pipeline = "Default";

    /** The name of the start node within the pipeline. */
    private String startNode = "Start";

    /** The pipeline dictionary identifier. */
    private int pipelineDictionaryId = 0;

    /** The personalization group identifier. */
    private String personalizationGroupId = null;

    /** The session identifier. */
    private String sessionId = null;

    /** Hashtable containing request parameter names as keys and arrays as values. */
    private Hashtable parameters = null;
    
    
    /** Constructs the navigational state path info and returns it. */
    public String getPathInfo()
    {
        // Segments come out in the order parseString reads them, e.g.
        // "/BOS/Shop/-/-/-/ViewHome-Start/". Unset language, template set and currency print as
        // "-", so later segments keep their positions.
        StringBuffer rvalue = new StringBuffer("/");
        rvalue.append(serverGroup).append("/");
        rvalue.append(domainName).append("/");
        rvalue.append(language).append("/");
        rvalue.append(templateSet).append("/");
        rvalue.append(currency).append("/");
        rvalue.append(pipeline);
        // Pipeline and start node are joined with '-', the separator parseString splits segment 5
        // on.
        rvalue.append((startNode != MISSING_PARAMETER) ? ("-" + startNode) : EMPTY_STRING).append("/");
        // A dictionary id of 0 means none and adds no segment. An id of 42 appends "42/" after the
        // pipeline segment.
        if (pipelineDictionaryId != 0)
        {
            rvalue.append(pipelineDictionaryId).append("/");
        }
        return rvalue.toString();
    }
    
    /** Returns the server group ID. */
    public String getServerGroup()
    {
        return serverGroup;
    }
    
    /** Returns the domain name. */
    public String getDomainName()
    {
        return domainName;
    }
    
    /** Return the domain object for the domain name. */
    public Domain getDomain()
    {
        return getDomainByName(domainName);
    }

    /** Returns the language of the defined navigational state. */
    public String getLanguage()
    {
        return language;
    }

    /** Returns the template set of the defined navigational state. */
    public String getTemplateSet()
    {
        return templateSet;
    }

    /** Returns the currency of the defined navigational state. */
    public String getCurrency()
    {
        return currency;
    }

    /** Returns the pipeline name of the defined navigational state. */
    public String getPipeline()
    {
        return pipeline;
    }

    /** Returns the start node of the defined navigational state. */
    public String getStartNode()
    {
        return startNode;
    }

    /** Returns the session ID of the defined navigational state. */
    public String getSessionId()
    {
        return sessionId;
    }

    /** Returns the pesonalization group ID of the 
     * defined navigational state. */
    public String getPersonalizationGroupId()
    {
        return personalizationGroupId;
    }

    /** Returns the pipeline dictionary Id of the defined
     * navigational state. */
    public int getPipelineDictionaryId()
    {
        return pipelineDictionaryId;
    }
    
    /**
     * Return the value of the named parameter, or null if not set.
     * 
     * @param name - Name of the parameter to be returned
     * @return Value of the named parameter if defined, null otherwise. 
     */
    public String getParameter(String name)
    {
        // getParameterMap never returns null, so only the key can miss. Of several values, only
        // the first is returned.
        String[] param = (String[]) getParameterMap().get(name);
        if (param != null && param.length > 0)
        {
            return param[0];
        }
        return null;
    }

    /**
     * Return an enumeration of String objects containing the names of
     * the parameters contained in this request. If no parameters exist,
     * an enumeration with no elements will be returned.
     * 
     * @return Enumeration of String objects
     */
    public Enumeration getParameterNames()
    {
        // The cast holds because getParameterMap only ever returns a Hashtable.
        return ((Hashtable) getParameterMap()).keys();
    }

    /**
     * Return a Map of the request parameters for this request.
     * The keys should be Strings as specified in the getParameterNames Map. 
     * The values should be String arrays as specified in getParameterValues. 
     * If there are no parameters for this request, return an empty Map.
     * 
     * @return Map of all parameters for this request
     */
    public Map getParameterMap()
    {
        // Without a parsed query part, a new empty table is returned on each call, so changes made
        // to it are not kept.
        return parameters != null ? parameters : new Hashtable();
    }

    /**
     * Return an array of String objects containing all of the values for 
     * the given request parameter, or a zero-length array if the parameter 
     * does not exist in the request.
     * 
     * @param name - Name of the parameter whose values are to be returned
     * @return Array of values for the given parameter
     */
    public String[] getParameterValues(String name)
    {
        // An unknown name gives an empty array, never null.
        if (getParameterMap().get(name) == null)
        {
            return new String[0];
        }
        else
        {
            return (String[]) getParameterMap().get(name);
        }        
    }
    
    /**
     * Constructor for wsrp navigational state class.
     * @param navState The navigational state.
     */    
    public NavigationalState(String navState) throws IllegalArgumentException
    {
        // parse navigational state
        parseString(navState);
        
        // check if navigational state is valid
        if (!valid)
        {
            // The raw input is appended so that the rejected string shows in the exception.
            StringBuffer message = new StringBuffer();
            message.append("The navigational state is invalid due to the");
            message.append("following reason: ");
            message.append(validationError);
            message.append("\n[" + navState + "]");
            throw new IllegalArgumentException(message.toString());
        }
    }

    /**
     * Parses a given navigational state string.
     * @param navState the navigational state
     */
    private void parseString(String navState)
    {
        // Reject null or empty navigational state.
        if ((navState == null) || navState.isEmpty())
        {
            // Only null and "" are caught here. A blank string is trimmed to "" below and then
            // fails the server group check.
            setNotValid("No navigational state specified.");
            return;
        }
        
        // remove leading and trailing space characters
        navState = navState.trim();
        
        // replace possible URL encoded characters
        navState = HTTPUtils.decodeFormParameter(navState, "UTF8");
        
        // Input form is path[;session pairs][?query]. For example,
        // "/BOS/Shop/-/-/-/ViewHome-Start;sid=abc?x=1" gives path
        // "/BOS/Shop/-/-/-/ViewHome-Start", session "sid=abc" and query "x=1". Decoding ran before
        // this split, so encoded ';', '?', '&' and '=' act as delimiters.
        String pathInfoPart = EMPTY_STRING;
        String sessionPart = EMPTY_STRING;
        String queryPart = EMPTY_STRING;

        // first remove the query string part if available
        // ignore optional session part between the path and the query part
        if (navState.contains(";"))
        {
            pathInfoPart = navState.split(";", 2)[0];
            if (!navState.contains("?"))
            {
                sessionPart = navState.split(";", 2)[1];
            }
            else
            {
                // The session part ends at the first '?' so that query pairs stay out of it.
                sessionPart = navState.split(";", 2)[1].split("\\?", 2)[0];
            }
        }
        else
        {
            if (!navState.contains("?"))
            {
                pathInfoPart = navState;
            }
            else
            {
                pathInfoPart = navState.split("\\?", 2)[0];
            }
        }
                
        if (navState.contains("?"))
        {
            // Everything after the first '?' is the query, including any later '?'.
            queryPart = navState.split("\\?", 2)[1];
        }
                
        // parse navigational state path information 
        if (pathInfoPart.startsWith("/"))
        {
            // Only one leading slash is dropped, so "//BOS" yields an empty server group and is
            // rejected.
            pathInfoPart = pathInfoPart.substring(1, pathInfoPart.length());
        }
        // split drops trailing empty strings, so a trailing '/' adds no segment. Missing segments
        // keep the field defaults ("-", "Default", "Start", 0), and segments after index 6 are
        // ignored.
        String[] elements = pathInfoPart.split("/");
        for (int i = 0; i < elements.length; i++)
        {
            switch(i)
            {
            case 0 : 
                serverGroup = elements[i];
                if (serverGroup.isEmpty())
                {
                    setNotValid("No server group specified.");
                    return;
                }
                break;

            case 1 : 
                domainName = elements[i];
                // The domain must be known to the DomainMgr, so constructing a state needs the
                // naming manager to be available.
                if (domainName.isEmpty() || !isValidDomain(domainName))
                {
                    setNotValid("No domain name specified.");
                    return;
                }
                break;
                
            case 2 : 
                language = elements[i];
                break;
    
            case 3 : 
                templateSet = elements[i];
                break;
    
            case 4 : 
                currency = elements[i];
                break;

            case 5 : 
                // The segment needs exactly one '-'. "ViewHome-Start" works, while "ViewHome",
                // "ViewHome-" and "View-Home-Start" are rejected.
                String[] strings = elements[i].split("-");
                if (strings.length != 2)
                {
                    setNotValid("No start node specified.");
                    return;
                }
                else
                {
                    pipeline = strings[0];
                    startNode = strings[1];
                }
                break;

            case 6 : 
                try
                {
                    // Here a non-numeric id silently becomes 0, whereas in the session part it
                    // makes the whole state invalid.
                    pipelineDictionaryId = Integer.parseInt(elements[i]);
                }
                catch (NumberFormatException e)
                {
                    pipelineDictionaryId = 0;
                }                
                break;
                
            default :
                break;
            }
        }
        
        // parse the session id, personalization group id and
        // the pipeline dictionary id
        if (!sessionPart.isEmpty())
        {
        	// Items are key=value with keys compared case-insensitively. Items without exactly one
        	// '=' or with an empty value are skipped, and a later key overwrites an earlier one.
        	elements = sessionPart.split(";");
            if (elements.length > 0)
            {
                for (String element : elements)
                {
                    if ((element != null) && !element.isEmpty())
                    {
                        String[] pair = element.split("=");
                        if (pair.length == 2)
                        {
                            String key = pair[0];
                            String value = pair[1];
                            if ((value != null) && !value.isEmpty())
                            {
                                if (SESSION_ID_KEY.equalsIgnoreCase(key))
                                {
                                    sessionId = value;
                                }
                                else if (PERSONALIZATION_GROUP_ID_KEY.equalsIgnoreCase(key))
                                {
                                    personalizationGroupId = value;
                                }
                                else if (PIPELINE_DICTIONARY_ID_KEY.equalsIgnoreCase(key))
                                {
                                    try
                                    {
                                        pipelineDictionaryId = Integer.parseInt(value);
                                    }
                                    catch (NumberFormatException e)
                                    {
                                        setNotValid("Invalid pipeline dictionary identifier specified.");
                                        return;
                                    }
                                }
                            }
                        }
                    }
                }
            }

            // A session part without a usable sid is invalid even if it holds other pairs.
            if (sessionId == null)
            {
                setNotValid("Invalid session identifier specified.");
                return;
            }
        }
                        
        // parse query parameters and store them in a hash table
        if (!queryPart.isEmpty())
        {
            // A bare name or "name=" stores a single empty value and replaces earlier values of
            // that name. Only the first '=' splits, so "a=b=c" stores "b=c".
            String[] pairs = queryPart.split(QUERY_PARAMETER_DELIMITER);
            parameters = new Hashtable(pairs.length);
            for (String pair1 : pairs)
            {
                String[] pair = pair1.split("=", 2);
                String key = pair[0];
                if (pair.length == 1 || pair[1].isEmpty())
                {
                    parameters.put(pair[0], new String[]{EMPTY_STRING});
                }
                else
                {
                    String value = pair[1];
                    if ( parameters.get(key) == null)
                    {
                        parameters.put(key, new String[]{value});
                    }
                    else
                    {
                        // Repeated names append in order, so "a=1&a=2" stores {"1", "2"}.
                        String[] newArray = (String[]) arrayExpand(parameters.get(key), 1);
                        newArray[newArray.length -1] = value;
                        parameters.put(key, newArray);
                    }
                }
            }
        }
    }
    
    
    /**
     * Checks whether or not the given domain name is a valid Cyrinor domain.
     * @param domainName The domain name to be checked.
     * @return True, if the domain name is a valid Cyrinor domain.
     */
    private boolean isValidDomain(String domainName)
    {
        return (getDomainByName(domainName) != null);
    }

    
    /**
     * @param domainName The name of the domain required.
     * @return Returns the domain with a given domain name.
     */
    private Domain getDomainByName(String domainName)
    {
        // The manager is looked up by name on every call; nothing is cached.
        DomainMgr domainMgr = (DomainMgr) NamingMgr.getInstance().lookupManager("DomainMgr");
        return domainMgr.getDomainByName(domainName);
    }
    
    /**
     * Marks the navigational state as not valid.
     * @param errorMsg the error message to be used
     */
    private void setNotValid(String errorMsg)
    {
        // Every caller returns right after this, so the first failure ends parsing and its message
        // is the one reported.
        validationError = errorMsg;
        valid = false;
    }


    /**
     * This method increases the size of the specified array by the
     * specified margin and returns an array of the increased size.
     *
     * @param array Array that needs more space
     * @param increment Amount to enlarge the array
     * @return Object representing the newly sized array or
     *         null if no array
     */
    private Object arrayExpand(Object array, int increment)
    {
        // Non-array input gives null. The copy keeps the component type, so the result casts back
        // to String[]. Added slots stay null until the caller fills them.
        Class cl = array.getClass();
        if (!cl.isArray())
        {
            return null;
        }

        int length = Array.getLength(array);
        int newLength = length + increment;

        Class componentType = array.getClass().getComponentType();
        Object newArray = Array.newInstance(componentType, newLength);
        System.arraycopy(array, 0, newArray, 0, length);
        return newArray;
    }
}

package com.cyrinor.beehive.core.capi.url;

import com.cyrinor.beehive.core.internal.url.URLCompositionAdapter;

/**
 * This class composes URLs.
 * The methods createSessionlessURL(...) can be used to avoid creation of a session caused by creating an URL
 * without an existing session. Otherwise these methods behave exactly like the methods without the prefix "sessionless"
 * in their name.
 */
public class URLComposition
{

    /**
     * A single composer serves every call of this object. Both constructors switch URL rewriting
     * on for it.
     */
    private URLComposer urlComposer;
    
    /**
     * Initializes the internal URLComposer. The URL composer is created in particular
     * for the current app context. 
     */
    public URLComposition()
    {
        // Without an explicit composer, a URLCompositionAdapter bound to the current app context
        // is used.
        urlComposer = new URLCompositionAdapter();
        urlComposer.setURLRewritingEnabled(true);
    }
    
    /**
     * Initializes the internal URLComposer to use the URL composer.
     * @param comp URL composer, not null
     */
    public URLComposition(URLComposer comp)
    {
        this.urlComposer = comp;
        // comp must be non-null. Its rewriting flag is changed on the passed instance itself, so
        // other holders of that composer see rewriting enabled too.
        comp.setURLRewritingEnabled(true);
    }

    /**
     * Creates a URL (pipeline call) depending on the given action.
     *
     * @param action A transfer object to carry the information pipeline and start node IDs.
     * @return a String which contains the composed URL.
     */
    public String createURL(Action action)
    {
        // All createURL variants pass sessionAllowed true. action must be non-null because it is
        // dereferenced here; server, port and protocol are left to the composer.
        return urlComposer.createURL(true, null, null, null, action.getURLAction(), null);
    }

    /**
     * Creates a URL (pipeline call) depending on the given action and a ParameterList.
     *
     * @param action A transfer object to carry the information pipeline and start node IDs.
     * @param parameters the part of the pipeline call, that look like a parameter list. 
     * @return a String which contains the composed URL.
     */
    public String createURL(Action action, Parameters parameters)
    {
        // parameters is dereferenced, so it must be non-null. Use the single-argument overload
        // when there are no parameters.
        return urlComposer.createURL(true, null, null, null, action.getURLAction(), parameters.getURLParameters());
    }

    /**
     * Creates a URL (pipeline call) depending on the given protocol, the port and the given action.
     *
     * @param protocol The protocol "http" or "https".
     * @param port The port to be used for the URL.
     * @param action A transfer object to carry the information pipeline and start node IDs.
     * @return a String which contains the composed URL.
     */
    public String createURL(String protocol, String port, Action action)
    {
        // The host stays null, so the composer chooses the server while protocol and port are
        // forced.
        return urlComposer.createURL(true, protocol, null, port, action.getURLAction(), null);
    }

    /**
     * Creates a URL (pipeline call) depending on the given protocol, the port, the given action, and the
     * given parameters.
     *
     * @param protocol The protocol "http" or "https".
     * @param port The port to be used for the URL.
     * @param action A transfer object to carry the information pipeline and start node IDs.
     * @param parameters the part of the pipeline call, that look like a parameter list. 
     * @return a String which contains the composed URL.
     */
    public String createURL(String protocol, String port, Action action, Parameters parameters)
    {
        return urlComposer.createURL(true, protocol, null, port, action.getURLAction(), parameters.getURLParameters());
    }

    /**
     * Creates a URL (pipeline call) depending on the given protocol, the host, the port and the given action.
     *
     * @param protocol The protocol "http" or "https".
     * @param host The host name of the server to create a component URL for.
     * @param port The port to be used for the URL.
     * @param action A transfer object to carry the information pipeline and start node IDs.
     * @return a String which contains the composed URL.
     */
    public String createURL(String protocol, String host, String port, Action action)
    {
        // Protocol, host and port are passed through unchanged, with null meaning the composer's
        // default for that part.
        return urlComposer.createURL(true, protocol, host, port, action.getURLAction(), null);
    }
    
    /**
     * Creates a URL (pipeline call) depending on the given protocol, the host to contact for get the URL,
     *  the port, the given action, and the  given parameters.
     *
     * @param protocol The protocol "http" or "https".
     * @param host The host name of the server to create a component URL for.
     * @param port The port to be used for the URL.
     * @param action A transfer object to carry the information pipeline and start node IDs.
     * @param parameters the part of the pipeline call, that look like a parameter list.
     * @return a String which contains the composed URL.
     */
    public String createURL(String protocol, String host, String port, Action action,
                                  Parameters parameters)
    {
        return urlComposer.createURL(true, protocol, host, port, action.getURLAction(), parameters.getURLParameters());
    }

    /**
     * Creates a URL (pipeline call) depending on the given action.
     *
     * @param action A transfer object to carry the information pipeline and start node IDs.
     * @return a String which contains the composed URL.
     */
    public String createSessionlessURL(Action action)
    {
        // All createSessionlessURL variants pass sessionAllowed false, so no session is created
        // just to compose the URL. Otherwise they mirror the createURL overloads argument for
        // argument.
        return urlComposer.createURL(false, null, null, null, action.getURLAction(), null);
    }

    /**
     * Creates a URL (pipeline call) depending on the given action and a ParameterList.
     *
     * @param action A transfer object to carry the information pipeline and start node IDs.
     * @param parameters the part of the pipeline call, that look like a parameter list. 
     * @return a String which contains the composed URL.
     */
    public String createSessionlessURL(Action action, Parameters parameters)
    {
        // As with createURL, parameters must be non-null here.
        return urlComposer.createURL(false, null, null, null, action.getURLAction(), parameters.getURLParameters());
    }

    /**
     * Creates a URL (pipeline call) depending on the given protocol, the port and the given action.
     *
     * @param protocol The protocol "http" or "https".
     * @param port The port to be used for the URL.
     * @param action A transfer object to carry the information pipeline and start node IDs.
     * @return a String which contains the composed URL.
     */
    public String createSessionlessURL(String protocol, String port, Action action)
    {
        return urlComposer.createURL(false, protocol, null, port, action.getURLAction(), null);
    }

    /**
     * Creates a URL (pipeline call) depending on the given protocol, the port, the given action, and the
     * given parameters.
     *
     * @param protocol The protocol "http" or "https".
     * @param port The port to be used for the URL.
     * @param action A transfer object to carry the information pipeline and start node IDs.
     * @param parameters the part of the pipeline call, that look like a parameter list. 
     * @return a String which contains the composed URL.
     */
    public String createSessionlessURL(String protocol, String port, Action action, Parameters parameters)
    {
        return urlComposer.createURL(false, protocol, null, port, action.getURLAction(), parameters.getURLParameters());
    }

    /**
     * Creates a URL (pipeline call) depending on the given protocol, the host, the port and the given action.
     *
     * @param protocol The protocol "http" or "https".
     * @param host The host name of the server to create a component URL for.
     * @param port The port to be used for the URL.
     * @param action A transfer object to carry the information pipeline and start node IDs.
     * @return a String which contains the composed URL.
     */
    public String createSessionlessURL(String protocol, String host, String port, Action action)
    {
        return urlComposer.createURL(false, protocol, host, port, action.getURLAction(), null);
    }

    /**
     * Creates a URL (pipeline call) depending on the given protocol, the host to contact for get the URL,
     *  the port, the given action, and the  given parameters.
     *
     * @param protocol The protocol "http" or "https".
     * @param host The host name of the server to create a component URL for.
     * @param port The port to be used for the URL.
     * @param action A transfer object to carry the information pipeline and start node IDs.
     * @param parameters the part of the pipeline call, that look like a parameter list.
     * @return a String which contains the composed URL.
     */
    public String createSessionlessURL(String protocol, String host, String port, Action action,
                                       Parameters parameters)
    {
        return urlComposer.createURL(false, protocol, host, port, action.getURLAction(), parameters.getURLParameters());
    }

    /**
     * Return the utilized URLComposer.
     * @return URLComposer the composer to utilize for URL generation not null.
     */
    @Deprecated
    public URLComposer getURLComposer()
    {
        // Returns the live composer, so changes made through it, such as to the rewriting flag,
        // affect this object.
        return urlComposer;
    }
    
    /**
     * Set the URLComposer this class utilize.
     * @param comp the new URL composer
     */
    @Deprecated
    public void setURLComposer(URLComposer comp)
    {
        // set the composer
        urlComposer = comp;
    }
    
}

/*
 * Delegates every request to an HttpServlet chosen by properties for the service named in the
 * ServiceName init parameter. init looks up which cartridge serves that service and collects the
 * cartridge's servlet properties into a nested TreeMap. From that tree it instantiates the class
 * by reflection and initializes it with a generated ServletConfig. service writes the delegate's
 * output into a BufferedHttpServletResponse and flushes it afterwards; a delegate named
 * "RESTServlet" may first be answered with a redirect. With no configuration the delegate stays
 * null and every request gets a 404; destroy passes on to the delegate.
 */
package com.cyrinor.beehive.core.internal.request;

import com.cyrinor.beehive.core.capi.domain.DomainMgr;
import com.cyrinor.beehive.core.capi.environment.PropertyMgr;
import com.cyrinor.beehive.core.capi.log.Logger;

import java.io.IOException;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Properties;
import java.util.Set;
import java.util.TreeMap;

import javax.inject.Inject;
import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;

/**
 * ServletAdapterServlet is a helper class that passes requests to a servlet
 * configured via properties for a service name. 
 *
 */
public class ServletAdapterServlet extends HttpServlet
{

    /**
     * default serial id
     */
    private static final long serialVersionUID = 1L;

    /**
     * Init parameter of this servlet that names the service whose delegate is loaded.
     */
    private static final String SERVLET_SERVICENAME_PROPERTY = "ServiceName";

    /**
     * Property layout: "cyrinor.servlet.<service>.cartridge" names the cartridge.
     * "cyrinor.cartridges.<cartridge>.servlet.<service>.class" names the servlet class. Each
     * "...<service>.config.<n>.name" and ".value" pair becomes one init parameter.
     */
    private static final String SERVLET_PROPERTY_CARTRIDGENAME_START = "cyrinor.servlet.";
    private static final String SERVLET_PROPERTY_CARTRIDGENAME_END = ".cartridge";

    private static final String SERVLET_PROPERTY_NAME_START = "cyrinor.cartridges.";
    private static final String SERVLET_PROPERTY_SERVLET = ".servlet.";

    /**
     * Keys inside the property tree, relative to the service base; subtree keys carry a trailing
     * dot, so "config." is a subtree while "class", "name" and "value" are leaves.
     */
    private static final String SERVLET_CLASS_PROPERTY = "class";
    private static final String SERVLET_CONFIG_PROPERTY = "config.";
    private static final String SERVLET_CONFIG_PARAM_NAME = "name";
    private static final String SERVLET_CONFIG_PARAM_VALUE = "value";

    /**
     * Null until init finds a configuration; while null, service answers 404.
     */
    private HttpServlet servlet;

    @Inject
    private DomainMgr domainMgr;

    /**
     * Handle service request and pass it to the configured servlet. If no servlet is configured a 
     * response with error 404 is generated. 
     */
    @Override
    protected void service(HttpServletRequest request, HttpServletResponse response)
        throws ServletException, IOException
    {
        if (servlet != null)
        {
            // The delegate writes into a buffer; nothing reaches the client until sendResponse is
            // called.
            final BufferedHttpServletResponse bufferedResp = new BufferedHttpServletResponse(response);            
            // handler for redirect for RESTServlet
            if(StringUtils.equals("RESTServlet", this.servlet.getServletName()))
            {
                // The delegate's name is set in init to the service name plus "Servlet", so this
                // branch applies to a service named "REST".
                final RedirectSupporter redirectSupporter = RedirectSupporter.build(request, bufferedResp);
                if(redirectSupporter.isRedirectRequired())
                {
                    redirectSupporter.setRedirectLocationToResponse();
                    // On redirect the delegate is skipped, but the buffered response still has to
                    // be sent.
                    bufferedResp.sendResponse();
                    return;
                }
            }
            
            // call the real service function
            servlet.service(request, bufferedResp);
            // If the delegate throws, sendResponse is skipped and the exception propagates to the
            // container.
            bufferedResp.sendResponse();
        }
        else
        {
            response.sendError(HttpServletResponse.SC_NOT_FOUND);
        }
    }

    @Override
    public void destroy()
    {
        // The delegate is destroyed before this servlet's own cleanup.
        if (servlet != null)
            servlet.destroy();
        super.destroy();
    }

    @Override
    public void init() throws ServletException
    {
        // A missing ServiceName fails initialization with a ServletException.
        String serviceName = getInitParameter(SERVLET_SERVICENAME_PROPERTY);
        if (serviceName == null)
            throw new ServletException("Required servlet initialization parameter '"
                        + SERVLET_SERVICENAME_PROPERTY + "' has not been set.");
        ServletConfigProperties config = readConfig(serviceName);
        // readConfig returns null only when no cartridge is configured for the service; the
        // servlet still initializes and then serves 404s.
        if (config != null)
        {
            init(serviceName, config);
        }
        else
        {
            Logger.warn(this, "No servlet configured for server service '{}'.", serviceName);
        }
        super.init();
    }

    private void init(String serviceName, ServletConfigProperties configProps) throws ServletException
    {
        Logger.debug(this,
                        "Initializing servlet for service='{}' with className='{}' and additional config parameters={}",
                        serviceName, configProps.className, configProps.params);

        try
        {
            // The class must be loadable by Class.forName and have an accessible no-argument
            // constructor.
            Class<?> c = Class.forName(configProps.className);
            servlet = (HttpServlet)c.newInstance();
            // E.g. service "REST" gives the delegate name "RESTServlet".
            final String servletName = serviceName + "Servlet";
            // The anonymous config reads this same map, so its init parameters are exactly the
            // configured name/value pairs.
            final HashMap<String, String> params = configProps.params;

            ServletConfig config = new ServletConfig()
            {
                public String getInitParameter(String key)
                {
                    return params.get(key);
                }

                public Enumeration<String> getInitParameterNames()
                {
                    return Collections.enumeration(params.keySet());
                }

                public ServletContext getServletContext()
                {
                    // The delegate shares this servlet's ServletContext instead of getting its
                    // own.
                    return ServletAdapterServlet.this.getServletContext();
                }

                public String getServletName()
                {
                    return servletName;
                }

            };

            // A ServletException thrown by the delegate's init propagates and fails this servlet's
            // init.
            servlet.init(config);
        }
        catch (ClassNotFoundException ex)
        {
            // Each reflective failure is wrapped in the same message with class name and
            // parameters.
            throw new ServletException("Failed to initialize servlet: className='" + configProps.className
                            + "', config parameters=" + configProps.params + "", ex);
        }
        catch (InstantiationException ex)
        {
            throw new ServletException("Failed to initialize servlet: className='" + configProps.className
                            + "', config parameters=" + configProps.params + "", ex);
        }
        catch (IllegalAccessException ex)
        {
            throw new ServletException("Failed to initialize servlet: className='" + configProps.className
                            + "', config parameters=" + configProps.params + "", ex);
        }
    }

    /**
     * The tree holds "class" as a leaf and "config." as a subtree; parameters stay an empty map
     * when no config subtree exists.
     */
    private ServletConfigProperties readConfig(String serviceName)
    {
        TreeMap<String, Object> props = getProperties(serviceName);
        if (props == null)
            return null;

        ServletConfigProperties c = new ServletConfigProperties();

        c.className = (String)props.get(SERVLET_CLASS_PROPERTY);

        @SuppressWarnings("unchecked")
        TreeMap<String, Object> configProps = (TreeMap<String, Object>)props.get(SERVLET_CONFIG_PROPERTY);
        if (configProps != null)
            c.params = readConfigParams(configProps);

        return c;
    }

    private HashMap<String, String> readConfigParams(TreeMap<String, Object> props)
    {
        HashMap<String, String> r = new HashMap<>();

        // Only subtrees (keys ending in ".") become parameters. E.g. "...config.1.name=encoding"
        // and "...config.1.value=UTF-8" give the tree {"1.": {name=encoding, value=UTF-8}} and the
        // parameter encoding=UTF-8. For duplicate names, the entry that comes later in TreeMap
        // string order wins ("1." < "10." < "2.").
        for (String configName : props.keySet())
        {
            if (configName.endsWith("."))
            {
                @SuppressWarnings("unchecked")
                TreeMap<String, Object> elProps = (TreeMap<String, Object>)props.get(configName);
                String name = (String)elProps.get(SERVLET_CONFIG_PARAM_NAME);
                String value = (String)elProps.get(SERVLET_CONFIG_PARAM_VALUE);
                r.put(name, value);
            }
        }

        return r;
    }

    private TreeMap<String, Object> getProperties(String serviceName)
    {

        // read the relevant properties from system properties
        Properties props = PropertyMgr.getInstance().getProperties();

        // get name of cartridge that implements this service
        String cartridge = props.getProperty(SERVLET_PROPERTY_CARTRIDGENAME_START + serviceName
                        + SERVLET_PROPERTY_CARTRIDGENAME_END);

        // Without a cartridge mapping there is no property subtree to read, so the service counts
        // as unconfigured.
        if (cartridge == null)
        {
            Logger.debug(this, "Missing value for property '{}'", SERVLET_PROPERTY_CARTRIDGENAME_START + serviceName
                            + SERVLET_PROPERTY_CARTRIDGENAME_END);
            return null;
        }
        // E.g. service "REST" in cartridge "app" gives the base
        // "cyrinor.cartridges.app.servlet.REST.".
        return getProperties(props, SERVLET_PROPERTY_NAME_START + cartridge + SERVLET_PROPERTY_SERVLET + serviceName
                        + ".");
    }

    @SuppressWarnings("unchecked")
    private TreeMap<String, Object> getProperties(Properties props, String base)
    {
        TreeMap<String, Object> r = new TreeMap<>();

        // keySet covers only entries stored directly in the Properties object, not its defaults.
        Set<String> propKeys = (Set)props.keySet();
        for (String key : propKeys)
        {
            if (key.startsWith(base))
            {
                String shortKey = key.substring(base.length());
                // The part after the base is split at dots, e.g. "config.1.name" becomes
                // ["config", "1", "name"].
                String[] parts = shortKey.split("\\.");

                TreeMap<String, Object> cr = r;
                for (int t = 0; t < parts.length; t++)
                {
                    // The last part holds the property value; every earlier part descends into a
                    // subtree, which is created on first use.
                    if (t == parts.length - 1)
                    {
                        cr.put(parts[t], props.getProperty(key));
                    }
                    else
                    {
                        // The trailing dot keeps subtree keys apart from leaf keys, so a leaf "x"
                        // and a subtree "x." can coexist and the cast below only ever sees maps or
                        // null.
                        String sk = parts[t] + ".";
                        TreeMap<String, Object> scr = (TreeMap<String, Object>)cr.get(sk);
                        if (scr == null)
                        {
                            scr = new TreeMap<>();
                            cr.put(sk, scr);
                        }
                        cr = scr;
                    }
                }
            }
        }

        return r;
    }

    /**
     * Result of readConfig: the delegate class name and its init parameters.
     */
    private static class ServletConfigProperties
    {
        public String className;
        public HashMap<String, String> params = new HashMap<>();
    }

}

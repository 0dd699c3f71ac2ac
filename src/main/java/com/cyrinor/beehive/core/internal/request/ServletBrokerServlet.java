/*
 * Reads dot-separated properties under a common prefix into nested tree maps. For each cartridge
 * the cartridge manager lists, it collects one set of name, class, path and init parameters per
 * numbered entry, then creates and initializes each class as a servlet keyed by "/" plus its path.
 * Each request goes to the first servlet, in registration order, whose key prefixes the path info,
 * wrapped so the matched prefix moves from path info to servlet path. The servlet map is filled
 * only in init, so service finds nothing before it; destroy tears servlets down newest first.
 */
package com.cyrinor.beehive.core.internal.request;

import com.cyrinor.beehive.core.capi.cartridge.CartridgeMgr;
import com.cyrinor.beehive.core.capi.environment.PropertyMgr;
import com.cyrinor.beehive.core.capi.log.Logger;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TreeMap;

import javax.inject.Inject;
import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;
import javax.servlet.http.HttpServletResponse;

/**
 * Hosts further servlets declared in cartridge properties and routes each request by the start of
 * its path info. Example: "cyrinor.cartridges.app.brokerServlet.1.path=foo", together with
 * matching name and class entries, registers a servlet under "/foo".
 */
public class ServletBrokerServlet extends HttpServlet {

    private static final long              serialVersionUID                 = 1L;

    private static final String SERVLET_PROPERTY_NAME_START = "cyrinor.cartridges.";
    private static final String SERVLET_PROPERTY_BROKERSERVLET = "brokerServlet.";
    private static final String SERVLET_NAME_PROPERTY = "name";
    private static final String SERVLET_CLASS_PROPERTY = "class";
    private static final String SERVLET_PATH_PROPERTY = "path";
    private static final String SERVLET_CONFIG_PROPERTY = "config.";
    private static final String SERVLET_CONFIG_PARAM_NAME = "name";
    private static final String SERVLET_CONFIG_PARAM_VALUE = "value";

    /**
     * Keyed by "/" plus the configured path. Insertion order decides which servlet wins when
     * several keys prefix the same path info, and it sets the teardown order in destroy.
     */
    private final Map<String, HttpServlet> servlets = new LinkedHashMap<String, HttpServlet>();


    /**
     * readConfig needs this set before init runs, since it supplies the cartridge names that
     * select property subtrees.
     */
    @Inject
    private CartridgeMgr cmgr;



    /**
     * Dispatches the request to the first registered servlet whose path is a
     * prefix of the path info, or answers with 404 if there is none.
     */
    @Override
    protected void service(HttpServletRequest request, HttpServletResponse response) throws ServletException,
            IOException {
        for (Map.Entry<String, HttpServlet> sentry : this.servlets.entrySet()) {
            // A null path info, as for a request to the broker itself, matches nothing. Example:
            // key "/foo" and path info "/foo/bar" match, and the hosted servlet sees path info
            // "/bar". The test is a plain string prefix test.
            if (request.getPathInfo() != null && request.getPathInfo().startsWith(sentry.getKey())) {
                sentry.getValue().service(new MappedHttpServletRequest(request, sentry.getKey()), response);
                return;
            }
        }

        // Reached when no key matched, including every request with null path info.
        response.sendError(HttpServletResponse.SC_NOT_FOUND);
    }

    /** Destroys the registered servlets in reverse order of registration, then this servlet. */
    @Override
    public void destroy() {

        // The values are copied into a list so they can be walked by index from the end; later
        // registrations are destroyed first.
        ArrayList<HttpServlet> s = new ArrayList<HttpServlet>(this.servlets.values());
        int t = s.size();
        while (t > 0) {
            t--;
            s.get(t).destroy();
        }

        super.destroy();
    }

    @Override
    public void init() throws ServletException {
        // All entries from all cartridges are read before any servlet is created. If one init
        // throws, the servlets registered before it stay in the map.
        List<ServletConfigProperties> configs = this.readConfig();
        for(ServletConfigProperties config : configs) {
            this.init(config);
        }

        super.init();
    }

    private void init(ServletConfigProperties configProps) throws ServletException {
        Logger.debug(this,
                    "Initializing servlet with name='{}', className='{}', path='{}' and additional config parameters={}",
                    configProps.name, configProps.className, configProps.path, configProps.params);

        // The same path configured twice, even in different cartridges, fails with the name of the
        // servlet already holding it.
        if (this.servlets.containsKey("/" + configProps.path)) {
            throw new ServletException("Loading of servlet '" + configProps.name + "' failed since the path '"
                    + configProps.path + "' is already used by the servlet '"
                    + this.servlets.get("/" + configProps.path).getServletName() + "'.");
        }

        try {
            // The class is loaded by name and built through its no-argument constructor; the cast
            // requires an HttpServlet subclass.
            final Class<?> c = Class.forName(configProps.className);
            HttpServlet additionalServlet = (HttpServlet) c.newInstance();

            final String servletName = configProps.name;
            final HashMap<String, String> params = configProps.params;
            // Init parameters come from the entry's "config." subtree, the name from the entry,
            // and the context is the broker's own, so hosted servlets share it.
            ServletConfig config = new ServletConfig() {

                @Override
                public String getInitParameter(String key) {
                    return params.get(key);
                }

                @Override
                public Enumeration<String> getInitParameterNames() {
                    return Collections.enumeration(params.keySet());
                }

                @Override
                public ServletContext getServletContext() {
                    return ServletBrokerServlet.this.getServletContext();
                }

                @Override
                public String getServletName() {
                    return servletName;
                }
            };
            // Put in the map only after init returns, so a servlet whose init throws is never
            // served or destroyed.
            additionalServlet.init(config);
            this.servlets.put("/" + configProps.path, additionalServlet);
        } catch (ClassNotFoundException ex) {
            throw new ServletException("Failed to initialize servlet: name='" + configProps.name + "', className='"
                    + configProps.className + "', path='" + configProps.path + "', config parameters="
                    + configProps.params + "", ex);
        } catch (InstantiationException ex) {
            throw new ServletException("Failed to initialize servlet: name='" + configProps.name + "', className='"
                    + configProps.className + "', path='" + configProps.path + "', config parameters="
                    + configProps.params + "", ex);
        } catch (IllegalAccessException ex) {
            throw new ServletException("Failed to initialize servlet: name='" + configProps.name + "', className='"
                    + configProps.className + "', path='" + configProps.path + "', config parameters="
                    + configProps.params + "", ex);
        }
    }

    private List<ServletConfigProperties> readConfig() {
        ArrayList<ServletConfigProperties> r = new ArrayList<ServletConfigProperties>();
        TreeMap<String, Object> props = this.getProperties();
        // Each cartridge name plus "." selects that cartridge's subtree; only subtrees that hold a
        // "brokerServlet." subtree add entries, in the order the names arrive.
        Iterator<String> cnames = this.cmgr.createCartridgeNamesIterator();
        while (cnames.hasNext()) {
            String cpropKey = cnames.next() + ".";
            Object cprops = props.get(cpropKey);
            // get returns null for a cartridge with no properties under the prefix, which the
            // instanceof test skips.
            if (cprops instanceof TreeMap<?,?> ) {
                cprops = ((TreeMap<?,?>) cprops).get(SERVLET_PROPERTY_BROKERSERVLET);
                if (cprops instanceof TreeMap<?,?> ) {
                    @SuppressWarnings("unchecked")
                    TreeMap<String, Object> p = (TreeMap<String, Object>) cprops;
                    r.addAll(this.readConfig(p));
                } 
            }
        }
        return r;
    }
    
    private List<ServletConfigProperties> readConfig(TreeMap<String, Object> props) {
        ArrayList<ServletConfigProperties> r = new ArrayList<ServletConfigProperties>();
        // Only keys ending in "." are numbered entries; leaf values directly under
        // "brokerServlet." are ignored. TreeMap orders keys as strings, so "10." comes before
        // "2.".
        for (String configName : props.keySet()) {
            if (configName.endsWith(".")) {
                @SuppressWarnings("unchecked")
                TreeMap<String, Object> elProps = (TreeMap<String, Object>) props.get(configName);
                ServletConfigProperties c = new ServletConfigProperties();
                // An absent property leaves the field null; a null path gives the key "/null".
                c.name = (String) elProps.get(SERVLET_NAME_PROPERTY);
                c.className = (String) elProps.get(SERVLET_CLASS_PROPERTY);
                c.path = (String) elProps.get(SERVLET_PATH_PROPERTY);
                @SuppressWarnings("unchecked")
                TreeMap<String, Object> configProps = (TreeMap<String, Object>) elProps.get(SERVLET_CONFIG_PROPERTY);
                if (configProps != null) {
                    // Without a config subtree, params stays the empty map from the field
                    // initializer, so the hosted servlet sees no init parameters.
                    c.params = this.readConfigParams(configProps);
                }
                r.add(c);
            }
        }
        return r;
    }

    private HashMap<String, String> readConfigParams(TreeMap<String, Object> props) {
        HashMap<String, String> r = new HashMap<String, String>();
        for (String configName : props.keySet()) {
            if (configName.endsWith(".")) {
                @SuppressWarnings("unchecked")
                TreeMap<String, Object> elProps = (TreeMap<String, Object>) props.get(configName);
                String name = (String) elProps.get(SERVLET_CONFIG_PARAM_NAME);
                String value = (String) elProps.get(SERVLET_CONFIG_PARAM_VALUE);
                // If two children carry the same name, the one later in key order overwrites the
                // earlier.
                r.put(name, value);
            }
        }
        return r;
    }

    /**
     * Includes properties for the configuration of additional Servlets. Beehive needs
     * a TreeMap of all properties which have property names starting with the 
     * value of SERVLET_PROPERTY_NAME_START.
     * 
     * @return the TreeMap which contains all properties
     */
    private TreeMap<String, Object> getProperties() {
        Properties props = PropertyMgr.getInstance().getProperties();
        return this.getProperties(props, SERVLET_PROPERTY_NAME_START);
    }

     /**
      * Builds a tree of all properties which have property names starting with the
      * given base, split at the dots of the remaining name.
     * @param props the properties to read from
     * @param base the name prefix
     * @return the TreeMap which contains all properties
     */
    private TreeMap<String, Object> getProperties(Properties props, String base) {
        TreeMap<String, Object> r = new TreeMap<String, Object>();

        // Properties keys are Objects; the double cast views them as Strings, and the loop depends
        // on every key really being one.
        @SuppressWarnings("unchecked")
        Set<String> propKeys = (Set<String>) (Set<?>) props.keySet();

        for (String key : propKeys) {
            if (key.startsWith(base)) {
                String shortKey = key.substring(base.length());
                // Example: "cyrinor.cartridges.app.brokerServlet.1.path" gives the parts "app",
                // "brokerServlet", "1" and "path".
                String[] parts = shortKey.split("\\.");
                // cr walks down from the root. Every part except the last becomes a child map
                // keyed with a trailing ".", so a leaf "path" and a subtree "path." never share a
                // key, and the cast below always meets a map or null.
                TreeMap<String, Object> cr = r;
                for (int t = 0; t < parts.length; t++) {
                    if (t == parts.length - 1) {
                        // The last part stores the raw property string as a leaf.
                        cr.put(parts[t], props.getProperty(key));
                    } else {
                        String sk = parts[t] + ".";
                        @SuppressWarnings("unchecked")
                        TreeMap<String, Object> scr = (TreeMap<String, Object>) cr.get(sk);
                        if (scr == null) {
                            scr = new TreeMap<String, Object>();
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
     * One entry read from the property tree; fields are null where a property is absent.
     */
    private static class ServletConfigProperties {

        public String name;

        public String className;

        public String path;

        public HashMap<String, String> params = new HashMap<>();
    }
    
    private static class MappedHttpServletRequest extends HttpServletRequestWrapper {

        private String adapterPath;

        public MappedHttpServletRequest(HttpServletRequest request, String adapterPath) {
            super(request);
            this.adapterPath = adapterPath;
        }

        @Override
        public String getPathInfo() {
            // service has already checked that the key prefixes a non-null path info, so the
            // substring stays in range. "/foo/bar" minus "/foo" gives "/bar", and an exact "/foo"
            // gives "".
            return super.getPathInfo().substring(this.adapterPath.length());
        }

        @Override
        public String getServletPath() {
            // Appending the key keeps servlet path plus path info equal to the original. For
            // example "/broker" plus "/foo" gives "/broker/foo", followed by "/bar".
            return super.getServletPath() + this.adapterPath;
        }
        
    }
    
}

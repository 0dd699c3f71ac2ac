package com.cyrinor.beehive.core.internal.impex;

import com.cyrinor.beehive.core.capi.impex.Controller;
import com.cyrinor.beehive.core.capi.impex.XMLImportFilter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.xml.sax.XMLReader;

/**
 * This class manages a chain of XMLImportFilters.
 *
 */
public class XMLImportFilterChain
{
    private XMLReader parser;
    private List<XMLImportFilter> filters;
    private Controller controller;

    /**
     * Creates an XML Filter Chain as defined in the configuration.
     *
     * @param reader the parser instance
     * @param controller the controller instance
     * @throws Exception if anything goes wrong
     */
    public XMLImportFilterChain(XMLReader reader, Controller controller)
                    throws Exception
    {
        this.parser = reader;
        this.controller = controller;
        String filterClassNamesString = controller.retrieveConfigurationStringValue("XMLImportFilter.Classes", controller.getPipeletID());

        // If no configuration is found, the chain is empty and getParser returns the given reader
        // itself.
        if (filterClassNamesString == null)
        {
            filters = Collections.emptyList();
            return;
        }

        // Names are not trimmed, so "A; B" looks up " B" and fails. Only a string made entirely of
        // semicolons yields an empty array.
        String[] filterClassNames = filterClassNamesString.split(";");

        if (filterClassNames.length > 0)
        {
            filters = new ArrayList<XMLImportFilter>();
        }
        else
        {
            filters = Collections.emptyList();
        }

        for (String filterClassName : filterClassNames)
        {
            // Each class needs a public no-argument constructor. A failure to load, create or cast
            // it propagates out of the constructor.
            Class<?> clazz = Class.forName(filterClassName);
            XMLImportFilter filter = (XMLImportFilter)clazz.newInstance();
            filter.setParent(parser);
            parser = filter;
            filters.add(filter);
        }
    }

    /**
     * Initializes the XML Filter Chain. This method calls <code>prepare</code> for all filters in the chain.
     *
     * @return true, if the preparation was successful.
     */
    public boolean prepare()
    {
        boolean flag = true;
        for (XMLImportFilter filter : filters)
        {
            // &= is used rather than && so every filter is prepared even after one returns false.
            flag &= filter.prepare(controller);
        }
        return flag;
    }

    /**
     * Finishes the XML Filter Chain. This method calls <code>finish</code> for all filters in the chain.
     *
     * @return true, if the finishing was successful.
     */
    public boolean finish()
    {
        boolean flag = true;
        for (XMLImportFilter filter : filters)
        {
            // Every filter is finished even after one returns false.
            flag &= filter.finish();
        }
        return flag;
    }

    /**
     * Returns the outermost parser of the chain.
     *
     * @return the parser instance
     */
    public XMLReader getParser()
    {
        return parser;
    }

    @Override
    public String toString()
    {
        if (filters.size() == 0)
        {
            return "XMLImportFilterChain[]";
        }
        StringBuilder sb = new StringBuilder();
        sb.append("XMLImportFilterChain[");
        Iterator<XMLImportFilter> i = filters.iterator();
        while (i.hasNext())
        {
            XMLImportFilter filter = i.next();
            sb.append(filter.getClass().getName());
            if (i.hasNext())
            {
                sb.append(", ");
            }
        }
        sb.append("]");
        return sb.toString();
    }

}

package com.cyrinor.beehive.wsrp.internal.description.jaxb;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * JAXB type of the service description file: a mime type that a portlet renders, with its modes,
 * window states and locales.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "MarkupType", propOrder = {
                "mimeType", "modes", "windowStates", "locales", "extensions"
})
public class MarkupType
{
    protected String mimeType;

    protected List<String> modes;

    protected List<String> windowStates;

    protected List<String> locales;

    protected List<Extension> extensions;

    public String getMimeType()
    {
        return mimeType;
    }

    /**
     * @return the live list of the modes
     */
    public List<String> getModes()
    {
        if (modes == null)
        {
            modes = new ArrayList<String>();
        }
        return modes;
    }

    /**
     * @return the live list of the windowStates
     */
    public List<String> getWindowStates()
    {
        if (windowStates == null)
        {
            windowStates = new ArrayList<String>();
        }
        return windowStates;
    }

    /**
     * @return the live list of the locales
     */
    public List<String> getLocales()
    {
        if (locales == null)
        {
            locales = new ArrayList<String>();
        }
        return locales;
    }

    /**
     * @return the live list of the extensions
     */
    public List<Extension> getExtensions()
    {
        if (extensions == null)
        {
            extensions = new ArrayList<Extension>();
        }
        return extensions;
    }
}

package com.cyrinor.beehive.core.internal.template;

import java.io.Serializable;
import java.util.Vector;

public class TemplateEvent implements Serializable {

    /**
     * Constant for determining that the type of event is that all templates of
     * the webserver must be reloaded. This is a site independent action.
     */
    public static final String RELOAD_ALL_TEMPLATES = "ReloadAllTemplates";

    /**
     * Constant for determining that the type of event is that the templates of
     * the given sites must be reloaded. This is a site dependent action.
     */
    public static final String RELOAD_SITE_TEMPLATES = "ReloadSiteTemplates";

    private String type;

    /**
     * List of the sites whose templates a reloaded
     */
    private Vector siteNames = null;

    /**
     * Constructor for a new TemplateEvent object.
     *
     * @param aType
     *            type of the TemplateEvent: RELOAD_ALL_TEMPLATES
     *            RELOAD_SITE_TEMPLATES
     * @param siteNames
     *            List of the site names whose templates have to be reloaded.
     */
    public TemplateEvent(String aType, Vector siteNames) {
        // Delegating first means a null type fails in the one-argument constructor before
        // aType.equals is reached.
        this(aType);
        // Site names must be non-empty unless the type is RELOAD_ALL_TEMPLATES; for that type a
        // null or empty list is accepted and stored as given.
        if (((siteNames != null) && (siteNames.size() != 0)) || aType.equals(RELOAD_ALL_TEMPLATES)) {
            this.siteNames = siteNames;
        } else {
            throw new IllegalArgumentException("Input parameter 'aType' contains an invalid value.");
        }
    }

    /**
     * Constructor for a new TemplateEvent object.
     *
     * @param aType
     *            type of the TemplateEvent: RELOAD_ALL_TEMPLATES
     *            RELOAD_SITE_TEMPLATES
     */
    public TemplateEvent(String aType){
        if (aType != null) {
            this.type = aType;
        } else {
            throw new IllegalArgumentException("Invalid type '" + aType + "' for template event!");
        }
    }

    /**
     * Returns the template event type: RELOAD_ALL_TEMPLATES,
     * RELOAD_SITE_TEMPLATES
     *
     */

    public String getType() {
        return this.type;
    }

    /**
     * @return Returns the site names.
     */
    public Vector getSiteNames() {
        // Null when built with the one-argument constructor. The Vector is returned as stored, not
        // copied.
        return this.siteNames;
    }

}

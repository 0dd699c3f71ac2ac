package com.cyrinor.beehive.core.internal.bos.action;

import java.io.Serializable;
import java.util.Hashtable;

/**
 * Container object for all the parameters required by an action as passed by a service.
 */
public class ActionParameterCtnr implements Serializable
{

    /** The Users choice for display values of locales. ISO lang/country. */
    public String localeID = null;

    /** dynamic parameters passed by the service data queue if any. */
    public Hashtable parameters = null;

    /** unique ID of BQF */
    public String queryID = null;

    /** the unique IDs of the objects the action is to operate on */
    public String[] uuids = null;

    /** name of the pipeline to execute */
    public String pipelineName = null;

    /** name of the pipelet node within the pipeline to start execution with */
    public String startNodeName = null;

    /** ID of the site the action runs for */
    public String siteID = null;

    /** ID of the user the action runs for */
    public String userID = null;

}

package com.cyrinor.beehive.smc.pipelet.clusterinfo;

import com.cyrinor.beehive.core.capi.environment.PropertyMgr;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.internal.registration.ServerInformation;
import com.cyrinor.beehive.foundation.util.ResettableIteratorImpl;
import com.cyrinor.beehive.smc.internal.util.ServerPropertiesBean;

import java.util.ArrayList;

/**
 * Creates a <code>ServerPropertiesBean</code>s for a servers property fetched for a specific property name.
 * The bean will be added to the list of beans and take the fetched property value
 * @input ServerRegistrations: The <code>ResettableIteratorImpl</code> containing the available
 * <code>ServerInformation</code>s.
 * @value PropertyName: The property name that should be fetched for a server to be put in the
 * <code>ServerPropertiesBean</code>'s value
 * @output ServerList: The list of <code>ServerPropertiesBean</code>s; this list will be put into
 * the pipeline dictionary
 */
public class GetServerProperties extends Pipelet
{
    /**
     * Dictionary name for configuration parameter PropertyName.
     */
    public static final String CN_PROPERTY_NAME = "PropertyName";

    private String cfg_propertyName = "";

    /**
     * Dictionary name for input parameter ServerRegistrations.
     */
    public static final String DN_SERVER_REGISTRATIONS = "ServerRegistrations";

    /**
     * Dictionary name for output parameter ServerList.
     */
    public static final String DN_SERVER_LIST = "ServerList";

    /**
     * Dictionary name for output parameter NoServerSelected.
     */
    public static final String DN_NO_SERVER_SELECTED = "NoServerSelected";


    /**
     * This method is called from the pipeline to execute the pipelet.
     *
     * @param     dict          The PipelineDictionary for this request
     * @return    integer  The return key for the pipelet execution
     */
    public int execute(PipelineDictionary dict)
    {
        ResettableIteratorImpl serverRegistrations =
            (ResettableIteratorImpl) dict.get(DN_SERVER_REGISTRATIONS);

        // The configured name is a prefix; the server name is appended to form the full property
        // key.
        String propertyName = cfg_propertyName;
        Boolean serverFound = false;

        ArrayList<ServerPropertiesBean> list = new ArrayList<ServerPropertiesBean>();

        ServerInformation serverInfo = null;
        // A missing ServerRegistrations input yields an empty ServerList and NoServerSelected
        // "true".
        while ((serverRegistrations != null) && (serverRegistrations.hasNext()))
        {
            serverInfo = (ServerInformation) serverRegistrations.next();

            // Because the expression starts with a String, '-' and '/' are appended as characters;
            // e.g. host "web1", installation "inst", display name "server1" give
            // "web1-inst/server1".
            String serverName = serverInfo.getHostName() + '-' +
                                serverInfo.getInstallationID() + '/' +
                                serverInfo.getDisplayName();
            String property = propertyName + serverName;
            String propertyValue = PropertyMgr.getInstance().getProperty(property);

            ServerPropertiesBean serverBean = new ServerPropertiesBean();
            serverBean.setServer(serverName);
            // Every server gets a bean, even when its property is unset and the value is null.
            serverBean.setValue(propertyValue);
            list.add(serverBean);
            if ((propertyValue != null) && ( propertyValue.equals("true")))
            {
                serverFound = true;
            }
        }
        //put information into pipeline
        dict.put(DN_SERVER_LIST, list);
        // NoServerSelected is set only when no server's value equals exactly "true".
        if (!serverFound)
        {
            dict.put(DN_NO_SERVER_SELECTED, "true");
        }

        return PIPELET_NEXT;
    }

    /**
     * {@inheritDoc}
     */
    @Override
	public void init()
    {
        // Read once at init; changes to the configuration take effect only on re-initialisation.
        cfg_propertyName = (String) getConfiguration().get(CN_PROPERTY_NAME);
    }
}

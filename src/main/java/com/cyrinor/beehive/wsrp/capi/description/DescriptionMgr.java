package com.cyrinor.beehive.wsrp.capi.description;

import com.cyrinor.beehive.core.capi.common.Manager;
import com.cyrinor.beehive.wsrp.capi.util.NavigationalState;

import java.util.List;

import oasis.names.tc.wsrp.v1.types.PortletDescription;
import oasis.names.tc.wsrp.v1.types.ServiceDescription;

/**
 * Interface for the WSRP description manager.
 *  
 */
public interface DescriptionMgr extends Manager
{
    /** Name of this manager in the registry. */
    static final String REGISTRY_NAME = "DescriptionMgr";
    


	/** 
	* Accessor to the ServiceDescription object (introduced in WSRP v1).
	*
	* @return the service description
	*/    
	public ServiceDescription getServiceDescription();
	
	/** 
	* Accessor to the PortletDescription object for a given portlet handle.
	*
	* @param  portletHandle the required portlet handle
	* @return the portlet description
	*/    
	public PortletDescription getPortletDescription(String portletHandle);
	
	/** 
	* Accessor to all PortletDescription object for all offered products.
	*
	* @return the list of portlet descriptions
	*/    
	public List getAllPortletDescriptions();
	
		
	/**
	 * Returns the initial navigational state for a given portlet handle.
	 * @param portletHandle The portlet handle.
	 * @return The initial navigational state.
	 */
	public NavigationalState getInitialNavigationalState(String portletHandle);


}

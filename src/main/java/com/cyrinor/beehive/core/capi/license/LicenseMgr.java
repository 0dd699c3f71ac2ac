package com.cyrinor.beehive.core.capi.license;

import com.cyrinor.beehive.core.capi.common.Manager;
import com.cyrinor.beehive.core.capi.environment.LifecycleListenerException;

import org.w3c.dom.Document;

/**
 * The LicenseMgr provides access to the license information.
 *
 */
public interface LicenseMgr extends Manager
{
    /**
     * The registry name for the LicenseMgr
     */
    public static final String REGISTRY_NAME = "LicenseMgr";

    /**
     * Initializes the manager.
     */
    @Deprecated
    public void onInitHook() throws LifecycleListenerException;


    /**
     * Retrieves a DOM representation of the license file content
     *
     * @return the dom representation of the content of the license XML file
     */
    public Document getLicenseDOM();


    /**
     * Retrieves the value of the license property specified by the given path.
     *
     * @param path the path of the specification within the license file
     * @return the value of the property specified by the license path parameter
     */
    public String getLicenseValue(String path);


    /**
     * Return the entitlement for the CPU count.
     *
     * @return the number of CPUs this system is allowed to use.
     */
    public int getCPUCount();


    /**
     * Returns the EMC count of the license.
     *
     * @return int the EMC count.
     */
    public int getEMCCount();

}

/*
 * Serializable DObject holding a reference to one DPipelet, which stays null until setPipelet is
 * called.
 */
package com.cyrinor.beehive.core.rapi.pipeline;

import com.cyrinor.beehive.core.common.DObject;

import java.io.Serializable;

public class DPipeletContainer extends DObject
	implements Serializable
{
	private static final long serialVersionUID = 1L;

    private DPipelet pipelet;

    public void setPipelet(DPipelet pipelet)
    {
        this.pipelet = pipelet;
    }
            
    public DPipelet getPipelet()
    {
        return pipelet;
    }          
}

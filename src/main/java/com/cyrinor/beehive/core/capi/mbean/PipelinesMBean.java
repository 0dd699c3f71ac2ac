/*
 * Management interface for reloading pipelines: all of them, those of one site or cartridge, or
 * one pipeline in either scope.
 */
package com.cyrinor.beehive.core.capi.mbean;

public interface PipelinesMBean {
	public void reloadAll();

	public void reloadBySite(String siteID);
	
	public void reloadByCartridge(String cartridgeID);
	
	public void reloadPipelineBySite(String pipelineID, String siteID);
	
	public void reloadPipelineByCartridge(String pipelineID, String cartridgeID);
}

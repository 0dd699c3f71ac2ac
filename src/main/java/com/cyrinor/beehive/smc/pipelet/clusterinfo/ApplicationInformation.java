package com.cyrinor.beehive.smc.pipelet.clusterinfo;

import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.internal.registration.ServerInformation;
import com.cyrinor.beehive.smc.internal.util.XMLFile;

import java.io.PrintWriter;

/**
 * This pipelet writes out information (display name, server name, installationID, server groups,
 * host, port, protocol) about the application server where from it was called.
 * 
 * @input LocalServer (type: com.cyrinor.beehive.core.internal.registration.ServerInformation) [optional: no]
 * 
 * 
 * @xmlelement ApplicationServerInformation
 * The application server information is specified within the ApplicationServerInformation
 * element. It describes general technical information about the application server.
 * The element contains sub-elements which are specified further below.
 * 
 * @xmlelement DisplayName
 * Name the application server.
 * 
 * @xmlelement ServerName
 * Name of the server.
 * 
 * @xmlelement InstallationID
 * Installation ID of the server.
 * 
 * @xmlelement ServerGroups
 * List of server groups the server belongs to.
 * 
 * @xmlelement Host
 * Ip address of the application server.
 * 
 * @xmlelement HostName
 * Name of the host, where operates application server.
 * 
 * @xmlelement Port
 * Adress port number.
 * 
 * @xmlelement Protocol
 * Protocol of the application server.
 * 
 */
public class ApplicationInformation extends Pipelet
{
	/**
	 * Whether this pipelet writes the application server information ("true").
	 */
	public static final String DN_APPLICATION_INFORMATION = "ApplicationInformation";

	/**
	 * XML file to write information to
	 * 
	 * @input xml (type: com.cyrinor.beehive.smc.internal.util.XMLFile) [optional: no]
	 */
	public static final String DN_XML = "xml";
	
	/**
     * Constant for the server information of the local server.
     */
	public static final String DN_LOCAL_SERVER = "LocalServer";
	
	/**
	 * Method called for pipelet execution.
	 * 
	 * @param dict pipeline dictionary
	 */
	public int execute(PipelineDictionary dict) throws PipeletExecutionException
	{
		// LocalServer is only dereferenced inside the "true" branch below, but every element there
		// calls it.
		ServerInformation localServer = (ServerInformation)dict.get(DN_LOCAL_SERVER);
		
		// The xml input is checked before the flag, so it is required even when the section ends
		// up not being written.
		XMLFile xml = (XMLFile)dict.get(DN_XML);
		if(null == xml)
		{
			throw new PipeletExecutionException("Mandatory input parameter '" + DN_XML + "' not available in pipeline dictionary.");
		}
		PrintWriter xmlWriter = xml.getPrintWriter();

		// The flag must be a String. Any other type fails the cast, and a missing flag is reported
		// as an error.
		String applicationInformation = (String)dict.get(DN_APPLICATION_INFORMATION);
		if(null == applicationInformation)
		{
			throw new PipeletExecutionException("Mandatory input parameter '" + DN_APPLICATION_INFORMATION + "' not available in pipeline dictionary.");
		}

		// Only the exact string "true" writes the section. Any other value, such as "false" or
		// "TRUE", writes nothing and still returns PIPELET_NEXT. Values are concatenated as they
		// are, and ServerGroups is written through its toString.
		if(applicationInformation.equals("true"))
		{
			xmlWriter.println("    <ApplicationServerInformation>");
			xmlWriter.println("        <DisplayName>" + localServer.getDisplayName() + "</DisplayName>");
			xmlWriter.println("        <ServerName>" + localServer.getName() + "</ServerName>");
			xmlWriter.println("        <InstallationID>" + localServer.getInstallationID() + "</InstallationID>");
			xmlWriter.println("        <ServerGroups>" + localServer.getServerGroups() + "</ServerGroups>");
			xmlWriter.println("        <Host>" + localServer.getHost() + "</Host>");
			xmlWriter.println("        <HostName>" + localServer.getHostName() + "</HostName>");
			xmlWriter.println("        <Port>" + localServer.getPort() + "</Port>");
			xmlWriter.println("        <Protocol>" + localServer.getProtocol() + "</Protocol>");
			xmlWriter.println("    </ApplicationServerInformation>");
		}
		return PIPELET_NEXT;
	}
}

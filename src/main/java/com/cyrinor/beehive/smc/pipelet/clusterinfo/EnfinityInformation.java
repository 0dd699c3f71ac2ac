package com.cyrinor.beehive.smc.pipelet.clusterinfo;

import com.cyrinor.beehive.core.capi.cartridge.Cartridge;
import com.cyrinor.beehive.core.capi.cartridge.CartridgeMgr;
import com.cyrinor.beehive.core.capi.file.FileUtils;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.internal.registration.ServerInformation;
import com.cyrinor.beehive.smc.internal.util.XMLFile;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Iterator;

/**
 * This pipelet writes out installation information (version, product id, operating system,
 * Java version, cartridges, license) about the Enfinity instance it is running on.
 * 
 * @input xml (type: com.cyrinor.beehive.smc.internal.util.XMLFile) [optional: no]
 * 
 * @input LocalServer (type: com.cyrinor.beehive.core.internal.registration.ServerInformation) [optional: no]
 * 
 * @xmlelement Enfinity
 * This element represents Enfinity information. It contains the version of the Enfinity instance.
 * 
 * @xmlelement VersionNumber
 * This element stores Enfinity version number.
 * 
 * @xmlelement ProductID
 * This element stores Enfinity product id.
 * 
 * @xmlelement OperatingSystem
 * This element represents the operating system information.
 * 
 * @xmlelement JavaInformation
 * This element represents Java information.
 * 
 * @xmlelement CartridgeInformation
 * This element contains informations about all loaded cartridges.
 * 
 * @xmlelement LicenseInformation
 * This element contains information about the used license of the application server.
 * 
 */
public class EnfinityInformation extends Pipelet
{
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
	 * Should this pipelet function be called to write information about the Enfinity version
	 */
	public static final String DN_ENFINITY_VERSION = "EnfinityVersion";

	/**
	 * Should this pipelet function be called to write information about the operating system
	 */
	public static final String DN_OPERATING_SYSTEM = "OperatingSystem";

	/**
	 * Should this pipelet function be called to write information about the Java version 
	 */
	public static final String DN_JAVA_VERSION = "JavaVersion";

	/**
	 * Should this pipelet function be called to write information about the license information
	 */
	public static final String DN_LICENSE_INFORMATION = "LicenseInformation";

	/**
	 * Should this pipelet function be called to write information about the Cartridges
	 */
	public static final String DN_LOADED_CARTRIDGES= "LoadedCartridges";
	
	/**
	 * Method called for pipelet execution.
	 * 
	 * @param dict pipeline dictionary
	 */
	public int execute(PipelineDictionary dict) throws PipeletExecutionException
	{
		XMLFile xml = (XMLFile)dict.get(DN_XML);
		if(null == xml)
		{
			throw new PipeletExecutionException("Mandatory input parameter '" + DN_XML + "' not available in pipeline dictionary.");
		}
		PrintWriter xmlWriter = xml.getPrintWriter();

		// All five flags are mandatory even when false. The checks run in this order, so the first
		// missing one is the one reported.
		Object loadedCartridges = dict.get(DN_LOADED_CARTRIDGES);
		if(null == loadedCartridges)
		{
			throw new PipeletExecutionException("Mandatory input parameter 'loadedCartridges' not available in pipeline dictionary.");
		}
		
		Object licenseInformation = dict.get(DN_LICENSE_INFORMATION);
		if(null == licenseInformation)
		{
			throw new PipeletExecutionException("Mandatory input parameter 'licenseInformation' not available in pipeline dictionary.");
		}

		Object javaVersion = dict.get(DN_JAVA_VERSION);
		if(null == javaVersion)
		{
			throw new PipeletExecutionException("Mandatory input parameter 'javaVersion' not available in pipeline dictionary.");
		}

		Object operatingSystem = dict.get(DN_OPERATING_SYSTEM);
		if(null == operatingSystem)
		{
			throw new PipeletExecutionException("Mandatory input parameter 'operatingSystem' not available in pipeline dictionary.");
		}

		Object enfinityVersion = dict.get(DN_ENFINITY_VERSION);
		if(null == enfinityVersion)
		{
			throw new PipeletExecutionException("Mandatory input parameter 'enfinityVersion' not available in pipeline dictionary.");
		}
		
		// LocalServer is not checked. It is dereferenced only in the Enfinity version and
		// operating system sections.
		ServerInformation localServer = (ServerInformation)dict.get(DN_LOCAL_SERVER);

		// Each section is written only for the exact String "true". A Boolean TRUE does not equal
		// "true", so it writes nothing. Sections always appear in this fixed order.
		if(enfinityVersion.equals("true"))
		{
			//write out Enfinity version
			xmlWriter.println("    <Enfinity>");
			xmlWriter.println("        <VersionNumber>"); 
			xmlWriter.println("            " + localServer.getExtendedVersionInformation().getVersion());
			xmlWriter.println("        </VersionNumber>"); 
			xmlWriter.println("        <ProductID>");
			xmlWriter.println("            " + localServer.getExtendedVersionInformation().getProductId());
			xmlWriter.println("        </ProductID>");
			xmlWriter.println("    </Enfinity>");
	    }

		if(operatingSystem.equals("true"))
		{
			//write out operating system name
			xmlWriter.println("    <OperatingSystem>");
			xmlWriter.println("        " + localServer.getOS());
			xmlWriter.println("    </OperatingSystem>");
		}

		if(javaVersion.equals("true"))
		{
			//write out Java specific version information
			xmlWriter.println("    <JavaInformation>");
			try 
			{
				// The Java version is taken from the package of a core class,
				// java.util.regex.Pattern, so it reports the runtime library's implementation
				// title and version.
				Package pkg = this.getClass().getClassLoader().loadClass("java.util.regex.Pattern").getPackage();
				xmlWriter.println("        " + pkg.getImplementationTitle() + " " +  pkg.getImplementationVersion());
			}
			catch (ClassNotFoundException e)
			{
				// The element is still written and closed, so the document stays well formed and
				// execution continues.
				xmlWriter.println("         Java Package = null"); 
				Logger.error(this, "The class {} could not be loaded since it was not found.", new Object[]{"java.util.regex.Pattern"});
			}
			xmlWriter.println("    </JavaInformation>");                                                                        
		}
		
        if(loadedCartridges.equals("true"))
        {
        	//write out loaded cartridge version information
	        xmlWriter.println("    <CartridgeInformation>");
	        CartridgeMgr cartridgeMgr = NamingMgr.getManager(CartridgeMgr.class);
	        Iterator<?> cartridgeIterator = cartridgeMgr.createCartridgesIterator();
	        while(cartridgeIterator.hasNext())
	        {
	        	Cartridge cartridge = (Cartridge)cartridgeIterator.next();
	        	// Cartridge names are used directly as element names, so each cartridge gets its
	        	// own element rather than a shared one.
	        	xmlWriter.println("        <" + cartridge.getName() + ">");
	        	xmlWriter.println("            <DisplayName>" + cartridge.getDisplayName() + "</DisplayName>");
	        	xmlWriter.println("            <CartridgeDirectory>" + cartridge.getCartridgeDirectory() + "</CartridgeDirectory>");
	        	xmlWriter.println("            <BuildNumber>" + cartridge.getBuild() + "</BuildNumber>");
	        	xmlWriter.println("            <Version>" + cartridge.getVersion() + "</Version>");
	        	xmlWriter.println("        </" + cartridge.getName() + ">");
	        }
	        xmlWriter.println("    </CartridgeInformation>");
        }

        if(licenseInformation.equals("true"))
        {
        	//write out license information
        	xmlWriter.println("    <LicenseInformation>");

	        FileReader fileReader;
	        BufferedReader buffReader;
			
	        try 
	        {
		   		fileReader = new FileReader(FileUtils.getSharedDirectory() + "/system/license/license.xml");
		   		buffReader = new BufferedReader(fileReader);
			}
	        catch (FileNotFoundException e)
			{
			    // Without a license file the element is closed before returning PIPELET_ERROR.
			    // Because this is the last section, nothing else is skipped.
			    xmlWriter.println("    </LicenseInformation>");
			    return PIPELET_ERROR;
			}
				
	        try
	        {
				String currentLine = buffReader.readLine();
				while (currentLine != null)
				{
		            // Skipping lines that start with "<?" keeps the license file's XML declaration
		            // out of the middle of this document. All other lines are copied with extra
		            // indentation.
		            if (!currentLine.startsWith("<?"))
		            {
		                //copy the license file content, skipping the XML declaration
		            	xmlWriter.println("        " + currentLine);
	                }
	                currentLine = buffReader.readLine();
				}
	        }
	        catch (IOException e)
	        {
	  	        // The finally block below still closes the readers and the element before this
	  	        // error return completes.
	  	        Logger.error(this, "I/O Errors in processing license file.", new Object[0]);
		        return PIPELET_ERROR;
	        }
	        finally
	        {
	        	try
	        	{
			        buffReader.close();
			        fileReader.close();
	        	}
	        	catch (IOException ioe)
				{
				    Logger.error(this,"File license.xml could not be closed after processing.",new Object[0]);
				}
				// The closing tag is written in finally, so it is emitted on both the normal and
				// the read-error path.
				xmlWriter.println("    </LicenseInformation>");
	        }
        }
        
		return PIPELET_NEXT;
	}
}

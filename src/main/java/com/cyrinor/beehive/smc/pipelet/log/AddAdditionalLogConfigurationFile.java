package com.cyrinor.beehive.smc.pipelet.log;

import com.cyrinor.beehive.core.capi.log.LogSystemData;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.pipeline.PipelineInitializationException;
import com.cyrinor.beehive.core.internal.log.ConfigurationFileManager;
import com.cyrinor.beehive.core.internal.log.LoggingEngineImpl;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * The pipelet <code>AddAdditionalLogConfigurationFile</code> adds an additional log configuration
 * file to all SMC servers in the cluster or only to the current server. A log configuration file
 * with the same name as an already added one is rejected.
 * Activating a log configuration file may cause warnings or errors in the log system. If this
 * occurs, then the error branch is returned with a corresponding error code.
 *===============================================================================================
 *
 *<b>Input Parameters:</b>
 *
 *<table border="1">
 *    <col width="15%">
 *    <col width="20%">
 *    <col width="20%">
 *    <col width="45%">
 *
 *    <tr>
 *        <td bgcolor="#CCCCFF"><b>Name</b></td>
 *        <td bgcolor="#CCCCFF"><b>Type</b></td>
 *        <td bgcolor="#CCCCFF"><b>Default</b></td>
 *        <td bgcolor="#CCCCFF"><b>Description</b></td>
 *    </tr>
 *    <tr>
 *        <td valign="top">SourceFileName</td>
 *        <td valign="top"><code>String</code></td>
 *        <td valign="top">--</td>
 *        <td valign="top">
 *            The name of the source log configuration file which should be added.
 *        </td>
 *    </tr>
 *</table>
 *<br>
 *<br>
 *===============================================================================================
 *
 *<b>Pipelet Configuration:</b>
 *
 *<table border="1">
 *    <col width="15%">
 *    <col width="20%">
 *    <col width="20%">
 *    <col width="45%">
 *
 *    <tr>
 *        <td bgcolor="#CCCCFF"><b>Name</b></td>
 *        <td bgcolor="#CCCCFF"><b>Type</b></td>
 *        <td bgcolor="#CCCCFF"><b>Default</b></td>
 *        <td bgcolor="#CCCCFF"><b>Description</b></td>
 *    </tr>
 *    <tr>
 *        <td valign="top">Scope</td>
 *        <td valign="top"><code>String</code></td>
 *        <td valign="top">--</td>
 *        <td valign="top">
 *            The scope of the pipelet. This can be either <code>CurrentServer</code> or 
 *            <code>ClusterConfiguration</code>.
 *        </td>
 *    </tr>
 *</table>
 *<br>
 *<br>
 *===============================================================================================
 *
 *<b>Output Parameters:</b>
 *
 *<table border="1">
 *    <col width="15%">
 *    <col width="20%">
 *    <col width="20%">
 *    <col width="45%">
 *
 *    <tr>
 *        <td bgcolor="#CCCCFF"><b>Name</b></td>
 *        <td bgcolor="#CCCCFF"><b>Type</b></td>
 *        <td bgcolor="#CCCCFF"><b>Default</b></td>
 *        <td bgcolor="#CCCCFF"><b>Description</b></td>
 *    </tr>
 *    <tr>
 *        <td valign="top">ErrorCode</td>
 *        <td valign="top"><code>String</code></td>
 *        <td valign="top">--</td>
 *        <td valign="top">
 *            Please see description of branch code <code>error</code>.
 *        </td>
 *    </tr>
 *</table>
 *<br>
 *<br>
 *===============================================================================================
 *
 *<b>Branch Codes:</b>
 *
 *<table border="1">
 *    <col width="15%">
 *    <col width="85%">
 *
 *    <tr>
 *        <td bgcolor="#CCCCFF"><b>Name</b></td>
 *        <td bgcolor="#CCCCFF"><b>Description</b></td>
 *    </tr>
 *    <tr>
 *        <td valign="top">ok</td>
 *        <td valign="top">The pipelet reached the final implemented node in the control flow.</td>
 *    </tr>
 *    <tr>
 *        <td valign="top">error</td>
 *        <td valign="top">
 *            An error occurred. 
 *            The value of the error status was stored as String in the pipeline dictionary.
 *            Possible values for the error code are:
 *            <ul>
 *                <li><code>ParserConfigurationException</code> - The XML parser could not be
 *                configured.</li>
 *                <li><code>FileNotWellFormed</code> - The log configuration file is not well
 *                formed.</li>
 *                <li><code>FileCanNotOpen</code> - The log configuration file could not be
 *                read.</li>
 *                <li><code>StructureError</code> - The log configuration file does not contain an
 *                <code>included</code> element.</li>
 *                <li><code>FileAlreadyExists</code> - The given log configuration file seems to
 *                have same file name as an already added log configuration file.
 *                <li><code>FileCopyFailed</code> - The configuration file could not be copied to
 *                its final destination.
 *                <li><code>ErrorDuringActivation</code> - An error during activation of the 
 *                configuration file occured.
 *            </ul>
 *        </td>
 *    </tr>
 *</table>
 *<br>
 *<br>
 *===============================================================================================
 */
public class AddAdditionalLogConfigurationFile extends Pipelet
{
	/**
	 * The dictionary name of the output parameter <b>ErrorCode</b>.
	 */
	public final static String DN_ERROR_CODE = "ErrorCode";
	
	/**
	 * The configuration name of the attribute <b>Scope</b>.
	 */
	public final static String CN_SCOPE = "Scope";

	/**
	 * A flag indicating if logging information is cluster wide or not.
	 */
	private boolean clusterwide;
	
	/**
	 * The dictionary name of the input parameter <b>SourceFileName</b>.
	 */
	public final static String DN_SOURCE_FILE_NAME = "SourceFileName";
	
	/**
	 * Executes the pipelet. 
	 * @param  dict The <code>PipelineDictionary</code> of the <code>Pipeline</code>.
	 * @return The return code for the <code>Pipeline</code>.
	 * @throws PipeletExecutionException Indicates an exception during execution, with a certain 
	 * error status.
	 */
	public int execute(PipelineDictionary dict) throws PipeletExecutionException
	{
		
		// check existing of mandatory input parameter SourceFileName
		String strSourceFileName = (String) dict.get(DN_SOURCE_FILE_NAME);
		// A missing SourceFileName throws instead of setting an ErrorCode. Only the failures
		// listed in the class comment are reported through the error branch.
		if(null == strSourceFileName)
		{
			throw new PipeletExecutionException(
					"Mandatory input parameter '"
						+ DN_SOURCE_FILE_NAME + "' not available in pipeline dictionary.");
		}
		
		// The full source path is used for reading and copying. Only its last name component
		// decides the target file checked further down.
		File flConfigurationFile = new File(strSourceFileName);
		
		// check validity of log configuration file
		final class Enclose { boolean structureError = true; }
		// The local class lets the anonymous handler change a flag through a final reference. The
		// flag starts as true, so a file counts as valid only after the handler has cleared it.
		final Enclose enclose = new Enclose();
		
		SAXParserFactory factory = SAXParserFactory.newInstance();
		SAXParser saxParser = null;
		
		try
		{
			// do not resolve external entities or DTDs while checking the file
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			// If the factory does not recognise or support one of these features, the SAX
			// exception it throws is caught below and reported as FileNotWellFormed, even though
			// the file was never opened.
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			
			// Try-with-resources closes the stream whether parsing succeeds or fails. A missing or
			// unreadable file raises an IOException, which is reported as FileCanNotOpen.
			try (InputStream is = new FileInputStream(flConfigurationFile)) {
				saxParser = factory.newSAXParser();
				
				// The handler only records that some element named included was opened and that
				// some element named included was closed. Its nesting, position and number of
				// occurrences are not checked.
				saxParser.parse(is, new DefaultHandler() {
					boolean startNode = false;
					boolean endNode = false;
					
					@Override
		            public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
						// The qualified name is compared case-insensitively, so INCLUDED matches.
						// A prefixed name such as x:included does not match.
						if (qName.equalsIgnoreCase("included")) {
							startNode = true;
						}
		            }
					
					@Override
			         public void endElement(String uri, String localName, String qName) throws SAXException {
						if (qName.equalsIgnoreCase("included")) {
			            	endNode = true;
			            }
					}
					
					@Override
			         public void endDocument() throws SAXException {
			            // endDocument runs only after the whole document has parsed. A
			            // well-formedness error throws before this point and returns
			            // FileNotWellFormed, so the structure flag is never consulted in that
			            // case.
			            if (startNode && endNode) {
			            	enclose.structureError = false;
			            }
			        }
				});
			}
		}
		catch (ParserConfigurationException e)
		{
			Logger.error(this, "Indicates a serious configuration error.", e);
			// Callers branch on these ErrorCode strings, which the class comment documents.
			// Renaming one changes the pipelet's contract.
			dict.put(DN_ERROR_CODE, "ParserConfigurationException");
			
			return PIPELET_ERROR;
		}
		catch (SAXException e)
		{
			Logger.debug(this, "A configuration file is not well formed.", e);
			dict.put(DN_ERROR_CODE, "FileNotWellFormed");
			
			return PIPELET_ERROR;
		}
		catch (IOException e)
		{
			Logger.debug(this, "A configuration file can not open.", e);
			dict.put(DN_ERROR_CODE, "FileCanNotOpen");
			
			return PIPELET_ERROR;
		}
		
		// This check runs only after a clean parse. A well-formed file without an opened and
		// closed included element ends here.
		if(enclose.structureError) {
			dict.put(DN_ERROR_CODE, "StructureError");
			return PIPELET_ERROR;
		}
		
		// check existing of configuration file 
		File targetDir =  ((LoggingEngineImpl)Logger.getLoggingEngine()).getFileConfigurator().getAdditionalConfigFileBaseDirectory(clusterwide);
				
		// The target path depends only on the file name and the scope directory. For example,
		// /a/log.xml and /b/log.xml both map to the same target and are treated as duplicates.
		File targetFile = new File(targetDir, flConfigurationFile.getName());
		
		List<LogSystemData.LogConfigurationFile> existingFiles = null;
		if(clusterwide) 
		{
			// Only the list for the configured scope is searched. A file with the same name in the
			// other scope does not count as a duplicate.
			existingFiles = ((LoggingEngineImpl)Logger.getLoggingEngine()).getAdditionalClusterFiles();
		}
		else 
		{
			existingFiles = ((LoggingEngineImpl)Logger.getLoggingEngine()).getAdditionalServerSpecificFiles();
		}
		
		for(LogSystemData.LogConfigurationFile f:existingFiles)
		{
			// Every entry is cast to LogConfigurationFileImpl. File.equals compares path names and
			// does not resolve them to canonical files first.
			if(((ConfigurationFileManager.LogConfigurationFileImpl)f).getFile().equals(targetFile))
			{
				dict.put(DN_ERROR_CODE, "FileAlreadyExists");
				
				return PIPELET_ERROR;
			}
		}
		
		// Check for log configuration file errors that occur during activation of the file.
		LogSystemData.LogSystemStatus oldstatus = ((LoggingEngineImpl)Logger.getLoggingEngine()).getServerLogSystemData().getStatus();
		
		// The status read just before this call is the baseline. Any errors or warnings counted
		// after it are attributed to adding this file.
		try 
		{
			((LoggingEngineImpl)Logger.getLoggingEngine()).getFileConfigurator().addConfigurationFile(clusterwide, flConfigurationFile);
		}
		catch (IOException e) 
		{
			Logger.debug(this, "A configuration file could not be copied to its final destination.", e);
			
			// The file passed the structure and duplicate checks; only the step that adds it to
			// the configuration failed.
			dict.put(DN_ERROR_CODE, "FileCopyFailed");
			return PIPELET_ERROR;
		}
		
		// The status is read from the server log system data even when the scope is cluster wide,
		// so only the current server's counters are compared.
		LogSystemData.LogSystemStatus newstatus = ((LoggingEngineImpl)Logger.getLoggingEngine()).getServerLogSystemData().getStatus();
		
		// Any increase in either counter fails the step. For example, errors 3 → 3 with warnings 5
		// → 6 gives ErrorDuringActivation. By this point the file has already been added, and this
		// branch does not remove it.
		if(oldstatus.getTotalErrorCount() < newstatus.getTotalErrorCount() 
			|| oldstatus.getTotalWarnCount() < newstatus.getTotalWarnCount()) 
		{
			dict.put(DN_ERROR_CODE, "ErrorDuringActivation");
			
			return PIPELET_ERROR;
		}
		
		return PIPELET_NEXT;
	}
	
	/**
	 * To initialize the pipelet.
	 * @throws PipelineInitializationException Indicates a problem during initialization.
	 */
	@Override
	public void init() throws PipelineInitializationException {
		
		// Check the mandatory attribute Scope.
		String cfg_scope = (String) getConfiguration().get(CN_SCOPE);
		
		// Scope is read once during init, so clusterwide stays fixed for the lifetime of this
		// pipelet instance.
		if (null == cfg_scope)
		{
			throw new PipelineInitializationException(
					"Mandatory attribute '" + CN_SCOPE + "' not found in pipelet configuration.");
		}
		
		// The comparison is case sensitive. A value like currentserver fails initialisation
		// instead of falling back to a default.
		if (cfg_scope.equals("ClusterConfiguration"))
		{
			this.clusterwide = true;
		}
		else if (cfg_scope.equals("CurrentServer"))
		{
			this.clusterwide = false;
		}
		else
		{
			throw new PipelineInitializationException(
					"Illegal value for attribute '" + CN_SCOPE + "': '" + cfg_scope + "'.");
		}
	}
}

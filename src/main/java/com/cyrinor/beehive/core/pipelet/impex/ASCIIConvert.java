package com.cyrinor.beehive.core.pipelet.impex;

import com.cyrinor.beehive.app.capi.AppContext;
import com.cyrinor.beehive.core.capi.app.AppContextUtil;
import com.cyrinor.beehive.core.capi.impex.Controller;
import com.cyrinor.beehive.core.capi.impex.ImpexLogger;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.request.Request;
import com.cyrinor.beehive.core.capi.request.ServletRequest;
import com.cyrinor.beehive.core.capi.request.ServletResponse;
import com.cyrinor.beehive.core.capi.template.TemplateIdentifier;
import com.cyrinor.beehive.core.capi.template.TemplateMgr;
import com.cyrinor.beehive.core.internal.impex.ASCIIConvertIterator;
import com.cyrinor.beehive.core.internal.template.ISMLTemplateContextFactory;
import com.cyrinor.beehive.core.internal.template.TemplateExecutionConfig;
import com.cyrinor.beehive.core.internal.util.UnicodeReader;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.inject.Inject;
import javax.servlet.ServletException;

/**
 * This pipelet reads an ASCII stream (CSV) from a given InputStream and
 * provides an iterator for the ISML-template so that template markup can
 * be used to convert the data into some arbitrary ASCII file format.
 */
public class ASCIIConvert extends Convert
{
	@Inject
    private TemplateMgr templateMgr;
	/**
	 * Creates a new ASCIIConvert Pipelet instance
	 */
	public ASCIIConvert()
	{
		super();
	}

	/**
	 * This method is called by the pipeline framework in order to
	 * execute the pipelet
	 * @param   dict  the pipeline dictionary provides access to pipelet
	 *                configuration parameters
	 * @exception   PipeletExecutionException  in case of fatal error
	 * @return  1 if success, 2 in case of error
	 */
	@Override
	public int execute(PipelineDictionary dict) throws PipeletExecutionException
	{
	    // accumulated target format
	    String format = null;
		// local copy of format
	    String localFormat = null;
		// accumulated source lengths
	    String lengths = null;
		// local copy of lengths
	    String localLengths = null;
		// temporary format (or lengths) depending on processing step
	    String tempStr;
		// source file stream resource
	    BufferedReader reader;
	    // number of leading source lines to skip
	    int skipLines;
	    // source file format
	    String format_param;
	    // line number to read source file format
	    int formatLine;
	    // source file lengths
	    String lengths_param;
	    // line number to read source file lenghts
	    int lengthsLine;
	    // the encoding
	    String encoding;

		Controller ctrl = getController(dict);
		ImpexLogger log = this.getLogger(ctrl);
		if (this.skipExecution(ctrl))
		{
			log.logMessage(ImpexLogger.LOG_DEBUG, "core.impex.pipelet.SkipExecution", ctrl.getPipeletID());
			return PIPELET_NEXT;
		}
		// get input stream
		InputStream inStream = this.getInputStream(ctrl, log);
		// get output stream
		OutputStream outStream = this.getOutputStream(ctrl, log);
		// Both streams are required; the pipelet stops here before any configuration is read.
		if((outStream == null) || (inStream == null))
		{
			return PIPELET_ERROR;
		}
	    // --- get main configuration parameters
	    // field delimiter
	    String fieldDelimiter = ctrl.retrieveConfigurationStringValue("FieldDelimiter", ctrl.getPipeletID());
	    // The delimiter is later given to StringTokenizer, where every character of it counts as a
	    // separator.
	    if((fieldDelimiter == null) || (fieldDelimiter.length() == 0))
	    {
			log.logMessage(ImpexLogger.LOG_ERROR, "core.impex.pipelet.ASCIIConvert_E_FIELDDELIMITER_NS");
			return PIPELET_ERROR;
	    }
	    // name of iterator, may not be null
	    String iteratorName = ctrl.retrieveConfigurationStringValue("Iterator.Name", ctrl.getPipeletID());
	    if((iteratorName == null) || (iteratorName.length() == 0))
	    {
			log.logMessage(ImpexLogger.LOG_ERROR, "core.impex.pipelet.ASCIIConvert_E_ITERATORNAME_NS");
			return PIPELET_ERROR;
	    }
	    // name of the template, may not be null
	    String templateName = ctrl.retrieveConfigurationStringValue("Template", ctrl.getPipeletID());
	    if((templateName == null) || templateName.equals(""))
	    {
			log.logMessage(ImpexLogger.LOG_ERROR, "core.impex.pipelet.ASCIIConvert_E_TEMPLATE_NS");
			return PIPELET_ERROR;
	    }
	    // Encoding
	    encoding = ctrl.retrieveConfigurationStringValue("Encoding", ctrl.getPipeletID(),null);
		// BufferedReader for the input stream
		if ((encoding != null) && (encoding.length() > 0))
		{
			try
			{
				// Any encoding whose name starts with "utf" in any case, e.g. "UTF-8" or "utf-16",
				// goes through UnicodeReader; other names go through InputStreamReader.
				if (encoding.toLowerCase().startsWith("utf"))
				{
					reader = new BufferedReader(new UnicodeReader(inStream, encoding));
				}
				else
				{
					reader = new BufferedReader(new InputStreamReader(inStream, encoding));
				}
			}
			catch(UnsupportedEncodingException usex)
			{
				log.logMessage(ImpexLogger.LOG_ERROR, "core.impex.pipelet.ASCIIConvert_E_ENCODING_NS", encoding);
				return PIPELET_ERROR;
			}
		}
		else
		{
			// With no encoding configured, the reader uses the platform default charset.
			reader = new BufferedReader(new InputStreamReader(inStream));
		}

	    // --- get some more configuration parameters
	    // number of leading lines to skip
	    skipLines = ctrl.retrieveConfigurationIntValue("SkipLines", ctrl.getPipeletID(), 0);
	    // format spec as parameter
	    format_param = ctrl.retrieveConfigurationStringValue("Format", ctrl.getPipeletID(), null);
	    // file line number to read format
	    formatLine = ctrl.retrieveConfigurationIntValue("FormatLine", ctrl.getPipeletID(), 0);
	    // lengths spec as parameter
	    lengths_param = ctrl.retrieveConfigurationStringValue("Lengths", ctrl.getPipeletID(), null);
	    // file line number to read lengths
	    lengthsLine = ctrl.retrieveConfigurationIntValue("LengthsLine", ctrl.getPipeletID(), 0);

	    // -- validate parameters
	    // line numbers must be in range of number of lines to skip
	    // if skipLines is 0 then we won't check the numbers
	    if(skipLines != 0)
	    {
		    // Header lines are only read while skipping, so FormatLine and LengthsLine must not
		    // exceed SkipLines. Example: SkipLines=2 with FormatLine=3 is rejected. With
		    // SkipLines=0 this is not checked, and a nonzero line number then yields nothing.
		    if(formatLine > skipLines)
		    {
		    		log.logMessage(ImpexLogger.LOG_ERROR, "core.impex.pipelet.ASCIIConvert_E_FORMATSKIPRANGE", String.valueOf(formatLine), String.valueOf(skipLines) );
				return PIPELET_ERROR;
		    }
		    if(lengthsLine > skipLines)
		    {
		    		log.logMessage(ImpexLogger.LOG_ERROR, "core.impex.pipelet.ASCIIConvert_E_FORMATSKIPRANGE", String.valueOf(lengthsLine), String.valueOf(skipLines) );
				return PIPELET_ERROR;
		    }
		    // check if both format and lengths should be read from the same line
		    // and lengths line > 0 (lengths line cannot be zero, of course)
		    if((lengthsLine > 0) && (lengthsLine == formatLine))
		    {
		    		log.logMessage(ImpexLogger.LOG_ERROR, "core.impex.pipelet.ASCIIConvert_E_FORMATSAMELENGTH");
				return PIPELET_ERROR;
		    }
	    }
	    log.logMessage(ImpexLogger.LOG_DEBUG, "core.impex.pipelet.ASCIIConvert_T_SKIP", String.valueOf(skipLines));
	    if(formatLine != 0)
	    {
	    		log.logMessage(ImpexLogger.LOG_DEBUG, "core.impex.pipelet.ASCIIConvert_T_FORMATLINE", String.valueOf(formatLine));
	    }
	    if(lengthsLine != 0)
	    {
	    		log.logMessage(ImpexLogger.LOG_DEBUG, "core.impex.pipelet.ASCIIConvert_T_LENGTHSLINE", String.valueOf(lengthsLine));
	    }
	    try
	    {
			// Line numbers are 1-based. These lines are consumed, so the data read later starts at
			// line SkipLines+1. At end of input readLine returns null, which is stored as is.
			for(int currentLine = 1;currentLine <= skipLines;currentLine++)
			{
				tempStr = reader.readLine();
				if(currentLine == formatLine)
				{
					localFormat = tempStr;
				}
				if(currentLine == lengthsLine)
				{
					localLengths = tempStr;
				}
			}
	    }
	    catch(IOException ioe)
	    {
	    		// A read error is only logged at level 2; processing goes on with whatever header
	    		// values were read.
	    		log.logMessage(ImpexLogger.LOG_WARN, "core.impex.pipelet.ASCIIConvertReadingSourceIOError", ioe.getMessage());
	    }
	    // check if requested format is missing
	    if((formatLine != 0) && ((localFormat == null) || (localFormat.length() == 0)))
	    {
			// This is only logged; a Format parameter can still supply the format below.
			log.logMessage(ImpexLogger.LOG_ERROR, "core.impex.pipelet.ASCIIConvert_E_FORMATNOTREAD");
	    }
	    // check if requested lengths are missing
	    if((lengthsLine != 0) && ((localLengths == null) || (localLengths.length() == 0)))
	    {
			log.logMessage(ImpexLogger.LOG_ERROR, "core.impex.pipelet.ASCIIConvert_E_LENGTHNOTREAD");
	    }
	    // let's determine what to use
	    if((format_param != null) && (format_param.length() > 0))
	    {
	    		// use parameter
	    		format = format_param;
	    }
	    else
	    {
	    		// use file line
	    		format = localFormat;
	    }
	    // As with the format, a non-empty Lengths parameter wins over the file line.
	    if((lengths_param != null) && (lengths_param.length() > 0))
	    {
	    		// use parameter
	    		lengths = lengths_param;
	    }
	    else
	    {
	    		// use file line
	    		lengths = localLengths;
	    }
	    // A missing format becomes empty, which yields no field names at all. Lengths may stay
	    // null, which leaves the lengths list empty.
	    if(format == null)
	    {
	    		log.logMessage(ImpexLogger.LOG_WARN, "core.impex.pipelet.ASCIIConvert_W_EMPTYFORMAT");
	    		format = "";
	    }
	    log.logMessage(ImpexLogger.LOG_DEBUG, "core.impex.pipelet.ASCIIConvert_T_FORMAT", format);
	    log.logMessage(ImpexLogger.LOG_DEBUG, "core.impex.pipelet.ASCIIConvert_T_LENGTHS", lengths);
	    // convert format spec into List
	    StringTokenizer st = new StringTokenizer(format, fieldDelimiter);
	    // Field names in source order; the list index is the field position.
	    List<String> al_positions = new ArrayList<>();
	    int pos = 0;
	    // Matches a whole token that starts and ends with a double quote and has at least one
	    // character between them. Example: "\"id\"" becomes "id", while "\"\"" does not match and
	    // is kept as is.
	    Pattern qStringPattern = Pattern.compile("(\\\").+\\1");
	    Matcher qStringMatcher;
	    // StringTokenizer merges adjacent delimiters, so empty fields are dropped. Example: "a;;b"
	    // with ";" gives ["a", "b"].
	    while (st.hasMoreElements())
	    {
	    		tempStr = (String) st.nextElement();
	    		qStringMatcher = qStringPattern.matcher(tempStr);
	    		// quoted string found if string matches, so we do a
	    		// little cleanup
	    		if(qStringMatcher.matches())
	    		{
	    			// it does, we need to remove the fieldname delimiters ("),
	    			// the below substring() throws StringIndexOutOfBoundsException
	    			// if the substring is too short; however, this should never
	    			// happen because if the delimiters could not have been found,
	    			// the string could not match the pattern as defined above
	    			tempStr = tempStr.substring(1, tempStr.length() - 1);
	    		}
	    		log.logMessage(ImpexLogger.LOG_DEBUG, "core.impex.pipelet.ASCIIConvert_T_MAP", String.valueOf(pos), tempStr);
	    		al_positions.add(tempStr);
	    		pos++;
	    }
	    // convert lengths spec into List (if present)
	    List<Integer> al_lengths = new ArrayList<>();
	    if(lengths != null)
	    {
		    st = new StringTokenizer(lengths, fieldDelimiter);
		    Integer intElement;
		    pos = 0;
		    while (st.hasMoreElements())
		    {
				tempStr = (String) st.nextElement();
				// check if it is a valid Integer
				try
				{
					// Integer.valueOf rejects surrounding blanks. One bad token aborts the
					// pipelet; for example, "10;5;x" fails at position 2.
					intElement = Integer.valueOf(tempStr);
				}
				catch(NumberFormatException nfex)
				{
					log.logMessage(ImpexLogger.LOG_ERROR, "core.impex.pipelet.ASCIIConvert_E_MAPLENGTH_CNP", String.valueOf(pos), tempStr);
					return PIPELET_ERROR;
				}
				log.logMessage(ImpexLogger.LOG_DEBUG, "core.impex.pipelet.ASCIIConvert_T_MAPLENGTH", String.valueOf(pos), tempStr);
				al_lengths.add(intElement);	
				pos++;
		    }
	    }
	    
	    // now let's create the iterator object
	    ctrl.setDictionaryEntry(iteratorName, new ASCIIConvertIterator(reader, log, fieldDelimiter, al_positions, al_lengths));
	    
	    // The iterator stored above takes the reader, already positioned after the skipped lines;
	    // the reader is not closed in this pipelet.
	    Request request = Request.getCurrent();
		TemplateIdentifier ti = new TemplateIdentifier(templateName);
		// The template is resolved with language and directory "impex" for the controller's site.
		ti.setLanguage("impex");
		ti.setDomain(ctrl.getSite());
	    request.setTemplateDirectory("impex");
		// Render the ISML page
		try
		{
			ServletRequest fwRequest = request.getServletRequest();
			// Replacing the request's response sends the rendered template to the output stream.
			ServletResponse fwResponse = new ServletResponse(outStream);
			request.setServletResponse(fwResponse);

            fwResponse.setDefaultContentType("text/xml");

            // Create context if not there
		    AppContext appContext = AppContextUtil.getCurrentAppContext();
		    // An existing template context is reused; one is created only when none is present.
		    if(appContext.getVariable("CurrentTemplateContext") == null)
		    {
		        ISMLTemplateContextFactory tcf = (ISMLTemplateContextFactory) appContext.getVariable("ISMLTemplateContextFactory");
		        // Create context.
		        tcf.create(appContext, fwRequest, fwResponse, fwRequest.getServletContext());
		    }

		    TemplateExecutionConfig config = new TemplateExecutionConfig(false, null);
		    templateMgr.executeTemplate(ti, fwRequest, fwResponse, config);
			return 1;
		}
		catch (ServletException se)
		{
			log.logMessage(ImpexLogger.LOG_ERROR, "core.impex.pipelet.ASCIIConvert_E_TEMPLATEPROCESSOR", se.getMessage());
			return PIPELET_ERROR;
		}
		catch (IOException ie)
		{
			log.logMessage(ImpexLogger.LOG_ERROR, "core.impex.pipelet.ASCIIConvert_E_TEMPLATEPROCESSOR", ie.getMessage());
			return PIPELET_ERROR;
		}
	}
	
}

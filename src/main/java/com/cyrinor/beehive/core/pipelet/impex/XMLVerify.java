package com.cyrinor.beehive.core.pipelet.impex;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.impex.Controller;
import com.cyrinor.beehive.core.capi.impex.ImpexInteractor;
import com.cyrinor.beehive.core.capi.impex.ImpexLogger;
import com.cyrinor.beehive.core.capi.impex.XMLStatistics;
import com.cyrinor.beehive.core.capi.impex.parser.IllegalFeatureDefinitionException;
import com.cyrinor.beehive.core.capi.impex.parser.IllegalPropertyDefinitionException;
import com.cyrinor.beehive.core.capi.impex.parser.ParserFeature;
import com.cyrinor.beehive.core.capi.impex.parser.ParserProperty;
import com.cyrinor.beehive.core.capi.impex.parser.ParserUtils;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.internal.environment.ServerEnvironment;
import com.cyrinor.beehive.core.internal.impex.XMLImportFilterChain;
import com.cyrinor.beehive.core.internal.impex.XMLVerifyAbortException;
import com.cyrinor.beehive.core.internal.impex.XMLVerifyDefaultHandler;
import com.cyrinor.beehive.core.internal.impex.XMLVerifyException;
import com.cyrinor.beehive.core.internal.impex.XMLVerifyHandler;
import com.cyrinor.beehive.core.internal.impex.XMLVerifyState;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXNotRecognizedException;
import org.xml.sax.SAXNotSupportedException;
import org.xml.sax.XMLReader;

/**
 * This Pipelet parses `InputStream` (SourceID) and runs a verification by an XML
 * Parser. The parsed InputStream object is not changed by the parser.
 * <P>
 * Associated Configuration Parameters:
 * <ul>
 * <li>SourceID: Unique identifier this Pipelet scans for input data. Must store an
 *     InputStream object containing the data to be validated. Mandatory.
 * <li><i>SourceID</i><code>PATH</code>: Optional path of the file the InputStream
 *     was read from; used as system ID of the parsed document.
 * <li>StatisticsID: Dictionary key to store a {@link XMLStatistics} object in.
 * <li>Verifier.Class: Optional class to override the default implementation
 *     {@link XMLVerifyDefaultHandler}.
 * <li>Verifier.ContinueAfterFatalError: Optional boolean value for the parser
 *     feature <code>http://apache.org/xml/features/continue-after-fatal-error</code>.
 *     Default is <code>false</code>.
 * <li>Verifier.WarnOnUndeclaredElement: Optional boolean value.
 *     Defaults to <code>true</code>.
 * <li>Verifier.WarnOnDuplicateAttribute: Optional boolean value for the parser
 *     feature <code>http://apache.org/xml/features/validation/warn-on-duplicate-attdef</code>.
 *     Defaults to <code>true</code>.
 * <li>IgnoreWarnings: Optional, if <code>true</code>, the XML verification does not
 *     return 2 on Warnings. Default is <code>false</code>.
 * <li>IgnoreErrors: Optional, if <code>true</code>, the XML verification does not
 *     return 2 on Errors. Default is <code>false</code>.
 * </ul>
 *
 * <b>Return Codes:</b>
 * <UL>
 * <LI>1: Verification succeeded or skipped
 * <LI>2: Configuration error or verification failed
 * </UL>
 */
public class XMLVerify extends ImpexPipelet {
    
    /**
     * Controls features for the creation of SAX parser factory.
     */
    public static final String CYRINOR_XML_EXTERNAL_DTD_ENABLED = "cyrinor.xml.external.dtd.enabled";

    /**
     * Constructor XMLVerify.
     */
    public XMLVerify() {
    }

    /**
     * Verifies the XML data stored in the pipeline dictionary.
     * 
     * @return 1 Verification succeeded or skipped 2 Configuration error or verification failed
     */
	@Override
    public int execute(PipelineDictionary dict) throws PipeletExecutionException, SystemException {

        // This flag is set when statistics are found in the dictionary or are newly registered
        // with the interactor. In both cases cleanup then removes the latest statistics from the
        // interactor.
        boolean removeStatisticsFlag = false;

        // adjust input parameters to the pipelet
        Controller controller = getController(dict);
        // get the logger
        ImpexLogger logger = getLogger(controller);

        // An already aborted pipeline, or a skipped execution, returns 1 rather than 2.
        if (isPipelineAborted(controller)) {
            return PIPELET_NEXT;
        }

        if (skipExecution(controller)) {
            logger.logMessage(ImpexLogger.DEBUG, "core.impex.pipelet.SkipExecution",
                    controller.getPipeletID());
            return PIPELET_NEXT;
        }
        
        // in DBInit mode optionally skip the validation
        ServerEnvironment serverEnv = ServerEnvironment.getInstance();
        if (serverEnv.isDBInitMode()) {
            // Validation is skipped only for an explicit "false" in any letter case. A missing
            // property counts as "true".
            if("false".equalsIgnoreCase(serverEnv.getProperty("cyrinor.import.dbinit.verifyXML", "true"))) {
                logger.logMessage(ImpexLogger.INFO, "core.impex.SkipValidationOnDBInit");
                return PIPELET_NEXT;
            }
        }

        // from now on the pipelet may be aborted
        setAbortable(controller, true);

        // get and validate the source identifier
        String sourceName = controller.retrieveConfigurationStringValue("SourceID", controller
                .getPipeletID());
        // A missing or empty SourceID is a configuration error and returns 2.
        if ((sourceName == null) || (sourceName.length() == 0)) {

            logger.logMessage(ImpexLogger.ERROR, "core.impex.pipelet.XMLVerify_E_SOURCEID_NS");
            return PIPELET_ERROR;

        }

        // The path key is the source name with "PATH" appended. For example, SourceID "Input"
        // reads "InputPATH". If the key is absent, the path is null and no system ID is set.
        String fileName = controller.retrieveConfigurationStringValue(sourceName+"PATH");
        
        // get InputStream from the dictionary
        InputStream sourceStream = (InputStream)controller.getDictionaryEntry(sourceName);
        
        // The dictionary entry must hold an InputStream. If it is absent, 2 is returned.
        if (sourceStream == null) {

            logger.logMessage(ImpexLogger.ERROR, "core.impex.pipelet.XMLVerify_E_SOURCEID_CNG",
                    sourceName);
            return PIPELET_ERROR;

        }

        // create verify handler and log the class used
        XMLVerifyHandler verifier = null;
        String verifierClass = controller.retrieveConfigurationStringValue("Verifier.Class",
                controller.getPipeletID(), null);
        if (verifierClass == null) {
            verifier = new XMLVerifyDefaultHandler();
            logger.logMessage(ImpexLogger.INFO, "core.impex.pipelet.XMLVerify_I_CLASS_NS",
                    verifier.getClass().getName());
        } else {
            try {
                // A custom class must implement XMLVerifyHandler and have an accessible
                // no-argument constructor. Any failure here, including a failed cast, returns 2.
                verifier = (XMLVerifyHandler) Class.forName(verifierClass).newInstance();
            } catch (Exception ex) {
                logger.logMessage(ImpexLogger.ERROR, "core.impex.pipelet.XMLVerify_E_INSTANTIATION",
                        ex.getMessage());
                return PIPELET_ERROR;
            }
        }

        // retrieve the XMLStatistics or create a new one
        XMLStatistics statistics = null;
        String statID = controller.retrieveConfigurationStringValue("StatisticsID", controller
                .getPipeletID());
        if ((statID != null) && (!statID.equals(""))) {
            statistics = (XMLStatistics)controller.getDictionaryEntry(statID);
            if (statistics != null) {
                removeStatisticsFlag = true;
            }
        }
        ImpexInteractor interactor = controller.getInteractor();
        // If no statistics were found, a new object is stored in the dictionary under a given
        // StatisticsID. It is registered with the interactor only when one exists, and only then
        // is it removed by cleanup.
        if (statistics == null) {
            // if no XMLStatistics was found, a new one is created
            // and registered in the dictionary with statID, if one is given
            statistics = new XMLStatistics();
            if (statID != null) {
                controller.setDictionaryEntry(statID, statistics);
            }
            // register it with the interactor
            if (interactor != null) {
                removeStatisticsFlag = true;
                interactor.registerXMLStatistics(statistics);
            }
        }

        // get some configuration variables that control some parser features
        boolean continueAfterFatalError = controller.retrieveConfigurationBoolValue(
                "Verifier.ContinueAfterFatalError", controller.getPipeletID(), false);
        boolean warnOnUndeclaredElement = controller.retrieveConfigurationBoolValue(
                "Verifier.WarnOnUndeclaredElement", controller.getPipeletID(), true);
        boolean warnOnDuplicateAttribute = controller.retrieveConfigurationBoolValue(
                "Verifier.WarnOnDuplicateAttribute", controller.getPipeletID(), true);

        boolean ignoreWarnings = controller.retrieveConfigurationBoolValue("IgnoreWarnings",
                controller.getPipeletID(), false);
        boolean ignoreErrors = controller.retrieveConfigurationBoolValue("IgnoreErrors",
                controller.getPipeletID(), false);
        // IgnoreFatalErrors controls only whether counted fatal errors fail the result. Continuing
        // the parse after a fatal error is set by Verifier.ContinueAfterFatalError.
        boolean ignoreFatalErrors = controller.retrieveConfigurationBoolValue("IgnoreFatalErrors",
                controller.getPipeletID(), false);

        // enter parser routine
        if (!verify(verifier, controller, logger, statistics, 
                    sourceStream, fileName, ignoreWarnings, ignoreErrors, ignoreFatalErrors, 
                    continueAfterFatalError, warnOnUndeclaredElement, warnOnDuplicateAttribute)) {
            // Cleanup runs on failure as well, so registered statistics are removed on both paths.
            cleanup(interactor, removeStatisticsFlag);
            // error with the XML document
            return PIPELET_ERROR;
        }

        // now that the document has successfully parsed, we'll just clean up
        cleanup(interactor, removeStatisticsFlag);

        return PIPELET_NEXT;
    }

    /**
     * Method cleanup.
     * 
     * @param interactor
     *            ImpexInteractor
     * @param removeStatistics
     *            boolean
     */
    protected void cleanup(ImpexInteractor interactor, boolean removeStatistics) {
        // Without an interactor nothing is removed, whatever the flag says.
        if (interactor != null) {
            if (removeStatistics) {
                interactor.removeLatestXMLStatistics();
            }
        }
    }

    /**
     * Verify method, verifies a XML document.<br>
     * The parsing is done with a specific parser handler and the XMLReader.
     * <P>
     * Note that validation is always "on" in this verifying pipelet.
     * 
     * @deprecated This method passes no system ID for the given input stream. The method
     *             {@link #verify(XMLVerifyHandler, Controller, ImpexLogger, XMLStatistics, InputStream, String, boolean, boolean, boolean, boolean, boolean, boolean)}
     *             allows passing an additional parameter (the file path, a.k.a. system ID).
     * @param verifier
     *            XMLVerifyHandler
     * @param controller
     *            Controller
     * @param logger
     *            ImpexLogger
     * @param statistics
     *            XMLStatistics
     * @param inputStream
     *            InputStream
     * @param ignoreWarnings
     *            boolean
     * @param ignoreErrors
     *            boolean
     * @param ignoreFatalErrors
     *            boolean
     * @param continueAfterFatalError
     *            boolean
     * @param warnOnUndeclaredElement
     *            boolean
     * @param warnOnDuplicateAttribute
     *            boolean
     * @return boolean
     */
    @Deprecated
    protected boolean verify(XMLVerifyHandler verifier, Controller controller, ImpexLogger logger,
            XMLStatistics statistics, InputStream inputStream, boolean ignoreWarnings,
            boolean ignoreErrors, boolean ignoreFatalErrors, boolean continueAfterFatalError,
            boolean warnOnUndeclaredElement, boolean warnOnDuplicateAttribute) {
        // Parses without a system ID, so the document has no base location.
        return verify(verifier, controller, logger, statistics, inputStream, 
                      null, ignoreWarnings, ignoreErrors, ignoreFatalErrors, 
                      continueAfterFatalError, warnOnUndeclaredElement, warnOnDuplicateAttribute);
    }

    /**
     * Verify method, verifies a XML document.<br>
     * The parsing is done with a specific parser handler and the XMLReader.
     * <P>
     * Note that validation is always "on" in this verifying pipelet.
     * 
     * @param verifier
     *            XMLVerifyHandler
     * @param controller
     *            Controller
     * @param logger
     *            ImpexLogger
     * @param statistics
     *            XMLStatistics
     * @param inputStream
     *            InputStream
     * @param systemID
     *            String the document serveable as system id for the given input stream
     * @param ignoreWarnings
     *            boolean
     * @param ignoreErrors
     *            boolean
     * @param ignoreFatalErrors
     *            boolean
     * @param continueAfterFatalError
     *            boolean
     * @param warnOnUndeclaredElement
     *            boolean
     * @param warnOnDuplicateAttribute
     *            boolean
     * @return boolean
     */
    protected boolean verify(XMLVerifyHandler verifier, Controller controller, ImpexLogger logger,
            XMLStatistics statistics, InputStream inputStream, String systemID, boolean ignoreWarnings,
            boolean ignoreErrors, boolean ignoreFatalErrors, boolean continueAfterFatalError,
            boolean warnOnUndeclaredElement, boolean warnOnDuplicateAttribute) {

        // get parser reference and set the features
        XMLReader parser = null;
        try {
            // create the parser factory and parser
            SAXParserFactory spf = createSAXParserFactory(controller.getCurrentDomain());
            // Any failure while building the factory or the reader, including a rejected factory
            // feature, makes verification return false.
            SAXParser tmpParser = spf.newSAXParser();
            parser = tmpParser.getXMLReader();
        } catch (Exception ex) {
            logger.logMessage(ImpexLogger.ERROR, "core.impex.pipelet.XMLVerifyErrorCreatingSAXParser", ex.getMessage());
            return false;
        }

        List parserFeatures = getParserFeatures(controller, warnOnDuplicateAttribute, warnOnUndeclaredElement,
                continueAfterFatalError);
        int l = parserFeatures.size();
        for (int i = 0; i < l; i++) {
            ParserFeature f = (ParserFeature) parserFeatures.get(i);
            try {
                logger.logMessage(ImpexLogger.DEBUG, "core.impex.pipelet.SettingFeature", f
                        .getFeature(), String.valueOf(f.getValue()));
                // An unrecognized or unsupported feature is logged as a warning and does not stop
                // verification. The reader then keeps its own setting for that feature.
                parser.setFeature(f.getFeature(), f.getValue());
            } catch (SAXNotRecognizedException nrfe) {
                logger.logMessage(ImpexLogger.WARN, "core.impex.pipelet.NotRecognizedFeature", f
                        .getFeature(), nrfe.getMessage());
            } catch (SAXNotSupportedException nsfe) {
                logger.logMessage(ImpexLogger.WARN, "core.impex.pipelet.ErrorSettingFeature", f.getFeature(), String.valueOf(f
                        .getValue()), nsfe.getMessage());
            }
        }

        List parserProperties = getParserProperties(controller, logger);
        int propertyCount = parserProperties.size();
        for (int i = 0; i < propertyCount; i++) {
            ParserProperty p = (ParserProperty) parserProperties.get(i);
            try {
                logger.logMessage(ImpexLogger.DEBUG, "core.impex.pipelet.XMLVerifySetParserProperty", p.getProperty(), p.getValue());
                // Property failures are handled the same way as feature failures: a warning is
                // logged and parsing continues.
                parser.setProperty(p.getProperty(), p.getValue());
            } catch (SAXNotRecognizedException nrpe) {
                logger.logMessage(ImpexLogger.WARN, "core.impex.pipelet.NotRecognizedProperty", p
                        .getProperty(), nrpe.getMessage());
            } catch (SAXNotSupportedException nspe) {
                logger.logMessage(ImpexLogger.WARN, "core.impex.pipelet.ErrorSettingProperty", p.getProperty(), p
                        .getValue(), nspe.getMessage());
            }
        }

        // set up parser / verifier machinery
        XMLVerifyState state = new XMLVerifyState();
        // The verifier is prepared with a fresh state object. The warning, error and fatal error
        // counts it collects are checked after parsing.
        verifier.prepare(controller, state, statistics, ignoreErrors,
                ignoreFatalErrors);
        
        // now wrap with filter chain
        XMLImportFilterChain chain = null;
        try {
            // If the filter chain cannot be built or prepared, verification fails before any
            // parsing starts.
            chain = new XMLImportFilterChain(parser, controller);
            if ( !chain.prepare() ) {
                logger.logMessage(ImpexLogger.ERROR,"core.impex.XMLImportFilter.InitializationError", chain);
                return false;
            }
        }
        catch( Exception ex ) {
            logger.logMessage(ImpexLogger.ERROR,"core.impex.Exception", ex);
            return false;
        }

        // create an {@link org.xml.sax.InputSource} for the stream
        InputSource inputSource = new InputSource(inputStream);
        if (systemID != null) {
            try {
                // The file path is turned into a file URI before it becomes the system ID. For
                // example, "dir/a b.xml" becomes "file:/.../dir/a%20b.xml", so relative
                // references resolve against the file's directory.
                inputSource.setSystemId(new File(systemID).toURI().toString());
            } catch (SecurityException e) {
                logger.logMessage(ImpexLogger.ERROR, e, true);
                return false;
            }
        }
    
        // now parse
        try {                

            // get the parser back from the chain
            parser = chain.getParser();
            
            // The handlers are set on the reader returned by the chain, not on the reader created
            // above.
            parser.setContentHandler(verifier);
            parser.setDTDHandler(verifier);
            parser.setEntityResolver(verifier);
            parser.setErrorHandler(verifier);

            // invoke parse
            parser.parse(inputSource);
            
            // A failed chain finish is only logged. The result is still decided by the counts
            // below.
            if ( !chain.finish() ) {
                logger.logMessage(ImpexLogger.ERROR,"core.impex.XMLImportFilter.FinalizationError", chain);
            }
        }

        // if verifying needs to be aborted
        catch (XMLVerifyAbortException xvae) {
            logger.logMessage(ImpexLogger.INFO, "core.impex.pipelet.XMLVerify_I_ABORT");
            // An abort signalled during parsing aborts the whole pipeline, and the pipelet then
            // returns 2.
            abortPipeline(controller);
            return false;
        }

        // if any errors occurred within the XMLVerifyHandler
        catch (XMLVerifyException xve) {
            logger.logMessage(ImpexLogger.ERROR, "core.impex.pipelet.XMLVerify_E_VERIFY", xve.getMessage());
            return false;
        }

        // SAX exception
        catch (SAXException sxe) {
            logger.logMessage(ImpexLogger.ERROR, "core.impex.pipelet.XMLVerify_E_SAX", sxe.getMessage());
            logger.logMessage(ImpexLogger.DEBUG, sxe, true);
            // SAX wraps exceptions thrown inside handlers, so the wrapped cause is logged
            // separately. Full stack traces are logged only at debug level.
            Exception embedded = sxe.getException();
            if (embedded != null) {
                logger.logMessage(ImpexLogger.ERROR, "core.impex.pipelet.XMLVerify_E_SAXEMBEDDED",
                    embedded.toString(), embedded.getMessage());
                logger.logMessage(ImpexLogger.DEBUG, embedded, true);
            }
            return false;
        }

        // IO exception
        catch (IOException ioe) {
            logger.logMessage(ImpexLogger.ERROR, "core.impex.pipelet.XMLVerify_E_SAXIO", ioe.getMessage());
            return false;
        }

        // ok, ignore all errors?
        if (!ignoreWarnings) {
            if (state.warnings > 0L) {
                return false;
            }
        }

        if (!ignoreErrors) {
            if (state.errors > 0L) {
                return false;
            }
        }

        if (!ignoreFatalErrors) {
            if (state.fatalerrors > 0L) {
                return false;
            }
        }

        // parsing successfull.
        return true;
    }

    /**
     * Builds the parser factory for the current domain. The domain must not be null, because its
     * configuration is read.
     */
    protected SAXParserFactory createSAXParserFactory(Domain currentDomain)
                    throws ParserConfigurationException, SAXNotRecognizedException, SAXNotSupportedException {
        SAXParserFactory spf = SAXParserFactory.newInstance();
        // The domain setting "cyrinor.xml.external.dtd.enabled" switches external general
        // entities, external parameter entities and external DTD loading together. When the
        // setting is absent, all three stay off.
        boolean enabled = currentDomain.getConfiguration().getBoolean(CYRINOR_XML_EXTERNAL_DTD_ENABLED, Boolean.valueOf(false));
        spf.setFeature("http://xml.org/sax/features/external-general-entities", enabled);
        spf.setFeature("http://xml.org/sax/features/external-parameter-entities", enabled);
        spf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", enabled);
        // Validation and namespace awareness are switched on at the factory, whatever the
        // configuration says.
        spf.setValidating(true);
        spf.setNamespaceAware(true);
        return spf;
    }

    /**
     * Builds the external schema location value from the configured
     * "namespace=location" mappings (semicolon-separated).
     * 
     * @param controller
     * @param logger
     * @return the space-separated namespace/location pairs, or null if none
     */
    private String getNamespaceSchemaLocationProperty(Controller controller, ImpexLogger logger) {
        StringBuffer result = null;

        String property = controller.retrieveConfigurationStringValue("Parser.NamespaceSchemaLocations",
                        controller.getPipeletID());
        if (property != null) {
            result = new StringBuffer(1024);
            int l = property.length();
            // Every whitespace character is stripped before the string is split, so a location
            // cannot contain spaces. " urn:a = a.xsd ; urn:b=b.xsd" ends up as "urn:a a.xsd urn:b
            // b.xsd", a space-separated list of namespace/location pairs.
            for (int i=0; i<l; i++) {
                char c = property.charAt(i);
                if (!Character.isWhitespace(c))
                    result.append(c);
            }
            property = result.toString();
            // The same buffer is reused to collect the resulting pairs.
            result.setLength(0);

            StringTokenizer tokens = new StringTokenizer(property, ";");
            while (tokens.hasMoreTokens()) {
                String token = tokens.nextToken().trim();
                int idx = token.indexOf('=');
                // An entry is rejected if it has no '=', starts with '=' (empty namespace) or ends
                // with '=' (empty location). For example, "urn:a=a.xsd" is kept as "urn:a a.xsd",
                // while "=a.xsd" and "urn:a=" are logged and skipped.
                if ((idx <= 0) || (idx >= token.length()-1)) {
                    logger.logMessage(ImpexLogger.WARN,
                        "core.impex.pipelet.XMLVerifyIllegalNSSchemaLocationSpec", token);
                    continue;
                }
                if (result.length() > 0)
                    result.append(' ');
                result.append(token.substring(0, idx)).append(' ').append(token.substring(idx+1));
            }            
        }
        // Null is returned both when nothing is configured and when every entry was rejected, so
        // no schema location property is set in either case.
        if ((result != null) && (result.length() > 0)) {
            return result.toString();
        } else {
            return null;
        }
    }

    /**
     * Collects the default, validating and configured parser features.
     * 
     * @param controller
     * @param warnOnDuplicateAttribute
     * @param warnOnUndeclaredElement
     * @param continueAfterFatalError
     * @return the list of parser features
     */
    private List getParserFeatures(Controller controller, boolean warnOnDuplicateAttribute, 
                    boolean warnOnUndeclaredElement, boolean continueAfterFatalError) {

        List features = ParserUtils.createDefaultSAXParserFeatures();
        
        List validatingFeatures = new ArrayList(10);
        validatingFeatures.add(new ParserFeature("http://xml.org/sax/features/namespaces", true));
        validatingFeatures.add(new ParserFeature("http://xml.org/sax/features/validation", true));
        // Validation is switched on unconditionally rather than dynamically, and schema validation
        // is on as well.
        validatingFeatures.add(new ParserFeature("http://apache.org/xml/features/validation/dynamic", false));
        validatingFeatures.add(new ParserFeature("http://apache.org/xml/features/validation/schema", true));
        validatingFeatures.add(new ParserFeature("http://apache.org/xml/features/validation/warn-on-duplicate-attdef", warnOnDuplicateAttribute));
        validatingFeatures.add(new ParserFeature("http://apache.org/xml/features/continue-after-fatal-error", continueAfterFatalError));

        // The fixed validating features are merged into the defaults first. Configured
        // Parser.Features are merged afterwards, so they come last in the list that is applied to
        // the reader.
        ParserUtils.addOrReplace(features, validatingFeatures);
        
        try {
            String f = controller.retrieveConfigurationStringValue("Parser.Features", controller.getPipeletID());
            if (f != null) {
                List configuredFeatures = ParserUtils.parseFeatures(f);
                ParserUtils.addOrReplace(features, configuredFeatures);
            }
        } catch (IllegalFeatureDefinitionException e) {
            controller.getLogger().logMessage(ImpexLogger.WARN, "core.impex.pipelet.IllegalFeatureDefinition", e.getMessage());
        }
        
        return features;
    }

    /**
     * Collects the configured parser properties and the external schema location.
     * 
     * @param controller
     * @param logger
     * @return the list of parser properties
     */
    private List getParserProperties(Controller controller, ImpexLogger logger) {
        List properties = new ArrayList(10);

        try {
            String p = controller.retrieveConfigurationStringValue("Parser.Properties", controller.getPipeletID());
            if (p != null) {
                properties.addAll(ParserUtils.parseProperties(p));
            }
        } catch (IllegalPropertyDefinitionException e) {
            // An unparsable Parser.Properties value only produces a warning. The external schema
            // location below is still added.
            logger.logMessage(ImpexLogger.WARN, "core.impex.pipelet.IllegalPropertyDefinition", e.getMessage());
        }

        // Set the parser namespace/uri to schema Location mappings
        // (multiple, semicolon-separated mappings can be specified)
        String nsSchemaLocation = getNamespaceSchemaLocationProperty(controller, logger);
        if (nsSchemaLocation != null) {
            // The value is the space-separated "namespace location" list built from
            // Parser.NamespaceSchemaLocations.
            properties.add(new ParserProperty("http://apache.org/xml/properties/schema/external-schemaLocation", nsSchemaLocation));
        }
        return properties;
    }
}

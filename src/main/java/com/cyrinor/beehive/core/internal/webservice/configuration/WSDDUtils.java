/*
 * Reads and writes the Axis WSDD deployment descriptors that hold one web service each,
 * translating between that XML and the WebService model. The public methods pick the directory
 * from the set identifier (type 0 uses the engine configuration's per-cartridge directory, any
 * other type the site directory) and use "<name>.wsdd" as the file name. Loading parses a DOM,
 * requires a "deployment" root with exactly one "service", and turns type QNames back into Java
 * class names. Saving builds a DOM, turns each parameter class into a QName while collecting array
 * and bean types, and writes typeMapping elements for them ahead of the operations. The static
 * maps are filled once in the static initializer and only read afterwards.
 */
package com.cyrinor.beehive.core.internal.webservice.configuration;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.file.FileUtils;
import com.cyrinor.beehive.core.capi.log.LogScope;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.util.XMLHelper;
import com.cyrinor.beehive.core.internal.webservice.WebServiceException;
import com.cyrinor.beehive.core.internal.webservice.WebServiceMgr;
import com.cyrinor.beehive.core.internal.webservice.model.WebService;
import com.cyrinor.beehive.core.internal.webservice.model.WebServiceIdentifier;
import com.cyrinor.beehive.core.internal.webservice.model.WebServiceOperation;
import com.cyrinor.beehive.core.internal.webservice.model.WebServiceParameter;
import com.cyrinor.beehive.core.internal.webservice.model.WebServiceProperty;
import com.cyrinor.beehive.core.internal.webservice.model.WebServiceSetIdentifier;

import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

import javax.xml.namespace.QName;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.axis.AxisFault;
import org.apache.axis.encoding.DefaultSOAPEncodingTypeMappingImpl;
import org.apache.axis.utils.JavaUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * This class represents static utilities for reading and writing WSDD files.
 */
public class WSDDUtils
{
    /** WSDD Namespace 		 										*/
    public static final String WSDD_NS  			= "http://xml.apache.org/axis/wsdd/";
	/** Enfinity Namespace 		 									*/
    public static final String ENFINITY_NS          = "http://www.cyrinor.com/enfinity";
	/** Java Namespace 		 										*/
    public static final String JAVA_NS              = "http://xml.apache.org/axis/wsdd/providers/java";
	/** XML Schema Namespace 		 								*/
    public static final String XSD_NS               = "http://www.w3.org/2001/XMLSchema";
	/** SOAP Encoding 		 										*/
    public static final String SOAP_NS				= "http://schemas.xmlsoap.org/soap/encoding/";

    /** Mapping from short name to namespace URI */
    private static final Map<String, String> defaultNamespaces = new HashMap<String, String>();

    /** Inverse mapping from namespace URI to short name */
    private static final Map<String, String> inverseNamespaces;

    /** Mapping from simple type name to primitive class */
    private static final Map<String, Class> simpleTypes;
    
    /** 
     * Initialize static members. 
     */
    static
    {
        // Prefix-to-URI map used by getQNameAttribute to resolve prefixed type names when reading;
        // the writer declares these same prefixes on the deployment element.
        defaultNamespaces.put("xsd", XSD_NS);
        defaultNamespaces.put("wsdd", WSDD_NS);
        defaultNamespaces.put("java", JAVA_NS);
        defaultNamespaces.put("enfinity", ENFINITY_NS);
        defaultNamespaces.put("soapenc", SOAP_NS);
        
        // URI-to-prefix map used by setQNameAttribute, so a known URI is written with its fixed
        // prefix, e.g. QName(XSD_NS, "int") becomes "xsd:int"; any other URI gets a locally
        // declared "ns" prefix.
        inverseNamespaces = new HashMap<String, String>();
        inverseNamespaces.put(XSD_NS,"xsd");
        inverseNamespaces.put(WSDD_NS,"wsdd");
        inverseNamespaces.put(JAVA_NS,"java");
        inverseNamespaces.put(ENFINITY_NS,"enfinity");
    	inverseNamespaces.put("http://schemas.xmlsoap.org/soap/encoding/","soapenc");

        // Class.forName cannot resolve primitive names such as "int", so getClassForName looks up
        // non-array names here first.
        simpleTypes = new HashMap<String, Class>();
        simpleTypes.put("boolean", boolean.class);
        simpleTypes.put("byte", byte.class);
        simpleTypes.put("char", char.class);
        simpleTypes.put("double", double.class);
        simpleTypes.put("float", float.class);
        simpleTypes.put("int", int.class);
        simpleTypes.put("long", long.class);
        simpleTypes.put("short", short.class);
    }
    
    /**
     * Loads the WSDD configuration file for the given web service.  
     * @param identifier The identifier of the web service to load.
     * @return The loaded web service.
     * @throws IOException if an I/O error occurs.
     * @throws WebServiceException if the WSDD file is invalid.
     */
    public static WebService loadWebService(WebServiceIdentifier identifier) 
        throws IOException, WebServiceException
    {
        File dir = null;
        // Type 0 selects the cartridge directory from the engine configuration; any other type
        // value selects the site-specific directory. The same choice is repeated in every public
        // method.
        String id = identifier.getWebServiceSetIdentifier().getId();
        if (identifier.getWebServiceSetIdentifier().getType() == 0)
        {
            // configuration from cartridge of web service implementation
        	WebServiceEngineConfiguration wsConf = 
        		NamingMgr.getManager(WebServiceMgr.class).getEngineConfiguration();
        				
        	dir = new File(wsConf.getWebServiceDirectory(id)); 
        }
        else
        {
            // domain specific configuration
        	dir = new File(FileUtils.getSiteWebServiceDirectory(id));
        }
        // The identifier's name only picks the file; loadWebServiceFromWSDDFile then replaces that
        // name with the service element's name attribute, so the two can differ.
        File file = new File(dir, identifier.getName() + ".wsdd");
        return WSDDUtils.loadWebServiceFromWSDDFile(identifier, file);
    }
    
    /**
     * Loads the WSDD configuration files for all web services for 
     * the given set of web services.  
     * @param setIdentifier The identifier of the web service set to 
     * load all services from.
     * @return The loaded web services.
     * @throws IOException if an I/O error occurs.
     * @throws WebServiceException if a WSDD file is invalid.
     */
    public static Iterator loadWebServices(WebServiceSetIdentifier setIdentifier) 
        throws IOException, WebServiceException
    {
        // The guard skips building the ternary arguments when debug logging is off.
        if (Logger.isDebugEnabled())
        {
            Logger.debug(WSDDUtils.class, "Trying to load all WSDD Files for {}{}", 
                    setIdentifier.getType() == 0 ? "cartridge " : "domain ", 
                    setIdentifier.getId());
        }

        File dir = null;

        String id = setIdentifier.getId();
        if (setIdentifier.getType() == 0)
        {
            // configuration from cartridge of web service implementation
        	WebServiceEngineConfiguration wsConf = 
        		NamingMgr.getManager(WebServiceMgr.class).getEngineConfiguration();
        				
        	dir = new File(wsConf.getWebServiceDirectory(id)); 
        }
        else
        {
            // domain specific configuration
        	dir = new File(FileUtils.getSiteWebServiceDirectory(id));
        }

        List<WebService> services = new ArrayList<WebService>();
        String fileName = null;
        // listFiles returns null when the directory is missing or cannot be read; both that case
        // and an empty result fall through to the debug message and yield an empty iterator.
        File[] files = dir.listFiles(WSDDFilenameFilter.getInstance());
        if (files != null && files.length > 0)
        {
	        for (int i=0; i < files.length; i++)
	        {
	            // Failures are caught per file, so one invalid file is logged and skipped while
	            // the rest still load. fileName is set before the load call so the warning names
	            // the failing file.
	            try
	            {
	                fileName = files[i].getName();
	
	                WebServiceIdentifier identifier = new WebServiceIdentifier();
	                // Strips the five characters of ".wsdd", e.g. "Orders.wsdd" gives the service
	                // name "Orders". Every identifier shares the same set identifier object.
	                identifier.setName(fileName.substring(0, fileName.length() - ".wsdd".length()));
	                identifier.setWebServiceSetIdentifier(setIdentifier);
	
	                WebService service = loadWebServiceFromWSDDFile(identifier, files[i]);
	                services.add(service);
	            }
	            catch (IOException iox)
	            {
	                Logger.log(LogScope.DEBUG, "webservice", WSDDUtils.class, "ISH-CORE-1230", iox);
	                Logger.log(LogScope.WARN, "webservice", WSDDUtils.class, "ISH-CORE-1231", "Ignoring invalid WSDD file: "+fileName);
	            }
	            catch (WebServiceException wsx)
	            {
	                Logger.log(LogScope.DEBUG, "webservice", WSDDUtils.class, "ISH-CORE-1232", wsx);
	                Logger.log(LogScope.WARN, "webservice", WSDDUtils.class, "ISH-CORE-1233", "Ignoring invalid WSDD file: "+fileName);
	            }
	        }
        }
        else
        {
            Logger.debug(WSDDUtils.class, "No web services found in directory {}", dir.getAbsolutePath());
        }

        // The iterator runs over a fresh list, which is empty if no file loaded.
        return services.iterator();
    }  
    
    /**
     * Removes the WSDD configuration file for the given web service.  
     * @param identifier The identifier of the web service to remove.
     * @throws IOException if an I/O error occurs.
     */
    public static void removeWebService(WebServiceIdentifier identifier) 
        throws IOException
    {
        File dir = null;
        String id = identifier.getWebServiceSetIdentifier().getId();
        if (identifier.getWebServiceSetIdentifier().getType() == 0)
        {
            // configuration from cartridge of web service implementation
        	WebServiceEngineConfiguration wsConf = 
        		NamingMgr.getManager(WebServiceMgr.class).getEngineConfiguration();
        				
        	dir = new File(wsConf.getWebServiceDirectory(id)); 
        }
        else
        {
            // domain specific configuration
        	dir = new File(FileUtils.getSiteWebServiceDirectory(id));
        }

        File file = new File(dir, identifier.getName() + ".wsdd");
        // A failed delete, such as for a file that does not exist, is only logged at debug level;
        // the caller is not told.
        if (file.delete())
        {
        	Logger.debug(WSDDUtils.class, "WSDD file {} deleted.", file.getAbsolutePath());
        }
        else
        {
        	Logger.debug(WSDDUtils.class, "WSDD file {} could not be deleted.", file.getAbsolutePath());
        }
    }
    
    /**
     * Writes the WSDD configuration file for the given web service.  
     * @param service The web service to save.
     * @throws IOException if an I/O error occurs.
     * @throws WebServiceException if the WSDD file is invalid.
     */
    public static void saveWebService(WebService service) 
        throws IOException, WebServiceException
    {
        WebServiceIdentifier identifier = service.getWebServiceIdentifier();

        File dir = null;
        String id = identifier.getWebServiceSetIdentifier().getId();
        if (identifier.getWebServiceSetIdentifier().getType() == 0)
        {
            // configuration from cartridge of web service implementation
        	WebServiceEngineConfiguration wsConf = 
        		NamingMgr.getManager(WebServiceMgr.class).getEngineConfiguration();
        				
        	dir = new File(wsConf.getWebServiceDirectory(id)); 
        }
        else
        {
            // domain specific configuration
        	dir = new File(FileUtils.getSiteWebServiceDirectory(id));
        }

        // The exists check comes first because mkdirs returns false for a directory that already
        // exists, which would otherwise be reported as a failure.
        if (!dir.exists() && !dir.mkdirs())
        {
            throw new WebServiceException("Could not create web service directory.");
        }

        File file = new File(dir, identifier.getName() + ".wsdd");
        // Any existing file with the same name is overwritten.
        saveWebServiceToWSDDFile(service, file);
    }

    /**
     * Loads from the WSDD configuration file for the given web service.  
     * @param identifier The identifier of the web service to load.
     * @param wsddFile The file to load.
     * @return The loaded web service.
     * @throws IOException if an I/O error occurs.
     * @throws WebServiceException if the WSDD file is invalid.
     */
    private static WebService loadWebServiceFromWSDDFile(WebServiceIdentifier identifier, File wsddFile) 
        throws IOException, WebServiceException
    {
    	Logger.debug(WSDDUtils.class, "Trying to load WSDD file {}", wsddFile.getAbsolutePath());
        Document document = null;
        try
        {
            // The default factory is not namespace-aware, so element names are matched by their
            // literal names and "xmlns:..." declarations are read as ordinary attributes, which
            // getQNameAttribute relies on.
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            // do not resolve external entities or DTDs
            dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
            dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            DocumentBuilder db = dbf.newDocumentBuilder();

            document = db.parse(wsddFile);
        } 
        catch (ParserConfigurationException pex)
        {
            // Configuration and parse errors become WebServiceException with only the message
            // text; an IOException from parse propagates unchanged.
            throw new WebServiceException(pex.toString());
        }
        catch (SAXException sax)
        {
            throw new WebServiceException(sax.toString());
		}

        WebService service = new WebService();
        service.setWebServiceIdentifier(identifier);

        Element deploymentElement = document.getDocumentElement();
        if (!"deployment".equals(deploymentElement.getNodeName()))
        {
            throw new WebServiceException("Element 'deployment' not found.");
        }

        // getElementsByTagName searches all descendants, so a "service" element nested anywhere
        // counts against the one-service rule.
        NodeList list = deploymentElement.getElementsByTagName("service");
        int length = list.getLength();
        if (length < 1)
        {
            throw new WebServiceException("Element 'service' not found.");
        }
        if (length > 1)
        {
            throw new WebServiceException("Too many elements 'service' found.");
        }

        Element serviceElement = (Element) list.item(0);
        // DOM returns an empty string for an absent attribute, and that case is rejected here.
        String name = serviceElement.getAttribute("name");
        if (name == null || name.length() == 0)
        {
            throw new WebServiceException("Attribute 'name' missing in service element.");
        }
        // The name found in the file overwrites the caller's identifier name.
        identifier.setName(name);

        // Provider and style are stored as read; absent attributes become empty strings.
        String provider = serviceElement.getAttribute("provider");
        service.setProvider(provider);
        
    	String style = serviceElement.getAttribute("style");
        service.setStyle(style);
        
        // Searched at any depth, so a documentation element inside an operation also counts toward
        // the limit of one.
        list = serviceElement.getElementsByTagName("documentation");
        length = list.getLength();
        if (length > 1)
        {
            throw new WebServiceException("Too many elements 'documentation' in service element found.");
        }
        if (length > 0)
        {
            Element documentElement = (Element) list.item(0);
            service.setDocumentation(XMLHelper.getTextNodeValue(documentElement));
        }

        list = serviceElement.getElementsByTagName("namespace");
        length = list.getLength();
        if (length > 1)
        {
            throw new WebServiceException("Too many elements 'namespace' in service element found.");
        }
        if (length == 1)
        {
            Element namespaceElement = (Element) list.item(0);
            service.setNamespace(XMLHelper.getTextNodeValue(namespaceElement));
        }



        // This list also holds the parameters nested in operations; the parent check keeps only
        // direct children of the service element as service properties, e.g. operation/parameter
        // is skipped here and read later as an operation parameter.
        list = serviceElement.getElementsByTagName("parameter");
        length = list.getLength();
        if (length > 0)
        {
            for (int i = 0; i < length; i++)
            {
                Element parameterElement = (Element) list.item(i);
                if (parameterElement.getParentNode() != serviceElement)
                {
                    continue;
                }

                WebServiceProperty prop = new WebServiceProperty();
                service.addToProperties(prop);
                prop.setName(parameterElement.getAttribute("name"));
                prop.setValue(parameterElement.getAttribute("value"));
            }
        }

        // Only array mappings of the form "java:X[]" are kept, keyed by their qname with "java:"
        // stripped, e.g. type "java:int[]" with qname "ns:ArrayType0" maps QName(uri,
        // "ArrayType0") to "int[]". Bean mappings are skipped; their class names are rebuilt from
        // the QName by getClassNameForQName.
        Map<QName, String> typeMappings = new HashMap<QName, String>();
        list = serviceElement.getElementsByTagName("typeMapping");
        length = list.getLength();
        if (length > 0)
        {
	        for (int i = 0; i < length; i++)
	        {
	            Element typeMapping = (Element) list.item(i);
	            String typeName = typeMapping.getAttribute("type");
	            if (typeName.startsWith("java:") && typeName.endsWith("[]"))
	            {
	                typeName = typeName.substring("java:".length());
	                // A missing qname attribute yields a null key.
	                QName qName = getQNameAttribute(typeMapping, "qname");
	                typeMappings.put(qName, typeName);
	            }
	        }

        }

        // NodeList.item returns null past the end, which ends the loop. Operations are also found
        // at any depth below the service element.
        list = serviceElement.getElementsByTagName("operation");
        int index = 0;
        while (true)
        {
            Element operationElement = (Element) list.item(index++);
            if (operationElement == null)
            {
                break;
            }
            
            WebServiceOperation operation = new WebServiceOperation();
            // The operation is attached before validation; a later throw abandons the whole
            // service, so the partly filled object is never returned.
            service.addToOperations(operation);

            name = operationElement.getAttribute("name");
            if (name == null || name.length() == 0)
            {
                throw new WebServiceException("Attribute 'name' missing from operation element.");
            }
            operation.setName(name);
            
            NodeList list2 = operationElement.getElementsByTagName("parameter");
            int index2 = 0;
            while (true)
            {
                Element parameterElement = (Element) list2.item(index2++);
                if (parameterElement == null)
                {
                    break;
                }
                
                WebServiceParameter parameter = new WebServiceParameter();
                operation.addToParameters(parameter);
	
	            name = parameterElement.getAttribute("name");
	            if (name == null || name.length() == 0)
	            {
	                throw new WebServiceException("Attribute 'name' missing from parameter element.");
	            }
	            parameter.setName(name);

                // Alias and mode are set only when non-blank, so the model keeps its own defaults
                // otherwise.
                String alias = parameterElement.getAttribute("alias");
                if (alias != null && alias.trim().length() > 0)
                {
                    parameter.setAlias(alias);
                }

                String mode = parameterElement.getAttribute("mode");
                if (mode != null && mode.trim().length() > 0)
                {
                    parameter.setMode(mode);
                }
	
	            QName typeName = getQNameAttribute(parameterElement, "type");
	            if (typeName == null)
	            {
	                throw new WebServiceException("Attribute 'type' missing from parameter element.");
	            }
	            String type = typeMappings.get(typeName);
	            if (type == null)
	            {
	                type = getClassNameForQName(typeName);
	            }
	            parameter.setClassName(type);
            }
           
            // A return value exists only when returnQName is non-empty; in that case returnType is
            // mandatory and is resolved the same way as a parameter type.
            String returnName = operationElement.getAttribute("returnQName");
            if (returnName != null && returnName.length() > 0)
            {
                WebServiceParameter returnParameter = new WebServiceParameter();
                operation.setReturnType(returnParameter);
                returnParameter.setName(returnName);
                QName returnTypeName = getQNameAttribute(operationElement, "returnType");
                if (returnTypeName == null)
                {
                    throw new WebServiceException("Attribute 'returnType' missing from operation element.");
                }
                String returnType = typeMappings.get(returnTypeName);
                if (returnType == null)
                {
                    returnType = getClassNameForQName(returnTypeName);
                }
                returnParameter.setClassName(returnType);
                String returnAlias = operationElement.getAttribute("returnAlias");
                if (returnAlias != null && returnAlias.length() > 0)
                {
                    returnParameter.setAlias(returnAlias);
                }
            }
        }

        Logger.debug(WSDDUtils.class, "WSDD file {} successfully loaded.", wsddFile.getAbsolutePath());

        return service;
    }
    
    /**
     * Writes the WSDD configuration file for the given web service.  
     * @param service The web service to save.
     * @param wsddFile The WSDD file to write.
     * @throws IOException if an I/O error occurs.
     * @throws WebServiceException if the WSDD file is invalid.
     */
    private static void saveWebServiceToWSDDFile(WebService service, File wsddFile) 
        throws IOException, WebServiceException
    {
    	Logger.debug(WSDDUtils.class, "Trying to write WSDD file {}", wsddFile.getAbsolutePath());

        Document document = null;
        try
        {
            // Builds an empty document to fill in memory; nothing is parsed.
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            DocumentBuilder db = dbf.newDocumentBuilder();

            document = db.newDocument();
        } 
        catch (ParserConfigurationException pex)
        {
            throw new WebServiceException(pex.toString());
        }

        // The namespace declarations are written as plain attributes, and their prefixes match
        // defaultNamespaces, so prefixed QName attribute values written below resolve when the
        // file is read back.
        Element deploymentElement = document.createElement("deployment");
        document.appendChild(deploymentElement);
        deploymentElement.setAttribute("name", "enfinity");
        deploymentElement.setAttribute("xmlns", WSDD_NS);
        deploymentElement.setAttribute("xmlns:enfinity", ENFINITY_NS);
        deploymentElement.setAttribute("xmlns:java", JAVA_NS);
        deploymentElement.setAttribute("xmlns:xsd", XSD_NS);
        deploymentElement.setAttribute("xmlns:soapenc", SOAP_NS);

        Element serviceElement = document.createElement("service");
        deploymentElement.appendChild(serviceElement);
        serviceElement.setAttribute("name", service.getWebServiceIdentifier().getName());
        serviceElement.setAttribute("provider", service.getProvider());
        if (service.getStyle() != null && service.getStyle().length() > 0)
        {
            serviceElement.setAttribute("style", service.getStyle());
        }

        // Documentation and namespace are written whenever they are non-null, including as empty
        // text.
        if (service.getDocumentation() != null)
        {
            Element documentationElement = document.createElement("documentation");
            serviceElement.appendChild(documentationElement);
            documentationElement.appendChild(document.createTextNode(service.getDocumentation()));
        }

        if (service.getNamespace()!= null)
        {
            Element namespaceElement = document.createElement("namespace");
            serviceElement.appendChild(namespaceElement);
            namespaceElement.appendChild(document.createTextNode(service.getNamespace()));
        }
        
        Enumeration en = service.getProperties();
        while (en.hasMoreElements())
        {
            WebServiceProperty prop = (WebServiceProperty) en.nextElement();
            
            Element parameterElement = document.createElement("parameter");
            serviceElement.appendChild(parameterElement);
            parameterElement.setAttribute("name", prop.getName());
            parameterElement.setAttribute("value", prop.getValue());
        }

        // complexTypes collects every parameter and return class; arrayTypes maps each distinct
        // array class to a generated QName. getQNameForClass fills both, and they are read only
        // after all operations are written.
        Set complexTypes = new HashSet();
        Map arrayTypes = new HashMap();
        
        // Type mappings are inserted before the first operation. If there are no operations this
        // stays null, and insertBefore with a null reference appends at the end.
        Element firstOperationElement = null;
        Enumeration ops = service.getOperations();
        while (ops.hasMoreElements())
        {
            WebServiceOperation op = (WebServiceOperation) ops.nextElement();
            
            Element operationElement = document.createElement("operation");
            serviceElement.appendChild(operationElement);
            operationElement.setAttribute("name", op.getName());

            if (firstOperationElement == null)
            {
                firstOperationElement = operationElement;
            }
            
            Enumeration params = op.getParameters();
	        while (params.hasMoreElements())
	        {
	            WebServiceParameter param = (WebServiceParameter) params.nextElement();
	            
	            Element parameterElement = document.createElement("parameter");
	            operationElement.appendChild(parameterElement);
	            parameterElement.setAttribute("name", param.getName());
	            if (param.getAlias() != null && param.getAlias().length() > 0)
	            {
	                parameterElement.setAttribute("alias", param.getAlias());
	            }
	            if (param.getMode() != null && param.getMode().length() > 0)
	            {
	                parameterElement.setAttribute("mode", param.getMode());
	            }
	
	            String className = param.getClassName();
	            // Throws WebServiceException if the class name cannot be resolved, which aborts
	            // the save before the file is opened.
	            QName typeName = getQNameForClassName(className, complexTypes, arrayTypes);

                // Set namespace if type is a complex basic type or array type. 
                if (typeName.getNamespaceURI() == null || typeName.getNamespaceURI().length() == 0)
                {
                    // Example: the first int[] gets QName("", "ArrayType0") and is moved into the
                    // service's namespace here, matching the typeMapping written for it below.
                    typeName = new QName(service.getNamespace(), typeName.getLocalPart());
                }
	            setQNameAttribute(parameterElement, "type", typeName);
	        }

	        WebServiceParameter returnType = op.getReturnType();
	        if (returnType != null)
	        {
	            String returnName = returnType.getName();
	            operationElement.setAttribute("returnQName", returnName);
	
	            String className = returnType.getClassName();
	            // The return type goes through the same conversion, so it shares array names and
	            // collections with the parameters.
	            QName typeName = getQNameForClassName(className, complexTypes, arrayTypes);

                // Set namespace if type is a complex basic type or array type. 
                if (typeName.getNamespaceURI() == null || typeName.getNamespaceURI().length() == 0)
                {
                    typeName = new QName(service.getNamespace(), typeName.getLocalPart());
                }
	            setQNameAttribute(operationElement, "returnType", typeName);
	
	            String returnAlias = returnType.getAlias();
	            if (returnAlias != null && returnAlias.length() > 0)
	            {
	                operationElement.setAttribute("returnAlias", returnAlias);
	            }
	        }
        }
        
        // Bean types are found by walking each collected class and its bean properties
        // recursively; a type that is neither a bean nor known to Axis's default mapping fails the
        // whole save.
        HashSet beanTypes = new HashSet();
        Iterator it = complexTypes.iterator();
        while (it.hasNext())
        {
            Class type = (Class) it.next();
            determineBeanTypes(type, beanTypes);
        }
        
        // HashMap order decides the output order of these mappings. Each is inserted before the
        // first operation, so array mappings come before bean mappings and both come after the
        // properties.
        it = arrayTypes.keySet().iterator();
        while (it.hasNext())
        {
            Class arrayType = (Class) it.next();
            // getNameForClass gives "int[]"-style names, so the written type "java:int[]" passes
            // the "java:" and "[]" test applied when the file is loaded.
            String className = getNameForClass(arrayType);
            QName typeName = (QName) arrayTypes.get(arrayType);

            // Set namespace if type is a complex basic type or array type. 
            if (typeName.getNamespaceURI() == null || typeName.getNamespaceURI().length() == 0)
            {
                typeName = new QName(service.getNamespace(), typeName.getLocalPart());
            }
            
            Element typeMappingElement = document.createElement("typeMapping");
            serviceElement.insertBefore(typeMappingElement, firstOperationElement);
            setQNameAttribute(typeMappingElement, "qname", typeName);
            typeMappingElement.setAttribute("type",
                "java:" + className);
            typeMappingElement.setAttribute("serializer",
                "org.apache.axis.encoding.ser.ArraySerializerFactory");
            typeMappingElement.setAttribute("deserializer",
                "org.apache.axis.encoding.ser.ArrayDeserializerFactory");
            typeMappingElement.setAttribute("encodingStyle",
				SOAP_NS);
        }

        it = beanTypes.iterator();
        while (it.hasNext())
        {
            Class type = (Class) it.next();
            String className = type.getName();
            QName typeName = createQNameFromClassName(className);
            Element typeMappingElement = document.createElement("typeMapping");
            serviceElement.insertBefore(typeMappingElement, firstOperationElement);
            setQNameAttribute(typeMappingElement, "qname", typeName);
            typeMappingElement.setAttribute("type",
                "java:" + className);
            typeMappingElement.setAttribute("serializer",
                "org.apache.axis.encoding.ser.BeanSerializerFactory");
            typeMappingElement.setAttribute("deserializer",
                "org.apache.axis.encoding.ser.BeanDeserializerFactory");
            typeMappingElement.setAttribute("encodingStyle",
				SOAP_NS);
        }

        // The file is truncated and opened before serialization, with "UTF8" as Java's name for
        // UTF-8.
        Writer out = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(wsddFile), "UTF8"));

        TransformerFactory transFactory = TransformerFactory.newInstance();
        Transformer transformer;
        try
        {
            transformer = transFactory.newTransformer();
            transformer.setOutputProperty(OutputKeys.METHOD, "xml");
            transformer.setOutputProperty(OutputKeys.INDENT, "yes");
            // Xalan specific indent amount
            transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "4");
            // Any transformer failure is rethrown unchecked, not as WebServiceException.
            transformer.transform(new DOMSource(document), new StreamResult(out));
        }
        catch (Exception ex)
        {
            throw new RuntimeException(ex);
        }

        // Closing flushes the buffered writer; without it the file could stay empty or partly
        // written.
        out.close();
		Logger.debug(WSDDUtils.class, "WSDD File {} successfully written.", wsddFile.getAbsolutePath());
    }
 
    /**
     * Determines all bean types used. 
     * Adds them to beanTypes and their properties recursive.
     */
    private static void determineBeanTypes(Class type, HashSet beanTypes)
        throws WebServiceException
    {
        // Arrays are reduced to their element type, e.g. Order[][] is handled as Order.
        while (type.isArray())
        {
            type = type.getComponentType();
        }
        
        // The early return, together with adding the type before introspection, ends recursion on
        // cyclic properties such as a bean with a property of its own type.
        if (beanTypes.contains(type))
        {
            return;
        }

        // Non-bean types such as primitives, java.* classes and arrays are accepted only when
        // Axis's default SOAP encoding mapping knows them.
        if (!isBeanCompatible(type))
        {
            // check if default mapping is available
            QName typeName = DefaultSOAPEncodingTypeMappingImpl.getSingleton().getTypeQName(type, null); 
            if (typeName != null)
            {
                return;
            }
            
            throw new WebServiceException("Type '" + type.getName() + "' cannot be used as argument / return value.");
        }
        
        beanTypes.add(type);
        try
        {
            // Object is the stop class, so the getClass() property is not walked. An introspection
            // failure is only logged and the type stays registered.
            BeanInfo info = Introspector.getBeanInfo(type, Object.class); 
            PropertyDescriptor[] props = info.getPropertyDescriptors();
            for (int i=0; i < props.length; i++)
            {
                Class propType = props[i].getPropertyType();
                determineBeanTypes(propType, beanTypes);
            }
        }
        catch (IntrospectionException ix)
        {
            Logger.log(LogScope.WARN, "webservice", WSDDUtils.class, "ISH-CORE-1234", ix);
        }
    }
    
    /**
     * Sets the QName attribute, using namespace prefixes. 
     * @param parent
     * @param attributeName
     * @param value
     */
    private static void setQNameAttribute(Element parent, String attributeName, QName value)
    {
        // A URI not in inverseNamespaces gets an "ns" prefix declared on the same element, which
        // is where getQNameAttribute looks for it.
        String namespace = value.getNamespaceURI();
        if (namespace != null)
        {
            String xmlNS = inverseNamespaces.get(namespace);
            if (xmlNS != null)
            {
                parent.setAttribute(attributeName, xmlNS + ":" + value.getLocalPart());
            }
            else
            {
                parent.setAttribute("xmlns:ns", value.getNamespaceURI());
                parent.setAttribute(attributeName, "ns:" + value.getLocalPart());
            }
        }
        else
        {
            parent.setAttribute(attributeName, value.getLocalPart());
        }
    }
    
    /**
     * Returns a qualified name of an attribute, resolving namespace prefixes. 
     * @param parent
     * @param attributeName
     * @return null if the attribute is not set.
     */
    private static QName getQNameAttribute(Element parent, String attributeName)
    {
        // Returns null for an absent or empty attribute; callers treat that as an error for
        // parameter and return types.
        String value = parent.getAttribute(attributeName);
        if (value == null || value.length() == 0)
        {
            return null;
        }
        
        // index > 0 means a value starting with a colon is treated as unprefixed. Example:
        // "xsd:string" gives QName(XSD_NS, "string"); "ns:Order" takes its URI from the element's
        // xmlns:ns attribute.
        int index = value.indexOf(':');
        if (index > 0)
        {
            String xmlNS = value.substring(0, index);
            String namespace = defaultNamespaces.get(xmlNS);
            if (namespace != null)
            {
                return new QName(namespace, value.substring(index + 1));
            }
            else
            {
                return new QName(parent.getAttribute("xmlns:" + xmlNS), value.substring(index + 1));
            }
        }
        else
        {
            // An unprefixed value gets the empty namespace, the same as the generated array names
            // when they are used as typeMappings keys.
            return new QName(null, value); 
        }
    }

    /**
     * Returns the quailfied name of a java class name.
     */
    private static QName getQNameForClassName(String className, Set complexTypes, Map arrayTypes) throws WebServiceException
    {
        Class type = getClassForName(className);
        return getQNameForClass(type, complexTypes, arrayTypes);
    }
    
    /**
     * Returns the quailfied name of a java class name.
     * @param type
     * @param complexTypes
     * @param arrayTypes
     * @return
     * @throws WebServiceException
     */
    private static QName getQNameForClass(Class type, Set complexTypes, Map arrayTypes) throws WebServiceException
    {
        // Every class, array or not, is recorded; determineBeanTypes later filters out the
        // non-beans.
        if (complexTypes != null)
        {
            complexTypes.add(type);
        }
        if (type.isArray())
        {
            // Each distinct array class gets a name numbered by how many arrays were seen so far,
            // e.g. the first is ArrayType0 and the second ArrayType1, and a repeated class reuses
            // its name. arrayTypes must not be null when type is an array.
            QName qname = (QName) arrayTypes.get(type);
            if (qname == null)
            {
                qname = new QName(null, "ArrayType" + arrayTypes.size());
                arrayTypes.put(type, qname);
            }
            return qname;
        }

        // look in default type mappings
        QName typeName = DefaultSOAPEncodingTypeMappingImpl.getSingleton().getTypeQName(type, null);
        if (typeName != null)
        {
            return typeName;
        }
        
        // Fallback for classes with no default mapping, typically beans, whose QName is derived
        // from the package.
        return createQNameFromClassName(getNameForClass(type));
    }
    
    
    /**
     * Returns the java class name of a qualified name.
     * @param typeName
     * @return
     */
    private static String getClassNameForQName(QName typeName)
    {
        // Inverse of getQNameForClass for non-array names: the default Axis mapping first, then
        // package reversal.
        Class clazz = DefaultSOAPEncodingTypeMappingImpl.getSingleton().getClassForQName(typeName, null, null); 
        if (clazz != null)
        {
            return getNameForClass(clazz);
        }
        
        return createClassNameFromQName(typeName);
    }
    
    /**
     * Generates the namespace and local name of a QName from the package name of a java class name.
     * @param className
     */
    private static QName createQNameFromClassName(String className)
    {
        int index = className.lastIndexOf('.');
        if (index < 0)
        {
            return new QName(null, className);
        }
        return new QName("http://" + getInversePackageName(className.substring(0, index)), className.substring(index + 1));
    }
    
    /**
     * Generates the java class name of a qualified name from the namespace.
     */
    private static String createClassNameFromQName(QName name)
    {
        String uri = name.getNamespaceURI();
        if (uri == null)
        {
            return name.getLocalPart();
        }
        if (uri.startsWith("http://"))
        {
            uri = uri.substring("http://".length());
        }
        return getInversePackageName(uri) + "." + name.getLocalPart();
    }
    
    /**
     * Returns the inverse package name, e.g. swapping "foo.bar" to "bar.foo".
     * @param packageName
     * @return
     */
    private static String getInversePackageName(String packageName)
    {
        // Example: "com.acme.shop" gives "shop.acme.com". Input with no tokens, such as an empty
        // string, returns null.
        String returnVal = null;
        StringTokenizer tokenizer = new StringTokenizer(packageName, ".");
        while (tokenizer.hasMoreTokens())
        {
            String nextToken = tokenizer.nextToken();
            if(returnVal!=null)
            {
		        returnVal = nextToken + "." + returnVal;
            }
            else
            {
                returnVal = nextToken;
            }
        }
        return returnVal;
    }
    
    /**
     * Returns true if the java type is a bean, false if it is a complex type. 
     */
    private static boolean isBeanCompatible(Class javaType)
    {
        // Arrays, primitives and anything in java.* or javax.* are never treated as beans;
        // determineBeanTypes checks the default mapping for those.
        if (javaType.isArray() || javaType.isPrimitive() || 
            javaType.getName().startsWith("java.") || 
            javaType.getName().startsWith("javax."))
        {
            return false;
        }
                
        // Enums are always accepted.
        if (JavaUtils.isEnumClass(javaType))
        {
            return true;
        }

        // It's a JavaBean, so it must have a default constructor.
        if (!Throwable.class.isAssignableFrom(javaType)) 
        {
            try
            {
                javaType.getConstructor();
            }
            catch (NoSuchMethodException nsme)
            {
                return false;
            }
        }

        // The superclass chain is checked recursively and stops, accepted, at Object, Exception,
        // Throwable, SystemException or AxisFault. Interfaces have no superclass and skip this
        // step.
        Class superClass = javaType.getSuperclass();
        if (superClass != null)
        {
	        if (superClass != Object.class && superClass != Exception.class && superClass != Throwable.class && 
				superClass !=  SystemException.class && superClass != AxisFault.class && !isBeanCompatible(superClass))
	        {
	            return false;
	        }
        }

        return true;
    }
    
    /**
     * Returns the java class for a name.
     */
    private static Class getClassForName(String className) throws WebServiceException
    {
        String lookupName = className;

        // array ?
        int dimension = 0;
        // Parses "Type[][]" notation: dimension counts every "[]" and lookupName keeps the text
        // before the first one. Example: "int[][]" gives lookupName "int" and dimension 2. index >
        // 0 means a leading "[]" is not treated as an array.
        int index = className.indexOf("[]");
        if (index > 0)
        {
            lookupName = className.substring(0, index);
        }
        while (index > 0)
        {
            dimension++;
            index = className.indexOf("[]", index + 2);
        }
        
        // Short names for common wrapper, date and number types are expanded to fully qualified
        // names; note that "Char" maps to java.lang.Character.
        if (lookupName.equals("String"))
        {
            lookupName = "java.lang.String";
        }
        else if (lookupName.equals("Calendar"))
        {
            lookupName = "java.util.Calendar";
        }
        else if (lookupName.equals("Date"))
        {
            lookupName = "java.util.Date";
        }
        else if (lookupName.equals("Boolean"))
        {
            lookupName = "java.lang.Boolean";
        }
        else if (lookupName.equals("Byte"))
        {
            lookupName = "java.lang.Byte";
        }
        else if (lookupName.equals("Short"))
        {
            lookupName = "java.lang.Short";
        }
        else if (lookupName.equals("Integer"))
        {
            lookupName = "java.lang.Integer";
        }
        else if (lookupName.equals("Long"))
        {
            lookupName = "java.lang.Long";
        }
        else if (lookupName.equals("Float"))
        {
            lookupName = "java.lang.Float";
        }
        else if (lookupName.equals("Double"))
        {
            lookupName = "java.lang.Double";
        }
        else if (lookupName.equals("Char"))
        {
            lookupName = "java.lang.Character";
        }
        else if (lookupName.equals("BigDecimal"))
        {
            lookupName = "java.math.BigDecimal";
        }
        else if (lookupName.equals("BigInteger"))
        {
            lookupName = "java.math.BigInteger";
        }
        
        // Class.forName needs JVM descriptor form for arrays: primitives use their one-letter code
        // and other classes use "L...;". Example: "int[][]" becomes "[[I" and "java.lang.String[]"
        // becomes "[Ljava.lang.String;".
        if (dimension > 0)
        {
            if (lookupName.equals("byte"))
            {
                lookupName = "B";
            }
            else if (lookupName.equals("char"))
            {
                lookupName = "C";
            }
            else if (lookupName.equals("double"))
            {
                lookupName = "D";
            }
            else if (lookupName.equals("float"))
            {
                lookupName = "F";
            }
            else if (lookupName.equals("int"))
            {
                lookupName = "I";
            }
            else if (lookupName.equals("long"))
            {
                lookupName = "J";
            }
            else if (lookupName.equals("short"))
            {
                lookupName = "S";
            }
            else if (lookupName.equals("boolean"))
            {
                lookupName = "Z";
            }
            else
            {
                lookupName = "L" + lookupName + ";";
            }
        }
        for (int i=0; i < dimension; i++)
        {
            lookupName = "[" + lookupName;
        }
                
        try
        {
            Class type = null;
            // Primitive names are looked up only for non-arrays; any other name goes to
            // Class.forName, and a miss is reported with the caller's original text.
            if (dimension == 0)
            {                
                type = simpleTypes.get(lookupName);
            }
            if (type == null)
            {
                type = Class.forName(lookupName);
            }
            return type;
        }
        catch (ClassNotFoundException cex)
        {
            throw new WebServiceException("Invalid web service parameter type: " + className);
        }
    }
    
    /**
     * Returns the name for a java class.
     */
    private static String getNameForClass(Class clazz)
    {
        // Inverse of getClassForName's notation: int[][] gives "int[][]" rather than the JVM name
        // "[[I".
        String arrays = "";
        while (clazz.isArray())
        {
            arrays += "[]";
            clazz = clazz.getComponentType();
        }
        return clazz.getName() + arrays;
    }
}

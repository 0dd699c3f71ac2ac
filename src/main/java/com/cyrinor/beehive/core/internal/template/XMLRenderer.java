/*
 * Applies an XSLT stylesheet, given either as a DOM document or as precompiled Templates, to a DOM
 * document and writes the output to a caller-supplied Result. One TransformerFactory is shared by
 * all calls. The DOM overload of render compiles the stylesheet through precompileStylesheet and
 * then hands off to the Templates overload. That overload creates a new Transformer for each call,
 * passes the pipeline dictionary, request and response as stylesheet parameters, adds the entries
 * of any map stored under "DN_XSLT_PARAM_MAP", and transforms.
 */
package com.cyrinor.beehive.core.internal.template;

import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.request.ServletRequest;
import com.cyrinor.beehive.core.capi.request.ServletResponse;

import java.util.Iterator;
import java.util.Map;

import javax.xml.transform.Result;
import javax.xml.transform.Templates;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.TransformerFactoryConfigurationError;
import javax.xml.transform.dom.DOMSource;

import org.w3c.dom.Document;

/**
 * This class renders a stylesheet with a xml document to a
 * transformation result.
 */
public class XMLRenderer
{
	// Jaxp Transform factory
    private static TransformerFactory tFactory = null;

    /**
     * Runs once when the class loads; if factory configuration fails, the error is only logged and
     * tFactory stays null.
     */
    static
    {
        try
        {
            tFactory = TransformerFactory.newInstance();
        }
        catch(TransformerFactoryConfigurationError e)
        {
            Logger.error(XMLRenderer.class, "XMLRenderer: static init block: ", e);
        }

    }
    
    /**
     * The Templates returned here can be passed to render again and again, so the stylesheet is
     * compiled once instead of on every call.
     */
    public static Templates precompileStylesheet(Document stylesheet) throws TransformerConfigurationException
    {
       return tFactory.newTemplates(new DOMSource(stylesheet));
    }

    public static void render(Document document,
            Document stylesheet, 
            Result result,
        	PipelineDictionary pd,
        	ServletRequest request, 
        	ServletResponse response) throws TransformerException
    {
    	// Compiles the stylesheet anew on every call before delegating.
    	render(document,precompileStylesheet(stylesheet),result,pd,request,response);
    }
    /**
     * renders the xml document with the stylesheet
     */
    public static void render(Document document,
                              Templates templates,
                              Result result,
							  PipelineDictionary pd,
							  ServletRequest request,
							  ServletResponse response) throws TransformerException
    {
        // create new transformer
        Transformer transformer = templates.newTransformer();

        // pass the simple parameters
        setParameter(transformer, "PipelineDictionary", pd);
        setParameter(transformer, "ServletRequest", request);
        setParameter(transformer, "ServletResponse", response);
        
        //pass the more specific parameters
        try
        {
            // A non-Map value here, or a non-String key below, raises a ClassCastException. It is
            // caught and logged at debug level; parameters already set stay in place and the
            // transform still runs.
            Map parameterMap = (Map)pd.get( "DN_XSLT_PARAM_MAP" );
            if ( parameterMap != null )
            {
                Iterator keySetIterator = parameterMap.keySet().iterator();
                while ( keySetIterator.hasNext() )
                {
                    String key = (String)keySetIterator.next();
                    // Map entries are set after the three fixed parameters, so a key such as
                    // "PipelineDictionary" would replace the dictionary parameter.
                    setParameter(transformer, key, parameterMap.get( key ));
                }
            }
        }
        catch(ClassCastException e)
        {
            Logger.debug(XMLRenderer.class, e.getMessage(), e);
        }
        
        transformer.transform(new DOMSource(document), result);
        return;
    }

    private static void setParameter(Transformer transformer, String key, Object value)
    {
        transformer.setParameter(key, value);
    }
}

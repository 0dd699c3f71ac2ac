/*
 * Turns semicolon-separated "name=value" strings into lists of ParserFeature or ParserProperty
 * objects, and builds SAX parsers from feature lists. The methods fit together:
 * createDefaultSAXParserFeatures gives a base list, addOrReplace merges another list into it, and
 * createSAXParser applies each entry to the new parser's XMLReader. Everything is static and no
 * state is kept, and each list returned is newly allocated.
 */
package com.cyrinor.beehive.core.capi.impex.parser;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public abstract class ParserUtils
{
    public static List parseFeatures(String features)
        throws IllegalFeatureDefinitionException
    {
        List featureList = new ArrayList(20);
        
        if (features != null)
        {
        	// A null input returns the empty list. StringTokenizer skips empty tokens, so ";;" or
        	// a trailing ";" adds nothing.
        	StringTokenizer featureTokens = new StringTokenizer(features,";");
        	while(featureTokens.hasMoreTokens())
        	{
        		String featureToken = featureTokens.nextToken();
            
	            try
	            {
	                // Splits at the first '=', so the value may itself contain '='. A token
	                // without '=' gives idx -1, and substring(0,-1) throws; the catch turns that
	                // into IllegalFeatureDefinitionException carrying the token.
	                int idx = featureToken.indexOf('=');
	                String feature = featureToken.substring(0,idx);
	                String value   = featureToken.substring(idx + 1);
	                // Boolean.valueOf is true only for "true" in any letter case; any other value
	                // becomes false rather than an error. Example: "a=true;b=yes" gives (a,true)
	                // and (b,false).
	                featureList.add(new ParserFeature(feature, Boolean.valueOf(value).booleanValue()));
	            }
	            catch (Exception e)
	            {
	                // The first bad token aborts the whole parse, and entries parsed before it are
	                // discarded.
	                throw new IllegalFeatureDefinitionException(featureToken);
	            }
        	}
        }
        
        return (featureList);
    }
    
    public static List parseProperties(String properties)
        throws IllegalPropertyDefinitionException
    {
        List propertyList = new ArrayList(10);
        
        if (properties != null)
        {
        	StringTokenizer propertyTokens = new StringTokenizer(properties,";");
        	while(propertyTokens.hasMoreTokens())
        	{
        		String propertyToken = propertyTokens.nextToken();
            
	            try
	            {
	                // Uses the same splitting rule as parseFeatures; an empty value, as in "p=",
	                // is kept as "".
	                int idx = propertyToken.indexOf('=');
	                String property = propertyToken.substring(0,idx);
	                String value   = propertyToken.substring(idx + 1);
	                propertyList.add(new ParserProperty(property, value));
	            }
	            catch (Exception e)
	            {
	                throw new IllegalPropertyDefinitionException(propertyToken);
	            }
        	}
        }
        
        return (propertyList);
    }
    
    public static List createDefaultSAXParserFeatures()
    {
        List features = new ArrayList(20);
        
        // The defaults switch off DTD and schema validation and external DTD loading, and switch
        // on namespace processing without namespace-prefix reporting.
        features.add(new ParserFeature("http://xml.org/sax/features/validation", false));
        features.add(new ParserFeature("http://apache.org/xml/features/validation/schema", false));
        features.add(new ParserFeature("http://apache.org/xml/features/nonvalidating/load-dtd-grammar", false));
        features.add(new ParserFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false));
        features.add(new ParserFeature("http://xml.org/sax/features/namespaces", true));
        features.add(new ParserFeature("http://xml.org/sax/features/namespace-prefixes", false));
        
        return (features);
    }
    
    /**
     * Matches entries with List.indexOf, so element equals decides. A match is overwritten in
     * place and keeps its position; otherwise the source entry is appended. Only the first equal
     * entry in destination is replaced.
     */
    public static void addOrReplace(List destination, List source)
    {
        for (int i = 0, l = source.size(); i < l; ++i)
        {
            Object srcObj = source.get(i);
            int idx = destination.indexOf(srcObj);
            if (idx != -1)
            {
                destination.set(idx, srcObj);
            }
            else
            {
                destination.add(srcObj);
            }
        }
    }
    public static SAXParser createSAXParser(List features) throws SAXException
    {
        SAXParser parser = null;
        XMLReader reader = null;
        
        SAXParserFactory spfact = SAXParserFactory.newInstance();
        
        // disable loading of external entities and DTDs
        try
        {
            // These are set on the factory before newSAXParser so the created parser carries them.
            // Any failure here or in creating the parser is rethrown as SAXException.
            spfact.setFeature("http://xml.org/sax/features/external-general-entities", false);
            spfact.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            spfact.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        
            parser = spfact.newSAXParser();
            reader = parser.getXMLReader();
        }
        catch (Exception e)
        {
            throw new SAXException(e);
        }

        // Entries reach the reader in list order, so a later entry for the same feature name
        // overrides an earlier one, and the first rejected feature stops the loop. The cast is
        // outside the try, so a non-ParserFeature element throws ClassCastException unwrapped.
        for (int i = 0, l = features.size(); i < l; ++i)
        {
            ParserFeature f = (ParserFeature)features.get(i);
            
            try
            {
                reader.setFeature(f.getFeature(),f.getValue());
            }
            catch (Exception e)
            {
                throw new SAXException(e);
            }
        }
        
        return (parser);
    }
}

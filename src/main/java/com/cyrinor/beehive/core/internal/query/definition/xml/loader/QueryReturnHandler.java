package com.cyrinor.beehive.core.internal.query.definition.xml.loader;

import com.cyrinor.beehive.core.internal.query.definition.xml.XMLQueryDefinition;
import com.cyrinor.beehive.core.internal.query.definition.xml.XMLQueryReturnMappingDefinition;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Handles the query return mappings XML element.
 *
 */
public class QueryReturnHandler extends XMLHandler
{
    private XMLQueryDefinition queryDefinition;

    /**
     * Constructor of the handler.
     *
     * @param mainHandler The reference to the main handler.
     * @param queryDefinition The current query definition to receive the data.
     */
    public QueryReturnHandler(QueryFileHandler mainHandler, XMLQueryDefinition queryDefinition)
    {
        super(mainHandler, null, "return-mappings");

        this.queryDefinition = queryDefinition;
    }

    /**
     * Generates sub-handlers for return mappings and throws an exception for other elements.
     *
     * @param uri
     * @param localName
     * @param qName
     * @param attributes
     * @throws SAXException
     */
    @Override
    public void startSubElement(String uri, String localName, String qName, Attributes attributes)
                    throws SAXException
    {
        if ("return-mapping".equals(localName))
        {
            XMLQueryReturnMappingDefinition mapping = new XMLQueryReturnMappingDefinition();
            this.queryDefinition.addQueryReturnMapping(mapping);
            ReturnMappingHandler handler =
                interceptSubHandler(new ReturnMappingHandler(getMainHandler(), mapping));
            handler.startElement(uri, localName, qName, attributes);
        }
        else
        {
            throw new SAXException("Unexpected element: " + localName);
        }
    }

    /**
     * Handles one return mapping XML element and its return attributes.
     */
    public static class ReturnMappingHandler extends XMLHandler
    {
        private XMLQueryReturnMappingDefinition mapping;

        /**
         * Constructor of the handler.
         *
         * @param mainHandler The reference to the main handler.
         * @param mapping The current return mapping to receive the data.
         */
        public ReturnMappingHandler(QueryFileHandler mainHandler, XMLQueryReturnMappingDefinition mapping)
        {
            super(mainHandler, mapping, "return-mapping");

            this.mapping = mapping;
        }

        /**
         * Reads name, type, class (or provider) and mapper class of the mapping.
         *
         * @param uri
         * @param localName
         * @param qName
         * @param attributes
         * @throws SAXException
         */
        @Override
        public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException
        {
            super.startElement(uri, localName, qName, attributes);

            String name = attributes.getValue("name");
            if (name == null)
            {
                throw new SAXException("Incomplete query return mapping declaration, attribute 'name' missing.");
            }
            String type = attributes.getValue("type");
            if (type == null)
            {
                throw new SAXException("Incomplete query return mapping declaration, attribute 'type' missing.");
            }

            int typeCode;
            if ("rename".equals(type))
            {
                typeCode = XMLQueryReturnMappingDefinition.RENAME;
            }
            else if ("orm".equals(type))
            {
                typeCode = XMLQueryReturnMappingDefinition.ORM;
            }
            else if ("constructor".equals(type))
            {
                typeCode = XMLQueryReturnMappingDefinition.CONSTRUCTOR;
            }
            else if ("provider".equals(type))
            {
                typeCode = XMLQueryReturnMappingDefinition.PROVIDER;
            }
            else if ("bo-orm".equals(type))
            {
                typeCode = XMLQueryReturnMappingDefinition.BO_ORM;
            }
            else if ("bo-constructor".equals(type))
            {
                typeCode = XMLQueryReturnMappingDefinition.BO_CONSTRUCTOR;
            }
            else if ("bo-provider".equals(type))
            {
                typeCode = XMLQueryReturnMappingDefinition.BO_PROVIDER;
            }
            else
            {
                throw new SAXException("Unknown query return mapping type '" + type + "'.");
            }

            // the class (of an orm or constructor mapping) or the provider name (of a provider mapping)
            String className = attributes.getValue("class");
            if (className == null)
            {
                className = attributes.getValue("provider");
            }
            if (className == null && typeCode != XMLQueryReturnMappingDefinition.RENAME)
            {
                throw new SAXException("Incomplete query return mapping declaration '" + name
                                + "', attribute 'class' or 'provider' missing.");
            }

            this.mapping.setName(name);
            this.mapping.setType(typeCode);
            this.mapping.setClassName(className);
            this.mapping.setMapperClassName(attributes.getValue("mapperclass"));
        }

        /**
         * Reads the return attributes of the mapping.
         *
         * @param uri
         * @param localName
         * @param qName
         * @param attributes
         * @throws SAXException
         */
        @Override
        public void startSubElement(String uri, String localName, String qName, Attributes attributes)
                        throws SAXException
        {
            if ("return-attribute".equals(localName))
            {
                String name = attributes.getValue("name");
                if (name == null)
                {
                    throw new SAXException("Incomplete query return attribute declaration, attribute 'name' missing.");
                }
                this.mapping.addInputParameter(name);
                XMLHandler handler = interceptSubHandler(new XMLHandler(getMainHandler(), null, "return-attribute"));
                handler.startElement(uri, localName, qName, attributes);
            }
            else
            {
                throw new SAXException("Unexpected element: " + localName);
            }
        }
    }
}

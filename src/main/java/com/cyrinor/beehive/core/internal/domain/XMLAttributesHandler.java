package com.cyrinor.beehive.core.internal.domain;

import com.cyrinor.beehive.core.capi.environment.PropertyMgr;
import com.cyrinor.beehive.orm.internal.jdbc.AbstractJAXBClobHandler;

import java.sql.PreparedStatement;
import java.sql.SQLException;

import javax.xml.bind.JAXBContext;

/**
 * Instances of XML attributes handler are used to read and write XML attributes from/to database.
 * Data is stored into CLOB in XML format. For parsing JAXB elements defined in
 * {@link com.cyrinor.beehive.core.internal.domain.XMLCustomAttributes} and
 * {@link com.cyrinor.beehive.core.internal.domain.XMLCustomAttribute} classes are used. 
 */
public class XMLAttributesHandler extends AbstractJAXBClobHandler
{
	/**
	 * Create handler instance.
	 */
	public XMLAttributesHandler()
	{
		// Formatted output is on only when the property is exactly "true"; any other value, or
		// none, leaves it off.
		doFormat = "true".equals(PropertyMgr.getInstance().getProperty("cyrinor.xmlattributes.formatted", "false"));
	}
	
	/**
     * {@inheritDoc}
     */
    protected JAXBContext getJAXBContext()
    {
        return XMLCustomAttributes.getJAXBContext();
    }

    /**
     * {@inheritDoc}
     */
    public void setAttributeValue(PreparedStatement ps, int index, Object value) throws SQLException
    {
        // remove attributes instance, if there are no attributes contained
        XMLCustomAttributes attrs = (XMLCustomAttributes) value;
        // A null or empty attribute set is passed on as null rather than as an empty document, so
        // such rows hold no XML.
        super.setAttributeValue(ps, index, (attrs != null && attrs.getAttributes().size() > 0) ? value : null);
    }
}

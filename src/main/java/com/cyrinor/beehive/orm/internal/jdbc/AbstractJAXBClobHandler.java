/*
 * Stores a JAXB-mapped object graph in a CLOB column as XML text and reads it back. Subclasses
 * supply the JAXBContext, and every read or write builds a fresh Unmarshaller or Marshaller from
 * it, so no marshaller state is shared between calls. Writing marshals the value into a string and
 * binds it as a character stream, and a null value is bound as SQL NULL. Reading unmarshals the
 * whole CLOB text, and an empty CLOB reads back as null just like SQL NULL.
 */
package com.cyrinor.beehive.orm.internal.jdbc;

import com.cyrinor.beehive.orm.capi.jdbc.AttributeHandler;

import java.io.StringReader;
import java.io.StringWriter;
import java.sql.Clob;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;

/**
 * JAXB Clob handler for JAXB annotated object graphs.
 */
public abstract class AbstractJAXBClobHandler extends AttributeHandler {

    /**
     * Format output.
     */
    protected boolean doFormat = false;

    /**
     * Gets JAXBContext
     * @return  JAXBContext
     */
    protected abstract JAXBContext getJAXBContext();

    /**
     * Create JAXBMarshaller
     * @return Marshaller
     * @throws JAXBException die Initialisierung schlaegt fehl.
     */
    protected Marshaller createMarshaller() throws JAXBException {
        Marshaller marshaller = getJAXBContext().createMarshaller();
        // Fragment mode leaves out the XML declaration, so the column holds only the root element
        // and its content.
        marshaller.setProperty(Marshaller.JAXB_FRAGMENT, true);
        // doFormat is read on each call, so changing it affects only marshallers created
        // afterwards.
        marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, doFormat);
        return marshaller;
    }

    /**
     * Create JAXBUnmarshaller
     * @return Unmarshaller
     * @throws JAXBException Unmarshaller konnte nicht initialisiert werden.
     */
    protected Unmarshaller createUnmarshaller() throws JAXBException {
        return getJAXBContext().createUnmarshaller();
    }

    @Override
    public Object getAttributeValue(ResultSet result, int index) throws SQLException {
        final Clob clob = result.getClob(index);
        if (clob != null && clob.length() > 0) {
            // Loads the whole CLOB into memory. Positions are 1-based, so this takes characters 1
            // through length. The text is kept so the failure message can include it.
            String attributesString = clob.getSubString(1, (int)clob.length());
            try {
                return createUnmarshaller().unmarshal(new StringReader(attributesString));
            } catch (JAXBException e) {
                throw new RuntimeException("Unable to read XML attribute. CLOB value: " + attributesString, e);
            }
        } else { // column is null or empty
            return null;
        }

    }

    @Override
    public void setAttributeValue(PreparedStatement ps, int index, Object value) throws SQLException {
        if (null != value) {
            StringWriter stringWriter = new StringWriter();
            try {
                createMarshaller().marshal(value, stringWriter);
            } catch (JAXBException e) {
                throw new RuntimeException("unable to write XML attributes.", e);
            }
            ps.setClob(index, new StringReader(stringWriter.toString()));
        } else { // set Clob NULL
            ps.setNull(index, Types.CLOB);
        }
    }
}

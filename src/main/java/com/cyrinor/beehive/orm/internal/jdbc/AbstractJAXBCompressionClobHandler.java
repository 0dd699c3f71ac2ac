/*
 * Adds optional compression to the XML CLOB handling. When doCompress is set, a written value is
 * stored as the marker text followed by Base64 of the deflated UTF-8 XML; otherwise writing is
 * left to the parent. Reading does not depend on doCompress. A CLOB that starts with the marker is
 * decoded and inflated before unmarshalling, and any other non-empty CLOB goes to the parent's
 * plain XML reading, so both stored forms stay readable.
 */
package com.cyrinor.beehive.orm.internal.jdbc;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.StringReader;
import java.io.StringWriter;
import java.sql.Clob;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.InflaterInputStream;

import javax.xml.bind.JAXBException;
import javax.xml.bind.Unmarshaller;

import org.apache.commons.codec.binary.Base64InputStream;
import org.apache.commons.codec.binary.Base64OutputStream;
import org.apache.commons.io.input.ReaderInputStream;
import org.apache.commons.io.output.WriterOutputStream;

/**
 * JAXB Clob handler for JAXB annotated object graphs.
 */
public abstract class AbstractJAXBCompressionClobHandler extends AbstractJAXBClobHandler {

    /**
     * Compression enabled
     */
    protected boolean doCompress = false;

    /**
     * Marker that tells compressed content apart from plain XML. Its length also decides how many
     * leading characters are fetched and compared on read.
     */
    private final String BASE64_PREFIX = "BASE64:";

    @Override
    public Object getAttributeValue(ResultSet result, int index) throws SQLException {
        final Clob clob = result.getClob(index);
        if (clob != null && clob.length() > 0) {
            try {
                // Only as many characters as the marker has are fetched for the check. For
                // example, a value beginning with '<root>' fails the comparison and is read as
                // plain XML.
                String subString = clob.getSubString(1, BASE64_PREFIX.length());
                InputStream inputStream = null;
                // compressed content is marked by the prefix, anything else is plain XML
                if (subString.equals(BASE64_PREFIX)) {
                    ReaderInputStream reader = new ReaderInputStream(
                            new StringReader(clob.getSubString(BASE64_PREFIX.length(), (int)clob.length() - BASE64_PREFIX.length())));
                    // Reading reverses the write chain: characters become bytes, which are
                    // Base64-decoded, then inflated, then decoded as UTF-8 text for the
                    // unmarshaller.
                    inputStream = new InflaterInputStream(new Base64InputStream(reader));
                    InputStreamReader inputStreamReader = new InputStreamReader(inputStream, "UTF-8");
                    Unmarshaller unmarshaller = createUnmarshaller();
                    Object unmarshal = unmarshaller.unmarshal(inputStreamReader);
                    inputStream.close();
                    return unmarshal;
                }

                // The parent fetches the CLOB again and parses its whole text as XML.
                return super.getAttributeValue(result, index);
            } catch (JAXBException | IOException e) {
                throw new RuntimeException("Unable to read XML attribute. CLOB value: " + clob.getAsciiStream(), e);
            }
        } else { // column is null or empty
            return null;
        }

    }

    @Override
    public void setAttributeValue(PreparedStatement ps, int index, Object value) throws SQLException {
        if (!doCompress) {
            super.setAttributeValue(ps, index, value);
            return;
        }
        if (null != value) {
            StringWriter stringWriter = new StringWriter();
            // The marker is written as plain characters before any encoded output, so it stays
            // readable at the start of the column value.
            stringWriter.append(BASE64_PREFIX);
            try {
                // Bytes pass through the deflater first, then Base64 encoding, then into the
                // StringWriter. BEST_SPEED favours compression speed over output size.
                DeflaterOutputStream deflaterOut = new DeflaterOutputStream(new Base64OutputStream(new WriterOutputStream(stringWriter)), new Deflater(Deflater.BEST_SPEED));
                OutputStreamWriter wrt = new OutputStreamWriter(deflaterOut, "UTF-8");
                createMarshaller().marshal(value, wrt);
                deflaterOut.flush();
                // Closing finishes the deflate stream and the Base64 output, so the buffered text
                // is complete before it is bound to the statement.
                deflaterOut.close();
            } catch (IOException | JAXBException e) {
                throw new RuntimeException("Unable to write XML attributes.", e);
            }
            ps.setClob(index, new StringReader(stringWriter.toString()));

        } else { // set Clob NULL
            ps.setNull(index, Types.CLOB);
        }
    }
}

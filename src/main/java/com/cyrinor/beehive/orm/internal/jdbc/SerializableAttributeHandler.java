/*
 * Converts between Serializable objects and a binary column using Java serialization: writing
 * serializes the value into an in-memory byte array bound with setBytes, and reading deserializes
 * the stream of the column's Blob. SQL NULL maps to a null value in both directions. Serialization
 * and class-lookup failures are wrapped in ORMException, while failures when closing a stream are
 * only logged at debug level.
 */
package com.cyrinor.beehive.orm.internal.jdbc;

import com.cyrinor.beehive.orm.capi.common.ORMException;
import com.cyrinor.beehive.orm.capi.jdbc.AttributeHandler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.sql.Blob;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Stores and retrieves objects that implement java.io.Serializable into a table column of type BLOB.
 *
 */
public class SerializableAttributeHandler extends AttributeHandler
{
    private static final Logger log = LoggerFactory.getLogger(SerializableAttributeHandler.class);

    /**
     * @see com.cyrinor.beehive.orm.capi.jdbc.AttributeHandler#getAttributeValue(ResultSet,
     *      int)
     */
    @Override
    public Object getAttributeValue(ResultSet result, int index) throws SQLException
    {
        // A null Blob means SQL NULL, so deserialization is skipped and null is returned.
        Blob blob = result.getBlob(index);
        if (blob != null)
        {
            // Declared outside the try so the finally block can close it; it stays null if opening
            // the stream fails.
            ObjectInputStream in = null;
            try
            {
                in = new ObjectInputStream(blob.getBinaryStream());
                return in.readObject();
            }
            catch (ClassNotFoundException ce)
            {
                // Raised when the stored bytes name a class that cannot be loaded at read time.
                throw new ORMException(ce);
            }
            catch (IOException io)
            {
                throw new ORMException(io);
            }
            finally
            {
                try
                {
                    if (in != null)
                    {
                        in.close();
                    }
                }
                catch (IOException io)
                {
                    log.debug(io.getMessage(), io);
                }
            }
        }
        return null;
    }

    /**
     * @see com.cyrinor.beehive.orm.capi.jdbc.AttributeHandler#setAttributeValue(PreparedStatement,
     *      int, Object)
     */
    @Override
    public void setAttributeValue(PreparedStatement ps, int index, Object value) throws SQLException
    {
        if (value != null)
        {
            // A value that does not implement Serializable fails here with a ClassCastException,
            // before any bytes are written.
            Serializable serializable = (Serializable) value;
            ObjectOutputStream oout = null;
            try
            {
                ByteArrayOutputStream bout = new ByteArrayOutputStream();
                oout = new ObjectOutputStream(bout);
                oout.writeObject(serializable);
                // Flushing pushes buffered serialization data into bout, so toByteArray below
                // holds the complete object.
                oout.flush();
                ps.setBytes(index, bout.toByteArray());
            }
            catch (IOException io)
            {
                throw new ORMException(io);
            }
            finally
            {
                if (oout != null)
                {
                    try
                    {
                        oout.close();
                    }
                    catch (IOException io)
                    {
                        log.debug(io.getMessage(), io);
                    }
                }
            }
        }
        else
        {
            // The null is typed as BLOB to match the column type this handler reads with getBlob.
            ps.setNull(index, Types.BLOB);
        }
    }
}

package com.cyrinor.beehive.core.internal.workflow;

import com.cyrinor.beehive.core.capi.log.LogScope;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.orm.capi.jdbc.AttributeHandler;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.NotSerializableException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.sql.Blob;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Workflow dictionaries require a special attribute handler in order to serialize and later de-serialize
 * a Workflowdictionary. This class handles the BLOB serialization.
 *
 */
public class WorkflowDictionaryAttributeHandler extends AttributeHandler
{   
    /**
     * @see com.cyrinor.beehive.orm.capi.jdbc.AttributeHandler#getAttributeValue(java.sql.ResultSet, int)
     */
    @Override
    public Object getAttributeValue(ResultSet rs, int index) throws SQLException
    {
        Blob blob = rs.getBlob(index);
        if (blob != null)
        {
            // JDBC Blob positions start at 1, and the int cast limits reads to Integer.MAX_VALUE
            // bytes.
            byte[] data = blob.getBytes(1, (int)blob.length());
            try
            {
                return deserializeDictionary(data);
            }
            catch (IOException ex)
            {
                // The method may only throw SQLException, so checked stream errors are wrapped
                // unchecked.
                throw new RuntimeException(ex);
            }
            catch (ClassNotFoundException ex)
            {
                throw new RuntimeException(ex);
            }
        }
        else
        {
            // An SQL NULL column yields null, not an empty dictionary.
            return null;
        }
    }
    
    /**
     * @see com.cyrinor.beehive.orm.capi.jdbc.AttributeHandler#setAttributeValue(java.sql.PreparedStatement, int, java.lang.Object)
     */
    @Override
    public void setAttributeValue(PreparedStatement ps, int index, Object value) throws SQLException
    {
        byte[] data = null;
        if (value != null)
        {
            // Any non-null value must be a Hashtable, or a ClassCastException is thrown here.
            data = serializeDictionary((Hashtable) value);
        }

        // data is null only when value is null or serialization failed with an IOException; both
        // cases store SQL NULL.
        if (data != null)
        {
            ps.setBinaryStream(index, new ByteArrayInputStream(data), data.length);
        }
        else
        {
            ps.setNull(index, Types.BLOB);
        }
    }
    
    /**
     * The dictionary was serialized to the database using this method as a byte array.  This method
     * un-serializes this byte array into a WorkflowDictionary and returns that dictionary.
     * The structure used by this method depends on <code>serializeDictionary()</code>. Any
     * changes must be made to both methods.
     * 
     * @param serializedDictionary The serialized dictionary from the database
     * 
     * @return The de-serialized dictionary
     * 
     * @see com.cyrinor.beehive.core.internal.workflow.WorkflowDictionaryAttributeHandler#serializeDictionary(Hashtable)
     */
    protected Hashtable deserializeDictionary(byte[] serializedDictionary)
        throws IOException, ClassNotFoundException
    {
        // Entries read before EOF are kept and returned.
        Hashtable dictionary = new Hashtable();
        
        ObjectInputStream unserializer = null;
        try
        {
            // Create the streams needed
            ByteArrayInputStream bais = new ByteArrayInputStream(serializedDictionary);
            // The constructor reads the stream header; an empty array throws EOFException here,
            // which the catch below turns into an empty dictionary.
            unserializer = new ObjectInputStream(bais);

            Object object = null;
    
            // Loop as long as there is valid object data to unserialize.  The serialized Workflow
            //   dictionary is made up of a series of serialized objects, each followed directly
            //   by the object's key.  Loop continues until EOFException is thrown due to no
            //   data being available anymore, i.e. EOF reached.
            while ((object = unserializer.readObject()) != null)
            {
                // The key is read right after its value, so this order must match the write order
                // in serializeDictionary(); the cast requires every stored key to be a String.
                String nextKey = (String)unserializer.readObject();

                Logger.log(LogScope.DEBUG, "core", this, "core.StdInfo1", "Retrieved " + nextKey + ":" + object);
    
                // Insert into dictionary
                dictionary.put(nextKey, object);
            }
        }   
        catch (EOFException e)
        {
            // Loop is as long as there is data, meaning we can break when EOF reached.
            Logger.debug(this, e.getMessage(), e);
        }
        finally
        {
            // Close streams
            if (unserializer != null)
            {
                try
                {
                    unserializer.close();
                }
                catch (IOException ex)
                {
                    // A failed close is only logged, so the already built dictionary is still
                    // returned.
                    Logger.debug(this, ex.getMessage(), ex);
                }
            }
        }
        
        // Return the dictionary
        return dictionary;
    }
    
    /**
     * This method takes a Hashtable dictionary of objects and serializes that dictionary
     * into a byte array that is then written to the database.  The structure is as follows:  
     * Each object is written as a pair, object followed by key.
     * Object 1
     * Key 1
     * Object 2
     * Key 2
     * etc.
     * 
     * The serialized values are written to the DB in this <code>byte[]</code> form.
     * @param dictionary the dictionary to be serialized
     * 
     * @see com.cyrinor.beehive.core.internal.workflow.WorkflowDictionaryAttributeHandler#deserializeDictionary(byte[])
     * 
     * @return A byte array of the serialized dictionary, or null if the dictionary could not
     *          be serialized properly
     */
    protected byte[] serializeDictionary(Hashtable dictionary)
    {
        byte[] byteSatan = null;
        long t1 = 0;
        long t2 = 0;
        ObjectOutputStream serializer = null;
        String key = null;
        Object object = null;

        t1 = System.currentTimeMillis();

        try
        {
            ByteArrayOutputStream baos = new ByteArrayOutputStream(4096);
            // The constructor writes a stream header, so even an empty dictionary produces a
            // non-empty array that reads back as an empty dictionary.
            serializer = new ObjectOutputStream(baos);
            // Serialize the objects into the OutputStream
            
            Enumeration iter = dictionary.keys();
            while (iter.hasMoreElements())
            {
                // Keys must be Strings; any other key throws ClassCastException, which the
                // IOException handler below does not catch.
                key = (String)iter.nextElement();
                object = dictionary.get(key);
                try
                {
                    // Here, we write the Object and the Key into OOS.
                    //    The objects will be written like this, Object, Key, next Object, etc. 
                    //    See the flow of deserializeDictionary() for further info

                    // Serialize the value into a separate stream first so a failure leaves no
                    // partial data in the dictionary stream.
                    new ObjectOutputStream(new ByteArrayOutputStream()).writeObject(object);
                    serializer.writeObject(object);
                    // The value is written first and the key second, giving object/key pairs in
                    // the stream.
                    serializer.writeObject(key);

                    Logger.log(LogScope.DEBUG, "core", this, "core.StdInfo1", "Stored workflow object:" + key);
                }
                catch (NotSerializableException e)
                {
                    Logger.log(LogScope.DEBUG, "core", this, "core.StdInfo1",  "Failed writing " + key + "(" + object.getClass().getName() + "): not serializable.");
                }
                catch (Exception e)
                {
                    // Any other exception, simply don't serialize
                    Logger.log(LogScope.DEBUG, "core", this, "core.StdInfo1",  e.getMessage());
                }
            }
            // The stream buffers data internally, so it must be flushed before the bytes are taken
            // from baos.
            serializer.flush();
            byteSatan = baos.toByteArray();
        }
        catch (IOException e)
        {
            // Failed, no byte array
            Logger.log(LogScope.DEBUG, "core", this, "core.StdInfo1",  e.getMessage());
            // A null result makes setAttributeValue() store SQL NULL instead of a partial blob.
            byteSatan = null;
        }
        finally
        {
            if (serializer != null)
            {
                try
                {
                    serializer.close();
                }
                catch (IOException ex)
                {
                    Logger.debug(this, ex.getMessage(), ex);
                }
            }
        }
        
        // The timing is used only for the debug log below.
        t2 = System.currentTimeMillis();
        
        Logger.log(LogScope.DEBUG, "core", this, "core.StdInfo1",  "Serialization took " + (new Long(t2 - t1)) + " ms.");        return ((byteSatan != null && byteSatan.length != 0) ? byteSatan : null);    }
}

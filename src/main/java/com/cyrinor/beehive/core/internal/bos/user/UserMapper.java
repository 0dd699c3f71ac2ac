package com.cyrinor.beehive.core.internal.bos.user;

import com.cyrinor.beehive.core.capi.jdbc.JDBCRow;
import com.cyrinor.beehive.core.capi.search.ResultMapper;
import com.cyrinor.beehive.core.capi.user.User;

import java.util.NoSuchElementException;

/**
 * Result mapper which creates or resolves user objects from generic
 * search index result keys (uuid) provided by a <code>JDBCRow</code> object.
 * <p>
 * The following keys will be evaluated from the provided <code>JDBCRow</code> object if this
 * resolver is configured in the used <code>QueryCfg</code>:
 * <DL><DT><B><code>uuid</code></B></DT>
 * <DD>The uuid of the user.</DD>
 * </DL>
 */

public class UserMapper implements ResultMapper 
{
    /**
     * Column name read from the row. It must match the column the query selects.
     */
    public static final String KEY = "uuid";    
    
    public UserMapper()
    {

    }
    
    /**
     * Implementation of resolve from <code>ResultMapper</code> interface
     * @param aSource JDBCRow containing the column values necessary to identify
     * the user to be created or resolved.
     */
    @Override
    public Object resolve(Object aSource)
    {
        String uuid = null;
        
        // Any source that is not a JDBCRow, including null, ends in NoSuchElementException.
        // resolve never returns null.
        if (aSource instanceof JDBCRow) 
        {
            // The column value is cast to String, so a non-String uuid column fails with
            // ClassCastException instead of NoSuchElementException.
            uuid = (String) ((JDBCRow) aSource).getObject(KEY);           
            if (uuid != null) 
            {
                // Each call builds a new User from the uuid; nothing is cached or looked up here.
                return new User(uuid);          
            }
            else
            {
                throw new NoSuchElementException();    
            }
        }
        else
        {
            throw new NoSuchElementException();    
        }
    }
}

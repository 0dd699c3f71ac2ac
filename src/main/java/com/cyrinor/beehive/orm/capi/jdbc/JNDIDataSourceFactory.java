/*
 * Builds a JNDI InitialContext from the engine's optional context factory and provider URL
 * properties, then looks up the data source under the configured lookup name. Both a naming
 * failure and a null lookup result surface as ORMException, and closing the data source does
 * nothing.
 */
package com.cyrinor.beehive.orm.capi.jdbc;

import com.cyrinor.beehive.orm.capi.common.ORMException;
import com.cyrinor.beehive.orm.capi.engine.ORMEngine;

import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.sql.DataSource;

/**
 * An implementation of {@link DataSourceFactory} that retrieves
 * the <code>DataSource</code> from JNDI.
 */
public class JNDIDataSourceFactory implements DataSourceFactory
{
    @Override
    public DataSource createDataSource(ORMEngine anOrmEngine)
    {
        try
        {
            // Retrieve InitialContext entries required
            String ctxFactoryImpl = anOrmEngine.getProperty("cyrinor.jndi.contextFactory");
            String providerURL = anOrmEngine.getProperty("cyrinor.jndi.providerURL");
            String lookupName = anOrmEngine.getProperty("cyrinor.jdbc.jndiLookupName");

            // Initialize InitialContext environment
            Hashtable<String,String> ctxEnv = new Hashtable<String,String>();
            // A property that is not set is left out of the environment, so InitialContext falls
            // back to its standard defaults (system properties or jndi.properties) for that entry.
            if (ctxFactoryImpl != null)
                ctxEnv.put(Context.INITIAL_CONTEXT_FACTORY, ctxFactoryImpl);
            if (providerURL != null)
                ctxEnv.put(Context.PROVIDER_URL, providerURL);

            // Create the InitialContext and lookup datasource
            Context context = new InitialContext(ctxEnv);
            // If the bound object is not a DataSource, the cast throws ClassCastException, which
            // is not wrapped in ORMException.
            DataSource ds = (DataSource)context.lookup(lookupName);
            if (ds == null)
            {
                throw new ORMException("No data source found for JNDI binding: "
                    + lookupName);
            }
            return ds;
        }
        catch (NamingException nex)
        {
           // Wrapping the checked NamingException lets this method keep the interface signature,
           // which declares no checked exceptions.
           throw new ORMException(nex);
        }
    }

    @Override
    public void closeDataSource(DataSource aDataSource)
    {
        // nothing to do
    }
}

package com.cyrinor.beehive.orm.oracle.internal.jdbc;

import com.cyrinor.beehive.orm.capi.jdbc.AttributeHandler;
import com.cyrinor.beehive.orm.internal.jdbc.JDBCManagerImpl;

import java.math.BigDecimal;
import java.util.Map;

/**
 * In order to override implementation of Attribute Handlers {@link JDBCManagerImpl} is extended and custom
 * implementation provided be returned. If one wants to customize DB access, one should always consider
 * {@link AttributeHandler}.
 */
public class OracleJDBCManagerImpl extends JDBCManagerImpl
{
    /**
     * Over here Attribute Handlers can be customized.
     * 
     * @see com.cyrinor.beehive.orm.internal.jdbc.JDBCManagerImpl#initHandlers
     */
    @Override
    protected void initHandlers(final Map<Class<?>, AttributeHandler> handlers)
    {
        // Super handlers are registered first, so the entries below replace them for the same
        // keys.
        super.initHandlers(handlers);
        
        // Any value other than exactly "true" turns the option off, including "TRUE" or "yes".
        final boolean truncateStrings = "true".equals(getEngine().getProperty("cyrinor.jdbc.truncateStrings",
            "true"));
        // Non-numeric values throw NumberFormatException. With the defaults, 1000 characters at 4
        // bytes each already reach 4000 bytes.
        final int maxBytes = Integer.parseInt(getEngine().getProperty("cyrinor.jdbc.maxVarcharBytes",
            "4000"));
        final int maxBytesPerCharacter = Integer.parseInt(getEngine().getProperty(
            "cyrinor.jdbc.maxBytesPerVarcharCharacter",
            "4"));
        final boolean roundDoubles = "true".equals(getEngine().getProperty("cyrinor.jdbc.roundDoubles",
            "true"));
        final boolean roundDecimals = "true".equals(getEngine().getProperty("cyrinor.jdbc.roundDecimals",
            "true"));
        
        handlers.put(char[].class, new OracleCharArrayAttributeHandler());
        // Primitive and boxed double share the same setting but get separate instances.
        handlers.put(double.class, new OracleDoubleAttributeHandler(roundDoubles));
        handlers.put(Double.class, new OracleDoubleAttributeHandler(roundDoubles));
        handlers.put(String.class, new OracleStringAttributeHandler(truncateStrings, maxBytes,
            maxBytesPerCharacter));
        handlers.put(BigDecimal.class, new OracleBigDecimalAttributeHandler(roundDecimals));
    }
}

/*
 * Reads the sequence settings (modify mode, calculation formula, prefix and suffix) from the
 * global configuration. Each getter reads its own cyrinor.sequence key and returns an empty string
 * when the key is unset.
 */
package com.cyrinor.beehive.core.internal.series;

import com.cyrinor.beehive.configuration.capi.common.Configuration;
import com.cyrinor.beehive.core.capi.configuration.ConfigurationMgr;
import com.cyrinor.beehive.core.capi.series.SeriesConfiguration;

/**
 * Implementation of the {@link SeriesConfiguration} interface
 * 
 */
public class SeriesConfigurationImpl implements SeriesConfiguration
{
    /**
     * configuration entry to read the sequence configuration
     */
    private Configuration configuration;

    /**
     * CTOR
     */
    public SeriesConfigurationImpl()
    {
        super();
        // The configuration object is fetched once here, and the getters read through it on each
        // call.
        configuration = ConfigurationMgr.getInstance().getConfiguration();
    }

    /**
     * @see com.cyrinor.beehive.core.capi.series.SeriesConfiguration#getModifyMode()
     */
    @Override
    public String getModifyMode()
    {
        return configuration.getString("cyrinor.sequence.modifyMode", "");
    }
    
    @Override
    public String getCalculationPattern()
    {
        return configuration.getString("cyrinor.sequence.calcFormula", "");
    }
    
    @Override
    public String getPrefix()
    {
        return configuration.getString("cyrinor.sequence.prefix", "");
    }
    
    @Override
    public String getSuffix()
    {
        return  configuration.getString("cyrinor.sequence.suffix", "");
    }
}

package com.cyrinor.beehive.core.pipelet.common;

import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;

/**
 * This pipelet checks if the given bitmask is contained (or set)
 * in a given Integer value.
 *
 */
public class CheckForBits extends Pipelet
{
    /** dictionary name of mandatory value object */
    public static final String DN_VALUE = "Value";

    /** dictionary name of optional bit mask */
    public static final String DN_BIT_MASK = "BitMask";

    /** parameter name of the default bit mask */
    public static final String CN_DEFAULT_BIT_MASK = "DefaultBitMask";

    /** default bitmak */
    private int cfg_defaultBitMask = 0;

    public int execute(PipelineDictionary dict)
        throws PipeletExecutionException
    {
        Integer bitMask = (Integer) dict.get(DN_BIT_MASK);
        Integer value = (Integer) dict.get(DN_VALUE);

        if (null == value)
        {
            throw new PipeletExecutionException("Mandatory input parameter '" + DN_VALUE +
                                                "' not available in pipeline dictionary." );
        }

        int int_bit_mask;
        int int_value = value.intValue();

        if (null != bitMask)
        {
            int_bit_mask = bitMask.intValue();
        }
        else
        {
            int_bit_mask = cfg_defaultBitMask;
        }

        Logger.debug(this, "value = {} mask = {} not mast = {} result = {}",
                     int_value, int_bit_mask, ~int_bit_mask, (int_value & int_bit_mask));
        
        if ( (int_value & int_bit_mask) != int_bit_mask)
        {
            return PIPELET_ERROR;
        }

        return PIPELET_NEXT;        
    }

    public void init()
    {
        String defaultBitMask = (String)getConfiguration().get(CN_DEFAULT_BIT_MASK);
        if (defaultBitMask != null && !"".equals(defaultBitMask))
        {
            try
            {
                cfg_defaultBitMask = Integer.valueOf(defaultBitMask).intValue();
            }
            catch (NumberFormatException e)
            {
                // ignore invalid number - at least we will use the value defined in
                // the class (cfg_defaultBitMask = 0)
                Logger.warn(this,e.getMessage(),e);
            }
        }
    }
}

package com.cyrinor.beehive.xcs.pipelet.product;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.pipeline.PipelineInitializationException;
import com.cyrinor.beehive.xcs.capi.product.BundledProduct;

/**
 * Pipeflow to Update Online attribute of a Bundle Assignment. If no input set online is provided a configuration
 * setting will be used.
 */
public class UpdateBundledProductOnline extends Pipelet
{
    /** default setOnline value read from configuration */
    private boolean configSetOnline = true;
    
    /**
     * @see com.cyrinor.beehive.core.capi.pipeline.Pipelet#init()
     */
    @Override
    public void init() throws PipelineInitializationException
    {
        String setOnlineString = (String)getConfiguration().get("SetOnline");
        // The value is upper-cased and compared with "FALSE", so "false" and "False" turn online
        // off. Any other text, such as "no" or "0", turns it on.
        configSetOnline = !("FALSE".equals(setOnlineString.toUpperCase()));
    }
    
    /**
     * Set up the online attribute.
     * @param pd the pipeline dictionary
     * @return the return pipelet code
     * @throws SystemException in unlikely case of handle/object access problems
     * @throws PipeletExecutionException if BundledProduct not found
     */
    public int execute(PipelineDictionary pd) throws SystemException, PipeletExecutionException
    {
        BundledProduct bp = (BundledProduct)pd.get("BundledProduct");
        boolean doSetOnline = false;
        
        if (bp == null)
        {
            throw new PipeletExecutionException( "No BundledProduct was found in dictionary." );
        }

        // An InputSetOnline value overrides the configured default and is parsed the same way.
        // Only when it is absent is configSetOnline used, which is true unless configured
        // otherwise.
        String inputSetOnline = (String)pd.get("InputSetOnline");
        if (inputSetOnline != null)
        {
            doSetOnline = !("FALSE".equals(inputSetOnline.toUpperCase()));
        }
        else
        {
            doSetOnline = configSetOnline;
        }
        bp.setOnline(doSetOnline);    

        return PIPELET_NEXT;
    }
}

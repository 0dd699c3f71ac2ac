package com.cyrinor.beehive.xcs.pipelet.impex;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.log.LogScope;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.pipelet.impex.Export;
import com.cyrinor.beehive.xcs.capi.price.ProductPriceMgr;

/**
 * Pipelet to export user group prices
 * 
 */
public class ExportUserGroupPrices extends Export
{
    /**
     * price manager
     */
    private ProductPriceMgr priceMgr;    
    
    /**
     * constructs the pipelet, looks up the needed manager
     */
    public ExportUserGroupPrices()
    {
        // The manager is looked up once per pipelet instance. If the lookup throws, the error is
        // only logged and priceMgr stays null.
        super();
        try
        {
            priceMgr = (ProductPriceMgr) NamingMgr.getInstance().lookupManager("ProductPriceMgr");        
        }
        catch(SystemException rex)
        {
            Logger.log(LogScope.ERROR, "xcs", this, "xcs.Error", rex.getMessage());
        }      
    }

    /**
     * puts the price manager into the dictionary and runs the export
     * 
     * @param  pipelineDictionary  the pipeline dictionary
     * @return                     the result of the export
     * @exception PipeletExecutionException Is thrown in case an exception occurs.
     */
    @Override
    public int execute(PipelineDictionary pipelineDictionary) throws PipeletExecutionException, SystemException
    {
        // The key must equal PipelineConstants.DN_PRICE_MANAGER. It is put before delegating, so
        // it is already in the dictionary when the inherited export runs; if the lookup failed,
        // the stored value is null.
        pipelineDictionary.put("PriceManager", priceMgr);        
        return super.execute(pipelineDictionary);
    }

}

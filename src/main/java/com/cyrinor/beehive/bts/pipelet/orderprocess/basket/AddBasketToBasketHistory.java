package com.cyrinor.beehive.bts.pipelet.orderprocess.basket;

import com.cyrinor.beehive.bts.capi.orderprocess.basket.Basket;
import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.log.LogScope;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;

/**
 * AddBasketToBasketHistory Pipelet requires the Parameter Basket in the PipelineDictionary;
 * the Basket is moved into the BasketHistory. 
 */
@Deprecated
public class AddBasketToBasketHistory extends BasketHandling
{
    public AddBasketToBasketHistory() 
    {
        super();
    }
    /** Method AddBasketToBasketHistory.execute execute the pipelet logic
    * @param pipelineDictionary
    * @return int
    * @see com.cyrinor.beehive.core.capi.pipeline.Pipelet#execute(PipelineDictionary)
    */
    public int execute( PipelineDictionary pipelineDictionary ) throws SystemException 
    {
        // The basket is read as optional here, so a missing basket does not stop the pipeline.
        Basket basket = (Basket)pipelineDictionary.get("Basket");
        if (basket != null)	{
        	moveBasketToBasketHistory(basket, 2);
            Logger.log(LogScope.DEBUG,"bts",this,"bts.BasketMoved");
        }
        else {
            // A missing basket is only logged as an error; the pipelet still returns PIPELET_NEXT.
            Logger.log(LogScope.ERROR, "bts", this, "bts.BasketNotAvailable");
        }
        
        return PIPELET_NEXT; 
    }
    

}

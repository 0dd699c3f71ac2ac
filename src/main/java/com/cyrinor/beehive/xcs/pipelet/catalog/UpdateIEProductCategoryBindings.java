package com.cyrinor.beehive.xcs.pipelet.catalog;

import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;

/**
 * This Pipelet performs no action and always continues with the next pipelet.
 */
public class UpdateIEProductCategoryBindings extends Pipelet
{
    public int execute(PipelineDictionary dict)
	{

		return PIPELET_NEXT;
	}
}

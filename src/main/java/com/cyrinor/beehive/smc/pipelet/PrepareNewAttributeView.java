/*
 * Clears AttributeName to an empty string so the attribute view that follows starts with no
 * attribute selected.
 */
package com.cyrinor.beehive.smc.pipelet;

import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;

public class PrepareNewAttributeView extends Pipelet
{
	public static final String DN_ATTRIBUTE_NAME = "AttributeName";

	public int execute(PipelineDictionary dict)
	{
		dict.put(DN_ATTRIBUTE_NAME, "");
		return PIPELET_NEXT;
	}
}

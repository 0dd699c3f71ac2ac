/*
 * Adapter attached to an EMF Pipeline element. When the element is set, it converts the element to
 * a DPipeline and builds a PipelineSetEntry keyed by the pipeline's name and the set identifier
 * given at construction. The entry is held in a field, read by getPipelineSetEntry, and cleared
 * when the element is unset.
 */
package com.cyrinor.beehive.core.internal.pipeline.emf;

import com.cyrinor.beehive.core.internal.pipeline.LoadHelper;
import com.cyrinor.beehive.core.internal.pipeline.PipelineSetEntry;
import com.cyrinor.beehive.core.rapi.pipeline.DPipeline;
import com.cyrinor.beehive.core.rapi.pipeline.DPipelineIdentifier;
import com.cyrinor.beehive.core.rapi.pipeline.DPipelineInfo;
import com.cyrinor.beehive.core.rapi.pipeline.DPipelineSetIdentifier;
import com.cyrinor.beehive.emf.core.BaseAdapterImpl;
import com.cyrinor.beehive.emf.pipeline.Pipeline;

public class DPipelineConversionAdapter extends BaseAdapterImpl<Pipeline> {

	
	private PipelineSetEntry entry; 
	private DPipelineSetIdentifier dPipelineSetIdentifier;
	
	public DPipelineConversionAdapter(DPipelineSetIdentifier dPipelineSetIdentifier) {
		this.dPipelineSetIdentifier = dPipelineSetIdentifier;
		
	}
	
	/**
	 * Returns null before setElement has run or after unsetElement.
	 */
	public PipelineSetEntry getPipelineSetEntry() {
		return entry;
	}

	
	/**
	 * Conversion runs once per attach, so repeated reads of getPipelineSetEntry return the same
	 * entry until the element is unset.
	 */
	@Override
	protected void setElement(Pipeline pipeline) {
		
		super.setElement(pipeline);
		
		// first convert the EMF Pipeline element into a D-Pipeline so that the Pipeline Set
		// does not have to deal with EMF pipelines. 
		Pipeline2DPipelineConverter converter = new Pipeline2DPipelineConverter(pipeline);
		
		final DPipeline dPipeline = converter.getConverted();
		DPipelineIdentifier dPipelineId = new DPipelineIdentifier();
		// The name is taken from the converted DPipeline, not from the EMF element.
		dPipelineId.setPipelineName(dPipeline.getName());
		dPipelineId.setPipelineSetIdentifier(dPipelineSetIdentifier);
        final DPipelineInfo dPipelineInfo = LoadHelper.createPipelineInfo(dPipelineId, dPipeline);
        entry = new PipelineSetEntry(dPipeline, dPipelineInfo, null);
	}
	
	@Override
	protected void unsetElement(Pipeline pipeline) {
		
		super.unsetElement(pipeline);
		this.entry = null;
	}
	
}

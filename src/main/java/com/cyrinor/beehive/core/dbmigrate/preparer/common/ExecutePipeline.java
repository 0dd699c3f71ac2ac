package com.cyrinor.beehive.core.dbmigrate.preparer.common;

/**
 * This class allows the execution of a pipeline from a preparer.
 */
public class ExecutePipeline extends com.cyrinor.beehive.core.dbinit.preparer.common.ExecutePipeline {

	/**
	 * Default constructor.
	 */
	public ExecutePipeline() {
		super();
	}

	/**
	 * Calls the prepare method of the superclass.
	 * 
	 * 
	 * @see com.cyrinor.beehive.core.dbinit.capi.Preparer#migrate()
	 */
	public boolean migrate() {
		// Migration runs the pipeline exactly as initialization does and passes its result
		// through.
		return super.prepare();
	}

}

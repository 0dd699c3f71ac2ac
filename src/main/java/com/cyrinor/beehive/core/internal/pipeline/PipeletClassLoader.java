package com.cyrinor.beehive.core.internal.pipeline;

/**
 * A pipelet class loader.
 * <p>This class loader is responsible for loading pipelet parameter and extension classes and can also be used by the
 * node subsystem to load the pipelet classes themselves.</p>
 *
 *
 * @see PipelineMgrImpl
 */
public class PipeletClassLoader extends AbstractPipelineNodeClassLoader {

    /**
     * Create a new pipelet class loader.
     */
    public PipeletClassLoader() {
        // The parent is the class loader that loaded PipeletClassLoader itself.
        super(PipeletClassLoader.class.getClassLoader());
    }
    
    /*
     * (non-Javadoc)
     * @see com.cyrinor.beehive.core.internal.pipeline.AbstractPipelineNodeClassLoader#isNodeRegistered(java.lang.String)
     */
    @Override
    protected boolean isNodeRegistered(String name) {
        // Which names count as pipelets is decided by the registry of PipelineMgrImpl.
        return PipelineMgrImpl.getInstance().isPipeletRegistered(name);
    }

}

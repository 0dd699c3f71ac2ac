/*
 * Adapts an ISFileBundle plus four resources to the processor configuration interface. Bundle name
 * and flags are fetched from the bundle on each call, the source and target names from the source
 * and target resources, and the streams from the input and output resources. The setters are
 * protected, so only subclasses can replace these after construction.
 */
package com.cyrinor.beehive.core.internal.resource;

public class ResourceProcessorConfigurationImpl implements ResourceProcessorConfiguration
{

    /**
     * Every bundle getter dereferences this, so it must be non-null before any of them is called.
     */
    private ISFileBundle bundle;

    /**
     * This pair only supplies the names reported by getSourceName and getTargetName; processors
     * read from and write to the separate input/output pair.
     */
    private InputResource sourceResource;
    private OutputResource targetResource;

    private InputResource inputResource;
    private OutputResource outputResource;

    /**
     * Creates the configuration for the given bundle and resources.
     */
    public ResourceProcessorConfigurationImpl(ISFileBundle bundle, InputResource inputResource, OutputResource outputResource,
                                              InputResource sourceResource, OutputResource targetResource)
    {
        // Arguments are stored as passed, with no null check; a null argument only fails later,
        // inside the getter that dereferences it.
        setBundle(bundle);
        setInputResource(inputResource);
        setOutputResource(outputResource);

        setSourceResource(sourceResource);
        setTargetResource(targetResource);
    }

    protected ISFileBundle getBundle()
    {
        return bundle;
    }

    protected void setBundle(ISFileBundle bundle)
    {
        this.bundle = bundle;
    }

    @Override
    public String getBundleName() {
        return bundle.getName();
    }

    @Override
    public boolean isCheckSource() {
        return bundle.isCheckSource();
    }

    @Override
    public boolean isCombine() {
        return bundle.isCombine();
    }

    @Override
    public InputResource getInputResource()
    {
        return inputResource;
    }

    protected void setInputResource(InputResource inputResource)
    {
        this.inputResource = inputResource;
    }

    @Override
    public OutputResource getOutputResource()
    {
        return outputResource;
    }

    protected void setOutputResource(OutputResource outputResource)
    {
        this.outputResource = outputResource;
    }

    @Override
    public boolean isProcess() {
        return bundle.isProcess();
    }

    @Override
    public String getSourceName() {
        return sourceResource.getName();
    }

    protected InputResource getSourceResource() {
        return sourceResource;
    }

    protected void setSourceResource(InputResource sourceResource) {
        this.sourceResource = sourceResource;
    }

    @Override
    public String getTargetName() {
        return targetResource.getName();
    }

    protected OutputResource getTargetResource() {
        return targetResource;
    }

    protected void setTargetResource(OutputResource targetResource) {
        this.targetResource = targetResource;
    }
}

package com.cyrinor.beehive.core.internal.resource;

/**
 * Describes one processing step: the bundle's flags, the streams that are read and written, and
 * the source and target resources whose names describe the step.
 */
public interface ResourceProcessorConfiguration
{

    /**
     * Retrieves the configured name of the resource bundle
     */
    String getBundleName();

    /**
     * Returns true if the bundle is configured to combine resources into one
     */
    boolean isCombine();

    /**
     * Returns true if this resource should be processed by the
     * resource processor
     */
    boolean isProcess();

    /**
     * Returns true if the source input file should be checked
     */
    boolean isCheckSource();

    /**
     * Returns the name of the input resource which in case of bundle is
     * different from the original target resource
     */
    String getSourceName();

    /**
     * The name of the resource how it is in the original target resource
     */
    String getTargetName();

    /**
     * The input resource which is used to fill the target resource
     */
    InputResource getInputResource();

    /**
     * The output resource
     */
    OutputResource getOutputResource();
}

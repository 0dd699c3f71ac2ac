package com.cyrinor.beehive.core.capi.security.ormvisibility;

import com.cyrinor.beehive.core.capi.domain.Application;
import com.cyrinor.beehive.orm.capi.common.ORMObject;

import java.util.Collection;

/**
 * This interface allows to name ORM object types, pipelines and a method which determines the visibility of the given ORM object type in the
 * HTTP request of the given pipeline.
 */
public interface PipelineRequestSpecificORMObjectVisibilityVerifier
{
    /**
     * The ORM object types that are checked by this verifier.
     * 
     * @return A collection of ORM object types.
     */
    Collection<? extends Class<?>> getCheckedORMTypes();

    /**
     * The pipelines that are checked by this verifier.
     * 
     * @return A collection of PipelineIdentifiers, not null.
     */
    Collection<PipelineIdentifier> getCheckedPipelines();

    /**
     * Test whether the given ORM object may be visible for the given pipeline identified by the pipeline identifier in the given application.
     * <p>
     * If different object types are checked per pipeline (in other words, {@link #getCheckedORMTypes()} contains types not checked for the given
     * <code>pipelineId</code> or {@link #getCheckedPipelines()} contains pipelines not checked for the given type <code>object.getORMObjectType()</code>),
     * one of the checks has to be repeated in this method.
     * <p>
     * Only this check here is only allowed to deny the visibility for pipelines and ORM types targeted by the implementation - for other
     * combinations, <code>true</code> has to be returned!
     * <p>
     * In other words: if the application doesn't match the requirements of the implementation, <code>true</code> has to be returned even if the
     * <code>pipelineId</code> or <code>object.getORMObjectType()</code> match the implementation requirements.
     * 
     * @param object
     *            The ORM object to check.
     * @param application
     *            The application type.
     * @param pipelineId
     *            The pipeline identifier.
     * 
     * @return <code>true</code> if the object may be visible for this pipeline in this application, <code>false</code> if it never ever may be
     *         visible!
     */
    boolean isVisible(ORMObject object, Application application, PipelineIdentifier pipelineId);
}

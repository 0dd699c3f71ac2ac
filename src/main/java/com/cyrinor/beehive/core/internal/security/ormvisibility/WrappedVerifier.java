/*
 * Adapts two kinds of ORM object visibility verifiers to one API: the ORM types they check, the
 * cartridges they depend on, and a three-valued visibility result. Each static wrap method returns
 * an anonymous subclass around its delegate. The application type wrapper turns the delegate's
 * boolean straight into TRUE or FALSE. The pipeline wrapper asks its delegate only when the
 * current request's call stack starts in one of the delegate's checked pipelines, and otherwise
 * answers NOT_MATCHING_PRECONDITION. TypedValidator selects wrappers per application type by
 * comparing their cartridges with the application type's cartridge names.
 */
package com.cyrinor.beehive.core.internal.security.ormvisibility;

import com.cyrinor.beehive.core.capi.domain.Application;
import com.cyrinor.beehive.core.capi.request.Request;
import com.cyrinor.beehive.core.capi.security.ormvisibility.ApplicationTypeSpecificORMObjectVisibilityVerifier;
import com.cyrinor.beehive.core.capi.security.ormvisibility.PipelineIdentifier;
import com.cyrinor.beehive.core.capi.security.ormvisibility.PipelineRequestSpecificORMObjectVisibilityVerifier;
import com.cyrinor.beehive.core.internal.pipeline.AbstractStartNode;
import com.cyrinor.beehive.core.internal.pipeline.CallStackEntry;
import com.cyrinor.beehive.core.internal.pipeline.PipelineDictionaryImpl;
import com.cyrinor.beehive.core.rapi.pipeline.DPipelineIdentifier;
import com.cyrinor.beehive.orm.capi.common.ORMObject;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Objects;

/**
 * Wraps ORMObjectVisibilityVerifier to make it possible to handle them all with
 * same API.
 * 
 */
public abstract class WrappedVerifier<T>
{
    /**
     * Return value of WrappedVerifier.
     * 
     */
    public enum Result
    {
        /**
         * NOT_MATCHING_PRECONDITION means the verifier did not apply to the current call, unlike
         * FALSE, which means it applied and denied visibility.
         */
        TRUE, FALSE, NOT_MATCHING_PRECONDITION;
    }

    /**
     * The wrapped verifier; equals and hashCode both rest on it.
     */
    protected T delegate;

    /**
     * Being private, this constructor lets only the anonymous classes in the wrap methods extend
     * this class.
     */
    private WrappedVerifier(T delegate)
    {
        this.delegate = delegate;
    }

    /**
     * Gives information on ORM classes which objects are verified by wrapped verifier.
     */
    public abstract Collection<? extends Class<?>> getCheckedORMTypes();

    /**
     * Gives information on cartridges which wrapped component depends on.
     */
    public abstract Collection<String> getCartridges();

    /**
     * Checks if an ORMOBject is visible based on the wrapped verifier.
     * 
     * @param foundObject
     *            ORM object being tested for visibility.
     * @param application
     *            current application.
     */
    public abstract Result isVisible(ORMObject foundObject, Application application);

    
    @Override
    public int hashCode()
    {
        // Matches equals, which compares delegates, so two wrappers of equal delegates hash alike.
        return delegate.hashCode();
    }

    @Override
    public boolean equals(Object obj)
    {
        if(this == obj)
        {
            return true;
        }
        if(obj == null)
        {
            return false;
        }
        // Each wrap method makes its own anonymous class, so this check keeps wrappers from
        // different wrap methods unequal even when their delegates are equal.
        if(getClass() != obj.getClass())
        {
            return false;
        }
        @SuppressWarnings("unchecked")
        WrappedVerifier<T> other = (WrappedVerifier<T>)obj;
        if(!Objects.equals(delegate, other.delegate))
        {
            return false;
        }
        return true;
    }

    /**
     * Create a wrapper for application specific verifier.
     * 
     * @param v
     *            to be wrapped.
     */
    public static WrappedVerifier<?> wrap(final ApplicationTypeSpecificORMObjectVisibilityVerifier v)
    {
        return new WrappedVerifier<ApplicationTypeSpecificORMObjectVisibilityVerifier>(v)
        {
            @Override
            public Collection<? extends Class<?>> getCheckedORMTypes()
            {
                return delegate.getCheckedORMTypes();
            }

            @Override
            public Collection<String> getCartridges()
            {
                // An application type specific verifier depends on exactly one cartridge, returned
                // as a one-element set.
                return Collections.singleton(delegate.getCartridge());
            }

            @Override
            public Result isVisible(ORMObject foundObject, Application application)
            {
                if(delegate.isVisible(foundObject, application))
                {
                    return Result.TRUE;
                }
                else
                {
                    return Result.FALSE;
                }
            }
        };
    }

    /**
     * Create a wrapper for pipeline specific verifier.
     * 
     * @param v
     *            to be wrapped.
     */
    public static WrappedVerifier<?> wrap(final PipelineRequestSpecificORMObjectVisibilityVerifier v)
    {
        return new WrappedVerifier<PipelineRequestSpecificORMObjectVisibilityVerifier>(v)
        {
            // Built once per wrapper from the delegate's checked pipelines and reused on every
            // visibility test.
            private PipelineMatcher pipelineMatcher = new PipelineMatcher(v.getCheckedPipelines());

            @Override
            public Collection<? extends Class<?>> getCheckedORMTypes()
            {
                return delegate.getCheckedORMTypes();
            }

            @Override
            public Collection<String> getCartridges()
            {
                // Collects the distinct cartridges of all checked pipelines; if there are none,
                // the set is empty and TypedValidator never selects this wrapper for any
                // application type.
                HashSet<String> r = new HashSet<String>();
                for(PipelineIdentifier pi : delegate.getCheckedPipelines())
                {
                    r.add(pi.getCartridge());
                }
                return r;
            }

            @Override
            public Result isVisible(ORMObject foundObject, Application application)
            {
                // get current request, if null then return NOT_MATCHING_PRECONDITION.
                Request r = Request.getCurrent();
                if(r == null)
                {
                    return Result.NOT_MATCHING_PRECONDITION;
                }

                // The cast needs the request's dictionary to be the internal implementation, which
                // exposes the call stack.
                PipelineDictionaryImpl pd = (PipelineDictionaryImpl)r.getPipelineDictionary();
                // With no dictionary or an empty call stack there is no pipeline to match, so no
                // verdict is given.
                if(!(pd == null || pd.getCallStack().isEmpty()))
                {
                    // Only the entry at the start of the call stack is checked; later entries do
                    // not affect the result.
                    CallStackEntry first = pd.getCallStack().firstElement();
                    if(first == null)
                    {
                        return Result.NOT_MATCHING_PRECONDITION;
                    }

                    AbstractStartNode startNode = first.getStartNode();
                    DPipelineIdentifier id = startNode.getPipeline().getPipelineIdentifier();
                    // Only pipeline sets of type 1 are matched, and for them the set's ID is used
                    // as the cartridge name; any other type gives no verdict.
                    if(id.getPipelineSetIdentifier().getType() == 1)
                    {
                        String cartridge = id.getPipelineSetIdentifier().getId();
                        String pipeline = id.getPipelineName();
                        String start = startNode.getName();
                        // Built in the same cartridge, pipeline and start node form as the
                        // delegate's checked pipelines, so the matcher can compare them; for
                        // example cartridge "c", pipeline "P" and start node "Start" give
                        // PipelineIdentifier("c", "P", "Start").
                        PipelineIdentifier pi = new PipelineIdentifier(cartridge, pipeline, start);
                        // A start pipeline outside the checked set means this verifier does not
                        // apply, so it gives no verdict rather than FALSE.
                        if(!pipelineMatcher.matches(pi))
                        {
                            return Result.NOT_MATCHING_PRECONDITION;
                        }
                        else
                        {
                            // match found, tell if object matches:
                            if(delegate.isVisible(foundObject, application, pi))
                            {
                                return Result.TRUE;
                            }
                            else
                            {
                                return Result.FALSE;
                            }
                        }
                    }
                    else
                    {
                        return Result.NOT_MATCHING_PRECONDITION;
                    }
                }
                else
                {
                    return Result.NOT_MATCHING_PRECONDITION;
                }
            }
        };
    }

}

package com.cyrinor.beehive.core.internal.pipeline.node;

import com.cyrinor.beehive.core.internal.environment.ServerEnvironment;
import com.cyrinor.beehive.pipeline.capi.annotation.PipelineNodeInput;

/**
 * DB Init Mode specific pipeline node.
 * Continues with the Yes output if the DB Init Mode is active, with the No output otherwise.
 */
@com.cyrinor.beehive.pipeline.capi.annotation.PipelineNode
public class IsDBInitMode
{
    /**
     * Yes interface of the pipelet.
     */
    interface Yes
    {
    }

    /**
     * No interface of the pipelet.
     */
    interface No
    {
    }

    @com.cyrinor.beehive.pipeline.capi.annotation.PipelineNodeOutput
    Yes yes;

    @com.cyrinor.beehive.pipeline.capi.annotation.PipelineNodeOutput
    No no;

    /**
     * If DB Init Mode is active, calls Yes interface, otherwise calls No interface.
     *
     * @return Yes if DB Init Mode is active, No otherwise
     * @throw Exception never thrown
     */
    @PipelineNodeInput(name = "Input")
    public Object execute()
        throws Exception
    {
        if (ServerEnvironment.getInstance().isDBInitMode())
            return yes;
        else
            return no;
    }
}

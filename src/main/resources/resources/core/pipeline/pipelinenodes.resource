com.cyrinor.beehive.core.capi.request.Redirect
com.cyrinor.beehive.core.internal.pipeline.node.ExceptionPipelineNode
com.cyrinor.beehive.core.internal.pipeline.node.IsDBInitMode

package com.cyrinor.beehive.core.internal.pipeline;

import com.google.inject.AbstractModule;
import com.google.inject.assistedinject.FactoryModuleBuilder;
import com.cyrinor.beehive.core.internal.pipeline.emf.EMFPipelineEnabledPipelineSet;
import com.cyrinor.beehive.pipeline.capi.PipelineEngine;
import com.cyrinor.beehive.pipeline.capi.PipelineNodeContext;
import com.cyrinor.beehive.pipeline.capi.PipelineNodeSetRegistrationContext;
import com.cyrinor.beehive.pipeline.internal.PipelineEngineImpl;

import javax.inject.Singleton;

/**
 * Guice bindings for the pipeline engine. Each assisted-inject factory below creates a new object
 * on every call, unlike the singleton bindings.
 */
public class PipelineModule extends AbstractModule
{

	/*
	 * (non-Javadoc)
	 * @see com.google.inject.AbstractModule#configure()
	 */
	@Override
	protected void configure()
	{
		// One shared factory per injector.
		bind(PipelineContextFactory.class)
		.to(PipelineContextFactoryImpl.class)
		.in(Singleton.class);

		// One shared engine per injector: it holds the registered pipeline sets and the loaded
		// pipeline node classes.
		bind(PipelineEngine.class)
		.to(PipelineEngineImpl.class)
		.in(Singleton.class);

		// One shared context per injector; its CartridgeMgr field is filled by field injection.
		bind(PipelineNodeContext.class)
		.to(PipelineNodeContextImpl.class)
		.in(Singleton.class);

		// The String passed to the factory's create method becomes the @Assisted set ID of
		// PipelineNodeSetRegistrationContextImpl.
		install(new FactoryModuleBuilder()
			.implement(PipelineNodeSetRegistrationContext.class, PipelineNodeSetRegistrationContextImpl.class)
			.build(PipelineNodeSetRegistrationContext.Factory.class));

		// With no implement() call, the return types of PipelineFactory's methods must be concrete
		// classes that Guice can construct.
		install(new FactoryModuleBuilder()
			.build(PipelineFactory.class));

		// Every PipelineSet that the factory creates is an EMFPipelineEnabledPipelineSet.
		install(new FactoryModuleBuilder()
			.implement(PipelineSet.class, EMFPipelineEnabledPipelineSet.class)
			.build(PipelineSet.Factory.class));
	}

}

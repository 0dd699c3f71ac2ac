/*
 * Maps the line chart servlet to a single fixed URL path using Guice servlet configuration.
 */
package com.cyrinor.beehive.monitor.internal.modules;

import com.google.inject.servlet.ServletModule;
import com.cyrinor.beehive.monitor.internal.chart.LineChartServlet;

import javax.inject.Singleton;

/**
 * Binds the servlets.
 *
 */
public class MonitorServletModule extends ServletModule {

    @Override
    protected void configureServlets() {
        // Guice servlet requires servlets it serves to be bound as singletons.
        bind(LineChartServlet.class).in(Singleton.class);
        serve("/servlet/LineChart/parameter").with(LineChartServlet.class);
    }

}

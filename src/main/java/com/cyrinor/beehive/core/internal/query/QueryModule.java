/*
 * Wires the query layer into the injector: QueryMgr is bound to QueryMgrImpl,
 * ApplicationResourceCache is registered as the "pipeline" event handler, and SQLFunctionComputer
 * is added as a singleton function computer. A private module holds the loader classes and exposes
 * only QueryMgrImpl and ApplicationResourceCache, so the outer bindings that target those two
 * classes can resolve. It also provides two named booleans read from Properties.
 */
package com.cyrinor.beehive.core.internal.query;

import com.google.inject.PrivateModule;
import com.google.inject.Provides;
import com.google.inject.multibindings.MapBinder;
import com.google.inject.multibindings.Multibinder;
import com.cyrinor.beehive.core.capi.event.EventHandler;
import com.cyrinor.beehive.core.capi.naming.AbstractNamingModule;
import com.cyrinor.beehive.core.capi.opexpression.OPFunctionComputer;
import com.cyrinor.beehive.core.capi.query.QueryMgr;
import com.cyrinor.beehive.core.internal.query.definition.loader.ApplicationResourceCache;
import com.cyrinor.beehive.core.internal.query.definition.loader.QueryLoader;
import com.cyrinor.beehive.core.internal.query.definition.loader.QueryResourceFileHandler;
import com.cyrinor.beehive.core.internal.query.definition.loader.ResourceFileHandler;
import com.cyrinor.beehive.core.internal.query.definition.xml.loader.XMLQueryLoader;
import com.cyrinor.beehive.core.internal.query.opexpression.SQLFunctionComputer;

import java.util.Properties;

import javax.inject.Named;
import javax.inject.Singleton;

/**
 * Naming module for the query layer classes.
 */
public class QueryModule extends AbstractNamingModule {

    /**
     * Configures the query manager and its infrastructure classes.
     */
    protected void configure() {
        
        // domain service interface and implementation
        bindManager(QueryMgr.class).to(QueryMgrImpl.class);
        
        // This entry targets ApplicationResourceCache, which resolves only because the private
        // module exposes it.
        MapBinder.newMapBinder(binder(), String.class, EventHandler.class)
                                .addBinding("pipeline")
                                .to(ApplicationResourceCache.class);
        
        // Private module containing implementation classes shared by the domain
        // service implementation class.
        install(new PrivateQueryModule());
        
        // This is a set binder, so other modules can add their own computers to the same set.
        Multibinder<OPFunctionComputer> computers = Multibinder.newSetBinder(binder(), OPFunctionComputer.class);
        computers.addBinding().to(SQLFunctionComputer.class).in(Singleton.class);
    }
 
    private static class PrivateQueryModule extends PrivateModule{
        
        protected void configure() {
            
            // One singleton serves the outer QueryMgr binding and the private loader bindings
            // injected into it, so it must be exposed.
            bind(QueryMgrImpl.class).in(Singleton.class);
            expose(QueryMgrImpl.class);
            
            bind(QueryLoader.class).in(Singleton.class);
            bind(XMLQueryLoader.class).in(Singleton.class);
            bind(ApplicationResourceCache.class).in(Singleton.class);
            // Exposed for the outer event handler map entry, which therefore shares the loader's
            // singleton.
            expose(ApplicationResourceCache.class);
            
            bind(ResourceFileHandler.class).to(QueryResourceFileHandler.class);
        }
        
        /**
         * Whether query sources are checked, read from the given properties.
         */
        @Provides @Named("development")
        public boolean isDevelopmentMode(Properties props){
            // A missing property gives false. After trimming, only "true" in any letter case gives
            // true; for example, " TRUE " yields true and "yes" yields false.
            return Boolean.valueOf( props.getProperty("cyrinor.queries.CheckSource" , "false").trim() ).booleanValue();
        }

        /**
         * The preload flag is parsed the same way, also defaulting to false.
         */
        @Provides @Named("preload")
        public boolean isPreloadingMode(Properties props){
            return Boolean.valueOf( props.getProperty("cyrinor.queries.Preload", "false").trim() ).booleanValue();
        }
    }
}

/*
 * Validates up to ten configured persistent class names against the ORM description manager during
 * init and keeps the valid ones. On execute it registers with an optional progress Controller,
 * then distributes an "initCache" CacheEvent carrying those names on the "cache" event channel. In
 * DBInit mode the refresh is skipped unless the RefreshOnDBInit server property or the
 * ForceRefresh configuration attribute is true. Both the skip and the refresh return the same
 * result code.
 */
package com.cyrinor.beehive.core.pipelet.database;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.event.EventMgr;
import com.cyrinor.beehive.core.capi.impex.Controller;
import com.cyrinor.beehive.core.capi.log.LogScope;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.pipeline.PipelineInitializationException;
import com.cyrinor.beehive.core.internal.cache.CacheEvent;
import com.cyrinor.beehive.core.internal.environment.ServerEnvironment;
import com.cyrinor.beehive.orm.capi.description.ClassDescription;
import com.cyrinor.beehive.orm.capi.engine.ORMEngine;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;

import javax.inject.Inject;

/**
 * @pipelet RefreshCache
 */
public class RefreshCache extends Pipelet
{
   @Inject
   private EventMgr eventMgr;
   @Inject
   private ORMEngine orm;

   /**
    * Only the keys PersistentClassName_0 through PersistentClassName_9 are read; a key such as
    * PersistentClassName_10 is ignored.
    */
   private static final String CONFIG_PREFIX = "PersistentClassName_";

   /**
    * True only when ForceRefresh equals "true" ignoring case; a missing or other value gives
    * false.
    */
   private boolean forceRefresh;
   /**
    * Stays null when no class name is configured, and that null is passed unchanged into the
    * CacheEvent.
    */
   private String[] beanNames;

   /**
    * @see Pipelet#init()
    */
   @Override
   public void init()
   throws PipelineInitializationException, SystemException
   {
      Map config = getConfiguration();
      // Collects names in key order; missing or blank keys are skipped, so gaps are allowed, for
      // example only _3 and _7 set.
      ArrayList classes = new ArrayList();

      // loop through build-in names
      for (int i = 0; i < 10; i++)
      {
         // fetch name from config map
         String className = (String)config.get(RefreshCache.CONFIG_PREFIX + i);

         // check if defined
         if (className != null)
         {
            // trim name
            className = className.trim();

            // check if set
            if (className.length() > 0)
            {
               // check if class description can be loaded
               ClassDescription cd = null;

               // Both an exception and a null description abort init, so one invalid name fails
               // the whole pipelet.
               try
               {
                  cd = orm.getDescriptionManager().getClassDescription(className);
               }
               catch(Exception ex)
               {
                  throw new PipelineInitializationException("Configured class name '" +
                  className + "' does not denote a valid persistent class.", ex);
               }

               // check result
               if (cd == null)
               {
                  // class name invalid
                  throw new PipelineInitializationException("Configured class name '" +
                  className + "' does not denote a valid persistent class.");
               }
               else
               {
                  // valid name
                  classes.add(className);
               }
            }
         }
      }

      // set names
      if (classes.size() > 0)
      {
         // Duplicate names are kept as configured.
         beanNames = (String[])classes.toArray(new String[0]);
      }

      forceRefresh = "true".equalsIgnoreCase((String)config.get("ForceRefresh"));
   }

   /**
    * Executes the pipelet processing logic;
    * @param dict the dictionary
    * @return the result code
    */
   @Override
   public int execute(PipelineDictionary dict)
   throws PipeletExecutionException, SystemException
   {
      // register progress contoller
      Object o = dict.get("Controller");

      // The controller is optional; an absent entry or an object of another type is silently
      // skipped.
      if(o instanceof Controller)
      {
         Controller controller = (Controller)o;
         controller.registerPipeletName(this.getPipeletName());
         controller.registerUIDescription("Refresh Cache");
         controller.setAbortable(false);
      }

      // Refresh the cache unless running in DBInit mode
      // with neither RefreshOnDBInit nor ForceRefresh enabled

      ServerEnvironment env = ServerEnvironment.getInstance();

      // A missing property defaults to "true", so refresh on DBInit is enabled unless explicitly
      // turned off.
      boolean refreshOnDBInit = "true".equalsIgnoreCase(env.getProperty("cyrinor.cache.RefreshOnDBInit", "true"));

      // Example: DBInit mode with RefreshOnDBInit "false" and ForceRefresh false skips the
      // refresh; either flag true refreshes; outside DBInit mode the refresh always runs.
      if (env.isDBInitMode() && ! (refreshOnDBInit || forceRefresh))
      {
         Logger.log(LogScope.DEBUG, "core", this, "core.Debug",
               "Skip cache refresh. DBInitMode: " + env.isDBInitMode() + ", RefreshOnDBInit: " + refreshOnDBInit
               + ", ForceRefresh: " + forceRefresh + '.');
         return 1;
      }

      try
      {
         CacheEvent event = new CacheEvent("initCache", beanNames);
         eventMgr.distributeEvent(event, "cache");
      }
      catch(IOException io)
      {
         Logger.log(LogScope.ERROR, "core", this, "core.Exception", io);
         // Only the message of the IOException is carried over; the exception itself is not
         // attached as cause.
         throw new PipeletExecutionException(io.getMessage());
      }

      return 1;
   }
}

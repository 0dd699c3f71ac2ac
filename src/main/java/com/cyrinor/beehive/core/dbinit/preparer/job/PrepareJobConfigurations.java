/*
 * Reads job definitions from a properties resource and creates or updates the matching job
 * configurations in one domain. checkParameters must run first: it resolves the domain from
 * parameter 0 and groups the resource's keys by their prefix into the configs map. prepare then
 * walks that map, updating configurations that already exist and creating missing ones unless
 * isDBMigrate is set. Each step is done by a protected setter that copies one group of keys (name,
 * application, pipeline, operations, attributes, scheduling, parameters) onto the
 * JobConfiguration, and the result is stamped with owner fields.
 */
package com.cyrinor.beehive.core.dbinit.preparer.job;

import com.google.inject.Inject;
import com.cyrinor.beehive.core.capi.domain.Application;
import com.cyrinor.beehive.core.capi.domain.ApplicationMgr;
import com.cyrinor.beehive.core.capi.domain.AttributeValueTypes;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.DomainMgr;
import com.cyrinor.beehive.core.capi.job.JobConfiguration;
import com.cyrinor.beehive.core.capi.job.JobIntermittentTimeCondition;
import com.cyrinor.beehive.core.capi.job.JobMgr;
import com.cyrinor.beehive.core.capi.job.JobRelativeTimeCondition;
import com.cyrinor.beehive.core.capi.job.JobTimeConstants;
import com.cyrinor.beehive.core.capi.localization.InputParser;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.dbinit.capi.Preparer;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

public class PrepareJobConfigurations extends Preparer
{
    @Inject
    protected JobMgr jobMgr;

    @Inject
    protected DomainMgr domainMgr;
    
    @Inject
    protected ApplicationMgr applicationMgr;
    
    /**
     * Set by checkParameters; every configuration found or created in prepare belongs to this
     * domain.
     */
    protected Domain domain;
    /**
     * Maps each key prefix (the text before the first dot) to that job's key/value pairs, e.g.
     * "job1.Name=Foo" ends up as configs["job1"]["Name"] = "Foo".
     */
    protected Map<String,Map<String,String>> configs = new HashMap<String,Map<String,String>>();
    /**
     * When true, existing configurations get only the reduced migrate update and missing ones are
     * skipped; it also selects the owner label.
     */
    protected boolean isDBMigrate = false;
    /**
     * Used only to parse Date-typed attribute values.
     */
    protected InputParser parser = new InputParser();

    @Override
    public boolean checkParameters()
    {
        // Fewer than two parameters fails without logging anything.
        if(this.getNumberOfParameters() < 2)
        {
            return false;
        }

        domain = domainMgr.getDomainByName(getParameter(0));

        if (domain == null)
        {
            Logger.error(this, "Unknown domain: {}", getParameter(0));
            return false;
        }

        loadJobConfiguration(getParameter(1));

        // loadJobConfiguration nulls configs only on an I/O error or a missing resource; an empty
        // bundle leaves the map empty, so checking passes and prepare does nothing.
        if(configs == null)
        {
            Logger.error(this, "Error loading job properties from file: {}", getParameter(1));
            return false;
        }

        return (configs != null);
    }
    
    @Override
    public boolean prepare()
    {
        try
        {
            // HashMap order, so jobs are handled in no fixed order; the first exception ends the
            // loop, and configurations already handled keep their changes.
            for (Map<String,String> config : configs.values())
            {
                String jobName = config.get("Name");
                JobConfiguration jobConfig = jobMgr.getJobConfigurationByName(jobName, domain);
                if (jobConfig != null)
                {
                    Logger.debug(this, "Job configuration with name '{}' already exists in domain '{}'. It will be updated.", 
                                 jobName, domain.getDomainName());
                    // Updating an existing configuration skips operations, attributes and
                    // scheduling; only name, description, application, pipeline and parameters are
                    // overwritten.
                    migrateJobConfiguration(config, jobConfig);
                    setOwnerAndAction(jobConfig, "update");
                    continue;
                }
                // In migration mode a job that does not exist yet is left out entirely.
                if (!isDBMigrate)
                {
                    Logger.debug(this, "Creating job configuration with name '{}' in domain '{}'", 
                                 jobName, domain.getDomainName());
                    jobConfig = jobMgr.createJobConfiguration(domain);
                    initializeJobConfiguration(config, jobConfig);
                    setOwnerAndAction(jobConfig, "create");
                }
            }
            
            return true;
        }
        catch (Exception ex)
        {
            // Any failure from a setter lands here (parse errors, NumberFormatException, an
            // unknown application), so one bad job makes the whole step return false.
            Logger.error(this, ex.getMessage());
        }

        return false;
    }
    
    protected void setOwnerAndAction(JobConfiguration jobConfig, String action)
    {
        // Records which tool last touched the configuration, with the action and the current time.
        String owner = isDBMigrate ? "dbmigrate" : "dbinit";
        jobConfig.putString("Owner", owner);
        jobConfig.putString("OwnerAction", action);
        jobConfig.putDate("OwnerActionDate", new Date());
    }
    
    protected void initializeJobConfiguration(Map<String,String> config, JobConfiguration jobConfig) 
        throws ParseException
    {
        setNameDescription(config, jobConfig);
        setApplicationSite(config, jobConfig);
        setPipeline(config, jobConfig);
        // Operations and attributes are applied only when creating, so the ServerGroup default of
        // "JOB" reaches new configurations only.
        setOperations(config, jobConfig);
        setAttributeValues(config, jobConfig);
        setScheduling(config, jobConfig);
        setParameters(config, jobConfig);
    }

    protected void migrateJobConfiguration(Map<String,String> config, JobConfiguration jobConfig)
        throws ParseException
    {
        setNameDescription(config, jobConfig);
        setApplicationSite(config, jobConfig);
        setPipeline(config, jobConfig);
        setParameters(config, jobConfig);
    }

    protected void setScheduling(Map<String, String> config, JobConfiguration jobConfig)
        throws ParseException
    {
        if(config.containsKey("EnableJob"))
        {
            jobConfig.setEnabled(Boolean.parseBoolean(config.get("EnableJob")));
        } 
                       
        String dateStr = config.get("Date");
        String endDateStr = config.get("EndDate");
        String intervalStr = config.get("Interval");
        String daysStr = config.get("Days");
        
        // Interval and Days select two different condition kinds, so giving both is rejected
        // before anything changes.
        if (intervalStr != null && daysStr != null)
        {
            throw new RuntimeException("It is only allowed to specify a time interval or a list of days!");
        }
        
        Date endDate = null;
        // An empty EndDate string is treated like a missing one.
        if (endDateStr != null && endDateStr.length() > 0)
        {
            SimpleDateFormat endDateFormatter = new SimpleDateFormat("yyyy.MM.dd");

            // set end date
            endDate = endDateFormatter.parse(endDateStr);
            Calendar cal = Calendar.getInstance();
            cal.setTime(endDate);
            // The parsed date is midnight, so these fields move it to 23:59:59 of the same day,
            // letting the job still run on the end date itself.
            cal.set(Calendar.HOUR, 23);
            cal.set(Calendar.MINUTE, 59);
            cal.set(Calendar.SECOND, 59);
            endDate = cal.getTime();
        }
        
        SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy.MM.dd 'at' HH:mm:ss");
        
        // Without Date no condition is built, so an Interval or Days entry alone is ignored; an
        // Interval that is not an integer throws NumberFormatException.
        if (dateStr != null && intervalStr != null)
        {
            // remove old configuration
            if (jobConfig.getJobCondition() != null)
            {
                // The configuration holds one condition, so the old one is removed before the new
                // one replaces it.
                jobMgr.removeJobCondition(jobConfig.getJobCondition());
            }
            
            JobIntermittentTimeCondition jobIntermittentTimeCondition = jobMgr.createJobIntermittentTimeCondition(jobConfig.getDomain(),
                            dateFormatter.parse(dateStr),
                            Integer.parseInt(intervalStr), 0);
            
            if (endDate != null)
            {
                jobIntermittentTimeCondition.setEndDate(endDate);
            }
            
            jobConfig.setJobCondition(jobIntermittentTimeCondition);
        }
        
        if (dateStr != null && daysStr != null)
        {
            // remove old configuration
            if (jobConfig.getJobCondition() != null)
            {
                jobMgr.removeJobCondition(jobConfig.getJobCondition());
            }
            
            Date startDate = dateFormatter.parse(dateStr);

            JobRelativeTimeCondition jobRelativetimeCondition = jobMgr.createJobRelativeTimeCondition(
                            jobConfig.getDomain(), startDate, 2, 254, 12);
            
            // Set before the day mask; together with setYear(-1) these fields are left unset.
            jobRelativetimeCondition.setX(-1);
            jobRelativetimeCondition.setYear(-1);
            
            int day = 0;

            // Days may be separated by commas, spaces or semicolons, e.g. "Monday, Friday" gives
            // two tokens.
            StringTokenizer tokens = new StringTokenizer(daysStr, ", ;" );
            
            while (tokens.hasMoreElements())
            {
                String dayName = tokens.nextToken();
                
                // Matching is case-insensitive because the name is upper-cased before it is looked
                // up.
                if(!JobTimeConstants.DAY_NAME_CONSTANTS.contains(dayName.toUpperCase()))
                {
                    throw new RuntimeException("Invalid day name identifier \"" + dayName + "\" encountered.");
                }
                
                int i = JobTimeConstants.DAY_NAME_CONSTANTS.indexOf(dayName.toUpperCase());

                // Each valid day ORs its flag into the mask, so naming a day twice has no effect;
                // an empty Days string leaves the mask at 0.
                day |= JobTimeConstants.DAY_CONSTANTS[i];
            }

            if (endDate != null)
            {
                jobRelativetimeCondition.setEndDate(endDate);
            }

            jobRelativetimeCondition.setDay(day);
            jobConfig.setJobCondition(jobRelativetimeCondition);
        }
    }
    
    protected void setNameDescription(Map<String, String> config,
        JobConfiguration jobConfig)
    {
        // name
        if(config.containsKey("Name"))
        {
            jobConfig.setName(config.get("Name"));
        }
        
        // Logged on both the create and the update path.
        Logger.debug(this, "Creating job configuration for {}", jobConfig.getName());
        
        // description
        if(config.containsKey("Description"))
        {
            jobConfig.setDescription(config.get("Description"));
        }          
    }
    
    protected void setApplicationSite(Map<String,String> config, JobConfiguration jobConfig)
    {
        // Both ApplicationSite and ApplicationURLIdentifier must be present; with only one of them
        // the application is left unchanged.
        if (isJobApplicationDefined(config))
        {
            jobConfig.setApplication(getJobApplication(config.get("ApplicationSite"), config.get("ApplicationURLIdentifier")));
        }
    }

    protected void setPipeline(Map<String, String> config, JobConfiguration jobConfig)
    {
         // pipeline
         if(config.containsKey("PipelineName"))
         {
             jobConfig.setPipelineName(config.get("PipelineName"));
         }
         
         // start node
         if(config.containsKey("PipelineStartNode"))
         {
             jobConfig.setStartNodeName(config.get("PipelineStartNode"));
         }          
    }
    
    protected void setOperations(Map<String, String> config, JobConfiguration jobConfig)
    {
        // operations constraints
        if(config.containsKey("HostName"))
        {
            jobConfig.setHostName(config.get("HostName"));
        }
        
        if( config.containsKey("InstallationID"))
        {
            jobConfig.setInstallationID(config.get("InstallationID"));
        }
        
        if( config.containsKey("ServerName"))
        {
            jobConfig.setServerName(config.get("ServerName"));
        }
        
        if( config.containsKey("DataCenter"))
        {
            jobConfig.setDataCenter(config.get("DataCenter"));
        }
        
        // An absent key gives the default group "JOB", while a key that is present but empty
        // clears the group to null.
        if( config.containsKey("ServerGroup"))
        {
            String serverGroup = config.get("ServerGroup");
            if (serverGroup != null && !serverGroup.isEmpty()) {
                jobConfig.setServerGroup(serverGroup);
            } else {
                jobConfig.setServerGroup(null);
            }
        }
        else 
        {
            jobConfig.setServerGroup("JOB");
        }
    }
    
    protected void setParameters(Map<String, String> config,
        JobConfiguration jobConfig)
    {
        // parameters
        String parameters = config.get("Parameters");

        if(parameters != null)
        {
            // Entries are separated by ';'; an entry counts only if its '=' is neither the first
            // nor the last character. For "a=1; b = 2;c=" the trimmed pairs a=1 and b=2 are
            // stored, and "c=" is skipped because idx 1 equals length - 1.
            StringTokenizer tokens = new StringTokenizer(parameters, ";");

            while(tokens.hasMoreElements())
            {
                String parameter = tokens.nextToken();
                int idx = parameter.indexOf('=');

                if(idx > 0 && idx < parameter.length() - 1)
                {
                    // Splitting at the first '=' keeps later ones in the value: "x=y=z" gives name
                    // x and value "y=z".
                    String parameterName = parameter.substring(0, idx).trim();
                    String parameterValue = parameter.substring(idx + 1).trim();
                    
                    Logger.debug(this, "Set parameter for job '{}': {} = {}.", 
                                 jobConfig.getName(), parameterName, parameterValue);
                    jobConfig.putString(parameterName, parameterValue);
                }
            }
        }
    }
    
    protected void setAttributeValues(Map<String, String> config,JobConfiguration jobConfig)
        throws NumberFormatException
    {
         // Each AttributeName<suffix> key is paired with AttributeType<suffix> and
         // AttributeValue<suffix>, e.g. AttributeName1=Retries, AttributeType1=integer,
         // AttributeValue1=3 stores the integer 3 under "Retries".
         for(String key : config.keySet())
         {
            if( !key.startsWith("AttributeName") )
            {
                continue;
            }
           
            String suffix = key.substring("AttributeName".length());
            String name = config.get("AttributeName" + suffix);
            String type = config.get("AttributeType" + suffix);
            String value = config.get("AttributeValue" + suffix);
            
            // An attribute with no value is skipped without any message.
            if(value != null)
            {
                if( type != null && !type.isEmpty() )
                {
                    // Type names are compared to the enum constant names without regard to case.
                    if( AttributeValueTypes.Integer.name().equalsIgnoreCase(type) )
                    {
                        // Bad numbers throw NumberFormatException here and in the Double, Long and
                        // Decimal branches; this ends prepare, unlike the Date branch, which only
                        // logs.
                        jobConfig.putInteger(name, Integer.valueOf(value));
                    } 
                    else if( AttributeValueTypes.Double.name().equalsIgnoreCase(type) )
                    {
                        jobConfig.putDouble(name, Double.valueOf(value));
                    } 
                    else if( AttributeValueTypes.String.name().equalsIgnoreCase(type) )
                    {
                        jobConfig.putString(name, value);
                    } 
                    else if( AttributeValueTypes.Long.name().equalsIgnoreCase(type) )
                    {
                        jobConfig.putLong(name, Long.valueOf(value));
                    } 
                    else if( AttributeValueTypes.Boolean.name().equalsIgnoreCase(type) )
                    {
                        jobConfig.putBoolean(name, Boolean.valueOf(value));
                    } 
                    else if( AttributeValueTypes.Decimal.name().equalsIgnoreCase(type) )
                    {
                        jobConfig.putDecimal(name, new BigDecimal(value));
                    } 
                    else if( AttributeValueTypes.Text.name().equalsIgnoreCase(type) )
                    {
                        jobConfig.putText(name, value);
                    }
                    else if( AttributeValueTypes.Date.name().equalsIgnoreCase(type) )
                    {
                        try 
                        {
                            jobConfig.putDate(name, parser.parseDate(value,null, null, null));
                        } 
                        catch(ParseException e) 
                        {
                            Logger.error(this,
                                         "Unable to add an attribute value of type {}. Invalid attribute value {}.", 
                                         type, value);
                        }
                    }
                    else 
                    {
                        // An unknown type is logged and the attribute is not stored.
                        Logger.error(this, 
                                     "Unable to add an attribute value of type {}. "
                                     + "Invalid attribute type or that type is not implemented.", 
                                     type);
                    }
                }
                else 
                {
                    Logger.warn(this,
                                "No attribute type found when adding attribute '{}' "
                                + "to job configuration '{}' in cartridge '{}'. "
                                + "Therefore adding value '{}' as string attribute. (resource was: {})", name, 
                                jobConfig.getName() == null ? jobConfig.getUUID() : jobConfig.getName(),
                                getCartridge().getName(), value, getParameter(1));
                    // A missing or empty type falls back to storing the raw value as a string.
                    jobConfig.putString(name, value);
                }
            }
         }
    }

    private void loadJobConfiguration(String aPropertySpec)
    {
        InputStream in = null;

        try
        {
          Map<String,String> props = null; 
          in = ClassLoader.getSystemResourceAsStream(aPropertySpec);
  
          ResourceBundle bundle = (in == null) ? ResourceBundle
          .getBundle(aPropertySpec) : new PropertyResourceBundle(in);
          Enumeration<?> en = bundle.getKeys();
    
          if(!en.hasMoreElements())
          {
              Logger.error(this, "No key/values found for job configuration!!!");
              return;
          }
    
          while(en.hasMoreElements())
          {
              String name = (String)en.nextElement();
              StringTokenizer tokenizer = new StringTokenizer(name,".");
              // The first dot-separated segment is the job id, the second the property key;
              // further segments are ignored, so "job1.a.b" stores under "a". A key with no dot
              // makes the next nextToken throw NoSuchElementException, which is not caught here.
              String id = tokenizer.nextToken();
              props = configs.get(id);
    
              if(props == null)
              {
                  props = new HashMap<String,String>();
                  configs.put(id, props);
              }
    
              String key = tokenizer.nextToken();
              props.put(key, bundle.getString(name));
          }
        }
        catch(IOException ex)
        {
            Logger.error(this, ex.getMessage(), ex);
            // A null configs is the failure signal that checkParameters tests.
            configs = null;
        }
        catch(MissingResourceException misEx)
        {
            Logger.error(this, "Job configuration properties not found in path: {}", getParameter(1));
            configs = null;
        }
        finally
        {
            if(in != null)
            {
                // The stream is closed only when the system class loader found one; a close
                // failure is printed and otherwise ignored.
                try { in.close(); } catch(IOException e) { System.out.println(e); }
            }
        }
    }
    
    private Application getJobApplication(String applicationSiteName, String applicationURLIdentifier)
    {
        Domain applicationSite = getSiteByName(applicationSiteName);

        // The site lookup result is passed on without a null check.
        Application jobApplication = applicationMgr.getApplicationByUrlID(applicationSite, applicationURLIdentifier);

        if (jobApplication == null)
        {
            // A missing application throws, which makes prepare return false.
            throw new IllegalArgumentException("Application for this site " + applicationSiteName
                            + " with this URL identifier " + applicationURLIdentifier + " doesn't exist");
        }

        return jobApplication;
    }

    private Domain getSiteByName(String siteName)
    {
        return domainMgr.getSiteByName(siteName);
    }
    
    private boolean isJobApplicationDefined(Map<String, String> jobConfiguration)
    {
        boolean isApplicationSiteDefined = jobConfiguration.containsKey("ApplicationSite");
        boolean isApplicationURLIdentifierDefined = jobConfiguration.containsKey("ApplicationURLIdentifier");

        if (isApplicationSiteDefined && isApplicationURLIdentifierDefined)
        {
            return true;
        }
        
        return false;
    }
}

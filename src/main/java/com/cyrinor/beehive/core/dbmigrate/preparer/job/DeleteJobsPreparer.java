package com.cyrinor.beehive.core.dbmigrate.preparer.job;

import com.cyrinor.beehive.core.dbinit.preparer.job.DeleteJobConfigurationPreparer;

/**
 * Delete jobs defined as parameters from the database.
 * The parameters define the domain and the job id by its name.
 * One call can handle more than one job: 
 * p&gt;
 * &lt;init-param&gt;
 *   &lt;param-name&gt;parameter.1&lt;/param-name&gt;
 *    &lt;param-value&gt;MyDomain&lt;/param-value&gt;
 *  &lt;/init-param&gt;
 *  &lt;init-param&gt;
 *    &lt;param-name&gt;parameter.2&lt;/param-name&gt;
 *    &lt;param-value&gt;SendMail&lt;/param-value&gt;
 *  &lt;/init-param&gt;
 *    &lt;init-param&gt;
 *    &lt;param-name&gt;parameter.3&lt;/param-name&gt;
 *    &lt;param-value&gt;&lt;uuid-value&gt;&lt;/param-value&gt;
 *  &lt;/init-param&gt;
 * &lt;p&gt;
 * &lt;/pre&gt;
 */
public class DeleteJobsPreparer extends DeleteJobConfigurationPreparer
{
    /**
     * Migration runs the same deletion as initialization, using the domain, job name and UUID
     * parameters shown above.
     */
    public boolean migrate()
    {
        return prepare();
    }
}

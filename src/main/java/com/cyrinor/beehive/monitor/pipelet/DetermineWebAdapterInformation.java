/*
 * Reads the web adapter statistics page from a URL and extracts the row for this application
 * server. init builds the server ID "host:port" and gets the URL once. execute finds the header
 * line that starts with "session:", maps column names to positions, then scans the following lines
 * for one that contains the server ID. From that row it reads "tries", "ms_f" and "BOS" into
 * WA_NumberOfHits, WA_AvgResponseTime and WA_Probability.
 */
package com.cyrinor.beehive.monitor.pipelet;

import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.url.URLUtils;
import com.cyrinor.beehive.core.internal.environment.ServerEnvironment;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.HashMap;

/**
 * Determines the AvgResponeTime on basis of WebAdapter statistics
 */

public class DetermineWebAdapterInformation extends Pipelet
{
	private String appServerID = null;

	private String webAdapterURL = null;
	
        /**
         * init the instance
         */
	@Override
	public void init()
	{
		try
		{
			String ipAddress = ServerEnvironment.getInstance().getHost();
			int servicePort = ServerEnvironment.getInstance().getPort();
			appServerID = ipAddress + ":" + servicePort;
		}catch(Exception ex)
		{
			appServerID = "unknown";
		}
		
		webAdapterURL = URLUtils.getWaStatisticsPath();
	}

        /**
         * determine the default information
         */
	public int execute(PipelineDictionary aDictionary) throws PipeletExecutionException
	{
		String line = null;
		// These defaults are published when the page cannot be read or no row for this server is
		// found.
		String responseTime = "0";
                String numberOfHits = "0";
                String probability = "0";
		BufferedReader reader = null;

		try
		{
			URL waURL = new URL(webAdapterURL);
			reader = new BufferedReader(new InputStreamReader(waURL.openStream()));

			HashMap<String, Integer> header = new HashMap<String, Integer>();
                                                		
			// Makes at most one full pass: every path ends in a break, and only the continue for
			// lines before the header repeats the loop. If the stream ends without a header, the
			// null line skips header parsing, and the scan below also meets null and breaks.
			while (true)
			{
                                if ((line = reader.readLine()) != null)
                                {
                                    // skip everything up to the header line
                                    if (!line.startsWith("session:"))
                                    {
                                        continue;
                                    }
                                    // Maps each header word to its index, e.g. "session: tries
                                    // ms_f BOS" gives tries→1, ms_f→2, BOS→3; a repeated name
                                    // keeps its last index.
                                    String columns[] = line.trim().split("\\s+");
                                    for (int t=0; t < columns.length; t++)
                                    {
                                        header.put(columns[t], t);
                                    }
                                }
                                if (header.isEmpty())
                                {
                                	Logger.debug(this, "wastatistics misses line starting with 'session:'.");
                                }

                                // Reads lines after the header until one contains the server ID;
                                // an empty line or the end of the stream stops the search.
                                do 
                                {
                                    line = reader.readLine();
                                    
                                    if (line == null || line.length() <= 0)
                                    {
                                        break;
                                    }                                   
                                } while (line.indexOf(appServerID) < 0);
                                
                                if (line == null || line.length() <= 0)
                                {
                                        break;
                                }
                                
				String columns[] = line.trim().split("\\s+");
                                numberOfHits = getValue(header,  columns, "tries");
                                responseTime = getValue(header, columns, "ms_f");
                                probability = getValue(header, columns, "BOS");
                                break;								
			}
		} catch (IOException ex)
		{
			Logger.debug(this, "Failed to access wastatistics: {}", webAdapterURL);
		}
		finally
		{
			// Closing in finally releases the stream on every exit path; a failure to close is
			// only logged.
			try
			{
				if(reader != null)
					reader.close();
			}catch (IOException ex)
			{
				Logger.debug(this, ex.getMessage(), ex);
			}
		}
		aDictionary.put("WA_AvgResponseTime", responseTime);
                aDictionary.put("WA_NumberOfHits", numberOfHits);
                aDictionary.put("WA_Probability", probability);
		return PIPELET_NEXT;
	}

        /**
         * extract the information from the session line
         */
        private String getValue(HashMap<String, Integer> header, String[] columns,
                String column)
        {                   
            // Takes the column's position from the header, e.g. with ms_f at index 2 and a row
            // split into [a, 40, 3.4], the result is "3.4".
            if (header.containsKey(column))
            {
                String r = columns[header.get(column)];
                try
                {
                    // The text is only parsed as a check and returned unchanged, so "3.40" stays
                    // "3.40", while text such as "-" becomes "n/a".
                    Double.valueOf(r);
                } catch (NumberFormatException ex)
                {
                    r = "n/a";
                }
                return r;
            }
            Logger.debug(this, "wastatistics session line misses column '{}'.", column);
            return "n/a";
        }
}

package com.cyrinor.beehive.core.internal.jdbc;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.Properties;

import javax.sql.DataSource;

/**
 * This class is a data value object containing the
 * configuration information of a data source.
 */
public class DataSourceInfoImpl implements DataSourceInfoInternal
{
    /**
     * The database name of this data source.
     */
    private String databaseName;

    /**
     * The data source name is different from database name.
     * This is the original name of the data source without alias.
     * The data source name must be set.
     */
    private String dataSourceName;

    /**
     * The brief description for this data source.
     */
    private String dataSourceDescription;

    /**
     * The <code>DataSourceFactory</code> to be used for this data source.
     */
    private DataSourceFactory dataSourceFactory;

    /**
     * The real or wrapped <code>javax.sql.DataSource</code> internal
     * implementation, that is used for connection pooling.
     */
    private DataSource dataSource;

    /**
     * The possible alias names for this data source. This is a list of alias names.
     */
    private Collection aliasNames = new ArrayList();

    /**
     * The database driver type that is used to connect to the database.
     */
    private String driverType;

    /**
     * The network protocol used for the connection to the database.
     */
    private String networkProtocol;

    /**
     * The password of the user of the database connection.
     */
    private String password;

    /**
     * The port number of the database server used by this data source.
     */
    private int portNumber = -1;

    /**
     * The name of the database server used by this data source.
     */
    private String serverName;

    /**
     * The name of the user of the databse connection.
     */
    private String user;

    /**
     * url which connect to datasource
     */
    private String url;

    /**
     * The min number of pooled database connections.
     */
    private int minDBConnCacheLimit;

    /**
     * The max number of pooled database connections.
     */
    private int maxDBConnCacheLimit;

    /**
     * The name of the Index Tablespace.
     */
    private String indexTablespaceName = "";

    /**
     * The name of the Context Index Tablespace.
     */
    private String contextIndexTablespaceName = "";

    /**
     * The name of the User Tablespace.
     */
    private String userTablespaceName = "";

    /**
     * The name of the Temp Tablespace.
     */
    private String tempTablespaceName = "";

    /**
     * The properties for the data source.
     */
    private Properties properties = new Properties();

    /**
     * The number of pooled shared read connections.
     */
    private int numberOfSharedReadConnections = 5;

    /**
     * The heartbeat statement to check connections
     */
    private String heartbeatCommand;

    /**
     * Constructs an instance of this class to be used as a data holder
     * object of database configuration.
     */
    public DataSourceInfoImpl()
    {
        // Fields keep their declared defaults: port -1, 5 shared read connections, empty
        // tablespace names, and empty alias list and properties.
        super();
    }

    /**
     * Method: setDataSourceName
     * This method sets the data source name.
     * The data source name is different from database name.
     * This is the original name of the data source without alias.
     * If the specified data source name parameter is <code>null</code> or
     * an empty <code>String</code> object, an <code>IllegalArgumentException</code>
     * is thrown.
     * @param  name  The data source name to be set.
     * @exception  IllegalArgumentException
     *                  This exception is thrown if the specified data source name
     *                  parameter is <code>null</code> or an empty <code>String</code>
     *                  object.
     */
    public void setDataSourceName(String name)
    {
        // The name is trimmed before the check, so a whitespace-only name is rejected. The stored
        // name is trimmed, for example " orcl " becomes "orcl".
        if ((name == null) || (name.trim().length() == 0))
        {
            throw new IllegalArgumentException("No valid data source name specified.");
        }
        dataSourceName = name.trim();
    }

    /**
     * Method: getDataSourceName
     * This method is the getter method of the private field dataSourceName
     *
     * @return dataSourceName from where the data source name is returned.
     * @see    dataSourceName
     */
    public String getDataSourceName()
    {
        // Null until setDataSourceName succeeds; after that it is never blank.
        return dataSourceName;
    }

    /**
     * Method: setDatabaseName
     * This method sets the name of the database for this data source.
     * The name is mandatory, may be <code>null</code> and unqualified.
     *
     * @param  database  The name of the database to be set.
     */
    public void setDatabaseName(String database)
    {
        databaseName = database;
    }

    /**
     * Method: getDatabaseName
     * This method is the getter method of the private field DatabaseName
     *
     * @return databaseName from where the database name is returned.
     * @see    databaseName
     */
    public String getDatabaseName()
    {
        return databaseName;
    }

    /**
     * Method: setDescription
     * This method sets a brief description of the data source.
     * The description is mandatory, may be <code>null</code> and should
     * be unqualified.
     *
     * @param  description  The brief descpription of the data source to be set.
     */
    public void setDescription(String description)
    {
        dataSourceDescription = description;
    }

    /**
     * Method: getDescription
     * This method is the getter method of the private field description
     *
     * @return dataSourceDesciption from where the brief description is returned.
     * @see    dataSourceDescription
     */
    public String getDescription()
    {
        return dataSourceDescription;
    }

    /**
     * This method sets the data source factory for this data source.
     * The specified parameter <code>factory</code> must be not <code>null</code>.
     *
     * @param  factory The data source factory used for this data source.
     */
    public void setDataSourceFactory(DataSourceFactory factory)
    {
        dataSourceFactory = factory;
    }

    /**
     * Method: getDataSourceFactory
     * This method is the getter method of the private field dataSourceFactory
     * If there is now data source factory set, <code>null</code> will be returned.
     *
     * @return dataSourceFactory from where the data source factory is returned.
     * @see    dataSourceFactory
     */
    public DataSourceFactory getDataSourceFactory()
    {
        return dataSourceFactory;
    }

    /**
     * This method sets the data source alias names.
     * A <code>null</code> value is replaced by an empty list.
     * It is highly recommended to make sure, that no NULL or empty <code>String</code> values
     * are within the specified <code>Collection</code>, and that only <code>String</code> values
     * are within the <code>Collection</code>.
     *
     * @param  aliasNames  The data source aliases used for this data source.
     */
    public void setAliasNames(Collection aliasNames)
    {
        // The given collection is kept by reference, not copied. Later changes made by the caller
        // show up in getAliasNames and toString.
        if (aliasNames == null)
        {
            // The replacement list is immutable, and iterating it yields nothing.
            aliasNames = Collections.EMPTY_LIST;
        }
        this.aliasNames = aliasNames;
    }

    /**
     * Method: getAliasNames
     * This method returns an iterator over the alias names.
     * If there are no alias names set the iterator is empty.
     *
     * @return Iterator over all the alias names for this data source.
     * @see    aliasNames
     */
    public Iterator getAliasNames()
    {
        // aliasNames is never null: it starts as an empty list and setAliasNames substitutes an
        // empty list for null. A caller can therefore always iterate the result.
        return aliasNames.iterator();
    }

    /**
     * Method: setDriverType
     * This method sets the driver type for this data source.
     *
     * @param  driver  The driver type as <code>String</code>.
     */
    public void setDriverType(String driver)
    {
        driverType = driver;
    }

    /**
     * Method: getDriverType
     * This method is the getter method of the private field driverType
     *
     * @return driverType The driver type as <code>String</code>.
     * @see    driverType
     */
    public String getDriverType()
    {
        return driverType;
    }

    /**
     * Method: setNetworkProtocol
     * This method sets the network protocol for the database connection.
     *
     * @param  protocol  The network protocol as <code>String</code>.
     */
    public void setNetworkProtocol(String protocol)
    {
        networkProtocol = protocol;
    }

    /**
     * Method: getNetworkProtocol
     * This method is the getter method of the private field networkProtocol
     *
     * @return networkProtocol The network paramater for the database connection.
     */
    public String getNetworkProtocol()
    {
        return networkProtocol;
    }

    /**
     * This method sets the user name for this database.
     *
     * @param  user  The name of the user for this data source.
     */
    public void setUser(String user)
    {
        this.user = user;
    }

    /**
     * Method: getUser
     * This method is the getter method of the private field user
     * If there is no user set <code>null</code> will be returned.
     *
     * @return user which is valid for the data source.
     * @see    user
     */
    public String getUser()
    {
        return user;
    }

    /**
     * This method sets the password for this database.
     *
     * @param  password  The password for the user of this data source.
     */
    public void setPassword(String password)
    {
        this.password = password;
    }

    /**
     * Method: getPassword
     * This method is the getter method of the private field password
     * If there is no password set <code>null</code> will be returned.
     *
     * @return password which is valid for the user of the data source.
     * @see    password
     */
    public String getPassword()
    {
        return password;
    }

    /**
     * Method: setPort
     * This method sets the port number for the connection to this data source.
     *
     * @param  number  The port number of the database server as <code>int</code> value.
     */
    public void setPort(int number)
    {
        // No range check is done. -1 is the initial value and means no port was set.
        portNumber = number;
    }

    /**
     * Method: getPort
     * This method is the getter method of the private field portNumber
     * If there is no port number set -1 will be returned.
     *
     * @return port The port number of the database server as <code>int</code> value.
     * @see    portNumber
     */
    public int getPort()
    {
        return portNumber;
    }

    /**
     * Method: setServerName
     * This method sets the server name for the database connection to this data source.
     *
     * @param  server  The name of the database server.
     */
    public void setServerName(String server)
    {
        serverName = server;
    }

    /**
     * Method: getServerName
     * This method is the getter method of the private field serverName
     *
     * @return serverName The name of the database server.
     * @see    serverName
     */
    public String getServerName()
    {
        return serverName;
    }

    /**
     * Method: setURL
     * This method sets the url for the database connection to this data source.
     *
     * @param  url  A String containing the database url.
     */
    public void setURL(String url)
    {
        this.url = url;
    }

    /**
     * Method: getURL
     * This method is the getter method of the private field URL
     *
     * @return url The url of the database where the data source can be connected.
     * @see    url
     */
    public String getURL()
    {
        return url;
    }

    /**
     * Method: getConnectString
     * This method returns the database connect string in form:
     * user + "/" + password + "@" + serverName.
     * This string may be used to connect to the database via JDBC or other connectivity layers.
     *
     * @return connectString The connect string to connect to a database.
     *                       This will include unencrypted security credentials.
     */
    public String getConnectString()
    {
        // The leading "" forces string concatenation. Unset fields appear as the text "null", for
        // example "null/null@null" on a fresh instance.
        return ""+ user + "/" + password + "@" + serverName;
    }

    /**
     * Method: getConnectStringWithoutPassword
     * This method returns the database connect string without passwordor other security credentials.
     * The connect string also does not include any database driver specific information,
     * for example as required for user authentication.
     * The connect string will be of form <code>user</code>@<code>serverName</code>.
     *
     * @return connectString The connect string to connect to a database.
     */
    public String getConnectStringWithoutPassword()
    {
        // user must be non-null here, because StringBuffer(String) throws NullPointerException for
        // null. A null serverName is appended as "null".
        StringBuffer connectString = new StringBuffer(user);
        connectString.append('@');
        connectString.append(serverName);

        return connectString.toString();
    }

    /**
     * This method sets the min connections limit of the data source.
     *
     * @param  minConns  The min connections limit as <code>int</code> value.
     */
    public void setMinDBConnCacheLimit(int minConns)
    {
        // The value is stored as given; nothing relates it to the max limit.
        minDBConnCacheLimit = minConns;
    }

    /**
     * Method: getMinDBConnCacheLimit
     * This method is the getter method of the private field minDBConnCacheLimit
     *
     * @return minDBConnCacheLimit which is valid for this data source.
     * @see    minDBConnCacheLimit
     */
    public int getMinDBConnCacheLimit()
    {
        return minDBConnCacheLimit;
    }

    /**
     * This method sets the max connections limit of the data source.
     *
     * @param  maxConns  The max connections limit as <code>int</code> value.
     */
    public void setMaxDBConnCacheLimit(int maxConns)
    {
        // The value is stored as given; nothing checks it against the min limit.
        maxDBConnCacheLimit = maxConns;
    }

    /**
     * Method: getMaxDBConnCacheLimit
     * This method is the getter method of the private field maxDBConnCacheLimit
     *
     * @return maxDBConnCacheLimit which is valid for this data source.
     * @see    maxDBConnCacheLimit
     */
    public int getMaxDBConnCacheLimit()
    {
        return maxDBConnCacheLimit;
    }

    /**
     * This method sets the index tablespace name for this database.
     *
     * @param  tablespace  The name of the index tablespace.
     */
    public void setIndexTablespaceName(String tablespace)
    {
        // Null or blank input is stored as "", so the getter never returns null. Other values are
        // trimmed, for example "  IDX  " becomes "IDX".
        if ((tablespace == null) || (tablespace.trim().length() == 0))
        {
            indexTablespaceName = "";
        }
        else
        {
            indexTablespaceName = tablespace.trim();
        }
    }

    /**
     * Method: getIndexTablespaceName
     * This method is the getter method of the private field indexTablespaceName
     * If there is no index tablespace name set an empty string will be returned.
     *
     * @return indexTablespaceName which is valid for this data source.
     * @see    indexTablespaceName
     */
    public String getIndexTablespaceName()
    {
        return indexTablespaceName;
    }

    /**
     * This method sets the context index tablespace name for this database.
     *
     * @param  tablespace  The name of the context index tablespace.
     */
    public void setContextIndexTablespaceName(String tablespace)
    {
        // Same normalization as setIndexTablespaceName: null or blank becomes "", otherwise the
        // value is trimmed.
        if ((tablespace == null) || (tablespace.trim().length() == 0))
        {
            contextIndexTablespaceName = "";
        }
        else
        {
            contextIndexTablespaceName = tablespace.trim();
        }
    }

    /**
     * Method: getContextIndexTablespaceName
     * This method is the getter method of the private field contextIndexTablespaceName
     * If there is no context index tablespace name set an empty string will be returned.
     *
     * @return contextIndexTablespaceName which is valid for this data source.
     * @see    contextIndexTablespaceName
     */
    public String getContextIndexTablespaceName()
    {
        return contextIndexTablespaceName;
    }

    /**
     * This method sets the user tablespace name for this database.
     *
     * @param  tablespace  The name of the user tablespace.
     */
    public void setUserTablespaceName(String tablespace)
    {
        // Same normalization as setIndexTablespaceName: null or blank becomes "", otherwise the
        // value is trimmed.
        if ((tablespace == null) || (tablespace.trim().length() == 0))
        {
            userTablespaceName = "";
        }
        else
        {
            userTablespaceName = tablespace.trim();
        }
    }

    /**
     * Method: getUserTablespaceName
     * This method is the getter method of the private field userTablespaceName
     * If there is no user tablespace name set an empty string will be returned.
     *
     * @return userTablespaceName which is valid for this data source.
     * @see    userTablespaceName
     */
    public String getUserTablespaceName()
    {
        return userTablespaceName;
    }

    /**
     * This method sets the temp tablespace name for this database.
     *
     * @param  tablespace  The name of the temp tablespace.
     */
    public void setTempTablespaceName(String tablespace)
    {
        // Same normalization as setIndexTablespaceName: null or blank becomes "", otherwise the
        // value is trimmed.
        if ((tablespace == null) || (tablespace.trim().length() == 0))
        {
            tempTablespaceName = "";
        }
        else
        {
            tempTablespaceName = tablespace.trim();
        }
    }

    /**
     * Method: getTempTablespaceName
     * This method is the getter method of the private field tempTablespaceName
     * If there is no temp tablespace name set an empty string will be returned.
     *
     * @return tempTablespaceName which is valid for this data source.
     * @see    tempTablespaceName
     */
    public String getTempTablespaceName()
    {
        return tempTablespaceName;
    }

    /**
     * Method: setProperties
     * This method sets the Properties for the data source.
     *
     * @param props - the properties for this data source
     */
    public void setProperties(Properties props)
    {
        // Stored by reference, so later changes made by the caller are visible here. Passing null
        // replaces the initial empty Properties with null.
        properties = props;
    }

    /**
     * Method: getProperties
     * This method is the getter method of the private field properties
     *
     * @return properties which is valid for this data source.
     * @see    properties
     */
    public Properties getProperties()
    {
        // Returns the held instance itself, so changes made by the caller affect this data source
        // info.
        return properties;
    }

    /**
     * Method: setDataSource
     * This method sets a svaed DataSource in the DataSourceInfo.
     *
     * @param dataSource - the saved DataSource
     */
    public void setDataSource(DataSource dataSource)
    {
        this.dataSource = dataSource;
    }

    /**
     * Method: getDataSource
     * This method returns the <code>DataSource</code> that has been set for this data source info.
     * It may be null if none was set.
     *
     * @return The <code>DataSource</code> instance for this data source info.
     */
    public DataSource getDataSource()
    {
        return dataSource;
    }

    /**
     * This method sets the number of shared read connections used of this data source.
     *
     * @param  num  The number of pooled shared read connections as <code>int</code> value.
     */
    public void setNumberOfSharedReadConnections(int num)
    {
        // No range check is done; the value stays 5 until set.
        numberOfSharedReadConnections = num;
    }

    /**
     * Method: getNumberOfSharedReadConnections
     * This method is the getter method of the private field numberOfSharedReadConnections
     *
     * @return numberOfSharedReadConnections which is valid for this data source.
     * @see    numberOfSharedReadConnections
     */
    public int getNumberOfSharedReadConnections()
    {
        return numberOfSharedReadConnections;
    }

    /**
     * Method: getHeartbeatCommand
     * This method is the getter method of the private field
     * heartbeat command.
     *
     * @return String which is valid for this data source.
     * @see    heartbeatCommand
     */
    public String getHeartbeatCommand()
    {
        return heartbeatCommand;
    }

    /**
     * Method: setHeartbeatCommand
     * Sets the new heartbeat command
     *
     * @param heartbeatCommand the heartbeat command
     */
    public void setHeartbeatCommand(String heartbeatCommand)
    {
        this.heartbeatCommand = heartbeatCommand;
    }

    /**
     * Method: toString
     * This method returns a string representation of the data source configuration,
     * including a comma separated list of the alias names.
     *
     * @return String representation of this class
     */
    public String toString()
    {
        StringBuffer aliases = new StringBuffer();
        // Aliases are joined with ", " and no trailing separator. For example ["a", "b"] gives "a,
        // b", and an empty list gives "".
        for (Iterator i = aliasNames.iterator(); i.hasNext();)
        {
            aliases.append(i.next());
            if (i.hasNext())
            {
                aliases.append(", ");
            }
        }
        // Unset fields print as "null", and the port prints as -1 when no port was set.
        return "DataSourceInfoImpl[dataSourceName=" + dataSourceName
        + ", user=" + user
        + ", password=" + (password == null ? "null" : "****")
        + ", description=" + dataSourceDescription
        + ", databaseName=" + databaseName
        + ", serverName=" + serverName
        + ", networkProtocol=" + networkProtocol
        + ", portNumber=" + portNumber
        + ", url=" + url
        + ", connectString=" + user + "@" + serverName
        + ", userTableSpaceName=" + userTablespaceName
        + ", tempTableSpaceName=" + tempTablespaceName
        + ", indexTableSpaceName=" + indexTablespaceName
        + ", contextIndexTableSpaceName=" + contextIndexTablespaceName
        + ", aliases=[" + aliases + "]"
        + "]";
    }
}

package com.cyrinor.beehive.core.internal.jdbc;

import com.cyrinor.beehive.core.capi.jdbc.DataSourceInfo;

import java.util.Collection;
import java.util.Iterator;
import java.util.Properties;

import javax.sql.DataSource;

/**
 * The internal interface of the database configuration object.
 * This is the data value object.
 */
public interface DataSourceInfoInternal extends DataSourceInfo
{
    /**
     * This method sets the data source name.
     * The data source name is different from database name.
     * This is the original name of the data source without alias.
     * The data source name must be set.
     * If the specified data source name parameter is <code>null</code> or
     * an empty <code>String</code> object, an <code>IllegalArgumentException</code>
     * is thrown.
     * @param  name  The data source name to be set.
     * @exception  IllegalArgumentException
     *                  This exception is thrown if the specified data source name
     *                  parameter is <code>null</code> or an empty <code>String</code>
     *                  object.
     */
    void setDataSourceName(String name);

    /**
     * This method gets the data source name.
     * The data source name is different from database name.
     * This is the original name of the data source without alias.

     * @return  The data source name.
     */
    String getDataSourceName();

    /**
     * This method sets the name of the database for this data source.
     * The name is mandatory, may be <code>null</code> and unqualified.
     *
     * @param  database  The name of the database to be set.
     */
    void setDatabaseName(String database);

    /**
     * This method sets a brief description of the data source.
     * The description is mandatory, may be <code>null</code> and should
     * be unqualified.
     *
     * @param  description  The brief descpription of the data source to be set.
     */
    void setDescription(String description);

    /**
     * This method gets a brief description of the data source.
     *
     * @return dataSourceDesciption from where the brief description is returned.
     */
    String getDescription();

    /**
     * This method sets the data source factory for this data source.
     * The specified parameter <code>factory</code> must be not <code>null</code>.
     *
     * @param  factory The data source factory used for this data source.
     */
    void setDataSourceFactory(DataSourceFactory factory);

    /**
     * This method gives the data source factory for this data source.
     * If there is now data source factory set, <code>null</code> will be returned.
     *
     * @return dataSourceFactory from where the data source factory is returned.
     */
    DataSourceFactory getDataSourceFactory();

    /**
     * This method sets the data source alias names.
     * An alias name refers to the original data source name.
     * It is highly recommended to make sure, that no NULL or empty <code>String</code> values
     * are within the specified <code>Collection</code>, and that only <code>String</code> values
     * are within the <code>Collection</code>.
     *
     * @param  aliasNames  The data source aliases used for this data source.
     */
    void setAliasNames(Collection<String> aliasNames);

    /**
     * This method gives the data source alias names.
     * An alias name refers to the original data source name.
     *
     * @return aliases Iterator over all the alias names for this data source.
     */
    Iterator<String> getAliasNames();

    /**
     * This method sets the driver type for this data source.
     *
     * @param driver The driver type as {@code String}.
     */
    void setDriverType(String driver);

    /**
     * This method gets the driver type of this data source.
     *
     * @return The driver type as {@code String}.
     */
    String getDriverType();

    /**
     * This method sets the network protocol for the database connection.
     *
     * @param  protocol  The network protocol as <code>String</code>.
     */
    void setNetworkProtocol(String protocol);

    /**
     * This method gets the network protocol for the database connection.
     *
     * @return networkProtocol The network paramater for the database connection.
     */
    String getNetworkProtocol();

    /**
     * This method sets the user name for this database.
     *
     * @param user The name of the user for this data source.
     */
    void setUser(String user);

    /**
     * This method gives the user name for this database.
     * If there is no user set <code>null</code> will be returned.
     *
     * @return user which is valid for the data source.
     */
    String getUser();

    /**
     * This method sets the password for this database.
     *
     * @param  password  The password for the user of this data source.
     */
    void setPassword(String password);

    /**
     * This method gives the password for this database.
     * If there is no password set <code>null</code> will be returned.
     *
     * @return password which is valid for the user of the data source.
     */
    String getPassword();

    /**
     * This method sets the port number for the connection to this data source.
     *
     * @param port The port number of the database server as <code>int</code> value.
     */
    void setPort(int port);

    /**
     * This method gives the port number for the connection to this data source.
     * If there is no port number set -1 will be returned.
     *
     * @return port The port number of the database server as <code>int</code> value.
     */
    int getPort();

    /**
     * This method sets the server name for the database connection to this data source.
     *
     * @param  server  The name of the database server.
     */
    void setServerName(String server);

    /**
     * This method gets the server name for the database connection to this data source.
     *
     * @return serverName The name of the database server.
     */
    String getServerName();

    /**
     * This method sets the url for the database connection to this data source.
     *
     * @param  url  A String containing the database url.
     */
    void setURL(String url);

    /**
     * This method gives the url for the database connection to this data source.
     *
     * @return url The url of the database where the data source can be connected.
     */
    String getURL();

    /**
     * This method gets the database connect string in form:
     * user + "/" + password + "@" + serverName.
     * This string may be used to connect to the database via JDBC or other connectivity layers.
     *
     * @return connectString The connect string to connect to a database.
     *                       This will include unencrypted security credentials.
     */
    String getConnectString();

    /**
     * This method gets the database connect string without passwordor other security credentials.
     * The connect string also does not include any database driver specific information,
     * for example as required for user authentication.
     * The connect string will be of form <code>user</code>@<code>serverName</code>.
     *
     * @return connectString The connect string to connect to a database.
     */
    String getConnectStringWithoutPassword();

    /**
     * This method sets the min connections limit of the data source.
     *
     * @param  minConns  The min connections limit as <code>int</code> value.
     */
    void setMinDBConnCacheLimit(int minConns);

    /**
     * This method gets the min connections limit of the data source.
     *
     * @return minDBConnCacheLimit which is valid for this data source.
     */
    int getMinDBConnCacheLimit();

    /**
     * This method sets the max connections limit of the data source.
     *
     * @param  maxConns  The max connections limit as <code>int</code> value.
     */
    void setMaxDBConnCacheLimit(int maxConns);

    /**
     * This method gets the max connections limit of the data source.
     *
     * @return maxDBConnCacheLimit which is valid for this data source.
     */
    int getMaxDBConnCacheLimit();

    /**
     * This method gets the heartbeat command used to check connections.
     *
     * @return String which is valid for this data source.
     */
    String getHeartbeatCommand();

    /**
     * Sets the new heartbeat command
     *
     * @param heartbeatCommand the heartbeat command
     */
    void setHeartbeatCommand(String heartbeatCommand);

    /**
     * This method gets the index tablespace name for this database.
     *
     * @return indexTablespaceName which is valid for this data source.
     */
    String getIndexTablespaceName();

    /**
     * This method sets the index tablespace name for this database.
     *
     * @param  tablespace  The name of the index tablespace.
     */
    void setIndexTablespaceName(String tablespace);

    /**
     * This method sets the context index tablespace name for this database.
     *
     * @param  tablespace  The name of the context index tablespace.
     */
    void setContextIndexTablespaceName(String tablespace);

    /**
     * This method gets the context index tablespace name for this database.
     *
     * @return contextIndexTablespaceName which is valid for this data source.
     */
    String getContextIndexTablespaceName();

    /**
     * This method sets the user tablespace name for this database.
     *
     * @param  tablespace  The name of the user tablespace.
     */
    void setUserTablespaceName(String tablespace);

    /**
     * This method returns the user tablespace name for this database.
     *
     * @return userTablespaceName which is valid for this data source.
     */
    String getUserTablespaceName();

    /**
     * This method sets the temp tablespace name for this database.
     *
     * @param  tablespace  The name of the temp tablespace.
     */
    void setTempTablespaceName(String tablespace);

    /**
     * This method returns the temp tablespace name for this database.
     *
     * @return tempTablespaceName which is valid for this data source.
     */
    String getTempTablespaceName();

    /**
     * This method sets the Properties for the data source.
     *
     * @param props The properties for this data source.
     */
    void setProperties(Properties props);

    /**
     * This method gets the Properties for the data source.
     *
     * @return properties which is valid for this data source.
     */
    Properties getProperties();

    /**
     * This method sets the number of shared read connections used of this data source.
     *
     * @param  num  The number of pooled shared read connections as <code>int</code> value.
     */
    void setNumberOfSharedReadConnections(int num);

    /**
     * This method gets the number of shared read connections used of this data source.
     *
     * @return numberOfSharedReadConnections which is valid for this data source.
     */
    int getNumberOfSharedReadConnections();

    /**
     * This method sets a DataSource in the DataSourceInfo.
     *
     * @param dataSource The DataSource
     */
    void setDataSource(DataSource dataSource);
}

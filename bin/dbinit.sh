#!/usr/bin/env bash
# Initialises the database (DBInitMain): starts the server environment in dbInit mode as bin/start.sh
# starts the server (same settings: IS_HOME, IS_SHARE, SERVER_NAME), runs the preparers of the cartridges
# that cartridgelist.properties names under cartridges.dbinit, and stops. Exit status 0: all preparers ran.
MAIN_CLASS=com.cyrinor.beehive.core.internal.environment.DBInitMain exec "$(dirname "$0")/start.sh" "$@"

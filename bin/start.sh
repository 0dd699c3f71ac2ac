#!/usr/bin/env bash
# Starts the server (ServletEngineMgrMain: the embedded servlet engine, its root web application and the
# server environment) from the Maven build of this checkout (`mvn -B verify` first).
#
# The server's files are those below server/ unless IS_HOME and IS_SHARE name others:
#   IS_HOME   the home directory of this server (config/<server name>.properties, engine/)
#   IS_SHARE  the shared directory of the cluster (system/config/cluster, system/cartridges, ...)
#   SERVER_NAME  the name of this server (default appserver0), i.e. the file $IS_HOME/config/<name>.properties
# The servlet engine stops on the command SHUTDOWN on port 22222 of this machine.
# MAIN_CLASS names another main to run the same way (bin/dbinit.sh), CLASSPATH_PREFIX a directory put
# first on the class path (bin/dbmigrate.sh).
set -euo pipefail
root="$(cd "$(dirname "$0")/.." && pwd)"
export IS_HOME="${IS_HOME:-$root/server/home}"
export IS_SHARE="${IS_SHARE:-$root/server/share}"
server_name="${SERVER_NAME:-appserver0}"

if [ ! -d "$root/target/classes" ]; then
    echo "No build found in $root/target/classes; run 'mvn -B verify' first." >&2
    exit 1
fi
classpath_file="$root/target/classpath.txt"
if [ ! -s "$classpath_file" ] || [ "$root/pom.xml" -nt "$classpath_file" ]; then
    (cd "$root" && mvn -q dependency:build-classpath -Dmdep.outputFile="$classpath_file")
fi

# the document base of the root web application, and the licence directory, where the licence report
# job (SMCLicenseReport) writes its reports (no licence ships: see README)
mkdir -p "$IS_SHARE/system/servletEngine/root" "$IS_SHARE/system/license"

# the directory of the Oracle stand-in's database files (H2; see cyrinor.jdbc.url in appserver.properties)
mkdir -p "$IS_SHARE/system/database"

exec java -Dcyrinor.HomeDirectory="$IS_HOME" -Dcyrinor.SharedDirectory="$IS_SHARE" \
    -Dh2.baseDir="$IS_SHARE/system/database" \
    -Dsystem.server.name="$server_name" \
    -cp "${CLASSPATH_PREFIX:+$CLASSPATH_PREFIX:}$root/target/classes:$(cat "$classpath_file")" \
    "${MAIN_CLASS:-com.cyrinor.beehive.core.internal.environment.ServletEngineMgrMain}" "$@"

#!/usr/bin/env bash
# Migrates the database (DBMigrateMain): starts the server environment as bin/dbinit.sh does (same
# settings: IS_HOME, IS_SHARE, SERVER_NAME), runs the migrations that the cartridges named under
# cartridges.dbinit list, and stops. Exit status 0: all migrations ran.
#
#   bin/dbmigrate.sh [<directory>]
#
# The directory (default $IS_SHARE/system/dbmigrate) holds the operator's migration and goes first on the
# class path: resources/<cartridge>/dbinit/dbmigrate.properties (Class<n> = <preparer> [<parameter> ...])
# and the data files its preparers name, by their class path names. None ships.
root="$(cd "$(dirname "$0")/.." && pwd)"
dir="${1:-${IS_SHARE:-$root/server/share}/system/dbmigrate}"
[ $# -gt 0 ] && shift
CLASSPATH_PREFIX="$(cd "$dir" 2>/dev/null && pwd || echo "$dir")" \
MAIN_CLASS=com.cyrinor.beehive.core.internal.environment.DBMigrateMain exec "$root/bin/start.sh" "$@"

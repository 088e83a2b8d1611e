#!/usr/bin/env bash
# Starts the app under Robolectric (src/test/java/com/ioslauncher/free2/StartRunner.java) with the
# stand-in server up: the Application from the manifest, then the HOME activity BrironiaLauncher, or
#   bash tools/start.sh <activity class>      e.g. com.android.store.activity.theme.ThemeMainActivity
#   bash tools/start.sh --action <action>     an activity of this app found by intent action
# It prints the visible view tree and writes target/screen.png. Run tools/build.sh once before.
set -euo pipefail
cd "$(dirname "$0")/.."
args=()
if [ "${1:-}" = --action ]; then args+=("-Dstart.action=$2"); elif [ -n "${1:-}" ]; then args+=("-Dstart.activity=$1"); fi
trap 'bash tools/stub-server.sh stop' EXIT
bash tools/stub-server.sh start
mvn -B -ntp -q test -Dtest=StartRunner -Dsurefire.failIfNoSpecifiedTests=false "${args[@]}"

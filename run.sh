#!/usr/bin/env bash
# Starts the program under Robolectric for a person: bash run.sh [servitec_s|servitec_mini|reflexomat_xs|demo] [firmware version]
# Commands come from standard input, one a line (README); each prints what the screen shows.
set -euo pipefail
cd "$(dirname "$0")"
if [ ! -f target/classpath.txt ] || [ -n "$(find src stubs pom.xml -newer target/classpath.txt -print -quit)" ]; then
  mvn -B -q test-compile dependency:build-classpath -Dmdep.outputFile=target/classpath.txt -Dmdep.includeScope=test </dev/null >&2
fi
exec java -Drobolectric.usePreinstrumentedJars=false -cp "target/test-classes:target/classes:$(cat target/classpath.txt)" \
  com.telreno.control_smart.standin.Start "$@"

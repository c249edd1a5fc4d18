#!/usr/bin/env bash
# The start: builds, starts the stubs server on 127.0.0.1:$PORT and launches the app under Robolectric from its
# launcher (test class AppStart), printing what the screen shows and taking a person's commands (README, "Start").
set -euo pipefail
cd "$(dirname "$0")"
PORT=${PORT:-8080}
mvn -B -q install -DskipTests
mvn -B -q -pl app dependency:build-classpath -Dmdep.outputFile=target/start.classpath -Dmdep.includeScope=test
CP=app/target/test-classes:app/target/classes:$(cat app/target/start.classpath)
java -cp "$CP" com.calvodex.sdp.msp.stubserver.StubServer --port "$PORT" > stubs/server/target/server.log 2>&1 &
SERVER=$!
trap 'kill $SERVER' EXIT
echo "stubs server: http://127.0.0.1:$PORT (log: stubs/server/target/server.log)"
java -Xmx3g -Drobolectric.usePreinstrumentedJars=false -cp "$CP" org.junit.runner.JUnitCore com.calvodex.sdp.msp.AppStart

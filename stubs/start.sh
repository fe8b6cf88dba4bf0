#!/usr/bin/env bash
# Starts the app as a user runs it: the stand-in for the game's servers (stubs/server) on
# 127.0.0.1, then MicroEmulator with the MIDlet jar, its HTTP proxy pointed at the stand-in.
# Run folder (RecordStore, sms.log, requests.log): $RUN_DIR, default target/run.
# Build first (mvn package). Without a display: xvfb-run -a stubs/start.sh
set -e
cd "$(dirname "$0")/.."
RUN_DIR=$(mkdir -p "${RUN_DIR:-target/run}" && cd "${RUN_DIR:-target/run}" && pwd)
EMULATOR=$(mvn -q dependency:build-classpath -Dmdep.includeArtifactIds=microemulator -Dmdep.outputFile=/dev/stdout)
rm -f "$RUN_DIR/server.port"
java stubs/server/StubServer.java 0 stubs/server/data "$RUN_DIR" &
SERVER=$!
trap 'kill $SERVER 2>/dev/null' EXIT
while [ ! -s "$RUN_DIR/server.port" ]; do sleep 0.2; done
java -cp "$EMULATOR:target/predict2win-1.0-stubs.jar" \
    -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort="$(cat "$RUN_DIR/server.port")" \
    -Duser.home="$RUN_DIR" \
    launcher.Launcher --appclasspath target/predict2win-1.0.jar \
    com.jalvovik.mobile.j2me.main.Predict2Win "$@"

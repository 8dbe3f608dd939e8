#!/usr/bin/env bash
# Starts the stand-in web server (stubs/WebServer.java) on port 18080, then the example app;
# stops the server when the app closes. Needs a display, e.g.: xvfb-run -a ./run-example.sh
set -e
cd "$(dirname "$0")"
# JavaFX draws its windows through GTK 3 (Debian: libgtk-3-0)
if ! ldconfig -p | grep -q libgtk-3.so.0; then
	apt-get install -y libgtk-3-0 || { apt-get update && apt-get install -y libgtk-3-0; }
fi
java stubs/WebServer.java 18080 stubs/www &
server=$!
trap 'kill $server 2>/dev/null' EXIT
mvn -B -q -DskipTests test-compile exec:exec

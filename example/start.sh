#!/usr/bin/env bash
# Starts the example tree in its host, IcedTea-Web's javaws: builds the jar,
# serves this checkout over HTTP on loopback and answers YES to the prompt
# for an unsigned applet. PORT sets the port (8123).
set -e
cd "$(dirname "$0")/.."
mvn -B -q package -DskipTests
PORT=${PORT:-8123}
python3 -m http.server "$PORT" --bind 127.0.0.1 >/dev/null 2>&1 &
trap "kill $!" EXIT
sleep 1
echo YES | javaws -Xnofork -headless "http://127.0.0.1:$PORT/example/treeapp.jnlp"

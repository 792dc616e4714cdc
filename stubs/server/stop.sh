#!/usr/bin/env bash
# Stops the backend stand-in started by start.sh (the broker keeps running).
cd "$(dirname "$0")"
if [ -f target/server.pid ] && kill "$(cat target/server.pid)" 2>/dev/null; then
  for _ in $(seq 1 20); do kill -0 "$(cat target/server.pid)" 2>/dev/null || break; sleep 0.25; done
  echo "server stand-in stopped"
fi
rm -f target/server.pid

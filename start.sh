#!/bin/bash
# Starts the app as a person would look at it here: the stand-ins of stubs/, then the app in
# Robolectric (its host here). Writes target/start.png and prints the texts on screen.
# Usage: ./start.sh [drawer item 0-5: keys, receive, package sources, stored projects, updates, about]
set -euo pipefail
cd "$(dirname "$0")"
python3 stubs/package_source/serve.py >/dev/null 2>&1 & web=$!
python3 stubs/local_network/peer.py >/dev/null 2>&1 & peer=$!
trap 'kill $web $peer 2>/dev/null' EXIT
mvn -B -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false -Dstart.item="${1:-}" \
  -Dsurefire.printSummary=false 2>&1 | grep -v '^\[\|WARN\|^$' || true

#!/bin/bash
# The start command: starts the admin API stand-in (stubs/admin-api) on a free port of 127.0.0.1,
# runs the app from its launcher in Robolectric against it (src/test/java/.../StartApp.java), and
# writes a PNG of the screen it reaches to target/screenshots/<data file name>.png.
# Usage: bash start.sh [data file, default stubs/admin-api/data.json]
set -euo pipefail
cd "$(dirname "$0")"
DATA=${1:-stubs/admin-api/data.json}
PORT=$(python3 -c 'import socket; s = socket.socket(); s.bind(("127.0.0.1", 0)); print(s.getsockname()[1])')
URL=http://127.0.0.1:$PORT
python3 stubs/admin-api/server.py --port "$PORT" --data "$DATA" &
SERVER=$!
trap 'kill $SERVER' EXIT
for _ in $(seq 50); do
  python3 -c "import urllib.request; urllib.request.urlopen('$URL/api/getSettingsjson')" 2>/dev/null && break
  sleep 0.2
done
mvn -q test -Dtest=StartApp -DfailIfNoTests=false -Dadmin.url="$URL" -Dalbumart.url="$URL/albumart/" \
  -Dscreenshot="$(basename "$DATA" .json)"

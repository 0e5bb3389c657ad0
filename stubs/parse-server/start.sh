#!/usr/bin/env bash
# Sets this machine up for the news app and starts its stand-in backend: installs what is missing
# (Debian's aapt, android-framework-res and postgresql; the backend's npm packages), starts
# PostgreSQL and the real Parse Server on localhost:1337/parse in the background when they are not
# running, and resets the backend to sample.json.
set -e
cd "$(dirname "$0")"
if ! command -v aapt >/dev/null || [ ! -f /usr/share/android-framework-res/framework-res.apk ] || ! command -v pg_ctlcluster >/dev/null; then
  apt-get update -qq && DEBIAN_FRONTEND=noninteractive apt-get install -y -qq aapt android-framework-res postgresql >/dev/null
fi
[ -d node_modules/parse-server ] || npm ci --no-audit --no-fund >/dev/null
service postgresql start >/dev/null
su postgres -c "psql -tAc \"SELECT 1 FROM pg_roles WHERE rolname = 'news'\"" | grep -q 1 ||
  su postgres -c "psql -qc \"CREATE ROLE news LOGIN PASSWORD 'news'\" && createdb -O news news"
if ! curl -sf http://localhost:1337/parse/health >/dev/null; then
  nohup node index.js >/tmp/news-parse-server.log 2>&1 &
  for i in $(seq 60); do curl -sf http://localhost:1337/parse/health >/dev/null && break; sleep 1; done
fi
node seed.js

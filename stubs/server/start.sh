#!/usr/bin/env bash
# Builds and starts the backend stand-in (stubs/server) in the background, then waits until port
# 4730 answers. Log: stubs/server/target/server.log. Stop it with stop.sh.
set -euo pipefail
cd "$(dirname "$0")"
hosts="$(cd .. && pwd)/hosts"
mkdir -p target
if [ -f target/server.pid ] && kill -0 "$(cat target/server.pid)" 2>/dev/null; then
  echo "server stand-in already running (pid $(cat target/server.pid))"; exit 0
fi
# the broker the app and the server use (Debian's rabbitmq-server)
if ! rabbitmqctl -q status >/dev/null 2>&1; then
  rabbitmq-server -detached
  rabbitmqctl -q await_startup >/dev/null 2>&1 || { sleep 5; rabbitmqctl -q await_startup; }
fi
out=$(mvn -B -q compile 2>&1) || { echo "$out" >&2; exit 1; }
if [ ! -f target/tls.jks ]; then
  san="dns:www.qingzhou.example,dns:cos.qingzhou.example,dns:files.example,dns:media.example,dns:assets.example"
  san="$san,dns:media-bucket.cos.example,dns:cos-storage.example,dns:storage.example,dns:cdn.example,dns:web.app-host.example"
  san="$san,dns:pub.m.iqiyi.com,dns:m.iqiyi.com"
  keytool -genkeypair -alias qingzhou -keyalg RSA -keysize 2048 -validity 3650 -dname "CN=files.example" \
    -ext "SAN=$san" -keystore target/tls.jks -storetype JKS -storepass changeit -keypass changeit >/dev/null 2>&1
  rm -f target/tls.pem
fi
[ -f target/tls.pem ] || keytool -exportcert -rfc -alias qingzhou -keystore target/tls.jks -storepass changeit >target/tls.pem 2>/dev/null
nohup java -Djdk.net.hosts.file="$hosts" -cp "target/classes:target/lib/*" qingzhou.server.Server \
  >target/server.log 2>&1 </dev/null &
echo $! >target/server.pid
for _ in $(seq 1 60); do
  if curl -s -o /dev/null --cacert target/tls.pem --resolve www.qingzhou.example:4730:127.0.0.1 -X POST -d '{}' \
    https://www.qingzhou.example:4730/qingzhou/admini/server_data; then
    echo "server stand-in running (pid $(cat target/server.pid)), log: stubs/server/target/server.log"; exit 0
  fi
  kill -0 "$(cat target/server.pid)" 2>/dev/null || break
  sleep 0.5
done
echo "server stand-in did not start, see stubs/server/target/server.log" >&2
exit 1

#!/usr/bin/env bash
# Starts or stops the stand-in server of stubs/server (the app's outside hosts on 127.0.0.1:80 and :443).
#   bash tools/stub-server.sh start   compile, make a fresh TLS key, write the hosts file, (re)start, wait
#   bash tools/stub-server.sh stop
# Writes under target/stubs/: classes/, server.jks (its key), truststore.jks (its certificate, password
# changeit), hosts ("127.0.0.1 <every host>"), server.pid, server.log. A test JVM reaches the server with
#   -Djdk.net.hosts.file=target/stubs/hosts -Djavax.net.ssl.trustStore=target/stubs/truststore.jks
#   -Djavax.net.ssl.trustStorePassword=changeit
# Ports 80 and 443 need root (as on CI).
set -euo pipefail
cd "$(dirname "$0")/.."
out=target/stubs
pass=changeit
jdk=${JAVA_HOME:+$JAVA_HOME/bin/}

quiet() {
    "$@" >/dev/null 2>&1 || { echo "failed: $*" >&2; exit 1; }
}

stop() {
    local pid
    pid=$(cat "$out/server.pid" 2>/dev/null || true)
    rm -f "$out/server.pid"
    # only a live StubServer (a stale pid may name another process by now)
    if [ -n "$pid" ] && grep -qa StubServer "/proc/$pid/cmdline" 2>/dev/null; then
        kill "$pid" 2>/dev/null || true
        for _ in $(seq 50); do kill -0 "$pid" 2>/dev/null || break; sleep 0.1; done
        kill -9 "$pid" 2>/dev/null || true
        echo "stub server $pid stopped"
    fi
}

# true when the server answers a plain HTTP request on port 80
answers() (
    exec 3<>/dev/tcp/127.0.0.1/80 || exit 1
    printf 'GET /json/ HTTP/1.0\r\nHost: ip-api.com\r\n\r\n' >&3
    read -r -t 5 _ status _ <&3 || exit 1
    while read -r -t 5 _ <&3; do :; done
    [ "$status" = 200 ]
)

start() {
    stop
    mkdir -p "$out/classes"
    rm -rf "$out/classes"/*
    "${jdk}javac" -encoding UTF-8 -d "$out/classes" stubs/server/*.java
    local hosts san=""
    hosts=$("${jdk}java" -cp "$out/classes" StubServer hosts)
    for h in $hosts; do san="$san${san:+,}dns:$h"; done
    echo "127.0.0.1 $hosts" > "$out/hosts"

    rm -f "$out/server.jks" "$out/truststore.jks" "$out/server.crt"
    quiet "${jdk}keytool" -genkeypair -alias stub -keyalg RSA -keysize 2048 -validity 3650 -dname "CN=stub-server" \
        -ext "SAN=$san" -keystore "$out/server.jks" -storetype PKCS12 -storepass "$pass" -keypass "$pass"
    quiet "${jdk}keytool" -exportcert -rfc -alias stub -keystore "$out/server.jks" -storepass "$pass" -file "$out/server.crt"
    quiet "${jdk}keytool" -importcert -noprompt -alias stub -file "$out/server.crt" -keystore "$out/truststore.jks" \
        -storetype JKS -storepass "$pass"

    nohup "${jdk}java" -cp "$out/classes" StubServer stubs/server "$out/server.jks" "$pass" "$out/server.pid" \
        > "$out/server.log" 2>&1 < /dev/null &
    local pid=$!
    for _ in $(seq 150); do
        if ! kill -0 "$pid" 2>/dev/null; then
            echo "stub server did not start:" >&2
            cat "$out/server.log" >&2
            exit 1
        fi
        if [ -s "$out/server.pid" ] && answers 2>/dev/null; then
            echo "stub server $pid answers on 127.0.0.1:80 and :443 ($hosts); log: $out/server.log"
            return 0
        fi
        sleep 0.2
    done
    echo "stub server $pid did not answer within 30 s:" >&2
    cat "$out/server.log" >&2
    kill "$pid" 2>/dev/null || true
    exit 1
}

case "${1:-}" in
    start) start ;;
    stop) stop ;;
    *) echo "usage: $0 start|stop" >&2; exit 2 ;;
esac

#!/usr/bin/env bash
# Waits until something answers on 127.0.0.1:PORT (the stub back end that mvn test starts), 20 s at most.
# Usage: wait-port.sh PORT
set -u

port=$1
for _ in $(seq 1 100); do
    if (exec 3<>"/dev/tcp/127.0.0.1/$port") 2>/dev/null; then
        exit 0
    fi
    sleep 0.2
done
echo "wait-port: nothing answers on 127.0.0.1:$port after 20 s" >&2
exit 1

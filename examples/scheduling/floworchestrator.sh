#!/bin/sh
# The flow orchestrator command that the scheduling server hands out (jfsserver.properties): runs
# FlowOrchestrator with the arguments OSTrigger adds and -config examples/scheduling, on the class
# path of the checkout (target/classes and target/classpath.txt, see README).
ROOT=$(cd "$(dirname "$0")/../.." && pwd)
exec java -cp "$ROOT/target/classes:$(cat "$ROOT/target/classpath.txt")" \
  com.ralnoro.scheduler.api.servers.sasjfs.floworchestration.FlowOrchestrator "$@" -config "$ROOT/examples/scheduling"

#!/usr/bin/env bash
# Starts the app under Robolectric (its host here) together with the back-end stand-in, builds
# first when needed, then takes one command a line on standard input (see README.md).
# "bash start.sh example" runs the base library's example page instead.
set -euo pipefail
cd "$(dirname "$0")"
if ! command -v aapt >/dev/null || [ ! -f /usr/share/android-framework-res/framework-res.apk ]; then
  apt-get update -qq && apt-get install -y -qq aapt android-framework-res >&2
fi
mvn -B -q test-compile dependency:build-classpath -Dmdep.outputFile=target/test-cp.txt >&2
exec java ${JAVA_OPTS:-} -XX:+UnlockDiagnosticVMOptions -XX:-BytecodeVerificationRemote --add-opens java.base/java.io=ALL-UNNAMED -Drobolectric.usePreinstrumentedJars=false \
  -cp "target/test-classes:target/classes:$(cat target/test-cp.txt)" \
  "$([ "${1:-}" = example ] && echo com.ralbelio.base.BaseLibraryExample || echo com.ralbelio.zzgrid.Start)"

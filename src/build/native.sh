#!/usr/bin/env bash
# Builds the JNI library DeviceId (src/main/native) with gcc for the machine it runs on.
# Usage: native.sh TARGET_DIR   -> TARGET_DIR/native/libDeviceId.so (put that folder on java.library.path)
set -euo pipefail
target=$1
java_home=${JAVA_HOME:-$(dirname "$(dirname "$(readlink -f "$(which javac)")")")}
mkdir -p "$target/native"
gcc -shared -fPIC -O2 -Wall -I"$java_home/include" -I"$java_home/include/linux" \
  -o "$target/native/libDeviceId.so" "$(dirname "$0")/../main/native/deviceid.c"

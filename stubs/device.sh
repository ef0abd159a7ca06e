#!/usr/bin/env bash
# Starts the app on the device stand-in (stubs/device) over a folder of .mp3 files, then acts on
# the typed commands of COMMANDS, or of standard input when it is left out or is "-".
# Usage: bash stubs/device.sh MUSIC_FOLDER [COMMANDS] [PERMISSION_TO_DENY]
# A shot FILE path is taken from the project's folder.
set -euo pipefail
music=$(realpath "${1:?give the music folder}")
commands=${2:--}
if [ "$commands" = - ]; then
  commands=$(mktemp)
  cat > "$commands"
fi
commands=$(realpath "$commands")
cd "$(dirname "$0")/.."
exec mvn -q test -Dtest=Device -Dsurefire.failIfNoSpecifiedTests=false \
  -Dmusic="$music" -Dcommands="$commands" ${3:+-Ddeny="$3"}

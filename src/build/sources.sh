#!/usr/bin/env bash
# Copies src/main/java into target/java-src, leaving out every path listed in
# src/build/excluded.txt (files that don't compile yet; README says why), plus the .kt/.java of stubs/. A line ending in /
# leaves out a whole folder. Blank lines and # comments are skipped.
set -euo pipefail
BASE=$1; OUT=$2
DST=$OUT/java-src
rm -rf "$DST"; mkdir -p "$DST"
cp -a "$BASE/src/main/java/." "$DST/"
# stand-ins for outside code and servers (README names each) build with the program
[ -d "$BASE/stubs" ] && (cd "$BASE/stubs" && find . \( -name '*.kt' -o -name '*.java' \) -exec cp --parents {} "$DST/" \;)
grep -v '^\s*\(#\|$\)' "$BASE/src/build/excluded.txt" | sed 's/\s*#.*//' | while read -r p; do
  rm -rf "${DST:?}/$p"
done

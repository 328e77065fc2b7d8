#!/usr/bin/env bash
# select-sources.sh SRC_DIR LEFT_OUT_LIST OUT_DIR
# Lays SRC_DIR out again in OUT_DIR (hard links) without the source files that
# LEFT_OUT_LIST names: one path relative to SRC_DIR a line, then a tab and the reason;
# blank lines and lines starting with # are skipped. kotlinc and javac compile OUT_DIR.
set -euo pipefail
SRC=$1 LIST=$2 OUT=$3
rm -rf "$OUT"; mkdir -p "$(dirname "$OUT")"
cp -al "$SRC" "$OUT" 2>/dev/null || cp -r "$SRC" "$OUT"
n=0
while IFS=$'\t' read -r path _; do
  case $path in ''|'#'*) continue ;; esac
  [ -f "$OUT/$path" ] || { echo "select-sources: $path is not in $SRC" >&2; exit 1; }
  rm -f "$OUT/$path"; n=$((n + 1))
done < "$LIST"
echo "select-sources: $(find "$OUT" -name '*.kt' -o -name '*.java' | wc -l) source files, $n left out"

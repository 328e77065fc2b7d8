#!/usr/bin/env bash
# aapt-gen.sh BASEDIR MANIFEST RESDIR EXTRA_PACKAGES LIB_UNPACK_DIR [SRC_DIR]
#
#  1. aapt (Debian, v1): app res + every AAR's res -> R.java (final ids) for the manifest
#     package and EXTRA_PACKAGES (colon-separated), a resource APK for Robolectric and
#     target/aapt/R.txt; then an R.java per AAR package holding just the symbols of that
#     AAR's R.txt, with the app's final values (as the Android Gradle plugin does; a full
#     copy per AAR package made javac ~3x slower)
#     (not for a package whose R.java SRC_DIR already holds)
#  2. com/android/tools/test_config.properties for Robolectric, in target/test-classes
set -euo pipefail
BASEDIR=$(cd "$1" && pwd)
abs() { case $1 in /*) echo "$1" ;; *) echo "$BASEDIR/$1" ;; esac; }
MANIFEST=$(abs "$2"); RESDIR=$(abs "$3"); EXTRA=${4:-}; LIBS=$(abs "$5"); SRC=${6:+$(abs "$6")}
T=$BASEDIR/target
FRAMEWORK=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
command -v aapt >/dev/null || { echo "aapt-gen: aapt missing: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK" ] || { echo "aapt-gen: $FRAMEWORK missing: apt-get install android-framework-res" >&2; exit 1; }

# 1. aapt
app_pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$MANIFEST" | head -1)
mkdir -p "$T/aapt/app-ids/values"
# aapt1 wants ids declared before use (@id/x ahead of its @+id/x): declare every id the app's res uses
{ echo '<?xml version="1.0" encoding="utf-8"?>'; echo '<resources>'
  { grep -rhoE '@\+?id/[A-Za-z0-9_.]+' "$RESDIR" 2>/dev/null || true; } | sed -E 's/^@\+?id\///' | sort -u |
    awk '{print "    <item type=\"id\" name=\"" $1 "\"/>"}'
  echo '</resources>'; } > "$T/aapt/app-ids/values/ids.xml"

res_args=(-S "$RESDIR" -S "$T/aapt/app-ids")
# the app's assets (src/main/assets beside res) go into the resource APK too
asset_args=(); [ -d "$RESDIR/../assets" ] && asset_args=(-A "$RESDIR/../assets")
# aapt1 knows no navigation resource type: the graphs go in as xml resources (res/navigation is
# skipped) and every full R.java gets a navigation class naming them
nav_ignore=()
if [ -d "$RESDIR/navigation" ]; then
  rm -rf "$T/aapt/app-nav"; mkdir -p "$T/aapt/app-nav/xml"; cp "$RESDIR"/navigation/*.xml "$T/aapt/app-nav/xml/"
  res_args+=(-S "$T/aapt/app-nav")
  nav_ignore=(--ignore-assets '!.svn:!.git:.*:<dir>_*:!CVS:!thumbs.db:!picasa.ini:!*~:<dir>navigation')
fi
while read -r r; do [ -n "$r" ] && res_args+=(-S "$r"); done < "$LIBS/res-dirs.txt"
# AARs without R.txt get a full R copy through --extra-packages, the others get lib_r below
no_rtxt=$(while IFS=$'\t' read -r p d; do [ -f "$d/R.txt" ] || echo "$p"; done < "$LIBS/libs.tsv")
extra=$( { tr ':' '\n' <<< "$EXTRA"; echo "$no_rtxt"; } | grep -v '^$' | grep -Fvx "$app_pkg" | sort -u | paste -sd: -)

gen=$T/generated-sources/aapt
rm -rf "$gen"; mkdir -p "$gen"
aapt package -f -m --auto-add-overlay \
  -M "$MANIFEST" "${res_args[@]}" \
  -I "$FRAMEWORK" "${nav_ignore[@]}" "${asset_args[@]}" \
  -J "$gen" ${extra:+--extra-packages "$extra"} \
  --output-text-symbols "$T/aapt" \
  -F "$T/aapt/resources.ap_"
if [ -d "$T/aapt/app-nav" ]; then
  nav=$(for f in "$T"/aapt/app-nav/xml/*.xml; do n=$(basename "$f" .xml)
    awk -v n="$n" '$2 == "xml" && $3 == n { print "    public static final int " n " = " $4 ";" }' "$T/aapt/R.txt"; done)
  for r in $(grep -rl '^public final class R {' "$gen"); do
    awk -v nav="$nav" '{ lines[NR] = $0 } END { for (i = 1; i < NR; i++) print lines[i]
      print "  public static final class navigation {"; print nav; print "  }"; print lines[NR] }' "$r" > "$r.tmp" && mv "$r.tmp" "$r"
  done
fi
# R.java of an AAR package: the symbols of its R.txt, values from the app's R.txt
lib_r() {  # PACKAGE APP_R_TXT LIB_R_TXT...
  local pkg=$1 app=$2; shift 2
  local dir=$gen/$(tr . / <<< "$pkg"); mkdir -p "$dir"
  awk -v pkg="$pkg" '
    FNR == NR { k = $2 " " $3; if ($1 == "int[]") { v = $0; sub(/^[^{]*/, "", v); arr[k] = v } else val[k] = $4; next }
    { k = $2 " " $3; if (k in done) next; done[k] = 1
      if ($1 == "int[]") { if (!(k in arr)) next; line = "    public static final int[] " $3 " = " arr[k] ";" }
      else { if (!(k in val)) next; line = "    public static final int " $3 " = " val[k] ";" }
      if (!($2 in body)) order[++n] = $2
      body[$2] = body[$2] line "\n" }
    END { print "package " pkg ";"; print ""; print "public final class R {"; print "  private R() {}"
      for (i = 1; i <= n; i++) { t = order[i]; print "  public static final class " t " {"; print "    private " t "() {}"; printf "%s", body[t]; print "  }" }
      print "}" }' "$app" "$@" > "$dir/R.java"
}
nlib=0
for pkg in $(cut -f1 "$LIBS/libs.tsv" | sort -u); do
  [ "$pkg" = "$app_pkg" ] && continue
  tr ':' '\n' <<< "$extra" | grep -Fqx "$pkg" && continue
  [ -n "$SRC" ] && [ -f "$SRC/$(tr . / <<< "$pkg")/R.java" ] && continue
  rtxts=$(awk -F'\t' -v p="$pkg" '$1 == p && system("test -f \"" $2 "/R.txt\"") == 0 { print $2 "/R.txt" }' "$LIBS/libs.tsv")
  [ -n "$rtxts" ] || continue
  lib_r "$pkg" "$T/aapt/R.txt" $rtxts; nlib=$((nlib + 1))
done
echo "aapt-gen: R.java for $app_pkg + $(tr ':' '\n' <<< "$extra" | grep -c .) extra packages (full) + $nlib AAR packages (own symbols), $(( ${#res_args[@]} / 2 )) res dirs"

# 2. Robolectric reads this from the test class path (DefaultManifestFactory)
cfg=$T/test-classes/com/android/tools
mkdir -p "$cfg"
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=%s\n' \
  "$MANIFEST" "$T/aapt/resources.ap_" "$app_pkg" > "$cfg/test_config.properties"

#!/usr/bin/env bash
# Unpack AARs, put their classes on target/classes, compile app + AAR resources with
# Debian's aapt into R.java + a resource apk, and write Robolectric's test_config.properties.
set -euo pipefail
BASE=$1; OUT=$2
AARS=$OUT/aars
GEN=$OUT/generated-sources/aapt
CLASSES=$OUT/classes
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$GEN" "$AARS" "$CLASSES"

for f in "$OUT"/aar-files/*.aar; do
  d=$AARS/$(basename "$f" .aar)
  if [ ! -e "$d/.done" ] || [ "$f" -nt "$d/.done" ]; then
    rm -rf "$d"; mkdir -p "$d"
    unzip -q -o "$f" -d "$d" 'classes.jar' 'libs/*' 'res/*' 'AndroidManifest.xml' 'R.txt' 2>/dev/null || [ $? -eq 11 ]
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -f "$j" ] && unzip -q -o "$j" -d "$CLASSES"
    done
    [ -d "$d/res" ] && perl "$BASE/src/build/fixres.pl" "$d/res"
    touch "$d/.done"
  fi
done

# Android 10's framework-res lacks android:lStar (API 31) that androidx.core's
# ColorStateListItem styleable names. A second include package "android" declares it with its
# real public id, so R.styleable.ColorStateListItem_android_lStar exists and matches API 35.
EXTRA=$OUT/android-extra
mkdir -p "$EXTRA/res/values"
cat > "$EXTRA/AndroidManifest.xml" <<'XML'
<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android"/>
XML
cat > "$EXTRA/res/values/attrs.xml" <<'XML'
<resources>
  <attr name="lStar" format="float"/>
  <public type="attr" name="lStar" id="0x0101054a"/>
</resources>
XML
aapt package -f -x -M "$EXTRA/AndroidManifest.xml" -S "$EXTRA/res" -F "$EXTRA/android-extra.apk"

args=(-S "$BASE/src/main/res")
pkgs=()
for d in "$AARS"/*/; do
  d=${d%/}
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] || continue
  pkg=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  args+=(-S "$d/res")
  pkgs+=("$pkg")
done
# com.valnorex.rakuten (the older version, compiled with the program): its resources come last, so
# they only add names, and its R holds the same ids as the app's table
args+=(-S "$BASE/src/main/res-rakuten")
pkgs+=(com.valnorex.rakuten)
extra=$(IFS=:; echo "${pkgs[*]}")
[ -d "$BASE/src/main/assets" ] && args+=(-A "$BASE/src/main/assets")
# aapt and the R classes are redone only when the manifest, res, assets or AARs change; the R
# classes are compiled here (131 MB of R.java for the library packages) rather than by each build
stamp=$( (cat "$BASE/src/main/AndroidManifest.xml"; find "$BASE/src/main/res" "$BASE/src/main/res-rakuten" "$BASE/src/main/assets" "$OUT/aar-files" -type f -printf '%p %s %T@\n' 2>/dev/null | sort || true) | md5sum)
if [ "$stamp" != "$(cat "$OUT/res.stamp" 2>/dev/null)" ] || [ ! -f "$OUT/resources.ap_" ]; then
  rm -rf "$GEN"; mkdir -p "$GEN"
  aapt package -f -m --auto-add-overlay --no-crunch \
    -M "$BASE/src/main/AndroidManifest.xml" -I "$FRAMEWORK" -I "$EXTRA/android-extra.apk" \
    "${args[@]}" --extra-packages "$extra" \
    -J "$GEN" -F "$OUT/resources.ap_" 2>&1 | { grep -v '^ResourceType W' || true; }
  find "$GEN" -name R.java > "$OUT/r-files.txt"
  javac -nowarn -encoding UTF-8 --release 17 -d "$CLASSES" @"$OUT/r-files.txt"
  echo "$stamp" > "$OUT/res.stamp"
fi

# Robolectric (binary resources mode) reads this from the test classpath
mkdir -p "$OUT/test-classes/com/android/tools"
cat > "$OUT/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_resource_apk=$OUT/resources.ap_
android_custom_package=com.calvotor.segacatcher
PROPS

#!/usr/bin/env bash
# Called by the pom in generate-sources: unpacks the copied AARs (classes into the main output so
# both classpaths see them) and runs Debian's aapt to make R for the app and every AAR package.
# Usage: prepare-android.sh <buildDir> <framework-res.apk>
set -euo pipefail
b=$1; out=$b/classes
mkdir -p "$out" "$b/aar" "$b/generated-sources/r"
for f in "$b"/aars/*.aar; do
  d=$b/aar/$(basename "$f" .aar)
  if [ ! -d "$d" ]; then
    unzip -qo "$f" -d "$d"
    if [ -f "$d/classes.jar" ]; then unzip -qo "$d/classes.jar" -d "$out" -x 'META-INF/*'; fi
    for j in "$d"/libs/*.jar; do if [ -f "$j" ]; then unzip -qo "$j" -d "$out" -x 'META-INF/*'; fi; done
  fi
done
# Skipped when up to date, else R.java changes would force full recompiles.
if [ -f "$b/res.ap_" ] && [ -z "$(find src/main/res src/main/AndroidManifest.xml -newer "$b/res.ap_")" ]; then
  exit 0
fi
res=(); pk=''
for d in "$b"/aar/*/; do
  [ -d "$d/res" ] || continue
  res+=(-S "$d/res")
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && pk="$pk:$p"
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I "$2" -J "$b/generated-sources/r" --extra-packages "${pk#:}" -F "$b/res.ap_"

#!/usr/bin/env bash
# Unpacks the AARs that Maven copied under target/ (classes into target/classes, test-only ones into
# target/test-classes), then has Debian's aapt build R and the resource table from the app's and the
# AARs' resources.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
mkdir -p "$T/aar-x" "$T/classes" "$T/test-classes" "$T/generated-sources/r"
res=()
pkgs=(com.github.silvestrpredko.dotprogressbar)
for a in "$T"/aars/*.aar "$T"/aars-test/*.aar; do
  n=$(basename "$a" .aar)
  d="$T/aar-x/$n"
  out="$T/classes"
  case "$a" in "$T"/aars-test/*) [ -f "$T/aars/$n.aar" ] && continue; out="$T/test-classes";; esac
  if [ ! -d "$d" ]; then
    mkdir -p "$d"
    unzip -qo "$a" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -f "$j" ] && unzip -qo "$j" -d "$out" -x 'META-INF/*'
    done
  fi
  if [ "$out" = "$T/classes" ] && [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    res+=(-S "$d/res")
    pkgs+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
  fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -J "$T/generated-sources/r" -F "$T/resources.ap_"

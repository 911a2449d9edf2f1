#!/bin/bash
# Run by the build at generate-sources, after the AARs are copied to target/aar: links the app's
# res/ with every AAR's res/ by Debian's aapt v1 against framework-res.apk, giving R.java for the
# app and each AAR package (target/generated-sources/r) and the resource APK Robolectric loads
# (target/aapt/app-res.apk). androidx.recyclerview is left out: its R.java is committed.
# usage: aapt-link.sh BASEDIR BUILD_DIR [FRAMEWORK_RES_APK]
set -euo pipefail
base=$1; build=$2; fw=${3:-/usr/share/android-framework-res/framework-res.apk}
res=$build/aar-res; gen=$build/generated-sources/r; out=$build/aapt
rm -rf "$res" "$gen" "$out"; mkdir -p "$res" "$gen" "$out"
S=(-S "$base/src/main/res"); PK=()
for f in "$build"/aar/*.aar; do
  n=$(basename "$f" .aar); d=$res/$n; mkdir -p "$d"
  unzip -q -o "$f" AndroidManifest.xml 'res/*' -d "$d" 2>/dev/null || true
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] || continue
  S+=(-S "$d/res")
  p=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  [ "$p" = androidx.recyclerview ] || PK+=("$p")
done
PK+=(com.triniumtech.mc3)
EP=$(IFS=:; echo "${PK[*]}")
aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" "${S[@]}" -A "$base/src/main/assets" \
  -I "$fw" --extra-packages "$EP" -J "$gen" -F "$out/app-res.apk"

#!/bin/bash
# Unpacks every AAR that maven-dependency-plugin copied to target/aar: its classes go to target/classes
# (so javac, kotlinc and surefire see them); then Debian's aapt makes R.java for the app and for every
# library package that has resources, and the resource APK target/resources.ap_ that Robolectric reads.
set -euo pipefail
cd "$(dirname "$0")"
T=target; RES=(); PKGS=""
mkdir -p $T/classes $T/generated-sources/r
for aar in $T/aar/*.aar; do
  d=${aar%.aar}; rm -rf "$d"; unzip -qo "$aar" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do if [ -f "$j" ]; then unzip -qo "$j" -d $T/classes; fi; done
  if [ -d "$d/res" ]; then
    RES+=(-S "$d/res")
    PKGS+="$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml"):"
  fi
done
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -S src/main/res "${RES[@]}" -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J $T/generated-sources/r --extra-packages "${PKGS%:}" -F $T/resources.ap_

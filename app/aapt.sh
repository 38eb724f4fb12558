#!/usr/bin/env bash
# Makes R for the app and every unpacked library (constant ids, as an app module has them, so
# switches on ids compile), and the resource package Robolectric loads.
set -eu
cd "$(dirname "$0")"
libs=../android-libs/target/unpacked-aar
out=target/generated-sources/r
mkdir -p "$out"
res=() pkgs=()
for d in "$libs"/*/; do
  [ -d "$d/res" ] && res+=(-S "$d/res")
  p=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  pkgs+=("$p")
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay --extra-packages "$extra" \
  -M ../src/main/AndroidManifest.xml -S ../src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$out" -F target/resources.ap_

#!/usr/bin/env bash
# Unpacks the AAR libraries into target/ (their classes into target/classes) and runs aapt once over
# the app's resources and theirs: R for the app and each library, and the resource package Robolectric loads.
set -euo pipefail
gen=$1; t=target; aars=$t/aar-x
rm -rf "$gen" "$aars"; mkdir -p "$gen" "$aars" $t/classes $t/test-classes/com/android/tools
res=(-S src/main/res); pkgs=()
for f in $t/aar/*.aar; do
  d=$aars/$(basename "$f" .aar); mkdir -p "$d"; unzip -qo "$f" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d $t/classes -x 'META-INF/*'
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && res+=(-S "$d/res")
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -J "$gen" -M src/main/AndroidManifest.xml "${res[@]}" \
  --extra-packages "$extra" -I /usr/share/android-framework-res/framework-res.apk -F $t/app.ap_
rm -f "$gen"/com/example/cosin/dudukuaiyun/Manifest.java
cat > $t/test-classes/com/android/tools/test_config.properties <<P
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$t/app.ap_
android_custom_package=com.example.cosin.dudukuaiyun
P

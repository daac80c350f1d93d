#!/bin/bash
# Turns the AARs that Maven copied to target/aar into class files and resources:
# their classes go to target/classes, and Debian's aapt builds R (for the app's packages and
# every AAR's package) and the resource table that Robolectric reads.
# Usage: prepare.sh TARGET_DIR [R_OUTPUT_DIR]
set -e
root="$(cd "$(dirname "$0")/.." && pwd)"
target="$1"
gen="${2:-$target/generated-sources/r}"
mkdir -p "$target/classes" "$target/aar-classes" "$target/test-classes/com/android/tools" "$gen"
framework=/usr/share/android-framework-res/framework-res.apk
res_args=()
packages="com.wellevio.paybag:com.melrenia.wellevio.authsdk:com.pingan.bank.libs.fundverify"
for aar in "$target"/aar/*.aar; do
  dir="${aar%.aar}"
  if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then
    rm -rf "$dir"; mkdir -p "$dir"
    (cd "$dir" && unzip -qo "$aar")
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -f "$jar" ] && (cd "$target/aar-classes" && unzip -qo "$jar")
    done
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    [ -n "$pkg" ] && packages="$packages:$pkg"
  fi
done
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$root/src/main/AndroidManifest.xml" -S "$root/src/main/res" "${res_args[@]}" \
  -I "$framework" -J "$gen" -F "$target/resources.ap_" \
  --custom-package com.wellevio.logistics --extra-packages "$packages"
# the project keeps its own Manifest class (com.wellevio.logistics.Manifest)
find "$gen" -name Manifest.java -delete
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.ap_
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_custom_package=com.wellevio.logistics
PROPS
cp -rn "$target/aar-classes/." "$target/classes/"

#!/usr/bin/env bash
# Android part of the Maven build (generate-sources): unpacks the AARs that Maven copied to
# target/aars (main) and target/test-aars (test only), puts their classes on the class path,
# runs aapt over the app's and every library's resources (R for each package, resources.ap_)
# and writes Robolectric's test_config.properties.
set -euo pipefail
cd "$(dirname "$0")/.."
t=target
app=com.selravo.parathakingindia
rm -rf $t/android && mkdir -p $t/android/aar $t/android/assets $t/classes $t/test-classes/com/android/tools $t/generated-sources/r
cp -r src/main/assets/. $t/android/assets/
res=() pkgs=()
unpack() { # $1: folder of AARs, $2: where their classes go
  for aar in "$1"/*.aar; do
    [ -e "$aar" ] || continue
    d=$t/android/aar/$(basename "$aar" .aar)
    mkdir -p "$d" && unzip -qo "$aar" -d "$d"
    for jar in "$d"/classes.jar "$d"/libs/*.jar; do [ -e "$jar" ] && unzip -qo "$jar" -d "$2"; done
    [ -d "$d/assets" ] && cp -r "$d/assets/." $t/android/assets/
    if [ -d "$d/res" ]; then
      res+=(-S "$d/res")
      pkgs+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
    fi
  done
}
unpack $t/aars $t/classes
unpack $t/test-aars $t/test-classes
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay --extra-packages "$extra" \
  -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" -A $t/android/assets \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J $t/generated-sources/r -F $t/android/resources.ap_
top=$(pwd)
cat > $t/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$top/src/main/AndroidManifest.xml
android_resource_apk=$top/$t/android/resources.ap_
android_merged_assets=$top/$t/android/assets
android_custom_package=$app
PROPS

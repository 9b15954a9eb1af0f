#!/usr/bin/env bash
# Called by Maven (pom.xml, generate-sources) with the path of every AAR of the build.
# Unpacks each AAR, puts its classes in target/classes, has Debian's aapt make R for the app and
# the support library packages, and tells Robolectric where the manifest and resource apk are.
set -euo pipefail
cd "$(dirname "$0")/.."
target=$PWD/target
mkdir -p "$target/aars" "$target/classes" "$target/generated-sources/r" "$target/test-classes/com/android/tools"
res=(-S src/main/res)
for aar in "$@"; do
  version=$(basename "$(dirname "$aar")")
  artifact=$(basename "$(dirname "$(dirname "$aar")")")
  group=$(basename "$(dirname "$(dirname "$(dirname "$aar")")")")
  dir=$target/aars/$group-$artifact-$version
  [ -d "$dir" ] || unzip -qo "$aar" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$target/classes" -x 'META-INF/*'
  done
  [ -d "$dir/res" ] && res+=(-S "$dir/res")
done
aapt package -f -m -M src/main/AndroidManifest.xml "${res[@]}" -A src/main/assets --auto-add-overlay \
  --extra-packages android.support.v7.appcompat:android.support.design:android.support.v7.recyclerview:android.support.compat:android.support.coordinatorlayout:android.support.transition:android.support.v7.cardview \
  -I /usr/share/android-framework-res/framework-res.apk -J "$target/generated-sources/r" -F "$target/mydss.ap_"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$target/mydss.ap_
android_custom_package=com.brinetor.mydss
PROPS

#!/usr/bin/env bash
# Run by Maven (generate-sources). javac and surefire cannot read AARs, and Debian's aapt v1 stands in for Gradle's
# resource step: unpack each AAR in target/aar (copied there by maven-dependency-plugin), put its classes into
# target/classes, compile the app's res/ with every AAR's res/ into R classes and target/resources.ap_, and tell
# Robolectric where they are (test_config.properties).
set -euo pipefail
cd "$(dirname "$0")/.."
target=$PWD/target
framework=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$target/classes" "$target/aar-unpacked" "$target/generated-sources/r" "$target/test-classes/com/android/tools"
resources=()
packages=()
for aar in "$target"/aar/*.aar; do
  dir="$target/aar-unpacked/$(basename "$aar" .aar)"
  if [ ! -d "$dir" ]; then
    unzip -q -o "$aar" -d "$dir"
    # aapt v1 rejects <id name="x"/> in values files; API 29's framework has no android:lStar (an own attr keeps
    # the styleable's field name).
    find "$dir" -path '*/res/values*' -name '*.xml' -exec sed -i -e 's#<id name="\([^"]*\)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
      -e 's#<attr name="android:lStar"/>#<attr name="android_lStar" format="float"/>#' {} +
  fi
  if [ -f "$dir/classes.jar" ] && [ ! -f "$dir/.classes-unpacked" ]; then
    unzip -q -o "$dir/classes.jar" -d "$target/classes"
    touch "$dir/.classes-unpacked"
  fi
  if [ -d "$dir/res" ]; then
    resources+=(-S "$dir/res")
  fi
  if [ -s "$dir/R.txt" ]; then
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  fi
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${resources[@]}" \
  -I "$framework" -J "$target/generated-sources/r" -F "$target/resources.ap_" --extra-packages "$extra"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPERTIES
android_resource_apk=$target/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.olatv.mobile
PROPERTIES

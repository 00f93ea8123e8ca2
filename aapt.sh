#!/usr/bin/env bash
# Unpacks each AAR's classes onto the classpath (target/classes) and runs Debian's aapt over the app's,
# the stubs' and every AAR's resources: R for the app, the base library and each AAR's package (constant
# ids), and the resource apk that Robolectric reads through com/android/tools/test_config.properties.
set -euo pipefail
T=target
mkdir -p $T/classes $T/generated-sources/r $T/test-classes/com/android/tools
args=(-S src/main/res)
[ -d stubs/res ] && args+=(-S stubs/res)
pkgs=com.ralbelio.base
while read -r a; do
  d=${a%.aar}; m=$d/AndroidManifest.xml
  [ -f "$m" ] || unzip -qo "$a" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d $T/classes
  for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d $T/classes; done
  [ -d "$d/res" ] && args+=(-S "$d/res")
  p=$(grep -o 'package="[^"]*"' "$m" | head -1 | cut -d'"' -f2)
  [ -n "$p" ] && pkgs="$pkgs:$p"
done < <(find $T/aars -name '*.aar' | sort)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk "${args[@]}" \
  -J $T/generated-sources/r -F $T/resources.ap_ --extra-packages "$pkgs"
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$PWD/$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.ralbelio.zzgrid
PROPS

#!/usr/bin/env bash
# Run by the build (pom.xml, generate-sources) with its build folder (target): unpacks the AARs
# that Maven copied to target/aars, puts their classes on the class path (target/classes), makes R
# for the app and each library with Debian's aapt, and writes the config through which Robolectric
# finds the manifest and resources.
set -e
cd "$(dirname "$0")/.."
t=${1:-target}
aars=$t/aars out=$t/generated-sources/r cfg=$t/test-classes/com/android/tools
mkdir -p $out $cfg $t/classes
res=() pkgs=''
for a in $aars/*.aar; do
  d=${a%.aar}; rm -rf "$d"; unzip -qo "$a" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -x 'META-INF/*' -d $t/classes >/dev/null
  for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -x 'META-INF/*' -d $t/classes >/dev/null; done
  [ -d "$d/res" ] && res+=(-S "$d/res")
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && pkgs="$pkgs:$p"
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J $out --extra-packages "${pkgs#:}" -F $t/app.ap_
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=com.zalbevo.android.lms\n' \
  "$PWD/src/main/AndroidManifest.xml" "$(cd $t && pwd)/app.ap_" > $cfg/test_config.properties

#!/bin/bash
# Unpacks the AAR dependencies and compiles all resources with aapt into R classes and a resource APK.
set -e
T=target
rm -rf $T/assets; mkdir -p $T/classes $T/generated-sources/r $T/test-classes/com/android/tools $T/assets
[ -d src/main/assets ] && cp -r src/main/assets/. $T/assets/
RES=""; PKGS=""
for a in $T/aar/*.aar; do
  d=${a%.aar}; rm -rf "$d"; mkdir -p "$d"; unzip -q -o "$a" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -q -o "$d/classes.jar" -d $T/classes -x 'META-INF/*' \
    && { unzip -q -o "$d/classes.jar" 'META-INF/*.kotlin_module' -d $T/classes 2>/dev/null || true; }
  [ -d "$d/res" ] && RES="$RES -S $d/res"
  [ -d "$d/assets" ] && cp -r "$d/assets/." $T/assets/
  PKGS="$PKGS:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"
done
# Debian's aapt knows no navigation folder: the graphs go in as xml, with navigation-type aliases.
rm -rf $T/res; cp -r src/main/res $T/res
if [ -d $T/res/navigation ]; then
  mkdir -p $T/res/xml $T/res/values
  { echo '<resources>'; for f in $T/res/navigation/*.xml; do n=$(basename "$f" .xml)
    echo "  <item name=\"$n\" type=\"navigation\">@xml/$n</item>"; done; echo '</resources>'; } > $T/res/values/navigation.xml
  mv $T/res/navigation/* $T/res/xml/; rmdir $T/res/navigation
fi
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S $T/res $RES -A $T/assets \
  -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r -F $T/resources.ap_ \
  --extra-packages "${PKGS#:}"
cat > $T/test-classes/com/android/tools/test_config.properties <<P
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=pro.maximus.atlasfamily
P

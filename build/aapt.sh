#!/usr/bin/env bash
# Unpacks the AAR dependencies (classes onto the class path, res/ for aapt) and makes R and the resource table.
# com.velvovik.cloud.R and com.velvovik.library.R name resources of the same app: aapt writes them too.
set -euo pipefail
T=target; rm -rf $T/aar-x $T/generated-sources/r; mkdir -p $T/aar-x $T/classes $T/generated-sources/r $T/test-classes/com/android/tools
S=(-S src/main/res); P=(com.velvovik.cloud com.velvovik.library)
for aar in $T/aar/*.aar; do
  d=$T/aar-x/$(basename "$aar" .aar); mkdir -p "$d"; (cd "$d" && jar xf "../../../$aar")
  [ -f "$d/classes.jar" ] && (cd $T/classes && jar xf "../aar-x/$(basename "$d")/classes.jar")
  [ -d "$d/res" ] && S+=(-S "$d/res")
  P+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
rm -rf $T/classes/META-INF
FW=/usr/share/android-framework-res/framework-res.apk
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${S[@]}" -I $FW \
  --extra-packages "$(IFS=:; echo "${P[*]}")" -J $T/generated-sources/r -F $T/resources.ap_
cat > $T/test-classes/com/android/tools/test_config.properties <<P
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=cn.drasato.woxue.teacher
P

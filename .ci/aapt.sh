#!/bin/sh
# Unpacks the support library's AARs onto the class path and makes R and the resource table.
set -e
t=$PWD/target
res=""
pkgs=""
for f in $t/dependency/*.aar; do
  d=${f%.aar}
  mkdir -p $d $t/classes
  (cd $d && jar xf $f)
  [ ! -f $d/classes.jar ] || (cd $t/classes && jar xf $d/classes.jar)
  [ ! -d $d/res ] || res="$res -S $d/res"
  pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml)"
done
mkdir -p $t/gen $t/test-classes/com/android/tools
aapt package -f -m --auto-add-overlay --extra-packages ${pkgs#:} -M src/main/AndroidManifest.xml \
  -S src/main/res $res -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
  -J $t/gen -F $t/res.apk
cat > $t/test-classes/com/android/tools/test_config.properties <<END
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$t/res.apk
android_custom_package=com.penfour.fileziprar
END

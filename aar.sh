#!/bin/sh
# unpack AARs: classes into target/classes, res per library; then aapt makes R and the resource package
set -e
T=target
rm -rf $T/aar; mkdir -p $T/aar $T/classes $T/generated-sources/r
pk=""; S=""
for a in $T/aars/*.aar; do
  n=$(basename $a .aar); d=$T/aar/$n
  unzip -qo $a -d $d
  [ -f $d/classes.jar ] && unzip -qo $d/classes.jar -d $T/classes
  if [ -d $d/res ] && [ -n "$(ls $d/res)" ]; then S="$S -S $d/res"; fi
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1)
  [ -n "$p" ] && pk="$pk:$p"
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $S \
  -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r \
  --extra-packages "${pk#:}" -F $T/resources.ap_
mkdir -p $T/test-classes/com/android/tools
for a in $T/aars-test/*.aar; do [ -f $T/aars/$(basename $a) ] || { unzip -qo $a classes.jar -d $T/aar/t; unzip -qo $T/aar/t/classes.jar -d $T/test-classes; }; done
cat > $T/test-classes/com/android/tools/test_config.properties <<P
android_resource_apk=$(pwd)/$T/resources.ap_
android_merged_manifest=$(pwd)/src/main/AndroidManifest.xml
android_custom_package=com.drareren.fenvebex.ctad2019
P

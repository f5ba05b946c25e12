#!/bin/sh
# Unpacks the AAR libraries (classes onto the class path, res for aapt) and builds R and the resource package.
set -e
T=target
rm -rf $T/generated-sources/r
mkdir -p $T/classes $T/test-classes $T/generated-sources/r
res=""; pkgs=""
for a in $T/aar/*.aar; do
  d=$T/aar/$(basename $a .aar); rm -rf $d; mkdir -p $d; (cd $d && unzip -qo ../$(basename $a))
  dest=$T/classes; case $a in *monitor*|*espresso*) dest=$T/test-classes;; esac
  [ -f $d/classes.jar ] && (cd $dest && unzip -qo ../aar/$(basename $a .aar)/classes.jar)
  if [ -d $d/res ] && [ -n "$(ls $d/res)" ]; then
    res="$res -S $d/res"
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1); pkgs="$pkgs:$p"
  fi
done
aapt package -f -m --auto-add-overlay -J $T/generated-sources/r -M src/main/AndroidManifest.xml -S src/main/res -A src/main/assets $res \
  --extra-packages ${pkgs#:} -I /usr/share/android-framework-res/framework-res.apk -F $T/resources.ap_
mkdir -p $T/test-classes/com/android/tools
echo "android_resource_apk=$PWD/$T/resources.ap_" > $T/test-classes/com/android/tools/test_config.properties
echo "android_custom_package=cn.norvevio.shequbao" >> $T/test-classes/com/android/tools/test_config.properties
echo "android_merged_manifest=$PWD/src/main/AndroidManifest.xml" >> $T/test-classes/com/android/tools/test_config.properties

#!/bin/sh
# Maven puts no AAR on a class path: unpack each AAR that Maven copied into target/aars,
# put its classes beside ours (test AARs beside the tests) and make R for us and for every
# AAR that has resources, with Debian's aapt.
set -e
aars=target/aars
res=
packages=
for kind in main test; do
  classes=target/classes
  [ $kind = test ] && classes=target/test-classes
  mkdir -p $classes
  for aar in $aars/$kind/*.aar; do
    dir=$aars/unpacked/$(basename $aar .aar)
    mkdir -p $dir
    unzip -qo $aar -d $dir
    for jar in $dir/classes.jar $dir/libs/*.jar; do
      if [ -f $jar ]; then unzip -qo $jar -d $classes; fi
    done
    if [ $kind = main ] && [ -d $dir/res ]; then
      res="$res -S $dir/res"
      pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $dir/AndroidManifest.xml | head -1)
      packages="$packages${packages:+:}$pkg"
    fi
  done
done
mkdir -p target/generated-sources/r
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk \
  -S src/main/res $res --extra-packages $packages \
  -J target/generated-sources/r -F target/resources.ap_

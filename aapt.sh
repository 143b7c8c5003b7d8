#!/usr/bin/env bash
# Run by Maven at generate-sources: unpacks the aars (classes into target/classes, res for aapt),
# makes R and the resource package with Debian's aapt, and tells Robolectric where they are.
set -euo pipefail
t=target
mkdir -p $t/aar $t/classes $t/generated-sources/r $t/test-classes/com/android/tools
res=()
for aar in $t/aars/*.aar; do
    d=$t/aar/$(basename "$aar" .aar)
    rm -rf "$d" && unzip -qo "$aar" -d "$d"
    unzip -qo "$d/classes.jar" -d $t/classes
    if [ -d "$d/res" ]; then res+=(-S "$d/res"); fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -J $t/generated-sources/r -F $t/ninjacamera.ap_ -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages android.support.v7.appcompat:android.support.compat:android.support.coreui:android.support.coreutils:android.support.fragment:android.support.graphics.drawable:android.support.mediacompat:android.support.v4
cat > $t/test-classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$PWD/$t/ninjacamera.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.soldetor.ninjacamera
PROPS

#!/usr/bin/env bash
# Unpacks the AAR dependencies' classes onto the class paths and compiles the app's resources
# together with theirs through Debian's aapt: R for com.veltalix and each library package, and
# the resource APK that Robolectric reads.
set -euo pipefail
cd "$(dirname "$0")"
t=target
rm -rf $t/aar-classes $t/aar-res $t/generated-sources/r
mkdir -p $t/aar-classes/main $t/aar-classes/test $t/generated-sources/r \
    $t/generated-test-resources/robolectric/com/android/tools
res=() pkgs=()
for aar in $t/aar/test/*.aar; do
    name=$(basename "$aar" .aar)
    scope=test
    [ -e "$t/aar/main/$name.aar" ] && scope=main
    x=$t/aar-res/$name
    mkdir -p "$x"
    unzip -qqo "$aar" 'classes.jar' 'libs/*.jar' 'res/*' AndroidManifest.xml -d "$x" 2>/dev/null || [ $? -eq 11 ]
    for jar in "$x"/classes.jar "$x"/libs/*.jar; do
        [ -e "$jar" ] && { unzip -qqo "$jar" -x 'META-INF/*' -d $t/aar-classes/$scope 2>/dev/null || [ $? -eq 11 ]; }
    done
    [ "$scope" = main ] || continue
    [ -d "$x/res" ] && res+=(-S "$x/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$x/AndroidManifest.xml" | head -1)")
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${res[@]}" -A src/main/assets \
    --extra-packages "$extra" -J $t/generated-sources/r -F $t/resources.ap_
cat > $t/generated-test-resources/robolectric/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_resource_apk=$PWD/$t/resources.ap_
android_custom_package=com.veltalix
PROPS

#!/bin/bash
# Unpacks the AARs that maven-dependency-plugin copied to target/aars (classes into target/classes,
# res for aapt), then runs Debian's aapt to make R.java and the resources apk that Robolectric reads.
set -euo pipefail
T=target
mkdir -p $T/aar $T/classes $T/generated-sources/r $T/android $T/test-config/com/android/tools
res_dirs=()
packages=()
for aar in $T/aars/*.aar; do
    name=$(basename "$aar" .aar)
    dir=$T/aar/$name
    if [ ! -d "$dir" ]; then
        mkdir -p "$dir"
        unzip -q -o "$aar" -d "$dir"
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            [ -f "$jar" ] && unzip -q -o "$jar" -x 'META-INF/*' -d $T/classes
        done
        if [ -d "$dir/res" ]; then
            # aapt v1 rejects three aapt2-era forms: rewrite them in the unpacked copy.
            find "$dir/res" -path '*/values*' -name '*.xml' -exec perl -pi -e \
                's/<id name="([^"]*)"\s*\/>/<item type="id" name="$1"\/>/g; s/<attr format="[^"]*" name="(android:[^"]*)"/<attr name="$1"/g' {} +
            find "$dir/res" -path '*/layout*' -name '*.xml' -exec perl -pi -e 's/"\@id\//"\@+id\//g' {} +
        fi
    fi
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res_dirs+=(-S "$dir/res")
    fi
    if [ -s "$dir/R.txt" ]; then
        packages+=("$(perl -ne 'print $1 if /package="([^"]+)"/' "$dir/AndroidManifest.xml")")
    fi
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${res_dirs[@]}" \
    --extra-packages "$extra" -J $T/generated-sources/r -F $T/android/resources.ap_
cat > $T/test-config/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/android/resources.ap_
android_custom_package=com.fenvotia.zifandroid
PROPS

#!/usr/bin/env bash
# Unpacks the AARs that Maven resolved onto the class path (classes.jar and libs/*.jar into
# target/classes, test-only ones into target/test-classes) and runs Debian's aapt once over the
# app's res/ and every AAR's res/, giving the R classes, the resources apk and the
# test_config.properties that Robolectric reads.
set -euo pipefail
cd "$(dirname "$0")/.."
t=target
rm -rf "$t/aar" "$t/generated-sources/aapt"
mkdir -p "$t/aar" "$t/classes" "$t/test-classes/com/android/tools" "$t/generated-sources/aapt" "$t/android"
res_args=() packages=(com.common.withdraw com.garrilix.common_ui com.example.library_mvvm)

unpack() { # aar, directory its jars go to
    local aar=$1 dest=$2 dir
    dir="$t/aar/$(basename "$aar" .aar)"
    mkdir -p "$dir" && unzip -q -o "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -q -o "$jar" -d "$dest"
    done
    if [ -d "$dir/res" ]; then
        # aapt of API 29 reads neither <id name=".."/> nor format= on android: attributes.
        find "$dir/res" -name '*.xml' -path '*values*' -exec perl -pi -e \
            's/<id name=/<item type="id" name=/g; s/(<attr name="android:[^"]*")\s*format="[^"]*"/$1/g; s/<attr format="[^"]*"\s+name="android:/<attr name="android:/g' {} +
        res_args+=(-S "$dir/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
}

tr ':' '\n' < "$t/aars-main.txt" | grep . > "$t/aar/main.txt" || true
tr ':' '\n' < "$t/aars-test.txt" | grep . > "$t/aar/test.txt" || true
while IFS= read -r aar || [ -n "$aar" ]; do unpack "$aar" "$t/classes"; done < "$t/aar/main.txt"
while IFS= read -r aar || [ -n "$aar" ]; do
    grep -qxF "$aar" "$t/aar/main.txt" || unpack "$aar" "$t/test-classes"
done < "$t/aar/test.txt"

assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk \
    -S src/main/res "${res_args[@]}" "${assets[@]}" \
    -J "$t/generated-sources/aapt" --extra-packages "$extra" -F "$t/android/resources.ap_"

cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$t/android/resources.ap_
android_custom_package=com.garrilix.feed
PROPS

#!/usr/bin/env bash
# Android build steps that Maven lacks, run by Maven in generate-sources: unpacks the aar
# dependencies that maven-dependency-plugin copied to target/aar/{main,test}, puts their classes
# where javac and surefire see them, compiles src/main/res with the aars' res through Debian's aapt
# into target/resources.ap_, compiles the aars' R classes, and tells Robolectric where all of it is.
set -euo pipefail
cd "$(dirname "$0")"
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
rm -rf "$T/aar/unpacked" "$T/gen"
mkdir -p "$T/classes" "$T/test-classes" "$T/gen" "$T/aar/unpacked"

packages=()
for scope in main test; do
    out="$T/classes"; [ "$scope" = test ] && out="$T/test-classes"
    for aar in "$T/aar/$scope"/*.aar; do
        dir="$T/aar/unpacked/$(basename "$aar" .aar)"
        [ -d "$dir" ] && continue   # a main aar seen again in the test scope
        unzip -q -o "$aar" -d "$dir"
        [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$out"
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    done
done

# aapt 1 refuses the short <id name=""/> form and format="" on redeclared framework attrs.
find "$T/aar/unpacked" -path '*/res/values*' -name '*.xml' -exec sed -i -E \
    -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
    -e 's#<attr format="[^"]*" name="android:([^"]*)"#<attr name="android:\1"#g' \
    -e 's#<attr name="android:([^"]*)" format="[^"]*"#<attr name="android:\1"#g' {} +

# The first -S wins: the app's res, then each aar's, dependents before their dependencies.
res=(-S src/main/res)
for name in appcompat appcompat-resources constraintlayout fragment core lifecycle-viewmodel \
        lifecycle-runtime savedstate core-runtime room-runtime sqlite-framework sqlite \
        startup-runtime profileinstaller annotation-experimental; do
    for dir in "$T/aar/unpacked/$name"-[0-9]*; do
        [ -d "$dir/res" ] && res+=(-S "$dir/res")
    done
done

extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)
aapt package -f --no-version-vectors --auto-add-overlay -m \
    -M src/main/AndroidManifest.xml "${res[@]}" -I "$FRAMEWORK" \
    -F "$T/resources.ap_" -J "$T/gen" --extra-packages "$extra"

# The app keeps its own R.java; the aars get theirs with the final ids.
rm -f "$T/gen/com/miralix/smartlivetv/R.java"
javac -nowarn --release 17 -d "$T/classes" $(find "$T/gen" -name R.java)

mkdir -p "$T/test-classes/com/android/tools"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.miralix.smartlivetv
EOF

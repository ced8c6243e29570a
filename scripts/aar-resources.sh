#!/usr/bin/env bash
# The AAR step of the build (generate-sources): for each AAR in target/aar, its classes.jar into
# target/classes, its res/ and package into one aapt call that writes R.java and resources.ap_.
# Usage: aar-resources.sh BUILD_DIR MANIFEST RES_DIR FRAMEWORK_APK
set -euo pipefail

build=$1
manifest=$2
res=$3
framework=$4

unpacked=$build/aar-unpacked
classes=$build/classes
gen=$build/generated-sources/r

rm -rf "$unpacked" "$gen"
mkdir -p "$unpacked" "$classes" "$gen"

sources=()
packages=()
for aar in "$build"/aar/*.aar; do
    [ -e "$aar" ] || continue
    dir=$unpacked/$(basename "$aar" .aar)
    mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    if [ -f "$dir/classes.jar" ]; then
        unzip -q -o "$dir/classes.jar" -d "$classes"
    fi
    if [ -d "$dir/res" ]; then
        sources+=(-S "$dir/res")
    fi
    if [ -s "$dir/R.txt" ]; then
        package=$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -n 1 | cut -d'"' -f2)
        if [ -n "$package" ]; then
            packages+=("$package")
        fi
    fi
done

extra=()
if [ ${#packages[@]} -gt 0 ]; then
    extra=(--extra-packages "$(IFS=:; echo "${packages[*]}")")
fi

cp "$manifest" "$build/AndroidManifest.xml"

aapt package -f -m --auto-add-overlay "${extra[@]}" \
    -M "$manifest" -S "$res" "${sources[@]}" \
    -I "$framework" \
    -J "$gen" -F "$build/resources.ap_"

# The app keeps its own com.telbedor.Manifest (the C2D_MESSAGE permission name) in src/main/java.
rm -f "$gen/com/telbedor/Manifest.java"

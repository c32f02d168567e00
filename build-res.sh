#!/usr/bin/env bash
# Unpacks the AARs that maven-dependency-plugin copied to <build>/aars: their classes go to
# <build>/classes, their res/ dirs, assets and manifest packages to one Debian aapt run, which
# writes the R classes to <build>/generated-sources/r and the resource apk to <build>/resources.ap_.
set -euo pipefail
cd "$(dirname "$0")"
out=$1
rm -rf "$out/aar-unpacked" "$out/merged-assets" "$out/generated-sources/r"
mkdir -p "$out/classes" "$out/merged-assets" "$out/generated-sources/r"
res=() pkgs=()
for aar in "$out"/aars/*.aar; do
    dir="$out/aar-unpacked/$(basename "$aar" .aar)"
    mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] || continue
        # exit code 11: an empty jar (support-v4 28 has one)
        unzip -q -o "$jar" -d "$out/classes" || [ $? -eq 11 ]
    done
    [ -d "$dir/res" ] && res+=(-S "$dir/res")
    [ -d "$dir/assets" ] && cp -r "$dir/assets/." "$out/merged-assets/"
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
    [ -n "$pkg" ] && pkgs+=("$pkg")
done
[ -d src/main/assets ] && cp -r src/main/assets/. "$out/merged-assets/"
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -A "$out/merged-assets" -I /usr/share/android-framework-res/framework-res.apk \
    -J "$out/generated-sources/r" -F "$out/resources.ap_" --extra-packages "$extra"

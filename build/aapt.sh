#!/usr/bin/env bash
# Joins the AARs to the build: their classes go to target/classes, their res and the
# app's res are linked by Debian's aapt, which writes R for kb.group and for each AAR's package.
set -euo pipefail
base=$1
target=$2
aar=$target/aar
gen=$target/generated-sources/r
res=$target/aar-res
rm -rf "$gen" "$res"
mkdir -p "$gen" "$res" "$target/classes"
dirs=()
pkgs=()
for file in "$aar"/*.aar; do
    n=$(basename "$file" .aar)
    d=$target/aar-unpacked/$n/
    rm -rf "$d" && mkdir -p "$d" && unzip -qo "$file" -d "$d"
    for jar in "$d"classes.jar "$d"libs/*.jar; do
        [ -f "$jar" ] && (cd "$target/classes" && unzip -qo "$jar")
    done
    if [ -d "$d"res ] && [ -n "$(ls -A "$d"res)" ]; then
        cp -r "$d"res "$res/$n"
        # aapt v1 takes no <id name="X"/> in values files; <item type="id"/> says the same.
        find "$res/$n" -path '*/values*' -name '*.xml' \
            -exec sed -i 's#<id name="\([^"]*\)"[[:space:]]*/>#<item type="id" name="\1"/>#g' {} +
        dirs+=(-S "$res/$n")
    fi
    pkg=$(grep -o 'package="[^"]*"' "$d"AndroidManifest.xml | head -1 | cut -d'"' -f2)
    [ -n "$pkg" ] && pkgs+=("$pkg")
done
aapt package -f -m --auto-add-overlay \
    -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${dirs[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J "$gen" --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -F "$target/kb.group.ap_"

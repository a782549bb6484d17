#!/usr/bin/env bash
# Unpacks the AARs that maven-dependency-plugin copied, puts their classes on the class paths
# (target/classes for the app's, target/test-classes for the tests') and runs Debian's aapt once
# to make the app's R class and every library's R class, plus the resource table Robolectric reads.
# Usage: aars.sh <target dir> <src/main dir> <framework-res.apk>
set -euo pipefail
target="$1"; main="$2"; framework="$3"

unpack() { # <folder of copied AARs> <class output folder>
  local from="$1" classes="$2"
  mkdir -p "$classes"
  for aar in $(find "$from" -name '*.aar' 2>/dev/null | sort); do
    local dir="$target/aar/unpacked/$(basename "$aar" .aar)"
    # The test folder holds the app's AARs too; those are on the class path already.
    if [ "$from" != "$target/aar/main" ] && [ -n "$(find "$target/aar/main" -name "$(basename "$aar")")" ]; then continue; fi
    if [ ! -d "$dir" ]; then
      mkdir -p "$dir"
      unzip -q -o "$aar" -d "$dir"
      # aapt 1 reads neither <id name="x"/> nor the API 31 attribute android:lStar.
      if [ -d "$dir/res" ]; then find "$dir/res" -path '*/values*/*.xml' | xargs -r sed -i -E \
        -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
        -e 's#<attr name="android:lStar"\s*/>##g'; fi
    fi
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
      if [ -f "$jar" ]; then unzip -q -o "$jar" -d "$classes"; fi
    done
    echo "$dir" >> "$target/aar/$(basename "$classes").list"
  done
}

rm -f "$target/aar/classes.list" "$target/aar/test-classes.list"
unpack "$target/aar/main" "$target/classes"
unpack "$target/aar/test" "$target/test-classes"

res_args=(-S "$main/res")
packages=()
while read -r dir; do
  if [ -d "$dir/res" ]; then res_args+=(-S "$dir/res"); fi
  pkg=$(sed -n -E 's/.*package="([^"]+)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  if [ -n "$pkg" ]; then packages+=("$pkg"); fi
done < "$target/aar/classes.list"

mkdir -p "$target/generated-sources/r"
aapt package -f -m --auto-add-overlay \
  -M "$main/AndroidManifest.xml" -I "$framework" \
  "${res_args[@]}" \
  --extra-packages "$(IFS=:; echo "${packages[*]}")" \
  -J "$target/generated-sources/r" -F "$target/resources.ap_"

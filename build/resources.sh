#!/usr/bin/env bash
# Merges the AAR dependencies into the class path and builds the app's resources with aapt:
# every R class (the app's own packages and each AAR's), the resources APK and the
# test_config.properties that Robolectric reads. Run by Maven (exec-maven-plugin, generate-sources).
set -euo pipefail
target=$1
root=$(cd "$(dirname "$0")/.." && pwd)
work=$target/aars
framework=/usr/share/android-framework-res/framework-res.apk

split() { tr ':' '\n' < "$1" | sed '/^$/d' | sort -u; }
split "$target/aars-main.txt" > "$target/aars-main.list"
split "$target/aars-test.txt" | comm -23 - "$target/aars-main.list" > "$target/aars-test.list"

# The merged classes are wiped when the set of AARs changes.
stamp=$target/aars.stamp
if ! cmp -s "$stamp" <(cat "$target/aars-main.list" "$target/aars-test.list"); then
  rm -rf "$work" "$target/classes" "$target/test-classes"
  mkdir -p "$work" "$target/classes" "$target/test-classes"
  unpack() { # aar-list destination-classes
    while read -r aar; do
      name=$(basename "$aar" .aar)
      mkdir -p "$work/$name"
      unzip -q -o "$aar" -d "$work/$name"
      for jar in "$work/$name"/classes.jar "$work/$name"/libs/*.jar; do
        if [ -f "$jar" ]; then unzip -q -o "$jar" -d "$2"; fi
      done
    done < "$1"
  }
  unpack "$target/aars-main.list" "$target/classes"
  # constraintlayout 2.x redeclares android: attrs with a format, which aapt 10 refuses.
  for values in "$work"/constraintlayout-2*/res/values/values.xml; do
    if [ -f "$values" ]; then sed -i -E 's/<attr format="[^"]*" (name="android:)/<attr \1/g' "$values"; fi
  done
  unpack "$target/aars-test.list" "$target/test-classes"
  cat "$target/aars-main.list" "$target/aars-test.list" > "$stamp"
fi

# One aapt run: the app's res first (the first -S wins), then each AAR's res.
res_args=(-S "$root/src/main/res")
packages=$(tr -d ' \n' < "$root/build/r-packages.txt")
while read -r aar; do
  dir=$work/$(basename "$aar" .aar)
  [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && packages="$packages:$pkg"
done < "$target/aars-main.list"
assets=()
[ -d "$root/src/main/assets" ] && assets=(-A "$root/src/main/assets")

gen=$target/generated-sources/r
rm -rf "$gen"; mkdir -p "$gen"
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$root/src/main/AndroidManifest.xml" -I "$framework" \
  "${res_args[@]}" "${assets[@]}" \
  --extra-packages "$packages" -J "$gen" -F "$target/resources.ap_"

config=$target/test-classes/com/android/tools
mkdir -p "$config"
cat > "$config/test_config.properties" <<PROPS
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.telrobex.langya
PROPS

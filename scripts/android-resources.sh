#!/usr/bin/env bash
# Android resource step for the Maven build: unpacks the library aars (classes onto the class path,
# res folders and packages collected), runs Debian's aapt to make the R classes and resources.ap_,
# and writes Robolectric's test_config.properties.
set -euo pipefail
out=$1
root=$(cd "$(dirname "$0")/.." && pwd)
framework=/usr/share/android-framework-res/framework-res.apk
unpacked=$out/aar-unpacked
mkdir -p "$unpacked" "$out/classes" "$out/generated-sources/r" "$out/test-classes/com/android/tools"
res_args=(-S "$root/src/main/res")
packages=com.galraro.xinke
for aar in "$out"/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$unpacked/$name
  if [ ! -f "$dir/.done" ]; then
    rm -rf "$dir"; mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -f "$jar" ] || continue
      [ "$(basename "$jar")" = r-classes.jar ] && continue
      unzip -q -o "$jar" -d "$out/classes" -x 'META-INF/*'
      case $name in
        # Umeng's classes are version 51 without stack-map frames; Java 17 verifies them only
        # with the older verifier, which it uses for version 50.
        common-*|asms-*)
          unzip -Z1 "$jar" '*.class' 2>/dev/null | while read -r c; do
            printf '\x00\x32' | dd of="$out/classes/$c" bs=1 seek=6 conv=notrunc status=none
          done ;;
      esac
    done
    touch "$dir/.done"
  fi
  [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && packages+=":$pkg"
  if [ -f "$dir/libs/r-classes.jar" ]; then
    for p in $(unzip -Z1 "$dir/libs/r-classes.jar" | sed -n 's|/R\.class$||p' | tr / .); do packages+=":$p"; done
  fi
done
assets=()
[ -d "$root/src/main/assets" ] && assets=(-A "$root/src/main/assets")
aapt package -f -m --auto-add-overlay -M "$root/src/main/AndroidManifest.xml" "${res_args[@]}" "${assets[@]}" \
  -I "$framework" -J "$out/generated-sources/r" --extra-packages "$packages" -F "$out/resources.ap_"
cat > "$out/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$out/resources.ap_
android_merged_manifest=$root/src/main/AndroidManifest.xml
PROPS

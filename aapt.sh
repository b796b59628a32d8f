#!/bin/bash
# usage: aapt.sh BASEDIR TARGETDIR FRAMEWORK_APK R_PACKAGE [MANIFEST:APK ...]
# 1) explode every AAR copied by dependency:copy-dependencies into target/aars/<name>/
# 2) unzip its classes.jar (and libs/*.jar) into target/classes
# 3) the plugin archive stand-ins: one APK per stubs/plugins/<name>/AndroidManifest.xml, as asset xkglobalsdk/plugins/<name>
# 4) aapt: one resources.ap_ with app res + all AAR res; R.java for app (custom pkg) and every AAR package
# 5) the same resources under each further MANIFEST (an app's merged manifest: Robolectric reads the one in the APK)
set -euo pipefail
base=$1; target=$2; fw=$3; rpkg=$4; shift 4
classes="$target/classes"; mkdir -p "$classes" "$target/aars" "$target/generated-sources/r"
args=(); pkgs=()
# merged assets = app assets + every AAR's assets (app wins)
rm -rf "$target/merged-assets"; mkdir -p "$target/merged-assets"
for aar in "$target"/aar-files/*.aar; do
  [ -e "$aar" ] || continue
  d="$target/aars/$(basename "$aar" .aar)"
  rm -rf "$d"; mkdir -p "$d"
  unzip -q -o "$aar" -d "$d" 'classes.jar' 'res/*' 'assets/*' 'R.txt' 'AndroidManifest.xml' 'libs/*.jar' 2>/dev/null || true
  [ -f "$d/classes.jar" ] && unzip -q -o "$d/classes.jar" -d "$classes" -x 'META-INF/*'
  for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -q -o "$j" -d "$classes" -x 'META-INF/*'; done
  p=""; [ -f "$d/AndroidManifest.xml" ] && p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  # legacy com.android.support res clash with androidx core res (attr formats); keep only their R package
  if [[ "$p" =~ ^android\.support\.compat$ ]]; then [ -s "$d/R.txt" ] && pkgs+=("$p"); continue; fi
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    # aapt1 (Debian 10.0.0) does not know the aapt2 shorthand <id name="x"/>
    find "$d/res" -path '*/values*/*.xml' -exec sed -i -E 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' {} +
    args+=(-S "$d/res")
  fi
  if [ -s "$d/R.txt" ] && [ -n "$p" ]; then pkgs+=("$p"); fi
  [ -d "$d/assets" ] && cp -r "$d/assets/." "$target/merged-assets/"
done
[ -d "$base/src/main/assets" ] && cp -r "$base/src/main/assets/." "$target/merged-assets/"
mkdir -p "$target/merged-assets/xkglobalsdk/plugins"
for m in "$base"/stubs/plugins/*/AndroidManifest.xml; do
  aapt package -f -M "$m" -I "$fw" -F "$target/merged-assets/xkglobalsdk/plugins/$(basename "$(dirname "$m")")"
done
extra=$(IFS=:; echo "${pkgs[*]-}")
set -x
aapt package -f -m --auto-add-overlay --non-constant-id \
  -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${args[@]}" \
  -A "$target/merged-assets" -I "$fw" \
  --custom-package "$rpkg" ${extra:+--extra-packages "$extra"} \
  -F "$target/resources.ap_" -J "$target/generated-sources/r"
for pair in "$@"; do
  aapt package -f --auto-add-overlay --non-constant-id -M "${pair%%:*}" -S "$base/src/main/res" "${args[@]}" \
    -A "$target/merged-assets" -I "$fw" -F "${pair#*:}"
done

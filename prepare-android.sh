#!/usr/bin/env bash
# Called by Maven (exec-maven-plugin, generate-sources) with the build directory as $1.
# Unpacks the AARs that maven-dependency-plugin copied to $1/aar-files/{main,test},
# extracts each classes.jar into $1/classes (or $1/test-classes) so that javac, kotlinc
# and surefire see them, and runs aapt to build R.java (app + every library package)
# and the resource APK that Robolectric loads (see test_config.properties).
set -euo pipefail
cd "$(dirname "$0")"
T=$(mkdir -p "${1:-target}" && cd "${1:-target}" && pwd)
FW=/usr/share/android-framework-res/framework-res.apk
if ! command -v aapt >/dev/null || [ ! -f "$FW" ]; then
  echo "prepare-android.sh: needs 'apt-get install -y aapt android-framework-res'" >&2
  exit 1
fi
rm -rf "$T/aar" "$T/generated-sources/r"
mkdir -p "$T/aar" "$T/generated-sources/r" "$T/classes" "$T/test-classes"
res=() pkgs=(com.obvalin.events)
for scope in main test; do
  out="$T/classes"; [ "$scope" = test ] && out="$T/test-classes"
  for f in "$T/aar-files/$scope"/*.aar; do
    [ -e "$f" ] || continue
    d="$T/aar/$(basename "$f" .aar)"
    mkdir -p "$d" && (cd "$d" && jar xf "$f")
    [ -f "$d/classes.jar" ] && (cd "$out" && jar xf "$d/classes.jar")
    if [ "$scope" = main ] && [ -n "$(ls -A "$d/res" 2>/dev/null)" ]; then
      # aapt2-only shorthand <id name=".."/> (lifecycle 2.3+, savedstate 1.1+) -> aapt 1 syntax
      find "$d/res" -path '*/values*/*.xml' -exec sed -i 's/<id name=/<item type="id" name=/g' {} +
      res+=(-S "$d/res")
      pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
    fi
  done
done
rm -f "$T/classes/META-INF/MANIFEST.MF" "$T/test-classes/META-INF/MANIFEST.MF"
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I "$FW" -J "$T/generated-sources/r" --extra-packages "$extra" \
  -F "$T/resources.ap_"

#!/usr/bin/env bash
# Android resource step (no Android SDK, no Gradle), run by exec-maven-plugin in generate-sources:
# unzips the AARs that maven-dependency-plugin copied to TARGET/aar-files, puts their classes.jar
# into TARGET/classes, and runs Debian's aapt (v1) for R.java (app and AAR packages) and
# TARGET/resources.ap_, which Robolectric loads.
# Usage: android-res.sh BASEDIR TARGET APP_PACKAGE [AAPT] [FRAMEWORK_RES_APK]
set -euo pipefail
BASE=$1; TARGET=$2; APP_PACKAGE=$3
AAPT=${4:-aapt}; FRAMEWORK=${5:-/usr/share/android-framework-res/framework-res.apk}

AARS=$TARGET/aars
CLASSES=$TARGET/classes
GEN=$TARGET/generated-sources/r

command -v "$AAPT" >/dev/null || { echo "android-res.sh: '$AAPT' not found: apt-get install aapt android-framework-res" >&2; exit 1; }
command -v unzip >/dev/null || { echo "android-res.sh: unzip not found: apt-get install unzip" >&2; exit 1; }
[ -f "$FRAMEWORK" ] || { echo "android-res.sh: $FRAMEWORK not found: apt-get install android-framework-res" >&2; exit 1; }

rm -rf "$AARS" "$GEN"
mkdir -p "$AARS" "$GEN" "$CLASSES"
for f in "$TARGET"/aar-files/*.aar; do
  [ -f "$f" ] || continue
  unzip -q -o "$f" -d "$AARS/$(basename "$f" .aar)"
done
# copy-dependencies never deletes: drop the copies so a changed version leaves no stale AAR behind
rm -rf "$TARGET/aar-files"

# AARs are made for aapt2, which accepts <id name="x"/>; aapt v1 wants <item type="id" name="x"/>
find "$AARS" -path '*/res/values*' -name '*.xml' -print0 | xargs -0 -r sed -i -E \
  -e 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
  -e 's#<id name="([^"]+)"[[:space:]]*></id>#<item type="id" name="\1"/>#g'

res_args=(-S "$BASE/src/main/res")     # the app's res first: the first match (left to right) wins
packages=()
for aar in "$AARS"/*/; do
  aar=${aar%/}
  for jar in "$aar/classes.jar" "$aar"/libs/*.jar; do
    if [ -f "$jar" ]; then unzip -q -o "$jar" -d "$CLASSES" -x 'META-INF/MANIFEST.MF' 2>/dev/null || [ $? -eq 11 ]; fi
  done
  if [ -d "$aar/res" ] && [ -n "$(ls -A "$aar/res")" ]; then
    res_args+=(-S "$aar/res")
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -1)
    if [ -n "$pkg" ] && [ "$pkg" != "$APP_PACKAGE" ]; then packages+=("$pkg"); fi
  fi
done

cmd=("$AAPT" package -f -m --auto-add-overlay
     -M "$BASE/src/main/AndroidManifest.xml"
     -I "$FRAMEWORK"
     "${res_args[@]}")
[ -d "$BASE/src/main/assets" ] && cmd+=(-A "$BASE/src/main/assets")
cmd+=(-J "$GEN" --custom-package "$APP_PACKAGE")
[ ${#packages[@]} -gt 0 ] && cmd+=(--extra-packages "$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd:)")
cmd+=(-F "$TARGET/resources.ap_")

printf '%q ' "${cmd[@]}" > "$TARGET/aapt-command.txt"; echo >> "$TARGET/aapt-command.txt"
"${cmd[@]}"

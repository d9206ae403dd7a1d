#!/usr/bin/env bash
# Android build steps Maven has no plugin for (no Android SDK, no Gradle):
#  1. unpack each AAR: classes.jar and libs/*.jar into the main output dir (test-only AARs into the
#     test output dir), so kotlinc, javac and surefire see them; res/ into a fixed-up copy for aapt;
#  2. aapt (Debian's aapt 1) builds R.java for the app and for every AAR package, and resources.ap_;
#  3. writes com/android/tools/test_config.properties, Robolectric's pointer to those binary resources.
# Usage: prepare-android.sh BASEDIR BUILD_DIR CLASSES_DIR TEST_CLASSES_DIR FRAMEWORK_RES_APK
set -euo pipefail
BASE=$1 BUILD=$2 CLASSES=$3 TEST_CLASSES=$4 FRAMEWORK=$5

command -v aapt >/dev/null || { echo "prepare-android: 'aapt' not found (apt-get install aapt android-framework-res)" >&2; exit 1; }
[ -f "$FRAMEWORK" ] || { echo "prepare-android: $FRAMEWORK missing (apt-get install android-framework-res)" >&2; exit 1; }

X=$BUILD/aar-unpacked          # one folder per AAR
RES=$BUILD/aar-res             # fixed-up res/ copies
GEN=$BUILD/generated-sources/r
CFG=$BUILD/generated-test-resources/robolectric/com/android/tools
MANIFEST_OUT=$BUILD/android/AndroidManifest.xml
APK=$BUILD/android/resources.ap_
ASSETS=$BUILD/android/assets
mkdir -p "$X" "$RES" "$GEN" "$CFG" "$CLASSES" "$TEST_CLASSES" "$BUILD/android" "$ASSETS"

# Main AARs are in aars/main; aars/all also holds the test-only ones (ui-test, androidx.test, espresso).
is_main() { [ -f "$BUILD/aars/main/$1.aar" ]; }

# Unzip a jar's content into a class dir; module-info and multi-release parts would turn
# the dir into a module for surefire/javac, signatures would break the merged dir.
unjar() { unzip -qo "$1" -d "$2" -x 'module-info.class' 'META-INF/versions/*' 'META-INF/*.SF' 'META-INF/*.RSA' 'META-INF/*.DSA' 'META-INF/MANIFEST.MF' 2>/dev/null || [ $? -le 1 ]; }

PKGS=()
RES_ARGS=()
for aar in "$BUILD"/aars/all/*.aar; do
  name=$(basename "$aar" .aar)
  d=$X/$name
  if [ ! -f "$d/.done" ] || [ "$aar" -nt "$d/.done" ]; then
    rm -rf "$d" "$RES/$name"; mkdir -p "$d"
    unzip -qo "$aar" -d "$d"
    if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
      mkdir -p "$RES/$name"; cp -r "$d/res" "$RES/$name/"
      # aapt 1 fixes: <id name="x"/> -> <item type="id" name="x"/>; framework-res (API 29) lacks android:lStar.
      grep -rlZ --include='*.xml' -e '<id ' -e 'android:lStar' "$RES/$name/res" 2>/dev/null | xargs -0r sed -i -E \
        -e 's#<id ([^>]*name="[^"]*"[^>]*)/>#<item type="id" \1/>#g' \
        -e 's#<id ([^>]*name="[^"]*"[^>]*)>[^<]*</id>#<item type="id" \1/>#g' \
        -e '/<attr name="android:lStar"[^>]*\/>/d' \
        -e '/<item name="android:lStar">[^<]*<\/item>/d' \
        -e 's#[[:space:]]android:lStar="[^"]*"##g' || true
    fi
    touch "$d/.done"
  fi
  pkg=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  [ -n "$pkg" ] && [ "$pkg" != com.example.lenon ] && PKGS+=("$pkg")
  [ -d "$RES/$name/res" ] && RES_ARGS+=(-S "$RES/$name/res")
done

# Library classes onto the class paths (redone when the output dir was cleaned or an AAR changed).
for out in "$CLASSES" "$TEST_CLASSES"; do
  stamp=$out/.aar-classes.stamp
  newer=$(find "$BUILD/aars/all" -name '*.aar' -newer "$stamp" 2>/dev/null | head -1 || true)
  if [ ! -f "$stamp" ] || [ -n "$newer" ]; then
    for d in "$X"/*/; do
      name=$(basename "$d")
      if [ "$out" = "$CLASSES" ]; then is_main "$name" || continue; else is_main "$name" && continue; fi
      [ -f "$d/classes.jar" ] && unjar "$d/classes.jar" "$out"
      for j in "$d"/libs/*.jar; do [ -f "$j" ] && unjar "$j" "$out"; done
    done
    touch "$stamp"
  fi
done

# The manifest aapt compiles into resources.ap_ (what Robolectric reads): the app's, plus the
# activity that ui-test-manifest contributes for createComposeRule() (Robolectric only; no APK is built).
sed 's#</application>#    <activity android:name="androidx.activity.ComponentActivity" android:exported="true" android:theme="@android:style/Theme.Material.Light.NoActionBar" />\n    </application>#' \
  "$BASE/src/main/AndroidManifest.xml" > "$MANIFEST_OUT"

rm -rf "$ASSETS"; mkdir -p "$ASSETS"
[ -d "$BASE/src/main/assets" ] && cp -r "$BASE/src/main/assets/." "$ASSETS/"
for d in "$X"/*/assets; do [ -d "$d" ] && cp -rn "$d/." "$ASSETS/"; done

# aapt: the app's res first (it wins), AAR res as overlays; R.java for the app and each AAR package.
EXTRA=$(printf '%s\n' "${PKGS[@]}" | sort -u | paste -sd: -)
stamp=$BUILD/android/.aapt.stamp
if [ ! -f "$stamp" ] || [ ! -f "$APK" ] || [ -n "$(find "$BASE/src/main/res" "$BASE/src/main/AndroidManifest.xml" "$BUILD/aars/all" -newer "$stamp" 2>/dev/null | head -1)" ] \
   || [ "$(cat "$stamp")" != "$EXTRA" ]; then
  rm -rf "$GEN"; mkdir -p "$GEN"
  aapt package -f -m --auto-add-overlay --no-version-vectors \
    --extra-packages "$EXTRA" \
    -M "$MANIFEST_OUT" -S "$BASE/src/main/res" "${RES_ARGS[@]}" -A "$ASSETS" \
    -I "$FRAMEWORK" -J "$GEN" -F "$APK"
  echo "$EXTRA" > "$stamp"
fi

cat > "$CFG/test_config.properties.tmp" <<PROPS
android_merged_manifest=$MANIFEST_OUT
android_merged_resources=$BASE/src/main/res
android_merged_assets=$ASSETS
android_resource_apk=$APK
android_custom_package=com.example.lenon
PROPS
mv "$CFG/test_config.properties.tmp" "$CFG/test_config.properties"
echo "prepare-android: ${#PKGS[@]} AARs, R for $(ls -R "$GEN" | grep -c '^R.java$') packages, $APK"

#!/bin/bash
# Android part of the Maven build (called by exec-maven-plugin in generate-sources).
#
# In:  target/aar/main.txt  ordered ':'-list of the compile/runtime AARs (maven-dependency-plugin build-classpath)
#      target/aar/test.txt  same for scope test (adds e.g. androidx.test:monitor)
# Env: JETIFY  space-separated groupIds of pre-AndroidX libraries whose classes must be jetified
# Out: target/classes/...                      classes.jar (+ libs/*.jar) of every main AAR (jetified if listed in JETIFY)
#      target/test-classes/...                 classes of test-only AARs
#      target/generated-sources/r/**/R.java    R for the app package and for every AAR package whose code reads its R
#      target/resources.ap_                    binary resources (resources.arsc + compiled xml + manifest), for Robolectric
#      target/generated-test-resources/android/com/android/tools/test_config.properties
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
command -v aapt >/dev/null || { echo "aapt missing: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK" ] || { echo "$FRAMEWORK missing: apt-get install -y android-framework-res" >&2; exit 1; }

# up to date? (nothing newer than the last run's stamp among the inputs)
STAMP=$T/aar/android-res.stamp
if [ -f $STAMP ] && [ -f $T/resources.ap_ ] && [ -d $T/classes/androidx ] && [ -z "$(find pom.xml build src/main/AndroidManifest.xml src/main/res $T/aar/main.txt $T/aar/test.txt $(ls -d src/main/assets 2>/dev/null) -newer $STAMP -print -quit)" ]; then
  echo "android-res: up to date" >&2; exit 0
fi

rm -rf $T/aar/x $T/generated-sources/r $T/generated-test-resources/android
mkdir -p $T/aar/x $T/classes $T/test-classes $T/generated-sources/r $T/generated-test-resources/android/com/android/tools

MAIN_LIST=$(cat $T/aar/main.txt)
IFS=: read -r -a MAIN <<< "$MAIN_LIST"
IFS=: read -r -a ALL  <<< "$(cat $T/aar/test.txt)"

# does any class in jar $1 contain string $2? (grep -c reads to the end: no SIGPIPE under pipefail)
jar_has() { unzip -p "$1" '*.class' 2>/dev/null | grep -ac -- "$2" >/dev/null; }
# the package that manifest $1 declares
manifest_pkg() { grep -o 'package="[^"]*"' "$1" | head -1 | cut -d'"' -f2; }

RES_ARGS=() ; EXTRA=() ; i=0
for aar in "${MAIN[@]}"; do
  [ -n "$aar" ] || continue
  i=$((i+1)); d=$T/aar/x/$(printf %03d $i)-$(basename "$aar" .aar)
  mkdir -p "$d"; unzip -q -o "$aar" -d "$d"
  jetify=0; for g in ${JETIFY:-}; do case "$aar" in */${g//.//}/*) jetify=1;; esac; done
  pkg=$(manifest_pkg "$d/AndroidManifest.xml")
  for j in "$d/classes.jar" "$d"/libs/*.jar; do
    [ -f "$j" ] || continue
    if [ "$jetify" = 1 ]; then   # pre-AndroidX library (listed in $JETIFY): android.support -> androidx
      java build/Jetify.java "$j" "$j.jetified" && j="$j.jetified"
    fi
    unzip -q -o "$j" -d $T/classes -x 'META-INF/MANIFEST.MF' 2>/dev/null
  done
  [ -d "$d/res" ] && RES_ARGS+=(-S "$d/res")
  # an R class is needed for a library package whose code reads it (and that the project does not keep by hand)
  p=${pkg//.//}
  if [ -n "$pkg" ] && [ ! -f "src/main/java/$p/R.java" ] && jar_has "$d/classes.jar" "$p/R\\$"; then
    EXTRA+=("$pkg")
  fi
done

# aapt2-only syntax in library res -> aapt v1 syntax (macros, <id>, duplicate styleable attrs)
java build/ResFix.java $T/aar/x/*/res

# test-only AARs: classes only
for aar in "${ALL[@]}"; do
  [ -n "$aar" ] || continue
  case ":${MAIN_LIST}:" in *":$aar:"*) continue;; esac
  d=$T/aar/x/test-$(basename "$aar" .aar); mkdir -p "$d"; unzip -q -o "$aar" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -q -o "$d/classes.jar" -d $T/test-classes -x 'META-INF/MANIFEST.MF' 2>/dev/null
done

# compile-time stub of framework resources newer than API 29 (lStar, system_* colors), at their real ids
aapt package -f -x -M build/framework-stub/AndroidManifest.xml -S build/framework-stub/res -F $T/aar/framework-stub.apk

ASSETS=(); [ -d src/main/assets ] && ASSETS=(-A src/main/assets)
EXTRA_ARG=(); [ ${#EXTRA[@]} -gt 0 ] && EXTRA_ARG=(--extra-packages "$(IFS=:; echo "${EXTRA[*]}")")
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -S src/main/res "${RES_ARGS[@]}" "${ASSETS[@]}" \
  -I "$FRAMEWORK" -I $T/aar/framework-stub.apk \
  -J $T/generated-sources/r "${EXTRA_ARG[@]}" -F $T/resources.ap_ 2>&1 \
  | grep -v -e 'ResTable_typeSpec entry count inconsistent' -e 'is beyond type entryCount' -e 'is larger than entry count' -e 'Package not found for resource #0101' >&2 || true
[ -f $T/resources.ap_ ] || { echo "aapt failed" >&2; exit 1; }

APP_PKG=$(manifest_pkg src/main/AndroidManifest.xml)
mkdir -p $T/generated-assets; ASSET_DIR=$PWD/$T/generated-assets; [ -d src/main/assets ] && ASSET_DIR=$PWD/src/main/assets
cat > $T/generated-test-resources/android/com/android/tools/test_config.properties <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$ASSET_DIR
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=$APP_PKG
EOF
echo "android-res: ${#MAIN[@]} AARs, R for $APP_PKG + ${#EXTRA[@]} library packages" >&2
touch $STAMP

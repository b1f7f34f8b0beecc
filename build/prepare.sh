#!/usr/bin/env bash
# Generates what javac and Robolectric need beside the sources (run by Maven in generate-sources):
# the AARs' classes (onto the class path) and res/ (into aapt), R from Debian's aapt with the
# resources apk that Robolectric reads, and the AIDL interfaces from Debian's aidl.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FW=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/classes $T/test-classes/com/android/tools $T/aar-res $T/generated-sources/r $T/generated-sources/aidl

resdirs=()
packages=()
for aar in $T/aar/*.aar; do
  [ -e "$aar" ] || continue
  name=$(basename "$aar" .aar)
  dir=$T/aar-res/$name
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir"
    unzip -qo "$aar" 'classes.jar' 'res/*' 'AndroidManifest.xml' -d "$dir" 2>/dev/null || true
    [ ! -f "$dir/classes.jar" ] || unzip -qo "$dir/classes.jar" -d $T/classes || true
  fi
  [ -d "$dir/res" ] && resdirs+=(-S "$dir/res")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && packages+=("$pkg")
done

# AARs that only the tests use (Robolectric's androidx.test): classes onto the test class path
for aar in $T/aar-test/*.aar; do
  [ -e "$aar" ] && [ ! -e "$T/aar/$(basename "$aar")" ] || continue
  dir=$T/aar-test-classes/$(basename "$aar" .aar)
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir"
    unzip -qo "$aar" classes.jar -d "$dir" || true
    [ ! -f "$dir/classes.jar" ] || unzip -qo "$dir/classes.jar" -d $T/test-classes || true
  fi
done

extra=com.renrimex:com.selvovel.glass3.core:com.selvovel.glass3.platform:com.selvovel.glass3.library
for p in "${packages[@]}"; do extra="$extra:$p"; done

aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -S src/main/res "${resdirs[@]}" \
  -A src/main/assets -I $FW -J $T/generated-sources/r --extra-packages "$extra" \
  -F $T/resources.ap_

find src/main/java stubs -name '*.aidl' > $T/aidl.list 2>/dev/null || true
while read -r f; do
  [ -n "$f" ] && aidl -Isrc/main/java -Istubs -o$T/generated-sources/aidl "$f"
done < $T/aidl.list

# Robolectric reads the manifest (its receivers registered as installed); the assets are in the resources apk, as in an app's apk.
{ echo "android_resource_apk=$(pwd)/$T/resources.ap_"
  echo "android_merged_manifest=$(pwd)/src/main/AndroidManifest.xml"
} > $T/test-classes/com/android/tools/test_config.properties

# The organisation web API stand-in's TLS key and self-signed certificate (for the names the code gives), and a trust
# store holding only that certificate, which the host's part makes the test JVM's, as a phone trusts its server's.
if [ ! -f $T/standin-trust.p12 ]; then
  rm -f $T/standin-tls.p12
  keytool -genkeypair -alias api -keyalg RSA -keysize 2048 -validity 3650 -dname CN=www.api-intl.example \
    -ext SAN=dns:www.api-intl.example,dns:www.api-cn.example -keystore $T/standin-tls.p12 -storepass standin
  keytool -exportcert -alias api -keystore $T/standin-tls.p12 -storepass standin \
    | keytool -importcert -noprompt -alias api -keystore $T/standin-trust.p12 -storepass standin
fi

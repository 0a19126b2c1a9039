#!/usr/bin/env bash
# Android build steps Maven has no plugin for. Run by exec-maven-plugin in generate-sources,
# after maven-dependency-plugin copied every aar/apklib dependency to target/android-deps/<scope>/.
#   (a) aar classes.jar (+ libs/*.jar) -> target/classes, or target/test-classes for runtime/test scope
#   (b) apklib src/ -> target/generated-sources/android, apklib res/ -> aapt2
#   (c) aapt2 compile + link -> target/app-resources.apk and R.java for the app and every library with res
#   (d) target/test-classes/com/android/tools/test_config.properties for Robolectric
#   (e) a self-signed TLS key + truststore for the backend stand-in's https hosts (target/tls/)
set -euo pipefail
cd "$(dirname "$0")"

FRAMEWORK_RES=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
MANIFEST=src/main/AndroidManifest.xml
T=${1:-$PWD/target}
DEPS=$T/android-deps
WORK=$T/android
GEN=$T/generated-sources/android

command -v aapt2 >/dev/null && [ -f "$FRAMEWORK_RES" ] ||
  { echo "android-prep.sh: needs aapt2 and $FRAMEWORK_RES: apt-get install -y aapt android-framework-res" >&2; exit 1; }

quiet() { "$@" > "$WORK/last.log" 2>&1 || { cat "$WORK/last.log" >&2; return 1; }; }
manifest_package() { sed -n 's/.*package="\([^"]*\)".*/\1/p' "$1" | head -n1; }

rm -rf "$WORK" "$GEN"
mkdir -p "$WORK/flat" "$GEN" "$T/classes" "$T/test-classes"
libs=()       # compiled resources of libraries (aapt2 link inputs)
packages=()   # their Java packages: each gets its own R class

add_res() {   # add_res <name> <unpacked library dir>
  if [ -n "$(ls -A "$2/res" 2>/dev/null)" ]; then
    aapt2 compile --dir "$2/res" -o "$WORK/flat/$1.zip"
    libs+=("$WORK/flat/$1.zip")
    packages+=("$(manifest_package "$2/AndroidManifest.xml")")
  fi
}

shopt -s nullglob
for aar in "$DEPS"/*/*.aar; do                                   # (a)
  name=$(basename "$aar" .aar); scope=$(basename "$(dirname "$aar")")
  dir=$WORK/aar/$name; dest=$T/classes
  case $scope in runtime|test) dest=$T/test-classes ;; esac
  mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    unzip -qo "$jar" -d "$dest"
  done
  add_res "$name" "$dir"
done

for apklib in "$DEPS"/*/*.apklib; do                             # (b)
  name=$(basename "$apklib" .apklib); dir=$WORK/apklib/$name
  mkdir -p "$dir" && unzip -qo "$apklib" -d "$dir"
  cp -r "$dir"/src/. "$GEN"/
  add_res "$name" "$dir"
done

rm -f "$T"/classes/META-INF/MANIFEST.MF "$T"/test-classes/META-INF/MANIFEST.MF  # from the classes.jars

aapt2 compile --dir src/main/res -o "$WORK/flat/app.zip"          # (c)
extra=$(IFS=:; echo "${packages[*]}")
aapt2 link -o "$T/app-resources.apk" -I "$FRAMEWORK_RES" --manifest "$MANIFEST" \
  --java "$GEN" --auto-add-overlay ${extra:+--extra-packages "$extra"} \
  "${libs[@]}" -R "$WORK/flat/app.zip"
rm "$GEN/com/sy/traveling/Manifest.java"   # the same class is committed in src/main/java

mkdir -p "$T/test-classes/com/android/tools"                       # (d)
cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOF
android_resource_apk=$T/app-resources.apk
android_merged_manifest=$PWD/$MANIFEST
android_custom_package=$(manifest_package "$MANIFEST")
EOF

TLS=$T/tls                                                         # (e)
if [ ! -f "$TLS/truststore.p12" ]; then
  mkdir -p "$TLS"
  san=$(grep -v '^#' stubs/server/hosts | tr ' ' '\n' | grep '\.example$' | sed 's/^/dns:/' | paste -sd,)
  quiet keytool -genkeypair -noprompt -alias server -keyalg RSA -keysize 2048 -validity 3650 \
    -dname CN=api.travelapp.example -ext SAN="$san" \
    -storetype PKCS12 -keystore "$TLS/server.p12" -storepass changeit -keypass changeit
  quiet keytool -exportcert -alias server -keystore "$TLS/server.p12" -storepass changeit -file "$TLS/server.cer"
  quiet keytool -importcert -noprompt -alias server -file "$TLS/server.cer" \
    -storetype PKCS12 -keystore "$TLS/truststore.p12" -storepass changeit
fi

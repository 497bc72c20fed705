#!/usr/bin/env bash
# Unpacks the AARs that maven-dependency-plugin copied to target/aars (their classes into the class
# path, their res/ for aapt) and makes R and the resource apk with aapt, then tells Robolectric where
# they are. Run by maven-antrun-plugin in generate-sources.
set -euo pipefail
target=target
mkdir -p "$target/classes" "$target/test-classes/com/android/tools" "$target/generated-sources/r" "$target/aar"
res_args=()
packages=()
for aar in "$target"/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$target/aar/$name"
  rm -rf "$dir" && mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
  classes="$target/classes"
  case "$name" in monitor-*) classes="$target/test-classes" ;; esac
  [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$classes" -x 'META-INF/*'
  [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] && res_args+=(-S "$dir/res")
  if [ -s "$dir/R.txt" ]; then
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" --auto-add-overlay \
  ${extra:+--extra-packages "$extra"} -I /usr/share/android-framework-res/framework-res.apk \
  -A src/main/assets -J "$target/generated-sources/r" -F "$target/resources.apk"
here=$(pwd)
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$here/$target/resources.apk
android_merged_manifest=$here/src/main/AndroidManifest.xml
PROPS

# The certificate of the keyboard download's stand-in (https://cdn.example), and a trust store for it.
stub="$target/stub"
if [ ! -f "$stub/truststore.p12" ]; then
  mkdir -p "$stub"
  keytool -genkeypair -alias cdn -keyalg RSA -keysize 2048 -validity 3650 -dname CN=cdn.example \
    -ext SAN=dns:cdn.example -storetype PKCS12 -keystore "$stub/keystore.p12" -storepass changeit
  keytool -exportcert -alias cdn -keystore "$stub/keystore.p12" -storepass changeit -file "$stub/cdn.crt"
  keytool -importcert -noprompt -alias cdn -file "$stub/cdn.crt" -storetype PKCS12 \
    -keystore "$stub/truststore.p12" -storepass changeit
fi

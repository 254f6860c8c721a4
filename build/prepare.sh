#!/usr/bin/env bash
# Build steps that Maven has no plugin for, run by exec-maven-plugin in generate-sources:
# unpack the AARs' classes, compile the resources with Debian's aapt (R.java for the app and for
# every library that reads its own R), build the JNI library native-lib with gcc, and make the
# self-signed certificate that the stand-in backend serves and the tests trust.
set -euo pipefail
cd "$(dirname "$0")/.."
storepass="$1"
t=target
framework=/usr/share/android-framework-res/framework-res.apk

rm -rf "$t/aar" "$t/generated-sources/r"
mkdir -p "$t/aar" "$t/classes" "$t/test-classes" "$t/generated-sources/r" "$t/native" "$t/tls"

# AARs: classes into target/classes (test-only ones into target/test-classes); res of the
# androidx, material, gms, firebase, OneSignal and EasyPermissions libraries into the aapt run.
# uCrop is built on the old support library: its classes are used, its res are not merged.
res_dirs=()
packages=()
for aar in "$t"/aars/all/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$t/aar/$name"
  unzip -qo "$aar" -d "$dir"
  dest="$t/test-classes"
  [ -f "$t/aars/main/$name.aar" ] && dest="$t/classes"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$dest"
  done
  case "$name" in com.android.support.*|com.yalantis.*) continue ;; esac
  [ "$dest" = "$t/classes" ] || continue
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    # aapt2-only syntax that aapt v1 rejects
    find "$dir/res" -name '*.xml' -path '*/values*' -exec sed -i -E \
      -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
      -e 's#(<attr name="android:[^"]*") format="[^"]*"#\1#g' \
      -e 's#<attr format="[^"]*" (name="android:[^"]*")#<attr \1#g' {} +
    res_dirs+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  fi
done

# Libraries refer to @id/x before any @+id/x declares it: declare every id up front.
ids="$t/aar/_ids/res/values"
mkdir -p "$ids"
{
  echo '<?xml version="1.0" encoding="utf-8"?>'
  echo '<resources>'
  grep -rhoE '@\+id/[A-Za-z0-9_]+' src/main/res "$t"/aar/*/res 2>/dev/null | sed 's#@+id/##' | sort -u |
    sed 's#.*#  <item type="id" name="&"/>#'
  echo '</resources>'
} > "$ids/ids.xml"

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -S src/main/res "${res_dirs[@]}" -S "$t/aar/_ids/res" \
  -A src/main/assets -I "$framework" \
  -J "$t/generated-sources/r" --extra-packages "$extra" -F "$t/resources.ap_"

# JNI library loaded by Protector
java_home=${JAVA_HOME:-$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")}
gcc -shared -fPIC -O2 -I"$java_home/include" -I"$java_home/include/linux" \
  -o "$t/native/libnative-lib.so" src/main/c/native-lib.c

# Certificate of the stand-in backend (stubs/backend), trusted by the test JVM
if [ ! -f "$t/tls/truststore.p12" ]; then
  keytool -genkeypair -alias localhost -keyalg RSA -keysize 2048 -validity 3650 \
    -dname CN=localhost -ext SAN=dns:localhost,ip:127.0.0.1 -storetype PKCS12 \
    -keystore "$t/tls/server.p12" -storepass "$storepass" -keypass "$storepass"
  keytool -exportcert -rfc -alias localhost -keystore "$t/tls/server.p12" -storepass "$storepass" \
    -file "$t/tls/server.pem"
  keytool -importcert -noprompt -alias localhost -file "$t/tls/server.pem" -storetype PKCS12 \
    -keystore "$t/tls/truststore.p12" -storepass "$storepass"
fi

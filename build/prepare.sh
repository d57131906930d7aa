#!/usr/bin/env bash
# Build step, run by Maven in generate-sources (pom.xml):
#  1. unpacks each AAR that maven-dependency-plugin copied to target/aars, puts its classes into
#     target/classes (javac and surefire see them there) and keeps its res/ for aapt;
#  2. generates R (the app's and each AAR's package) and target/resources.ap_ with aapt;
#  3. makes the stand-in server's TLS key and the trust store the tests and the run command use
#     (stubs/server, README), with every host of stubs/server/hosts as a SAN.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
mkdir -p $T/classes $T/aar $T/generated-sources/r

res_args=()
packages=()
for aar in $T/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$T/aar/$name
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir"
    unzip -qo "$aar" -d "$dir"
  fi
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d $T/classes
  done
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done

aapt package -f -m --auto-add-overlay --min-sdk-version 16 --target-sdk-version 34 \
  -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J $T/generated-sources/r -F $T/resources.ap_ \
  --extra-packages "$(IFS=:; echo "${packages[*]}")"
# aapt refuses two asset names that differ only in case; the second spelling the code loads is
# added to the package afterwards.
(cd src/main/assets-case && aapt add -f ../../../$T/resources.ap_ assets/fonts/Raleway-SemiBold.ttf >/dev/null)

if [ ! -f $T/stub-server.jks ]; then
  san=$(grep -v '^#' stubs/server/hosts | awk 'NF>1 {for (i = 2; i <= NF; i++) print "dns:" $i}' | sort -u | paste -sd,)
  keytool -genkeypair -keystore $T/stub-server.jks -storepass changeit -keypass changeit \
    -alias server -keyalg RSA -keysize 2048 -validity 3650 -dname "CN=localhost" -ext "san=$san" >/dev/null
  keytool -exportcert -keystore $T/stub-server.jks -storepass changeit -alias server -file $T/stub-server.crt >/dev/null
  keytool -importcert -noprompt -keystore $T/stub-trust.jks -storepass changeit -alias server -file $T/stub-server.crt >/dev/null
fi

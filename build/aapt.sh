#!/usr/bin/env bash
# Puts the AARs' classes on the class path (target/classes) and links all resources with Debian's aapt into
# target/resources.ap_, writing R.java for the app, for com.library and for every library package.
set -euo pipefail
cd "$(dirname "$0")/.."
T=${AAPT_TARGET:-target}
mkdir -p $T/classes $T/generated-sources/r
S=(); X=(com.library)
for f in target/aar/*.aar; do
  d=target/aar/$(basename ${f%.aar})
  [ -d $d ] || { mkdir -p $d; unzip -qo $f -d $d; }
  [ -f $d/classes.jar ] && unzip -qo $d/classes.jar -d $T/classes
  if [ -d $d/res ]; then S+=(-S $d/res); X+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1)); fi
done
extra=$(IFS=:; echo "${X[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${S[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r -F $T/resources.ap_ --extra-packages "$extra"

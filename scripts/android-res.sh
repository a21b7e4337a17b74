#!/bin/sh
# Android build glue for Maven (called by exec-maven-plugin in generate-sources):
#  1. extracts every AAR copied by maven-dependency-plugin (target/aar, target/aar-test)
#  2. unzips each AAR's classes.jar (+ libs/*.jar) into target/classes (test AARs: target/test-classes)
#  3. runs Debian's aapt (v1): R.java for the app package and every AAR package, plus the
#     binary resources APK (target/resources.ap_) that Robolectric loads.
#  The API-35 framework shim (see gen-fw-shim.sh) is generated into target/fw-shim from android-all.
# usage: android-res.sh <project.basedir> <project.build.directory> <android-all.jar>
set -eu
base=$1; target=$2; androidall=$3
fw=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
gen=$target/generated-sources/r

explode() { # $1 = dir with *.aar files, $2 = class output dir (wiped: no stale classes)
  rm -rf "$2"; mkdir -p "$2"
  for a in "$1"/*.aar; do
    [ -f "$a" ] || continue
    d=${a%.aar}
    rm -rf "$d"; mkdir -p "$d"; unzip -q -o "$a" -d "$d"
    # aapt2-isms that aapt v1 rejects: <id name=".."/> tags, format= on android: attrs in
    # styleables, fractions in <dimen>
    find "$d/res" -path '*/values*/*.xml' -type f 2>/dev/null | xargs -r sed -i \
      -e 's#<id name="\([^"]*\)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
      -e 's#<attr format="[^"]*" name="android:#<attr name="android:#g' \
      -e 's#\(<attr name="android:[^"]*"\) format="[^"]*"#\1#g' \
      -e 's#<dimen name="\([^"]*\)">\([-0-9.]*%p\{0,1\}\)</dimen>#<item type="dimen" name="\1" format="fraction">\2</item>#g'
    # aapt v1 resolves @id/x only if x was declared earlier: turn references into declarations
    find "$d/res" -name '*.xml' -type f ! -path '*/values*' 2>/dev/null | xargs -r sed -i 's#"@id/#"@+id/#g'
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      if [ -f "$j" ]; then unzip -q -o "$j" -d "$2"; fi
    done
  done
  rm -rf "$2/META-INF/MANIFEST.MF" "$2/module-info.class" "$2/META-INF/versions"
}
explode "$target/aar" "$target/classes"
explode "$target/aar-test" "$target/test-classes"

res="-S $base/src/main/res"
pkgs=""
for d in "$target"/aar/*/; do
  [ -f "$d/AndroidManifest.xml" ] || continue
  if [ -d "$d/res" ]; then
    res="$res -S ${d}res"
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n1)
    [ -n "$p" ] && pkgs="$pkgs${pkgs:+:}$p"
  fi
done
assets=""; [ -d "$base/src/main/assets" ] && assets="-A $base/src/main/assets"
rm -rf "$gen"; mkdir -p "$gen"
# optional shim: API 35 public framework resources missing from Debian's API 29 framework-res
# (android:lStar, @android:color/system_*), package id 0x01; must come BEFORE framework-res in -I
if [ ! -f "$target/fw-shim/res/values/public.xml" ]; then
  sh "$base/scripts/gen-fw-shim.sh" "$androidall" "$target/fw-shim"
fi
aapt package -x -f -M "$target/fw-shim/AndroidManifest.xml" -S "$target/fw-shim/res" -F "$target/fw-shim.apk"
inc="-I $target/fw-shim.apk -I $fw"
# shellcheck disable=SC2086
aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" $inc \
  $res $assets -J "$gen" ${pkgs:+--extra-packages "$pkgs"} \
  -F "$target/resources.ap_"

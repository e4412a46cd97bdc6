#!/usr/bin/env bash
# Run by Maven (generate-sources) from the project folder. Maven can't use AARs, so this unpacks
# the ones that maven-dependency-plugin copied, puts their classes on the class paths, makes R and
# the resource apk with Debian's aapt, writes Robolectric's test_config.properties, and lays out
# the sources that the compilers read (src/main/java less the files kept out of the build).
set -euo pipefail
cd "$(dirname "$0")/.."
t=target
framework=/usr/share/android-framework-res/framework-res.apk
# Files that stay out of the build (README): they need classes no registry serves.
excluded="app/consent app/threading/MainHandlerFactory.kt app/session/SessionParams.java app/ads/BannerAds.java"

unpack() { # unpack <aar folder> <classes folder>
  mkdir -p "$2" $t/aar
  for aar in "$1"/*.aar; do
    [ -e "$aar" ] || continue
    d=$t/aar/$(basename "$aar" .aar)
    [ -d "$d" ] && continue
    unzip -qo "$aar" -d "$d"
    for jar in "$d"/classes.jar "$d"/libs/*.jar; do
      if [ -f "$jar" ]; then unzip -qo "$jar" -d "$2"; fi
    done
    if [ -d "$d/res" ]; then
      find "$d/res" -name '*.xml' -path '*/values*' -exec sed -i -E 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' {} +
      find "$d/res" -name '*.xml' -exec sed -i -E 's#<attr format="[^"]*" name="android:#<attr name="android:#g' {} +
      find "$d/res" -name '*.xml' ! -path '*/values*' -exec sed -i 's#"@id/#"@+id/#g' {} +
    fi
  done
}
unpack $t/aars $t/classes
unpack $t/test-aars $t/test-classes

# R for the app, for app.ads and app.viewmodel (they use R unqualified), and for each library
# whose classes read their own R.
packages="app.ads:app.viewmodel"
libres=()
for aar in $t/aars/*.aar; do
  d=$t/aar/$(basename "$aar" .aar)
  if [ -s "$d/R.txt" ]; then
    packages="$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n1)"
  fi
  [ -d "$d/res" ] && libres+=(-S "$d/res")
done
rm -rf $t/generated-sources/r && mkdir -p $t/generated-sources/r
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I $framework \
  -S src/main/res "${libres[@]}" "${assets[@]}" -J $t/generated-sources/r \
  --extra-packages "$packages" -F $t/resources.apk

mkdir -p $t/test-classes/com/android/tools
cat > $t/test-classes/com/android/tools/test_config.properties <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$t/resources.apk
android_custom_package=vn.selviro.blur.background
EOF

rm -rf $t/sources && cp -r src/main/java $t/sources
for f in $excluded; do rm -rf "$t/sources/$f"; done

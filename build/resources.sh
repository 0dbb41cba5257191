#!/usr/bin/env bash
# Resource step: unpacks the AAR libraries that Maven copied to target/aar (their classes onto
# target/classes), then has aapt2 make R for the app's packages and the libraries', and the
# binary resources (target/resources.ap_) that Robolectric loads.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
# Packages the code takes R from, beside the manifest's own (in.til.popkorn).
APP_PACKAGES="app app.ads.ima app.core app.home brief com.fragment.santy.gartevo com.ixvevel.colombia.android com.ixvevel.etimes com.ixvevel.etimes.common com.library com.seldelix.gatewayimpl com.sybezo.adsdk com.sybezo.brief.widget com.video.controls.video.player in.slike.player.ads in.slike.player.slikeplayer in.slike.player.ui in.slike.player.uicontrol in.slike.player.v3 in.slike.player.v3core in.slike.player.yt resources.fonts theme"

mkdir -p $T/classes $T/generated-sources/r $T/aapt2
res_args=()
lib_packages=()
for aar in $T/aar/*.aar; do
  [ -e "$aar" ] || continue
  name=$(basename "$aar" .aar)
  dir=$T/aar/$name
  if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then
    rm -rf "$dir"; mkdir -p "$dir"
    unzip -qo "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -qqo "$dir/classes.jar" -d $T/classes
    for jar in "$dir"/libs/*.jar; do [ -e "$jar" ] && unzip -qqo "$jar" -d $T/classes; done
    touch "$dir"
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    flat=$T/aapt2/$name.zip
    if [ ! -f "$flat" ] || [ "$dir" -nt "$flat" ]; then aapt2 compile --dir "$dir/res" -o "$flat"; fi
    res_args=(-R "$flat" "${res_args[@]}")
  fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && lib_packages+=("$pkg")
done

extra=$(printf '%s\n' $APP_PACKAGES "${lib_packages[@]}" | sort -u | paste -sd: -)
# The app's assets (the fonts under assets/fonts) go into the same binary resources.
asset_args=()
if [ -d src/main/assets ]; then asset_args+=(-A src/main/assets); fi
# The libraries' resources (the first AAR by name last, as it won with aapt), then the app's, as
# overlays: the last one given wins.
rm -f $T/aapt2/app.zip
aapt2 compile --dir src/main/res -o $T/aapt2/app.zip
aapt2 link --auto-add-overlay --no-version-vectors \
  --manifest src/main/AndroidManifest.xml -I $FRAMEWORK "${res_args[@]}" -R $T/aapt2/app.zip "${asset_args[@]}" \
  --java $T/generated-sources/r --extra-packages "$extra" -o $T/resources.ap_

# Robolectric reads the manifest and resources from here.
mkdir -p $T/test-classes/com/android/tools
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
PROPS

#!/usr/bin/env bash
# Resource step: unpacks the AAR libraries that Maven copied to target/aar (their classes onto
# target/classes), then has aapt make R for the app's packages and the libraries', and the
# binary resources (target/resources.ap_) that Robolectric loads.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
# Packages the code takes R from, beside the manifest's own (in.til.popkorn).
APP_PACKAGES="app app.ads.ima app.core app.home brief com.fragment.santy.gartevo com.ixvevel.colombia.android com.ixvevel.etimes com.ixvevel.etimes.common com.library com.seldelix.gatewayimpl com.sybezo.adsdk com.sybezo.brief.widget com.video.controls.video.player in.slike.player.ads in.slike.player.slikeplayer in.slike.player.ui in.slike.player.uicontrol in.slike.player.v3 in.slike.player.v3core in.slike.player.yt resources.fonts theme"

mkdir -p $T/classes $T/generated-sources/r
res_args=()
lib_packages=()
for aar in $T/aar/*.aar; do
  [ -e "$aar" ] || continue
  name=$(basename "$aar" .aar)
  dir=$T/aar/$name
  if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then
    rm -rf "$dir"; mkdir -p "$dir"
    unzip -qo "$aar" -d "$dir"
    # aapt 0.2 takes ids declared as items only
    # and wants neither a format on an android: attribute nor an @id used before its @+id
    if [ -d "$dir/res" ]; then
      find "$dir/res" -name '*.xml' -path '*/values*' -print0 | xargs -0 -r sed -i -E \
        -e 's#<id name="([^"]+)"[^/]*/>#<item type="id" name="\1"/>#g' \
        -e 's#<attr format="[^"]*" name="(android:[^"]+)"#<attr name="\1"#g'
      ids=$(grep -rhoE '"@id/[A-Za-z0-9_]+"' "$dir/res" --include='*.xml' | sort -u | sed -E 's#"@id/(.*)"#  <item type="id" name="\1"/>#' || true)
      if [ -n "$ids" ]; then mkdir -p "$dir/res/values"; printf '<resources>\n%s\n</resources>\n' "$ids" > "$dir/res/values/aapt-ids.xml"; fi
    fi
    [ -f "$dir/classes.jar" ] && unzip -qqo "$dir/classes.jar" -d $T/classes
    for jar in "$dir"/libs/*.jar; do [ -e "$jar" ] && unzip -qqo "$jar" -d $T/classes; done
    touch "$dir"
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then res_args+=(-S "$dir/res"); fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && lib_packages+=("$pkg")
done

extra=$(printf '%s\n' $APP_PACKAGES "${lib_packages[@]}" | sort -u | paste -sd: -)
# The app's assets (the fonts under assets/fonts) go into the same binary resources.
asset_args=()
if [ -d src/main/assets ]; then asset_args+=(-A src/main/assets); fi
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" "${asset_args[@]}" \
  -I $FRAMEWORK -J $T/generated-sources/r --extra-packages "$extra" -F $T/resources.ap_

# Robolectric reads the manifest and resources from here.
mkdir -p $T/test-classes/com/android/tools
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
PROPS

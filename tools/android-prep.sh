#!/usr/bin/env bash
# Runs in Maven's generate-sources phase (pom.xml, maven-antrun-plugin):
#  1. unpacks each AAR of target/aar-files/{main,test}/ into target/aar/<name>/, and its
#     classes.jar (+ libs/*.jar) into target/classes (main) or target/test-classes (test),
#     which javac, kotlinc and surefire have on their class path;
#  2. Debian's aapt (v1): src/main/AndroidManifest.xml + src/main/res + src/main/assets + the
#     AARs' res -> target/generated-sources/r/**/R.java (the app's R, the R of each package
#     the code imports R from, and one per AAR, all the same table) and target/resources.ap_
#     (the resource apk Robolectric loads, see src/test/resources/com/android/tools/).
set -euo pipefail
base=$1; target=$2
fw=/usr/share/android-framework-res/framework-res.apk
command -v aapt >/dev/null || { echo "aapt missing: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$fw" ] || { echo "$fw missing: apt-get install android-framework-res" >&2; exit 1; }
command -v unzip >/dev/null || { echo "unzip missing: apt-get install unzip" >&2; exit 1; }

for scope in main test; do
  [ $scope = main ] && classes="$target/classes" || classes="$target/test-classes"
  mkdir -p "$classes"
  for aar in "$target/aar-files/$scope"/*.aar; do
    [ -e "$aar" ] || continue
    name=$(basename "$aar" .aar)
    d="$target/aar/$name"
    [ -f "$d/.unpacked" ] && [ "$d/.unpacked" -nt "$aar" ] && [ -f "$classes/.aar-$name" ] && continue
    rm -rf "$d"; mkdir -p "$d"
    unzip -q -o "$aar" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -f "$j" ] && unzip -q -o "$j" -x 'META-INF/*' -d "$classes"
    done
    touch "$classes/.aar-$name"
    # aapt v1 knows neither aapt2's <id name="x"/> nor android:lStar (API 31; the
    # framework-res.apk it links against is API 29)
    for f in "$d"/res/values*/*.xml; do
      [ -f "$f" ] || continue
      sed -i -E -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
                -e '/<attr name="android:lStar"[[:space:]]*\/>/d' "$f"
    done
    [ $scope = main ] && touch "$d/.main" || true
    touch "$d/.unpacked"
  done
done

# R packages the code imports besides the manifest package (all get the same table)
own_pkgs="com.brironia:com.android.store:com.synovan:com.android.launcher3:com.yalantis.ucrop"
res_args=(-S "$base/src/main/res")
extra="$own_pkgs"
for d in "$target"/aar/*/; do
  d=${d%/}
  [ -f "$d/.main" ] && [ -f "$d/AndroidManifest.xml" ] && [ -d "$d/res" ] || continue
  [ -n "$(ls -A "$d/res")" ] || continue
  res_args+=(-S "$d/res")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && extra="$extra:$pkg"
done
gen="$target/generated-sources/r"
rm -rf "$gen"; mkdir -p "$gen"
assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" "${res_args[@]}" "${assets[@]}" \
  -I "$fw" -J "$gen" --extra-packages "$extra" \
  -F "$target/resources.ap_"
# core's ColorStateListInflaterCompat reads R.styleable.ColorStateListItem_android_lStar,
# dropped above: let it read the app attr lStar of the same styleable instead.
for r in $(grep -rl 'int ColorStateListItem_lStar' "$gen"); do
  sed -i -E 's/^([[:space:]]*)public static final int ColorStateListItem_lStar = ([0-9]+);/&\n\1public static final int ColorStateListItem_android_lStar = \2;/' "$r"
done

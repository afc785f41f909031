#!/usr/bin/env bash
# Run by the pom (generate-sources): unpacks the AAR dependencies, makes their resources readable by
# Debian's aapt 1, runs aapt (R.java and target/resources.ap_) and writes Robolectric's test config.
# Skipped while target/resources.ap_ is newer than the pom, the manifest and src/main/res.
set -euo pipefail
base=$1
t=$base/target
stamp=$t/resources.ap_
if [ -f "$stamp" ] && [ -z "$(find "$base/pom.xml" "$base/src/main/AndroidManifest.xml" "$base/src/main/res" -newer "$stamp" | head -1)" ]; then
  exit 0
fi
mkdir -p "$t/classes" "$t/test-classes/com/android/tools" "$t/generated-sources/r"
cd "$t/aar"
for a in *.aar; do n=${a%.aar}; rm -rf "$n"; unzip -q -o "$a" -d "$n"; done

# aapt 1 fix-ups on the AAR resources
find . -path '*/res/*-v3?' -type d -prune -exec rm -rf {} +
find . -path '*/res/values*' -name '*.xml' -print0 | xargs -0 -r perl -0pi -e '
  s/<id name="([^"]*)"\s*\/>/<item type="id" name="$1"\/>/g;
  s/<dimen name="([^"]*)">([0-9.]+%)<\/dimen>/<item name="$1" type="dimen" format="fraction">$2<\/item>/g;
  s{(<attr\b[^>]*>)}{my $x=$1; $x=~s/\s+format="[^"]*"// if $x=~/name="android:/; $x}ge'
find . \( -path '*/res/layout*' -o -path '*/res/menu*' -o -path '*/res/xml*' \) -name '*.xml' -print0 \
  | xargs -0 -r perl -pi -e 's/"\@id\//"\@+id\//g'

# classes: Robolectric's own AARs go to the test classes, support-v4 last without the classes androidx.core has
for n in */; do
  n=${n%/}
  case "$n" in
    monitor|espresso-idling-resource|core-*test*) out=$t/test-classes ;;
    support-v4) continue ;;
    *) out=$t/classes ;;
  esac
  for j in "$n/classes.jar" "$n"/libs/*.jar; do
    [ -f "$j" ] && unzip -q -o "$j" -d "$out"
  done
done
if [ -d support-v4 ]; then
  unzip -q -o support-v4/classes.jar -d "$t/classes" -x 'android/support/v4/app/INotificationSideChannel*'
  for j in support-v4/libs/*.jar; do unzip -q -o "$j" -d "$t/classes"; done
fi

# aapt: the app's res first, then every AAR's
res=(-S "$base/src/main/res")
pkgs=()
for n in */; do
  n=${n%/}
  [ -d "$n/res" ] && res+=(-S "$n/res")
  if [ -s "$n/R.txt" ]; then
    pkgs+=("$(perl -ne 'print $1 if /package="([^"]+)"/' "$n/AndroidManifest.xml")")
  fi
done
rm -rf "$t/generated-sources/r"; mkdir -p "$t/generated-sources/r"
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$t/generated-sources/r" \
  -F "$stamp.tmp" --extra-packages "$(IFS=:; echo "${pkgs[*]}")"

# each library R extends the app's R (javac is much faster than with full copies)
app=$t/generated-sources/r/co/alrilix/ss/blueberry/R.java
for p in "${pkgs[@]}"; do
  f=$t/generated-sources/r/${p//.//}/R.java
  { echo "package $p;"; echo "public final class R {"
    grep -o 'public static final class [a-z]*' "$f" | awk '{print "  public static class "$5" extends co.alrilix.ss.blueberry.R."$5" {}"}'
    echo "}"; } > "$f.new"
  mv "$f.new" "$f"
done
perl -pi -e 's/public static final class/public static class/' "$app"

cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$stamp
android_custom_package=co.alrilix.ss.blueberry
PROPS
mv "$stamp.tmp" "$stamp"

#!/usr/bin/env bash
# What the Android Gradle plugin would do, for a Maven build: puts the AARs' classes on the class
# path (target/classes), links the app's and the libraries' resources with Debian's aapt into
# target/app.ap_, compiles R for the app and for each library package, and writes Robolectric's
# test_config.properties. Skipped when its inputs are unchanged.
set -euo pipefail
base=$1
t=$base/target
fw=/usr/share/android-framework-res/framework-res.apk
manifest=$base/src/main/AndroidManifest.xml
stamp=$( (cd "$base" && find -L src/main/res src/main/assets src/main/AndroidManifest.xml build target/aars target/test-aars -type f 2>/dev/null | sort | xargs md5sum) | md5sum | cut -c1-32)
if [ -f "$t/android.stamp" ] && [ "$(cat "$t/android.stamp")" = "$stamp" ] && [ -f "$t/classes/com/pyaterochka/client/R.class" ]; then
  exit 0
fi
rm -rf "$t/aar" "$t/r-src" "$t/r-classes"
mkdir -p "$t/aar" "$t/r-src" "$t/r-classes" "$t/classes" "$t/test-classes/com/android/tools"
for aar in "$t"/aars/*.aar "$t"/test-aars/*.aar; do
  [ -f "$aar" ] || continue
  name=$(basename "$aar" .aar)
  dir=$t/aar/$name
  mkdir -p "$dir"
  unzip -q -o "$aar" -d "$dir"
  out=$t/classes
  case "$aar" in "$t"/test-aars/*) out=$t/test-classes ;; esac
  for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -d "$out" -x 'META-INF/MANIFEST.MF' 'module-info.class' 'META-INF/versions/*' 2>/dev/null || true
  done
done
python3 "$base/build/aapt_res.py" "$t/aar"
res_args=()
while read -r dir; do res_args+=(-S "$dir"); done < "$t/aar/res-dirs.txt"
mkdir -p "$base/src/main/res"
# The build's facts as the Android Gradle plugin's resValue gives them: module_config_timestamp, the build time in
# epoch milliseconds (the about screen's version date, SuspendCaseLambda 9).
mkdir -p "$t/build-res/values"
printf '<?xml version="1.0" encoding="utf-8"?>\n<resources>\n    <string name="module_config_timestamp">%s</string>\n</resources>\n' \
  "$(date +%s%3N)" > "$t/build-res/values/build_config.xml"
res_args=(-S "$t/build-res" "${res_args[@]}")
aapt package -f -m --auto-add-overlay --no-version-vectors -M "$manifest" -S "$base/src/main/res" -A "$base/src/main/assets" "${res_args[@]}" \
  -I "$fw" -J "$t/r-src" -F "$t/app.ap_" --output-text-symbols "$t/r-src"
python3 "$base/build/aapt_res.py" --navigation "$t/r-src/com/pyaterochka/client/R.java" "$base/src/main/res"
python3 "$base/build/aapt_res.py" --library-r "$t/r-src/R.txt" "$t/aar" "$t/r-src"
find "$t/r-src" -name '*.java' > "$t/r-src/files.txt"
javac -nowarn -J-Xmx2g -d "$t/r-classes" @"$t/r-src/files.txt"
cp -r "$t/r-classes/." "$t/classes/"
# javac inlines R's ids: classes built against the old R are dropped so that they compile again
rm -rf "$t/classes/com/priravik" "$t/classes/unnamed" "$t/maven-status/maven-compiler-plugin"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$t/app.ap_
android_merged_manifest=$manifest
android_custom_package=com.pyaterochka.client
PROPS
echo "$stamp" > "$t/android.stamp"

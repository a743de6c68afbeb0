#!/usr/bin/env bash
# Turns the Android libraries (aar) into something javac and Robolectric can use:
# their classes go into target/classes, their resources and ours go through aapt,
# which writes R.java and target/resources.ap_, and Robolectric is told where these are.
set -euo pipefail
base=$(cd "$(dirname "$0")/.." && pwd)
t=$base/target
r_dir=${R_DIR:-$t/generated-sources/r}; ap=${AP:-$t/resources.ap_}
mkdir -p "$t/classes" "$t/unpacked" "$r_dir" "$t/test-classes/com/android/tools"

res_args=(-S "$base/src/main/res")
pkgs=()
for aar in "$t"/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$t/unpacked/$name
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -f "$jar" ] || continue
      case "$name" in
        dagger-android*|facebook-core*|horizontal-picker*|installreferrer*|library-3.4.0)   # these still name the old support library: remap them as Jetifier did
          java -cp "$(ls "$t"/jarjar/*.jar | tr '\n' ':')" org.pantsbuild.jarjar.Main process "$base/build/jarjar-rules.txt" "$jar" "$jar.remapped"
          jar=$jar.remapped ;;
      esac
      (cd "$t/classes" && unzip -qo "$jar" -x 'META-INF/*')
    done
  fi
  [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && pkgs+=("$pkg")
done

aapt package -f -m --auto-add-overlay \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -M "$base/src/main/AndroidManifest.xml" "${res_args[@]}" -A "$base/src/main/assets" \
  -J "$r_dir" -F "$ap"

[ -n "${AP:-}" ] && exit 0   # a trial aapt run: Robolectric keeps the build's resources
cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$ap
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_custom_package=com.sellarel.jlimomapprototype
PROPS

# the Access-A-Ride build: the same app packed under that build's package (its applicationId), as a test runs it
# with @RunWith(AppHost.AccessARideBuild.class)
aapt package -f --auto-add-overlay --rename-manifest-package com.accessaride.mobile.android \
  -I /usr/share/android-framework-res/framework-res.apk \
  -M "$base/src/main/AndroidManifest.xml" "${res_args[@]}" -A "$base/src/main/assets" -F "$t/accessaride.ap_"
mkdir -p "$t/test-classes/accessaride"
sed "s|$ap|$t/accessaride.ap_|" "$t/test-classes/com/android/tools/test_config.properties" > "$t/test-classes/accessaride/test_config.properties"

# the native key libraries' stand-ins (stubs/native), loaded by PrivateKeyHelper through java.library.path
jdk=$(dirname "$(dirname "$(readlink -f "$(which javac)")")")
mkdir -p "$t/native"
for lib in key-lib key-lib2; do
  gcc -shared -fPIC -I"$jdk/include" -I"$jdk/include/linux" -o "$t/native/lib$lib.so" "$base/stubs/native/$lib.c"
done

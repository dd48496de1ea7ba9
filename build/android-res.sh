#!/usr/bin/env bash
# Android build steps that Maven has no plugin for (run by the pom in generate-sources):
# the AAR classes go on the class path, Debian's aapt links the app's and the libraries' resources
# into R.java and a binary resources file, Robolectric gets test_config.properties pointing at them,
# and the native stand-in library (stubs/native) is compiled for this machine.
set -euo pipefail
target=$1
root=$(cd "$(dirname "$0")/.." && pwd)
framework=/usr/share/android-framework-res/framework-res.apk

# AAR classes: the compile ones into target/classes, the test ones beside the test classes.
mkdir -p "$target/classes" "$target/test-aar-classes"
for kind in aar test-aar; do
    for aar in "$target/$kind"/*.aar; do
        [ -f "$aar" ] || continue
        dir="${aar%.aar}"
        rm -rf "$dir" && mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
    done
done
for jar in "$target"/aar/*/classes.jar "$target"/aar/*/libs/*.jar; do
    [ -f "$jar" ] || continue
    unzip -qo "$jar" -d "$target/classes"
done
rm -rf "$target/classes/META-INF"
for jar in "$target"/test-aar/*/classes.jar; do
    [ -f "$jar" ] || continue
    unzip -qo "$jar" -d "$target/test-aar-classes"
done
rm -rf "$target/test-aar-classes/META-INF"

# Library resources: aapt v1 reads neither the <id name="x"/> shorthand nor empty res folders.
rm -rf "$target/aar-res"
res_args=()
packages=()
for dir in "$target"/aar/*/; do
    name=$(basename "$dir")
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        mkdir -p "$target/aar-res/$name"
        cp -r "$dir/res" "$target/aar-res/$name/"
        find "$target/aar-res/$name/res" -name '*.xml' -path '*values*' \
            -exec sed -i -E 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' {} +
        res_args+=(-S "$target/aar-res/$name/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
done
extra=$(IFS=:; echo "${packages[*]}")

# Assets: the app's own, and the served font under each hidden name that a screen's
# Typeface.createFromAsset asks for (the placeholder of that call's id, as for the native library
# below), so those screens load a font instead of failing in onCreate.
rm -rf "$target/assets" && cp -r "$root/src/main/assets" "$target/assets"
for id in $(find "$root/src/main/java" -name '*.java' -exec cat {} + | tr '\n' ' ' \
        | grep -oE 'createFromAsset\([^;]*(decrypt|decode)\(-?[0-9]+L\)' | grep -oE '\-?[0-9]+L\)$' | tr -d 'L)'); do
    cp "$root/src/main/assets/nunitosansregular.ttf" "$target/assets/$(printf 'h%016xhhh' "$id")"
done

mkdir -p "$target/generated-sources/r"
aapt package -f -m --auto-add-overlay \
    -M "$root/src/main/AndroidManifest.xml" \
    -S "$root/src/main/res" "${res_args[@]}" \
    -A "$target/assets" \
    -I "$framework" \
    --extra-packages "$extra" \
    -J "$target/generated-sources/r" \
    -F "$target/resources.ap_"

mkdir -p "$target/generated-test-config/com/android/tools"
cat > "$target/generated-test-config/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.ap_
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_custom_package=com.welrivel
PROPS

# The native stand-in for TbankApp's library, under the name that TbankApp asks for: the
# placeholder that the StringDecryptor stand-in gives for that id ("h" + 16 hex digits + "hhh").
java_home=$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")
mkdir -p "$target/native"
gcc -shared -fPIC -O2 -I"$java_home/include" -I"$java_home/include/linux" \
    -o "$target/native/lib$(printf 'h%016xhhh' -222115412282904).so" "$root/stubs/native/tbank_stub.c"

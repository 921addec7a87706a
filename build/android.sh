#!/usr/bin/env bash
# Build step for the Android parts Maven can't handle: unpacks the AARs that
# maven-dependency-plugin copied, puts their classes on the class path and runs
# aapt once over the app's res/ and every AAR's res/ (R classes with constant ids, as
# AndroidAnnotations needs them, + resources.ap_).
#   build/android.sh main   AARs of the runtime class path -> target/classes, R, resources.ap_
#   build/android.sh test   AARs only the tests use -> target/test-classes, Robolectric's config
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
unpack() { # $1 = folder of .aar files, $2 = class output dir, $3 = skip folder
    mkdir -p "$2"
    for aar in "$1"/*.aar; do
        [ -e "$aar" ] || continue
        name=$(basename "$aar" .aar)
        [ -n "${3:-}" ] && [ -e "$3/$name.aar" ] && continue
        dir=$T/aar/$name
        rm -rf "$dir" && mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            [ -e "$jar" ] || continue
            unzip -qo "$jar" -d "$2" -x 'META-INF/*' || [ $? = 11 ] # 11: no META-INF to leave out
        done
    done
}
if [ "$1" = main ]; then
    unpack $T/aars $T/classes
    res=(-S src/main/res) pkgs=br.com.ixnorio.primelanlib
    for aar in $T/aars/*.aar; do
        dir=$T/aar/$(basename "$aar" .aar)
        [ -d "$dir/res" ] && res+=(-S "$dir/res")
        pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
        # A library whose R class is checked in keeps that one.
        [ -e "src/main/java/${pkg//.//}/R.java" ] || pkgs="$pkgs:$pkg"
    done
    # As Android's packaging does: the manifest and the resource table take the application id
    # (the installed package, which android.resource:// URIs name), the R classes the code's package.
    sed -e 's/package="com.ixnorio.restauranteapp"/package="com.ixnorio.restauranteapp.rockburger"/' \
        -e 's/android:name="\./android:name="com.ixnorio.restauranteapp./' src/main/AndroidManifest.xml > $T/AndroidManifest.xml
    rm -rf $T/generated-sources/r && mkdir -p $T/generated-sources/r
    aapt package -f -m --auto-add-overlay -M $T/AndroidManifest.xml --custom-package com.ixnorio.restauranteapp \
        -I /usr/share/android-framework-res/framework-res.apk "${res[@]}" -A src/main/assets \
        --extra-packages "$pkgs" -J $T/generated-sources/r -F $T/resources.ap_
else
    unpack $T/test-aars $T/test-classes $T/aars
    mkdir -p $T/test-classes/com/android/tools
    cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/$T/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.ixnorio.restauranteapp
PROPS
    [ -e $T/stubs.jks ] || keytool -genkeypair -alias stubs -keyalg RSA -keystore $T/stubs.jks \
        -storepass changeit -keypass changeit -dname CN=api.instagram.com -ext SAN=dns:api.instagram.com,dns:login-service.example,dns:hotspot-gateway.example -validity 3650
    printf '127.0.0.1 localhost %s\n' restaurant-service.example login-service.example hotspot-gateway.example \
        hotspot.example api.instagram.com beacon-service.example > $T/hosts
fi

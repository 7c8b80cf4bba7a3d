#!/usr/bin/env bash
# Called by the pom in generate-sources: puts each AAR's classes on the class path (the test-only
# ones on the test class path) and runs aapt once over the app's and the AARs' resources, which
# writes com.veldalin.caipu.R, m.query.R and the libraries' R classes.
set -e
cd "$(dirname "$0")"
target=target
mkdir -p "$target/classes" "$target/test-classes" "$target/generated-sources/r" "$target/aar/res"
res_args=()
packages=m.query
for aar in "$target"/aar/test/*.aar; do
    name=$(basename "$aar" .aar)
    if [ -f "$target/aar/main/$name.aar" ]; then classes="$target/classes"; else classes="$target/test-classes"; fi
    unzip -qo -p "$aar" classes.jar > "$target/aar/$name.jar"
    (cd "$classes" && unzip -qo "../aar/$name.jar")
    [ "$classes" = "$target/classes" ] || continue
    rm -rf "$target/aar/res/$name"
    mkdir -p "$target/aar/res/$name"
    unzip -qo "$aar" 'res/*' AndroidManifest.xml -d "$target/aar/res/$name" 2>/dev/null || true
    if [ -d "$target/aar/res/$name/res" ]; then
        res_args+=(-S "$target/aar/res/$name/res")
        package=$(grep -o 'package="[^"]*"' "$target/aar/res/$name/AndroidManifest.xml" | cut -d'"' -f2)
        packages="$packages:$package"
    fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
    -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
    -J "$target/generated-sources/r" -F "$target/resources.ap_" --extra-packages "$packages"

#!/usr/bin/env bash
# Run by Maven in generate-sources. Unpacks the classes of the AARs listed by the dependency plugin
# (test AARs into test-classes) and compiles the library's resources, the example's and those of
# the AARs in one aapt run: R sources for the build and target/resources.apk for Robolectric.
set -euo pipefail
cd "$(dirname "$0")/target"
rm -rf aars && mkdir -p aars classes test-classes generated-sources/r
resources=() packages=() i=0
unpack() { # unpack AAR CLASSES_DIR
    i=$((i + 1)) && unzip -q "$1" -d aars/$i
    [ ! -f aars/$i/classes.jar ] || unzip -qo aars/$i/classes.jar -d "$2"
}
for aar in $(tr ':' ' ' < aars.txt); do
    unpack "$aar" classes
    [ ! -d aars/$i/res ] || resources+=(-S aars/$i/res)
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' aars/$i/AndroidManifest.xml)")
done
for aar in $(tr ':' ' ' < test-aars.txt); do unpack "$aar" test-classes; done
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk \
    -S ../src/main/res -S ../src/test/res "${resources[@]}" \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" \
    -J generated-sources/r -F resources.apk

#!/bin/bash
# Called by Maven (generate-sources) with the path of the JDK's jar tool. Unpacks the AARs that
# maven-dependency-plugin copied: their classes go to target/classes (test AARs to
# target/test-classes), and aapt compiles src/main/res with every AAR's res into the R classes
# (the app's and the libraries') and target/resources.ap_, which Robolectric loads.
set -e
jar=$1
root=$PWD
cd target
rm -rf aar generated-sources/r
mkdir -p aar classes test-classes generated-sources/r
res=()
packages=()
for kind in aars test-aars; do
    for a in "$kind"/*.aar; do
        [ "$kind" = test-aars ] && [ -f "aars/$(basename "$a")" ] && continue
        d=aar/$kind/$(basename "$a" .aar)
        mkdir -p "$d"
        (cd "$d" && "$jar" --extract --file "$root/target/$a")
        if [ -f "$d/classes.jar" ]; then
            if [ "$kind" = aars ]; then out=classes; else out=test-classes; fi
            (cd "$out" && "$jar" --extract --file "$root/target/$d/classes.jar")
        fi
        if [ "$kind" = aars ]; then
            [ -d "$d/res" ] && res+=(-S "$d/res")
            packages+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | cut -d'"' -f2)")
        fi
    done
done
# aapt1 does not know aapt2's <id name="x"/>.
find aar -path '*/res/values*' -name '*.xml' -exec sed -i 's/<id name=/<item type="id" name=/g' {} +
aapt package -f -m --auto-add-overlay -M "$root/src/main/AndroidManifest.xml" \
    -I /usr/share/android-framework-res/framework-res.apk -S "$root/src/main/res" "${res[@]}" \
    -J generated-sources/r --extra-packages "$(IFS=:; echo "${packages[*]}")" -F resources.ap_

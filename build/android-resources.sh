#!/usr/bin/env bash
# Called by Maven (generate-sources) with the build directory. Unpacks the AARs onto the class
# paths, runs Debian's aapt over the app's and the AARs' resources (R.java for every package and the
# resource package Robolectric loads), and writes Robolectric's test_config.properties.
set -euo pipefail
out=$1
root=$(cd "$(dirname "$0")/.." && pwd)
framework=/usr/share/android-framework-res/framework-res.apk
command -v aapt >/dev/null && [ -f "$framework" ] || {
  echo "aapt and android-framework-res are needed: apt-get install -y aapt android-framework-res unzip" >&2
  exit 1
}

exploded=$out/aars/exploded
mkdir -p "$exploded" "$out/classes" "$out/test-classes"

# unpack <aar> <classes dir>: each step once, marked as done
unpack() {
  local aar=$1 classes=$2 dir=$exploded/$(basename "$1" .aar)
  local mark=$classes/.aar-$(basename "$1" .aar)
  if [ ! -f "$dir/.done" ]; then
    rm -rf "$dir" && mkdir -p "$dir"
    unzip -qo "$aar" -d "$dir"
    touch "$dir/.done"
  fi
  [ -f "$mark" ] && return 0
  for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$classes" -x 'META-INF/*'
  done
  touch "$mark"
}

main_aars=()
for aar in "$out"/aars/main/*.aar; do
  [ -f "$aar" ] || continue
  unpack "$aar" "$out/classes"
  main_aars+=("$aar")
done
for aar in "$out"/aars/test/*.aar; do
  [ -f "$aar" ] || continue
  unpack "$aar" "$out/test-classes"
done

# Staged copies of the resources with the rewrites aapt1 needs (never on src/).
staged=$out/res-staged
rm -rf "$staged" && mkdir -p "$staged"
stage_app() {
  local dest=$staged/app
  cp -r "$root/src/main/res" "$dest"
  for d in "$dest"/navigation*; do
    [ -d "$d" ] || continue
    local q=${d##*/navigation}
    mkdir -p "$dest/xml$q" && cp "$d"/* "$dest/xml$q/" && rm -rf "$d"
  done
  find "$dest" -name '*.xml' -path '*/layout*' -o -name '*.xml' -path '*/xml*' -o -name '*.xml' -path '*/menu*' |
    xargs -r sed -i -e 's/"@id\//"@+id\//g' -e 's/@navigation\//@xml\//g'
}
stage_app

res_args=(-S "$staged/app")
packages=()
for aar in "${main_aars[@]}"; do
  dir=$exploded/$(basename "$aar" .aar)
  [ -s "$dir/R.txt" ] || continue
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  packages+=("$pkg")
  [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] || continue
  dest=$staged/$(basename "$aar" .aar)
  cp -r "$dir/res" "$dest"
  find "$dest" -path '*/values*' -name '*.xml' | xargs -r perl -0pi -e '
    s/<id name="([^"]*)"\s*\/>/<item type="id" name="$1"\/>/g;
    s{(<declare-styleable\b.*?</declare-styleable>)}{ my $s = $1; $s =~ s/<attr\s+format="[^"]*"\s+(name="android:[^"]*")/<attr $1/g; $s =~ s/(<attr name="android:[^"]*")\s+format="[^"]*"/$1/g; $s }gse;'
  find "$dest" -name '*.xml' -path '*/layout*' | xargs -r sed -i 's/"@id\//"@+id\//g'
  res_args+=(-S "$dest")
done

rdir=$out/generated-sources/r
rm -rf "$rdir" && mkdir -p "$rdir"
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --no-crunch -M "$root/src/main/AndroidManifest.xml" \
  -I "$framework" "${res_args[@]}" -J "$rdir" --custom-package com.agilissystems \
  ${extra:+--extra-packages "$extra"} -F "$out/resources.ap_"

# aapt1 has no navigation type: R.navigation is a copy of R.xml.
r=$rdir/com/agilissystems/R.java
if grep -q 'public static final class xml ' "$r"; then
  perl -0pi -e 's/(    public static final class xml \{.*?\n    \}\n)/$1 . do { (my $n = $1) =~ s{class xml}{class navigation}; $n }/se' "$r"
fi

mkdir -p "$out/test-classes/com/android/tools"
cat > "$out/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$out/resources.ap_
android_custom_package=com.agilissystems
EOF

#!/bin/bash
# Links the app's resources with every library's through Debian's aapt v1:
#   $1 the app's src/main   $2 android-libs' target   $3 the generated-sources dir   $4 the .ap_ to write
# It writes R.java for the app and for each library package with resources, BuildConfig.java, and
# the properties file through which Robolectric finds the linked package.
set -e
main="$1"; libs="$2"; gen="$3"; apk="$4"
mkdir -p "$gen" "$(dirname "$apk")"
assets="$main/assets"; [ -d "$assets" ] || assets="$(dirname "$apk")/empty-assets"; mkdir -p "$assets"
args=(); pkgs=()
for dir in "$libs"/aar/*/; do
  [ -d "$dir/res" ] && args+=(-S "$dir/res")
  if [ -s "$dir/R.txt" ]; then
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$main/AndroidManifest.xml" -S "$main/res" "${args[@]}" -A "$assets" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$gen" -F "$apk" --extra-packages "$extra"
mkdir -p "$gen/ir/melvario/bariro"
cat > "$gen/ir/melvario/bariro/BuildConfig.java" <<JAVA
package ir.melvario.bariro;

public final class BuildConfig {
  public static final boolean DEBUG = true;
  public static final String APPLICATION_ID = "ir.melvario.bariro";
}
JAVA

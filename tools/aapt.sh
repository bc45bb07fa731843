#!/usr/bin/env bash
# Compile the app's resources merged with the res/ of every unpacked AAR using Debian's aapt (v1).
#
#   tools/aapt.sh --manifest AndroidManifest.xml [--manifest-extra FRAGMENT.xml --merged-manifest OUT.xml] \
#                 --res src/main/res --aars DIR [--aars DIR ...] [--r-dir OUT_DIR] [--apk OUT.ap_]
#
#   --manifest-extra  XML elements (e.g. <activity>s of androidx.test:core) inserted before
#               </application> into a copy of --manifest written to --merged-manifest, which is then
#               used (aapt v1 cannot merge library manifests). R.java and the APK come from ONE aapt run
#               so that the resource IDs compiled into the code match the APK Robolectric loads.
#   --aars DIR  a directory of unpacked AARs (DIR/NAME/{res,R.txt,AndroidManifest.xml}, see UnpackAars.java)
#   --r-dir     write R.java for the manifest's package and for every AAR package that has resources
#               (--extra-packages), so library code finds e.g. androidx.compose.ui.R at run time
#   --apk       write a resource APK (resources.arsc + binary manifest + res/) for Robolectric
#
# Env: AAPT (default: aapt), ANDROID_FRAMEWORK_RES (default: Debian's android-framework-res, API 29).
# Skips all work when no input is newer than the outputs.
set -euo pipefail

AAPT=${AAPT:-aapt}
FRAMEWORK=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
manifest="" extra_manifest="" merged="" res="" rdir="" apk="" aars=()
while [ $# -gt 0 ]; do
  case "$1" in
    --manifest) manifest=$2 ;;
    --manifest-extra) extra_manifest=$2 ;;
    --merged-manifest) merged=$2 ;;
    --res) res=$2 ;;
    --aars) aars+=("$2") ;;
    --r-dir) rdir=$2 ;;
    --apk) apk=$2 ;;
    *) echo "aapt.sh: unknown argument $1" >&2; exit 2 ;;
  esac
  shift 2
done
[ -n "$manifest" ] && [ -n "$res" ] || { echo "aapt.sh: --manifest and --res are required" >&2; exit 2; }
command -v "$AAPT" >/dev/null || { echo "aapt.sh: '$AAPT' not found: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK" ] || { echo "aapt.sh: $FRAMEWORK missing: apt-get install -y android-framework-res" >&2; exit 1; }

inputs=("$manifest" "$res" "$0" "${aars[@]/%//.signature}")
[ -n "$extra_manifest" ] && inputs+=("$extra_manifest")
stamp="${rdir:-$(dirname "$apk")}/.aapt-stamp"
if [ -f "$stamp" ] && [ -z "$(find "${inputs[@]}" -newer "$stamp" -print -quit 2>/dev/null)" ]; then
  echo "[aapt.sh] up to date: $stamp"
  exit 0
fi

if [ -n "$extra_manifest" ]; then
  [ -n "$merged" ] || { echo "aapt.sh: --manifest-extra needs --merged-manifest" >&2; exit 2; }
  mkdir -p "$(dirname "$merged")"
  awk -v extra="$extra_manifest" '/<\/application>/ { while ((getline line < extra) > 0) print line } { print }' \
    "$manifest" > "$merged"
  manifest=$merged
fi

args=(package -f --auto-add-overlay --no-crunch -M "$manifest" -I "$FRAMEWORK" -S "$res")
pkgs=()
app_pkg=$(grep -o 'package="[^"]*"' "$manifest" | head -1 | cut -d'"' -f2)
for base in "${aars[@]}"; do
  for d in "$base"/*/; do
    d=${d%/}
    [ -d "$d/res" ] && args+=(-S "$d/res")
    if [ -s "$d/R.txt" ]; then
      p=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
      [ -n "$p" ] && [ "$p" != "$app_pkg" ] && pkgs+=("$p")
    fi
  done
done
if [ -n "$rdir" ]; then
  mkdir -p "$rdir"
  extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)
  args+=(-m -J "$rdir")
  [ -n "$extra" ] && args+=(--extra-packages "$extra")
fi
if [ -n "$apk" ]; then
  mkdir -p "$(dirname "$apk")"
  args+=(-F "$apk")
fi
echo "[aapt.sh] $AAPT ${args[*]:0:8} ... (${#args[@]} args, $(printf '%s\n' "${pkgs[@]}" | sort -u | wc -l) library packages)"
"$AAPT" "${args[@]}"
touch "$stamp"

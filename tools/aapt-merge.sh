#!/bin/sh
# One merged aapt (v1) run over the app's res and the res of every exploded AAR.
# Writes R.java for the app package and for every AAR package that has resources (ids are
# non-constant, as in a library), plus the resources apk that Robolectric loads (binary resources).
#   R_STUBS=0 (default): aapt --extra-packages writes a full R copy per AAR package
#   R_STUBS=1          : library R classes are empty subclasses of the app's R (static fields
#                        resolve through the superclass); same ids, much less to compile
# usage: aapt-merge.sh <aar-dir> <manifest> <app-res> <app-assets> <gen-java-dir> <out-apk>
set -eu
AAR_DIR=$1 MANIFEST=$2 APP_RES=$3 ASSETS=$4 GEN=$5 APK=$6
FRAMEWORK=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}  # API 29
command -v aapt >/dev/null || { echo "aapt missing: run tools/install-apt.sh" >&2; exit 1; }
pkg_of() { sed -n 's/.*[[:space:]]package="\([^"]*\)".*/\1/p' "$1" | head -n1; }

set -- -S "$APP_RES"                      # the first -S wins over later ones
PKGS=""
for d in $(ls -d "$AAR_DIR"/*/ 2>/dev/null | sort); do
  [ -n "$(ls -A "$d/res" 2>/dev/null)" ] || continue
  set -- "$@" -S "${d}res"
  p=$(pkg_of "$d/AndroidManifest.xml")
  case ":$PKGS:" in *":$p:"*) ;; *) PKGS="${PKGS:+$PKGS:}$p";; esac
done
# the project's own other R packages (EXTRA_R_PACKAGES, colon-separated) get the same R as the app
for p in $(echo "${EXTRA_R_PACKAGES:-}" | tr : ' '); do
  case ":$PKGS:" in *":$p:"*) ;; *) PKGS="${PKGS:+$PKGS:}$p";; esac
done
[ -d "$ASSETS" ] && set -- "$@" -A "$ASSETS"
XP=$PKGS; [ "${R_STUBS:-0}" = 1 ] && XP=""
rm -rf "$GEN"; mkdir -p "$GEN" "$(dirname "$APK")"
LOG=$(dirname "$APK")/aapt.log
# --max-res-version 29: skip res/*-v30+ folders (they reference API 30+ framework resources)
aapt package -f -m --auto-add-overlay --non-constant-id --max-res-version 29 \
  -M "$MANIFEST" -I "$FRAMEWORK" -J "$GEN" -F "$APK" ${XP:+--extra-packages "$XP"} "$@" \
  >"$LOG" 2>&1 || { cat "$LOG" >&2; exit 1; }

if [ "${R_STUBS:-0}" = 1 ]; then
  APP_PKG=$(pkg_of "$MANIFEST")
  APP_R="$GEN/$(echo "$APP_PKG" | tr . /)/R.java"
  sed -i 's/public static final class /public static class /' "$APP_R"
  TYPES=$(sed -n 's/^    public static class \([a-z]*\) {.*/\1/p' "$APP_R")
  for p in $(echo "$PKGS" | tr : ' '); do
    [ "$p" = "$APP_PKG" ] && continue
    dir="$GEN/$(echo "$p" | tr . /)"; mkdir -p "$dir"
    { echo "package $p;"; echo "public final class R {"
      for t in $TYPES; do echo "  public static final class $t extends $APP_PKG.R.$t {}"; done
      echo "}"; } > "$dir/R.java"
  done
fi

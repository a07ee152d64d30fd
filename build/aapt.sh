# Unpacks the AAR dependencies (Maven cannot) and makes R and target/resources.ap_ with Debian's aapt.
set -e
T=target
RES_DIRS=""
PACKAGES=""
for aar in $T/aar/main/*.aar; do
  d=${aar%.aar}
  rm -rf "$d" && unzip -qo "$aar" -d "$d"
  unzip -qo "$d/classes.jar" -d $T/classes
  PACKAGES="$PACKAGES:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)"
  case "$d" in
    # androidx.* AARs re-declare support-compat's attrs, which aapt rejects: only their R class is made.
    */androidx.*) ;;
    *) if [ -n "$(ls -A "$d/res" 2>/dev/null)" ]; then RES_DIRS="$RES_DIRS -S $d/res"; fi ;;
  esac
done
# test-only AARs: their classes go where surefire adds them to the test class path
mkdir -p $T/aar/test-classes
for aar in $T/aar/test/*.aar; do
  [ -e "$aar" ] || continue
  unzip -p "$aar" classes.jar > $T/aar/test.jar && unzip -qo $T/aar/test.jar -d $T/aar/test-classes
done
mkdir -p $T/generated-sources/r
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml \
  -S src/main/res $RES_DIRS \
  -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J $T/generated-sources/r \
  -F $T/resources.ap_ \
  --extra-packages "${PACKAGES#:}"

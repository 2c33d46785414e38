#!/usr/bin/env bash
# aapt-app.sh MODULE_DIR TARGET_DIR EXTRA_APP_PACKAGES AAR_RES_LIST...
#   Links the app's resources with every AAR's res/ using Debian's aapt (v1) against
#   Debian's framework-res.apk (Android 10, API 29) and writes:
#     TARGET_DIR/generated-sources/r/**/R.java   R of the app package and of EXTRA_APP_PACKAGES (':'-separated),
#                                                all symbols (aapt); R of every AAR package with resources, only
#                                                the symbols of its R.txt, valued from the app's R.txt (like AGP)
#     TARGET_DIR/resources.ap_                    resource apk: binary manifest, resources.arsc, res/, assets/
#     TARGET_DIR/aapt/R.txt                       the symbols as text
#     TARGET_DIR/generated-test-resources/robolectric/com/android/tools/test_config.properties
#                                                 points Robolectric (binary resources mode) at the apk
#   App res dirs: MODULE_DIR/src/main/res (highest priority), then MODULE_DIR/src/main/res-* .
set -euo pipefail
mod=$(cd "$1" && pwd); target=$(mkdir -p "$2" && cd "$2" && pwd); extra=$3; shift 3
FRAMEWORK=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
AAPT=${AAPT:-aapt}
command -v "$AAPT" >/dev/null || { echo "aapt not found: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK" ] || { echo "$FRAMEWORK not found: apt-get install android-framework-res" >&2; exit 1; }

manifest=$mod/src/main/AndroidManifest.xml
pkg=$(grep -o 'package="[^"]*"' "$manifest" | head -1 | cut -d'"' -f2)
gen=$target/generated-sources/r
work=$target/aapt
cfg=$target/generated-test-resources/robolectric/com/android/tools

appres=("$mod/src/main/res")
for d in "$mod"/src/main/res-*; do [ -d "$d" ] && appres+=("$d"); done

# up to date? (same script, arguments, manifest, app res/assets, AAR lists) -> keep outputs, so javac
# finds nothing to recompile
stamp=$(
  { echo "$extra $*"; cat "$0" "$manifest" "$@"
    find "$@" "${appres[@]}" "$mod/src/main/assets" -type f -printf '%p %s %T@\n' 2>/dev/null | sort || true; } | md5sum)
if [ -f "$work/.stamp" ] && [ "$(cat "$work/.stamp")" = "$stamp" ] && [ -f "$target/resources.ap_" ] \
   && [ -f "$cfg/test_config.properties" ] && [ -d "$gen" ]; then
  echo "aapt-app: up to date"; exit 0
fi
rm -rf "$gen" "$work"; mkdir -p "$gen" "$work/ids/values" "$work/anchors/values" "$cfg"

libres=(); libs=()
for list in "$@"; do
  while read -r p d; do
    [ -n "$p" ] || continue
    libres+=("$d"); [ "$p" = "$pkg" ] || libs+=("$p $(dirname "$d")/R.txt")
  done < "$list"
done

# 1) aapt v1 rejects @id/x before @+id/x in the same file (aapt2 allows it):
#    declare every @+id once, in an overlay of lowest priority.
{ echo '<?xml version="1.0" encoding="utf-8"?>'; echo '<resources>'
  grep -rhoE '@\+id/[A-Za-z0-9_.]+' "${appres[@]}" "${libres[@]}" --include='*.xml' | cut -d/ -f2 | sort -u \
    | sed 's#.*#  <item type="id" name="&"/>#'
  echo '</resources>'; } > "$work/ids/values/ids.xml"

common=(package -f --auto-add-overlay --max-res-version 29 -M "$manifest" -I "$FRAMEWORK")
# --max-res-version 29: skip res dirs qualified -v30 and up; AARs put there references to framework
# resources newer than the API 29 framework-res (e.g. @android:color/system_neutral1_1000, API 31).

# 2) <public> ids. aapt v1 aborts "First type is not attr!" when any type but attr gets type 0x01, so
#    when public.xml puts attr at 0x7f03 (as aapt2 does after anim 01, animator 02), types 01 and 02
#    must stay empty and every type present needs a pinned type byte. This pins the types the app
#    does not pin, on their first entry, in aapt2's order; the types aapt2 puts before attr (anim,
#    animator, array) go last. (An overlay of lowest priority; <public> is allowed there.)
pubfiles=$(find "${appres[@]}" -path '*/values*/public*.xml' 2>/dev/null || true)
if [ -n "$pubfiles" ]; then
  probe=$work/probe; mkdir -p "$probe/gen"
  pargs=(); i=0
  for d in "${appres[@]}"; do
    cp -r "$d" "$probe/res$i"; find "$probe/res$i" -path '*/values*/public*.xml' -delete
    pargs+=(-S "$probe/res$i"); i=$((i+1))
  done
  for d in "${libres[@]}"; do pargs+=(-S "$d"); done
  "$AAPT" "${common[@]}" "${pargs[@]}" -S "$work/ids" -J "$probe/gen" --output-text-symbols "$probe" 2>&1 \
    | { grep -v '^max res' || true; }
  # pinned type -> byte, from the app's <public> lines
  cat $pubfiles | tr '\n' ' ' | grep -oE '<public[[:space:]][^>]*>' | grep 'type=' | grep 'id=' | sed -E \
    -e 's/.*type="([^"]*)".*id="0x7f([0-9a-fA-F]{2})[0-9a-fA-F]{4}".*/\1 \2/' \
    -e 's/.*id="0x7f([0-9a-fA-F]{2})[0-9a-fA-F]{4}".*type="([^"]*)".*/\2 \1/' > "$work/pinned.txt"
  awk '$2!="styleable"{print $2, $3}' "$probe/R.txt" | sort -k1,1 -k2,2 > "$work/present.txt"
  order="anim animator array attr ^attr-private bool color dimen drawable font fraction id integer interpolator layout macro menu mipmap navigation plurals raw string style transition xml"
  awk -v order="$order" '
    function hex(s,  i, v) { v=0; s=tolower(s); for (i=1;i<=length(s);i++) v=v*16+index("0123456789abcdef", substr(s,i,1))-1; return v }
    function put(t) { while (used[next_]) next_++
      printf "  <public type=\"%s\" name=\"%s\" id=\"0x7f%02x0000\"/>\n", t, first[t], next_; used[next_]=1; next_++ }
    FILENAME==ARGV[1] { pin[$1]=hex($2); used[hex($2)]=1; next }
    # R.txt writes a style Foo.Bar as Foo_Bar: anchor on a name without "_" where there is one
    !($1 in first) || (index(first[$1], "_") && !index($2, "_")) { first[$1]=$2; present[$1]=1 }
    END {
      n=split(order, o, " "); for (t in present) { known=0; for (k=1;k<=n;k++) if (o[k]==t) known=1; if (!known) o[++n]=t }
      A = ("attr" in pin) ? pin["attr"] : 1
      for (t in pin) if (pin[t] < A) { print "aapt v1 cannot give type " t " an id below attr (0x7f" sprintf("%02x", A) "): attr must come first" > "/dev/stderr"; exit 2 }
      for (b=1; b<A; b++) used[b]=1
      print "<?xml version=\"1.0\" encoding=\"utf-8\"?>"; print "<resources>"
      next_=1; beforeAttr=1
      for (k=1;k<=n;k++) { t=o[k]; if (t=="attr") beforeAttr=0
        if (!(t in present)) continue
        if (t in pin) { next_=pin[t]+1; continue }
        if (beforeAttr) { deferred[++nd]=t; continue }
        put(t) }
      for (k=1;k<=nd;k++) put(deferred[k])
      print "</resources>" }' "$work/pinned.txt" "$work/present.txt" > "$work/anchors/values/public-anchors.xml"
fi

args=()
for d in "${appres[@]}" "${libres[@]}"; do args+=(-S "$d"); done
args+=(-S "$work/ids" -S "$work/anchors")
assets=(); [ -d "$mod/src/main/assets" ] && assets=(-A "$mod/src/main/assets")

"$AAPT" "${common[@]}" -m "${args[@]}" "${assets[@]}" ${extra:+--extra-packages "$extra"} \
  -J "$gen" -F "$target/resources.ap_" --output-text-symbols "$work" 2>&1 | { grep -v '^max res' || true; }

# 3) R of each AAR package: its own R.txt names, the app's values. (aapt --extra-packages would write
#    the full R into every package: ~30 x 2.5 MB of source, +10 s of aapt and javac.)
printf '%s\n' "${libs[@]}" | sort -u | awk '{ f[$1]=f[$1] " " $2 } END { for (p in f) print p f[p] }' |
while read -r lp files; do
  dir=$gen/${lp//.//}; mkdir -p "$dir"
  cat $files 2>/dev/null | awk '{print $2, $3}' | sort -u | awk -v pkg="$lp" '
    FNR==NR { k=$2" "$3; if ($1=="int[]") { v=$0; sub(/^[^{]*/, "", v); arr[k]=v } else val[k]=$4; next }
    { t=$1; n=$2; k=t" "n
      if (t!=cur) { if (cur!="") print "    }"; print "    public static final class " t " {"; cur=t }
      if (k in arr) print "        public static final int[] " n " = " arr[k] ";"
      else if (k in val) print "        public static final int " n " = " val[k] ";"
      else { missing++; print "        public static final int " n " = 0;" } }
    BEGIN { print "/* generated by aapt-app.sh from the AARs R.txt and the app R.txt */" }
    END { if (cur!="") print "    }"; print "}"; if (missing) print "aapt-app: note: R of " pkg ": " missing " names of its R.txt are not in the app (other versions, -v31 res), set to 0" > "/dev/stderr" }
  ' "$work/R.txt" - | { echo "package $lp;"; echo "public final class R {"; cat; } > "$dir/R.java"
done

cat > "$cfg/test_config.properties" <<P
android_merged_manifest=$manifest
android_merged_assets=$mod/src/main/assets
android_resource_apk=$target/resources.ap_
android_custom_package=$pkg
P
echo "$stamp" > "$work/.stamp"
echo "aapt-app: $(find "$gen" -name R.java | wc -l) R.java, $(du -sh "$gen" | cut -f1); $(du -h "$target/resources.ap_" | cut -f1) resources.ap_"

# Unpacks the support-library AARs (classes onto the class path, res/ to aapt) and makes R with Debian's aapt.
set -e
T=${1:-target}
S=""; P=""
for f in "$T"/aar-files/*.aar; do
  d=$T/aar/$(basename "$f" .aar); mkdir -p "$d"; unzip -qo "$f" -d "$d"
  mkdir -p "$T/classes"; unzip -qo "$d/classes.jar" -d "$T/classes" -x 'META-INF/*'
  if [ -d "$d/res" ] && [ -n "$(ls "$d/res")" ]; then S="$S -S $d/res"; P="$P:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"; fi
done
G=$T/generated-sources/r
mkdir -p "$G"
aapt package -f -m -J "$G" -M src/main/AndroidManifest.xml -S src/main/res -A src/main/assets $S \
  -I /usr/share/android-framework-res/framework-res.apk --auto-add-overlay --extra-packages "${P#:}" -F "$T/resources.ap_"
# Manifest.java is the project's own file (src/main/java): keep no generated second copy.
rm -f "$G/com/calvivio/shuowan/Manifest.java"

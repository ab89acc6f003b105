set -e
mvn -q dependency:copy-dependencies -DincludeTypes=aar
cd target
mkdir -p gen
res= pkgs=
for a in dependency/*.aar; do
	d=${a%.aar}
	unzip -qo $a -d $d
	unzip -qo $d/classes.jar -d classes
	[ -d $d/res ] || continue
	grep -rl '<id ' $d/res | xargs -r sed -i 's/<id /<item type="id" /g'
	res="$res -S $d/res"
	pkgs=$pkgs:$(grep -o 'package="[^"]*' $d/AndroidManifest.xml | cut -c10-)
done
aapt p -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -I /usr/share/android-framework-res/framework-res.apk \
	-S ../src/main/res $res -J gen -F giphy.apk --extra-packages ${pkgs#:}
javac -d classes $(find gen -name R.java)

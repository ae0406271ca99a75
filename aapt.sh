#!/bin/sh
# Called by the build with the AARs: unpacks their classes into target/classes, then makes R and
# target/app.apk (resources and assets) with Debian's aapt.
set -e
rm -rf target/aar target/r
mkdir -p target/classes target/r target/aar
n=0 res="" packages=""
for aar in "$@"
do
	n=$((n + 1))
	dir=target/aar/$n
	unzip -qo "$aar" -d $dir
	[ ! -f $dir/classes.jar ] || unzip -qo $dir/classes.jar -d target/classes
	[ ! -d $dir/res ] || res="$res -S $dir/res"
	[ ! -s $dir/R.txt ] || packages="$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $dir/AndroidManifest.xml)"
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $res -A src/main/assets \
	-I /usr/share/android-framework-res/framework-res.apk -J target/r --extra-packages "${packages#:}" -F target/app.apk
javac -d target/classes $(find target/r -name R.java)

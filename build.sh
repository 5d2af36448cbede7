set -e
# Builds the app and runs its test under Robolectric.
npm ci
T=$PWD/target C=node_modules/@capacitor/android/capacitor/src/main
rm -rf $T && mkdir -p $T/aar $T/assets $T/gen $T/classes/com/android/tools
D="androidx.appcompat:appcompat:1.3.1:aar androidx.lifecycle:lifecycle-common:2.3.1:jar
androidx.coordinatorlayout:coordinatorlayout:1.1.0:aar org.apache.cordova:framework:10.1.1:aar
org.robolectric:android-all:15-robolectric-14663667-2:jar org.robolectric:robolectric:4.18.1:jar junit:junit:4.13.2:jar"
{ echo '<project><modelVersion>4.0.0</modelVersion><groupId>app</groupId><artifactId>app</artifactId><version>1</version><dependencies>'
  printf '<dependency><groupId>%s</groupId><artifactId>%s</artifactId><version>%s</version><type>%s</type></dependency>' $(echo $D | tr : ' ')
  echo '</dependencies></project>'; } > $T/pom.xml
mvn -q -f $T/pom.xml dependency:copy-dependencies -DoutputDirectory=$T/dep
for a in $T/dep/*.aar; do unzip -qo $a -d $T/aar/$(basename $a .aar); done
sed -i 's/<id name=/<item type="id" name=/' $T/aar/*/res/values/values.xml
P=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $T/aar/*/AndroidManifest.xml | paste -sd:)
cp -r $C/assets/. src/main/assets/. $T/assets
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml $(for r in src/main/res $C/res $T/aar/*/res; do echo -S $r; done) \
  -A $T/assets -I /usr/share/android-framework-res/framework-res.apk -J $T/gen -F $T/app.ap_ \
  --custom-package com.getcapacitor.android --extra-packages $P
CP=$(echo $T/dep/*.jar $T/aar/*/classes.jar | tr ' ' :):$T/classes
javac -d $T/classes -cp $CP $(find src/main/java src/test/java $T/gen $C/java -name '*.java')
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\n' $T/app.ap_ $PWD/src/main/AndroidManifest.xml \
  > $T/classes/com/android/tools/test_config.properties
java -cp $CP org.junit.runner.JUnitCore cn.edu.callenor.millennium.MainActivityTest

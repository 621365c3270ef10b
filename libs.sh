#!/bin/bash
# Run by Maven in generate-sources, once: Maven can't resolve the AARs together, so this fetches the flat
# set below without their dependencies, unzips their classes into target/classes and links their res/ and
# the app's with Debian's aapt into target/res.apk, which Robolectric reads, with R classes for their packages.
set -e
mkdir -p target/classes && cd target
[ -f res.apk ] && exit 0
mkdir -p aar r
{ echo '<project><modelVersion>4.0.0</modelVersion><groupId>x</groupId><artifactId>x</artifactId><version>1</version><dependencies>'
  while IFS=: read g a v t; do
    echo "<dependency><groupId>$g</groupId><artifactId>$a</artifactId><version>$v</version><type>${t:-aar}</type><exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions></dependency>"
  done <<'LIST'
org.jetbrains.kotlin:kotlin-stdlib:2.1.20:jar
org.jetbrains.kotlinx:kotlinx-coroutines-core-jvm:1.9.0:jar
org.jetbrains.kotlinx:kotlinx-coroutines-android:1.9.0:jar
org.jetbrains.kotlinx:kotlinx-coroutines-test-jvm:1.9.0:jar
com.google.code.gson:gson:2.11.0:jar
androidx.annotation:annotation-jvm:1.8.1:jar
androidx.collection:collection-jvm:1.4.4:jar
androidx.arch.core:core-common:2.2.0:jar
androidx.arch.core:core-runtime:2.2.0
androidx.lifecycle:lifecycle-common-jvm:2.8.3:jar
androidx.lifecycle:lifecycle-runtime-android:2.8.3
androidx.lifecycle:lifecycle-runtime-ktx-android:2.8.3
androidx.lifecycle:lifecycle-runtime-compose-android:2.8.3
androidx.lifecycle:lifecycle-viewmodel-android:2.8.3
androidx.lifecycle:lifecycle-viewmodel-savedstate:2.8.3
androidx.savedstate:savedstate:1.2.1
androidx.core:core:1.13.1
androidx.core:core-ktx:1.13.1
androidx.activity:activity:1.9.3
androidx.activity:activity-compose:1.9.3
androidx.emoji2:emoji2:1.3.0
androidx.startup:startup-runtime:1.1.1
androidx.customview:customview-poolingcontainer:1.0.0
androidx.tracing:tracing:1.1.0
androidx.compose.runtime:runtime-android:1.7.6
androidx.compose.runtime:runtime-saveable-android:1.7.6
androidx.compose.ui:ui-android:1.7.6
androidx.compose.ui:ui-geometry-android:1.7.6
androidx.compose.ui:ui-graphics-android:1.7.6
androidx.compose.ui:ui-text-android:1.7.6
androidx.compose.ui:ui-unit-android:1.7.6
androidx.compose.ui:ui-util-android:1.7.6
androidx.compose.foundation:foundation-android:1.7.6
androidx.compose.foundation:foundation-layout-android:1.7.6
androidx.compose.animation:animation-android:1.7.6
androidx.compose.animation:animation-core-android:1.7.6
androidx.compose.material3:material3-android:1.3.1
androidx.compose.material:material-ripple-android:1.7.6
androidx.room:room-common-jvm:2.7.0:jar
androidx.room:room-runtime-android:2.7.0
androidx.sqlite:sqlite-android:2.5.0
androidx.sqlite:sqlite-framework-android:2.5.0
androidx.compose.ui:ui-test-android:1.7.6
androidx.compose.ui:ui-test-junit4-android:1.7.6
androidx.test:core:1.7.0
androidx.test:monitor:1.8.0
androidx.test.ext:junit:1.3.0
androidx.test.espresso:espresso-core:3.7.0
androidx.test.espresso:espresso-idling-resource:3.7.0
org.hamcrest:hamcrest-library:1.3:jar
javax.inject:javax.inject:1:jar
LIST
  echo '</dependencies></project>'; } > libs.xml
mvn -B -q -f libs.xml dependency:copy-dependencies -DoutputDirectory=libs
for f in libs/*; do
  case $f in
    *.jar) unzip -qo $f -d classes -x module-info.class 'META-INF/versions/*' ;;
    *) d=aar/$(basename $f .aar); unzip -qo $f -d $d; unzip -qo $d/classes.jar -d classes
       [ -s $d/R.txt ] && p=$p:$(grep -o 'package="[^"]*' $d/AndroidManifest.xml | cut -d'"' -f2)
       [ -d $d/res ] && s="$s -S $d/res" ;;
  esac
done
sed -i -e 's/<id name=/<item type="id" name=/' -e '/lStar/d' aar/*/res/values/values.xml
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res $s \
  -I /usr/share/android-framework-res/framework-res.apk -F res.apk -J r --extra-packages ${p#:}
rm r/com/example/minhaglicemia/R.java
javac -d classes $(find r -name R.java)

// Stand-in for the Firebase Realtime Database annotation: the real SDK is not served here; this
// keeps the annotation on the models so they compile and the key names stay readable at run time.
package com.google.firebase.database;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Names the database key of a field or of a getter / setter.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD, ElementType.METHOD})
public @interface PropertyName {

    String value();
}

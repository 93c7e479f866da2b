// Stand-in for the platform's @BinaryCompatibilityOnly annotation: a marker read by the platform's own tooling; carries its value only.
package com.ralnoro.codepolicy;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Documented
@Retention(RetentionPolicy.RUNTIME)
public @interface BinaryCompatibilityOnly {
	String value() default "";
}

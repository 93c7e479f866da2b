// Stand-in for the platform's @ResponseSchemaElement annotation: a marker read by the platform's own tooling; carries its value only.
package com.ralnoro.svcs.commons.webservice.impl.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Documented
@Retention(RetentionPolicy.RUNTIME)
public @interface ResponseSchemaElement {
	String value() default "";
}

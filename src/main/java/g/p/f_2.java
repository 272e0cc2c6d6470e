/*
 * Declares a documented runtime method annotation with a required method string, an optional path
 * left empty when omitted, and a hasBody flag defaulting to false.
 */
package g.p;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface f_2 {
    boolean hasBody() default false;

    String method();

    String path() default "";
}

/*
 * Declares a documented runtime parameter annotation with an optional string value and an encoding
 * string that defaults to "binary" when not given.
 */
package g.p;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.PARAMETER)
public @interface m {
    String encoding() default "binary";

    String value() default "";
}

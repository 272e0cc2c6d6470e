/*
 * Declares a documented parameter annotation kept at runtime, whose only member is an encoding
 * string defaulting to "binary".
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
public @interface n {
    String encoding() default "binary";
}

/*
 * Declares a documented runtime parameter annotation with a required string value and an encoded
 * flag that is false unless set.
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
public @interface p {
    boolean encoded() default false;

    String value();
}

/*
 * Declares a documented parameter annotation retained at runtime, requiring a string value and
 * offering an encoded flag that defaults to false.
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
public @interface o {
    boolean encoded() default false;

    String value();
}

/*
 * Declares a documented parameter annotation, retained at runtime, whose single string value must
 * always be supplied.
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
public @interface g_2 {
    String value();
}

// Stand-in for Retrofit 2's @POST under the short name the app calls (value as a); read by the
// c.l stand-in.
package c.c;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface o {
    /** path relative to the base URL */
    String a();
}

// Stands in for the Component router's RouterAnno.
package com.xiaojinzi.component.anno;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
public @interface RouterAnno {
    String host() default "";

    String path();

    String desc() default "";

    String[] interceptorNames() default {};
}

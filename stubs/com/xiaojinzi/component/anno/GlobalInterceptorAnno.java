// Stands in for the Component router's GlobalInterceptorAnno.
package com.xiaojinzi.component.anno;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
public @interface GlobalInterceptorAnno {
    int priority() default 0;
}

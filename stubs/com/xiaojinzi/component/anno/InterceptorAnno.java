// Stands in for the Component router's InterceptorAnno.
package com.xiaojinzi.component.anno;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
public @interface InterceptorAnno {
    String value();
}

// Stands in for the Component router's ComponentGeneratedAnno.
package com.xiaojinzi.component.anno.support;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
public @interface ComponentGeneratedAnno {
}

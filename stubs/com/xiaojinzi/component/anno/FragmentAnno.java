// Stands in for the Component router's FragmentAnno.
package com.xiaojinzi.component.anno;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

@Target({ElementType.TYPE, ElementType.METHOD})
public @interface FragmentAnno {
    String[] value();
}

/* Stand-in for JMLink (cn.jiguang.jmlinksdk, not served): marks the activity that routes links. */
package cn.jiguang.jmlinksdk.api.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface JMLinkDefaultRouter {
}

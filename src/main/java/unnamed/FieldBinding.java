package unnamed;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标识字段映射
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface FieldBinding {

	/** 映射的字段名 */
	String key();

	/** 标签 */
	String hint() default "";

	/** 排序序号 */
	int order() default 0;

	/** 格式 */
	String format() default "";
}

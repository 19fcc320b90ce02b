/*
 * Wraps one column name for ORDER BY. of("time") renders as "time DESC", and the name goes into
 * the SQL unquoted.
 */
package unnamed;

/**
 * 排序字段；分页查询按它从新到旧（降序）排列
 */
public class OrderBy {

    private final String column;

    private OrderBy(String column) {
        this.column = column;
    }

    public static OrderBy of(String column) {
        return new OrderBy(column);
    }

    @Override
    public String toString() {
        return column + " DESC";
    }
}

/*
 * Result of BaseDaoImpl2.query, holding one page of items and the count of all matching rows in
 * final fields.
 */
package unnamed;

import java.util.List;

/**
 * 分页查询的一页数据及符合条件的总记录数；页码从1开始
 */
public class HistoryPage<T> {

    private final List<T> items;
    private final int totalCount;

    public HistoryPage(List<T> items, int totalCount) {
        this.items = items;
        this.totalCount = totalCount;
    }

    public List<T> getItems() {
        return items;
    }

    public List<T> getRecords() {
        return items;
    }

    /**
     * totalCount covers every page, not items.size(). getItems and getRecords return the same
     * list.
     */
    public int getTotalCount() {
        return totalCount;
    }
}

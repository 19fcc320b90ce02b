package unnamed;

import java.util.List;

/**
 * Data-access contract for records of type T; query returns results one page at a time.
 */
public interface RecordDao<T> {

    /**
     * 保存实体对象数据
     *
     * @param data 要保存的对象
     */
    long insert(T data);

    /**
     * 查询某个条件下的数据记录数
     *
     * @param where     查询条件
     * @param whereArgs 条件参数
     * @return 符合查询条件的数据记录数
     */
    long count(String where, String[] whereArgs);

    /**
     * 分页查询匹配条件的数据
     *
     * @param where     查询条件
     * @param whereArgs 条件参数
     * @param pageNo    页数
     * @param pageSize  每页大小
     * @param orderBy   排序字段
     */
    HistoryPage query(String where, String[] whereArgs, int pageNo, int pageSize, OrderBy[] orderBy);

    /**
     * Arguments follow SQLite query order; orderBy and limit are raw SQL fragments, unlike the
     * OrderBy array in query.
     */
    List<T> queryList(String[] columns, String where, String[] whereArgs, String groupBy,
                      String having, String orderBy, String limit);
    /**
     * 根据ID删除数据
     *
     * @param id 数据ID
     */
    void deleteById(int id);

    /**
     * 清空表
     */
    void clear();

    /**
     * 更新数据
     *
     * @param data 要更新的对象
     */
    void update(T data);

}

package unnamed;

import java.util.ArrayList;

/**
 * Download task operations; ids are returned as long, while the id parameters are int.
 */
public interface TaskService {

	/**
	 * 得到task数量
	 * 
	 * @return 数量
	 */
	public long getTaskCount();

	/**
	 * 得到相应id的状态
	 * 
	 * @param id
	 *            id项
	 * @return id请求项的状态
	 */
	public long getTaskStatus(int id);

	/**
	 * 创建一个task
	 * 
	 * @param requestId
	 *            请求id
	 * @param url
	 *            下载地址
	 * @param filePath
	 *            文件保存路径
	 * @return id
	 */
	public long createTask(int requestId, String url, String filePath);

	/**
	 * 创建一个task并指定保存目录
	 * 
	 * @return id
	 */
	public long createTaskWithDir(int requestId, String url, String filePath,
			String saveDir);
	
	
	/**
	 * 创建一批task
	 * @param downloadUrls 下载地址
	 * @return id
	 */
	public long createTasks(ArrayList<String> downloadUrls);
	
	/**
	 * 清除task
	 */
	public void clearTasks();
	
	
}

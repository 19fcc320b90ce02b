/*
 * Carries one recognition outcome: a success flag plus either the response body or an error text.
 */
package unnamed;

public class GoogleResult
{
	public boolean isSuccess;
	/**
	 * 成功时为Response的Body内容，失败时为错误描述
	 */
	public String description;

	@Override
	public String toString()
	{
		return "GoogleResult [isSuccess=" + isSuccess + ", description=" + description + "]";
	}
}

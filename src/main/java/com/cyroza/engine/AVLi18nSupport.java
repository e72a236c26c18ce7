package com.cyroza.engine;

/**
 * Caller-supplied text source, installed with AVLEngine.SetI18NSupport. Update's offline message
 * is looked up through it, using the SDK's own resource ids.
 */
public interface AVLi18nSupport {
	/**
	 * 
	 * 长文本获取方法
	 * 
	 * @param id
	 *            资源id
	 * @return 对应资源值
	 */
	public String getString(int id);
	
	/**
	 * 
	 * 长文本获取方法
	 * 
	 * @param id
	 *            资源id
	 * @param formats
	 *            格式化的数据
	 * @return 对应资源值
	 */
	
	public String getString(int id, Object... formats);
	
	
	/**
	 * 
	 * 获取文本资源数组
	 * 
	 * @param id
	 *            资源id
	 * @return 对应资源值
	 */
	public String[] getStringArray(int id);
	
	
	/**
	 * 
	 * 短文本获取方法
	 * 
	 * @param id
	 *            资源id
	 * @param quantity
	 *            短文本复数数量
	 * @return 对应资源值
	 */
	
	public String getQuantityString(int id, int quantity);
	
	/**
	 * 
	 * 短文本获取方法
	 * 
	 * @param id
	 *            资源id
	 * @param quantity
	 *            短文本复数数量
	 * @param formats
	 *            格式化的数据
	 * @return 对应资源值
	 */
	public String getQuantityString(int id, int quantity, Object... formats);
	
}

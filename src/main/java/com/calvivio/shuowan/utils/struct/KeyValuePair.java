package com.calvivio.shuowan.utils.struct;

/**
 * 一对键值对对象，提供一组对象的保存
 *
 * @param
 * <First>
 *            键对象
 * @param
 * <Second>
 *            值对象
 */
public class KeyValuePair<First, Second>
{
    /**
     * 键名值对的第一个对象，作为键名
     */
    public First first;
    /**
     * 键名值对的第二个对象，作为键值
     */
    public Second second;

    /**
     * 构造键值对实例
     *
     * @param first
     *            第一个对象 作为键名
     * @param second
     *            第二个对象 作为键值
     */
    public KeyValuePair(First first, Second second)
    {
	this.first = first;
	this.second = second;
    }

    /**
     * Leaves first and second null until the public fields are assigned.
     */
    public KeyValuePair()
    {

    }
}

/*
 * Wraps its own copy of a whole array or of a byte range, so later writes to the source array do
 * not reach byteArr; getLength is the copy's size.
 */
package com.calvivio.shuowan.utils.struct;

public class ByteBlock
{
    public byte[] byteArr;

    public ByteBlock(byte[] bytesBlock)
    {
	this.byteArr = new byte[bytesBlock.length];
	System.arraycopy(bytesBlock, 0, byteArr, 0, bytesBlock.length);
    }

    public ByteBlock(byte[] bytes, int offset, int length)
    {
	this.byteArr = new byte[length];
	System.arraycopy(bytes, offset, byteArr, 0, length);
    }

    public int getLength()
    {
	return this.byteArr.length;
    }
}

package com.calvivio.shuowan.speechrecognition;

import java.util.ArrayList;

/**
 * 词汇信息类
 */
public class Word {
    public int beg_pos;// 开始位置
    public String content;// 词汇内容
    public int dp_message;
    public int end_pos;// 结束位置
    public int global_index;// 词汇的总索引
    public int index;// 句子中词汇的索引
    public String symbol;// 词汇符号
    public int time_len;// 时间长度
    /**
     * No constructor: sylls stays null and the numbers stay 0 until assigned.
     */
    public ArrayList<Syll> sylls;// 词汇包含的音节
    public float total_score;// 总分
}

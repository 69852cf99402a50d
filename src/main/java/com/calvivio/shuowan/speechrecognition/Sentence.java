package com.calvivio.shuowan.speechrecognition;

import java.util.ArrayList;

/**
 * 句子信息类
 */
public class Sentence {
    /**
     * No constructor: numbers start at 0 and references at null until assigned.
     */
    public int beg_pos;// 开始位置
    public String content;// 句子内容
    public int end_pos;// 结束位置
    public int index;// 索引
    public int time_len;// 时间长度
    public float total_score;// 总分
    public int word_count;// 句子中词的个数
    public ArrayList<Word> words;// 句子中包含的词
}

package com.calvivio.shuowan.bean;

/**
 * 排行榜图片上的一次点击：类型（ShaiYiShaiAdapter.VERSUAL_TYPE_0_COMMENT 看图，VERSUAL_TYPE_1_PRISE 点赞）、
 * 图片ID，以及点赞要发送的状态（ProtocolImagePraise.TYPE_PRAISE 点赞，0 取消）。
 */
public class FloorImageBean {
    private int type;
    private String imageId;
    private int isPraise;

    public FloorImageBean(int type, String imageId, int isPraise) {
        this.type = type;
        this.imageId = imageId;
        this.isPraise = isPraise;
    }

    public int getType() {
        return type;
    }

    public String getImageId() {
        return imageId;
    }

    public int getIsPraise() {
        return isPraise;
    }
}

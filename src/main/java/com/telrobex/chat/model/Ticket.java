/*
 * Holds one trading-advice item shown in a feed: the opening plan with entry, take-profit and
 * stop-loss points, hands and reason; close type, reason, point and time; a first-close record;
 * and support, pressure and handle points for a held position, alongside text, an image and a
 * product. It extends FeedShow, so it can be passed wherever that type is expected. No method
 * computes, checks or converts anything: the earlier fields go through getter and setter pairs,
 * the later ones are public fields read and written directly, and unset values stay 0 or null.
 */
package com.telrobex.chat.model;

/**
 * 贴士
 */
public class Ticket extends FeedShow {

    /**
     * Read and written only through getId and setId; it holds whatever was last set, 0 by default.
     */
    int id;
    /**
     * 补充内容
     */
    String content;
    /**
     * Kept apart from content; no method here derives one from the other.
     */
    String text_content;
    Image image;

    public String getDeliveryDate() {
        return deliveryDate;
    }

    public void setDeliveryDate(String deliveryDate) {
        this.deliveryDate = deliveryDate;
    }

    /**
     * Declared after its accessors, which Java permits; the date stays a raw string and is never
     * parsed here.
     */
    String deliveryDate;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Public as well as exposed through getType and setType, so direct writes and setter calls
     * change the same value.
     */
    public int type;

    public String getText_content() {
        return text_content;
    }

    public void setText_content(String text_content) {
        this.text_content = text_content;
    }

    int justnow;

    public int getJustnow() {
        return justnow;
    }

    public void setJustnow(int justnow) {
        this.justnow = justnow;
    }

    String strategyTime;

    public String getStrategyTime() {
        return strategyTime;
    }

    public void setStrategyTime(String strategyTime) {
        this.strategyTime = strategyTime;
    }

    /**
     * Identifier and instruction type of the advice, both plain ints with 0 as the unset value.
     */
    int strategyId;
    /**
     * 建议指令类型
     */
    int strategyType;

    public int getStrategyId() {
        return strategyId;
    }

    public void setStrategyId(int strategyId) {
        this.strategyId = strategyId;
    }


    public int getStrategyType() {
        return strategyType;
    }

    public void setStrategyType(int strategyType) {
        this.strategyType = strategyType;
    }

    /**
     * 建议平仓类型
     */
    int closeType;

    public int getCloseType() {
        return closeType;
    }

    public void setCloseType(int closeType) {
        this.closeType = closeType;
    }

    /**
     * 建议平仓理由
     */
    String closeReason;

    public String getCloseReason() {
        return closeReason;
    }

    public void setCloseReason(String closeReason) {
        this.closeReason = closeReason;
    }


    /**
     * Held by reference: getProduct returns the same object that setProduct stored, so changes
     * made through it show up here.
     */
    Product product;

    public Product getProduct() {
        return product;
    }

    public void setProduct(Product product) {
        this.product = product;
    }

    /**
     * 建议买卖点位
     */
    String strategyPoint;

    /**
     * Every price point in this class is a String, so a caller must parse it before comparing or
     * doing arithmetic.
     */
    public String getStrategyPoint() {
        return strategyPoint;
    }

    public void setStrategyPoint(String strategyPoint) {
        this.strategyPoint = strategyPoint;
    }

    /**
     * 建议止盈点位
     */
    String strategyTargetProfit;

    public String getStrategyTargetProfit() {
        return strategyTargetProfit;
    }

    public void setStrategyTargetProfit(String strategyTargetProfit) {
        this.strategyTargetProfit = strategyTargetProfit;
    }

    /**
     * 建议止损点位
     */
    String strategyTargetLose;

    public String getStrategyTargetLose() {
        return strategyTargetLose;
    }

    public void setStrategyTargetLose(String strategyTargetLose) {
        this.strategyTargetLose = strategyTargetLose;
    }

    /**
     * 建议平仓点位
     */
    String closePoint;

    public String getClosePoint() {
        return closePoint;
    }

    public void setClosePoint(String closePoint) {
        this.closePoint = closePoint;
    }


    /**
     * 手数
     */
    int hands;

    public int getHands() {
        return hands;
    }

    public void setHands(int hands) {
        this.hands = hands;
    }

    /**
     * 建仓理由
     */
    String strategyReason;

    public String getStrategyReason() {
        return strategyReason;
    }

    public void setStrategyReason(String strategyReason) {
        this.strategyReason = strategyReason;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Image getImage() {
        return image;
    }

    public void setImage(Image image) {
        this.image = image;
    }
    String closeTime;

    public String getCloseTime() {
        return closeTime;
    }

    public void setCloseTime(String closeTime) {
        this.closeTime = closeTime;
    }

    /**
     * From here on, fields are public with no accessors and are set and read directly.
     */
    public String resume;

    /**
     * 相对于当前结束仓位的变化值 eg:加仓 整数加仓 负数减仓
     */
    public int qos;

    /**
     * 开仓方向
     */
    public String openPosition;

    /**
     * 持仓风险提示
     */
    public String dangerTip;

    /**
     * 持仓支撑点位
     */
    public String supportPoint;

    /**
     * 持仓压力点位
     */
    public String pressPoint;

    /**
     * 持仓处理点位
     */
    public String handlePoint;

    /**
     * 支撑点位仓位
     */
    public String supportPointPosition;

    /**
     * 压力点位仓位
     */
    public String pressPointPosition;

    /**
     * 处理点位仓位
     */
    public String handlePointPosition;

    /**
     * 产品
     */
    public String stockProduct;

    /**
     * Stored next to stockProduct, with no link kept between the two.
     */
    public String stockCode;

    /**
     * 手数
     */
    public int stockHandType;

    /**
     * 产品建议逻辑文件
     */
    public ResumeImage resumeImage;

    /**
     * Separate from closeType; setting one never updates the other.
     */
    public int showCloseType;

    /**
     * 计划名称
     */
    public String strategyName;

    /**
     * 首次平仓值方向
     */
    public int firstCloseRate;

    /**
     * 首次平仓类型
     */
    public int firstCloseType;

    /**
     * 首次平仓方案
     */
    public String firstCloseReason;

    /**
     * 首次平仓点位
     */
    public String firstClosePoint;

    /**
     * 首次平仓时间
     */
    public String firstCloseTime;
}

package com.telrobex.langya.model.stock;

import com.telrobex.langya.model.v2.User;

import java.io.Serializable;
import java.util.List;

/**
 * Detail of one operation, with its teacher, returns and like state.
 */
public class OperationDetail implements Serializable {

    public String guid;
    public String name;
    /**
     * 导师
     */
    public User teacher;
    public String startDay;
    /**
     * 运营天数
     */
    public int openDay;
    /**
     * 运营是否结束
     */
    public int closedAt;
    /**
     * 收益率
     */
    public float rate;
    /**
     * 净值
     */
    public float value;
    /**
     * 点赞数量
     */
    public int zanNum;
    /**
     * 点赞状态 0:无 1：点赞
     */
    public int isLike;
    /**
     * 标签 1:VIP 2：实战派 3：潜力王 4: 新人王 5：高阶
     */
    public List<String> tags;
    /**
     * 描述
     */
    public String description;

    /**
     * 获取分享链接
     *
     * @return
     */
    public String urlShare(){
        return shareUrl;
    }

    public String shareUrl;

    public boolean isLike() {
        // Only 1 counts as liked.
        return isLike == 1;
    }

    //**closedAt:关闭时间 0 未关闭 */
    public boolean isClosed() {
        // Any nonzero closedAt counts as closed; 0 means still open.
        return closedAt != 0;
    }
}

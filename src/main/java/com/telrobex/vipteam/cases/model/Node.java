/*
 * Data holder for one node entry, extending Select: public fields hold its position, price,
 * target, defense, texts and timestamps, plus the prior position, target and defense.
 */
package com.telrobex.vipteam.cases.model;

import com.telrobex.vipteam.vip.model.Select;

public class Node extends Select {

	public String createdDate;
	public int position;
	public String title;
	public String createdDay;
	public String price;// 节点内价格

	public String target;
	public String defense;
	public String content;
	public String nodeContent;
	public String nodeTitle;
	public String nodeType;
	public String createdAt;

	public int oldPosition;
	public String oldTarget;
	public String oldDefense;
	public String imageUrl;
}

/*
 * Data holder for one stock case: entry and exit prices and times, profit, target, defense, status
 * and price range, plus attached stock info, articles, a trading logic and a list of nodes.
 */
package com.telrobex.vipteam.cases.model;

import com.telrobex.vipteam.combination.model.Stock;

import java.util.List;

public class StockCase {

	public String joinDate;
	public String joinPrice;
	public String outTime;
	public String outPrice;
	public String profit;
	public String profitRate;// 收益率
	public String target;
	public String defense;
	public String status;
	public String duration;
	public int position;
	public String upPrice;// 伸缩区间
	public String downPrice;// 伸缩区间
	public String buyAvg;// 成本价

	public String timeStatus;// 股票状态
	public Stock stockInfo;

	public List<Article> article;
	public Logic logic;
	public List<Node> node;

	/**
	 * Article and Logic are non-static inner classes, so building one directly in Java code needs
	 * an enclosing StockCase instance.
	 */
	public class Article {//宏观、行业、公司动态

		public String reportName;
		public String reportUrl;
	}

	public class Logic {//交易逻辑

		public String title;// 交易逻辑标题
		public String createdDay;
		public String createdDate;
		public String logicContent;// 交易逻辑正文
		public String price;
	}
}

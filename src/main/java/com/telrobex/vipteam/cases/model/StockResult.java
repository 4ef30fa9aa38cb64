/*
 * Response wrapper holding the stock case, its teacher list and a config whose images are exposed
 * through two null-safe getters.
 */
package com.telrobex.vipteam.cases.model;

import java.util.List;

public class StockResult {

	public StockCase stock;
	public List<TeacherInfo> teacherList;
	public Config config;

	/**
	 * Returns "" only when config is missing; a present config can still yield a null background.
	 */
	public String getHeadImg(){
		return config == null?"":config.background;
	}

	public String getBottomImg(){
		return config == null?"":config.bottom;
	}

	public class TeacherInfo{

		public String teacherName;
		public String avatar;
		public String ace;
		public String acePerformance;
		public String userId;
	}

	public class Config{

		/**
		 * These fields are private, but the enclosing class can read them through the getters
		 * because Java allows access to inner-class private members.
		 */
		private String bottom;
		private String background;
	}
}

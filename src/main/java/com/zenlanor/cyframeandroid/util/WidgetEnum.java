/*
 * Groups three style enums; each constant wraps a "STYLEn" string, and the same strings recur
 * across the enums.
 */
package com.zenlanor.cyframeandroid.util;

public class WidgetEnum {

	public enum GridViewItemEnum {
		/**
		 * Grid values repeat the list and text view strings, so a value alone does not show which
		 * enum it came from.
		 */
		GRID_STYLE1("STYLE1"), GRID_STYLE2("STYLE2"), GRID_STYLE3("STYLE3"), GRID_STYLE4("STYLE4");
		private final String value;

		private GridViewItemEnum(String value) {
			this.value = value;
		}

		public String getValue() {
			return value;
		}
	}

	public enum ListItemEnum {
		STYLE1("STYLE1"), STYLE2("STYLE2"), STYLE3("STYLE3"), STYLE4("STYLE4"), STYLE5("STYLE5");
		private final String value;

		private ListItemEnum(String value) {
			this.value = value;
		}

		public String getValue() {
			return value;
		}
	}

	public enum TextViewEnum {
		TV_STYLE1("STYLE1"), TV_STYLE2("STYLE2");
		private final String value;

		private TextViewEnum(String value) {
			this.value = value;
		}

		public String getValue() {
			return value;
		}
	}
}

/*
 * Holds four independent lists of afinal DbModel rows under the names jianzhu, bingzhong, zhouyu
 * and yingxiong. Unlike the other beans, these fields are package-private and start as null rather
 * than as empty lists, so each getter returns null until its setter runs.
 */
package com.zenlanor.cyframeandroid.bean;

import java.util.List;

import net.tsz.afinal.db.sqlite.DbModel;

public class CocDby {
	List<DbModel> jianzhu;
	List<DbModel> bingzhong;
	List<DbModel> zhouyu;
	List<DbModel> yingxiong;

	public List<DbModel> getJianzhu() {
		return jianzhu;
	}

	public void setJianzhu(List<DbModel> jianzhu) {
		this.jianzhu = jianzhu;
	}

	public List<DbModel> getBingzhong() {
		return bingzhong;
	}

	public void setBingzhong(List<DbModel> bingzhong) {
		this.bingzhong = bingzhong;
	}

	public List<DbModel> getZhouyu() {
		return zhouyu;
	}

	public void setZhouyu(List<DbModel> zhouyu) {
		this.zhouyu = zhouyu;
	}

	public List<DbModel> getYingxiong() {
		return yingxiong;
	}

	public void setYingxiong(List<DbModel> yingxiong) {
		this.yingxiong = yingxiong;
	}

}
